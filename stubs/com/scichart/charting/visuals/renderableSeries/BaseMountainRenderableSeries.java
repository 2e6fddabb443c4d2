// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.drawing.common.BrushStyle;

public abstract class BaseMountainRenderableSeries extends XyRenderableSeriesBase {
    private BrushStyle areaStyle;
    private double zeroLineY;

    public void setAreaStyle(BrushStyle areaStyle) {
        this.areaStyle = areaStyle;
    }

    public void setZeroLineY(double zeroLineY) {
        this.zeroLineY = zeroLineY;
    }
}
