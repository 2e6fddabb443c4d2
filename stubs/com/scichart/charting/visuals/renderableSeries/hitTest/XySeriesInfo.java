// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries.hitTest;

public class XySeriesInfo<T> {
    private final CharSequence formattedXValue;
    private final CharSequence formattedYValue;

    public XySeriesInfo(CharSequence formattedXValue, CharSequence formattedYValue) {
        this.formattedXValue = formattedXValue;
        this.formattedYValue = formattedYValue;
    }

    public CharSequence getFormattedXValue() {
        return formattedXValue;
    }

    public CharSequence getFormattedYValue() {
        return formattedYValue;
    }
}
