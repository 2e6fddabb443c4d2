// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.scichart.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.scichart.drawing.common.BrushStyle;

/**
 * Columns from zero, each dataPointWidth of the space between two points wide.
 */
public class FastColumnRenderableSeries extends XyRenderableSeriesBase {
    private double dataPointWidth = 0.4;
    private BrushStyle fillBrushStyle;

    public FastColumnRenderableSeries() {
    }

    public void setDataPointWidth(double dataPointWidth) {
        this.dataPointWidth = dataPointWidth;
    }

    public void setFillBrushStyle(BrushStyle fillBrushStyle) {
        this.fillBrushStyle = fillBrushStyle;
    }

    @Override
    protected XyRenderPassData createRenderPassData() {
        return new ColumnRenderPassData();
    }

    @Override
    protected void completeRenderPassData(XyRenderPassData pass, NumericAxis xAxis, NumericAxis yAxis) {
        ColumnRenderPassData columns = (ColumnRenderPassData) pass;
        double pointSpacing = xAxis.isCategory() ? 1 : getData().getCount() > 1
                ? (xAxis.xValueOf(getData(), getData().getCount() - 1) - xAxis.xValueOf(getData(), 0)) / (getData().getCount() - 1) : 1;
        columns.columnPixelWidth = (float) Math.abs(dataPointWidth * (xAxis.getCoordinate(pointSpacing) - xAxis.getCoordinate(0)));
        columns.zeroLineCoord = yAxis.getCoordinate(0);
    }
}
