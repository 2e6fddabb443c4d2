// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.widget.TextView;

import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.charting.visuals.renderableSeries.hitTest.XySeriesInfo;

public class XySeriesTooltip extends TextView implements ISeriesTooltip {
    private final XySeriesInfo<?> seriesInfo;

    public XySeriesTooltip(Context context, XySeriesInfo<?> seriesInfo) {
        super(context);
        this.seriesInfo = seriesInfo;
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean showModifierTooltips) {
        internalUpdate(seriesInfo);
    }

    protected void internalUpdate(XySeriesInfo<?> seriesInfo) {
        setText(seriesInfo.getFormattedYValue());
    }

    public void setTooltipBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTooltipTextColor(int color) {
        setTextColor(color);
    }
}
