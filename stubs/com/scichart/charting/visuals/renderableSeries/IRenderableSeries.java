// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.charting.model.dataSeries.IDataSeries;
import com.scichart.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.scichart.drawing.common.PenStyle;

public interface IRenderableSeries {
    void hitTest(HitTestInfo hitTestInfo, float x, float y);

    void verticalSliceHitTest(HitTestInfo hitTestInfo, float x, float y);

    void setStrokeStyle(PenStyle strokeStyle);

    void setPaletteProvider(IPaletteProvider paletteProvider);

    IDataSeries getDataSeries();

    void invalidateElement();

    ISeriesRenderPassData getCurrentRenderPassData();
}
