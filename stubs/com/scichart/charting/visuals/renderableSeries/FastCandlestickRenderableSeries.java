// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.drawing.common.BrushStyle;
import com.scichart.drawing.common.PenStyle;

public class FastCandlestickRenderableSeries extends BaseRenderableSeries {
    private PenStyle strokeUpStyle;
    private PenStyle strokeDownStyle;
    private BrushStyle fillUpBrushStyle;
    private BrushStyle fillDownBrushStyle;

    public void setStrokeUpStyle(PenStyle strokeUpStyle) {
        this.strokeUpStyle = strokeUpStyle;
    }

    public void setStrokeDownStyle(PenStyle strokeDownStyle) {
        this.strokeDownStyle = strokeDownStyle;
    }

    public void setFillUpBrushStyle(BrushStyle fillUpBrushStyle) {
        this.fillUpBrushStyle = fillUpBrushStyle;
    }

    public void setFillDownBrushStyle(BrushStyle fillDownBrushStyle) {
        this.fillDownBrushStyle = fillDownBrushStyle;
    }
}
