// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries.tooltips;

import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;

public interface ISeriesTooltip {
    void update(HitTestInfo hitTestInfo, boolean showModifierTooltips);
}
