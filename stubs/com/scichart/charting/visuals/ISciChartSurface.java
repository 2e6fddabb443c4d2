// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals;

import android.graphics.PointF;

import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

import java.util.List;

public interface ISciChartSurface {
    IRenderableSeriesArea getRenderableSeriesArea();

    void translatePoint(PointF point, IRenderableSeriesArea area);

    List<IRenderableSeries> getRenderableSeries();
}
