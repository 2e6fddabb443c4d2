// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries.paletteProviders;

import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

public interface IPaletteProvider {
    void onAttached(IRenderableSeries renderableSeries);

    /**
     * Called in each render pass before the series is drawn.
     */
    void update();
}
