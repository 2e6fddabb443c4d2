// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders;

import com.scichart.charting.model.dataSeries.IDataSeries;
import com.scichart.charting.visuals.renderableSeries.BaseMountainRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.LineDrawMode;
import com.scichart.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.scichart.drawing.common.LinearGradientBrushStyle;
import com.scichart.drawing.common.SolidPenStyle;

public class RenderableSeriesBuilder<T extends BaseRenderableSeries> {
    private final T series;

    RenderableSeriesBuilder(T series) {
        this.series = series;
    }

    public RenderableSeriesBuilder<T> withDataSeries(IDataSeries dataSeries) {
        series.setDataSeries(dataSeries);
        return this;
    }

    public RenderableSeriesBuilder<T> withYAxisId(String yAxisId) {
        series.setYAxisId(yAxisId);
        return this;
    }

    public RenderableSeriesBuilder<T> withDrawLineMode(LineDrawMode drawLineMode) {
        series.setDrawLineMode(drawLineMode);
        return this;
    }

    public RenderableSeriesBuilder<T> withIsDigitalLine(boolean isDigitalLine) {
        series.setIsDigitalLine(isDigitalLine);
        return this;
    }

    public RenderableSeriesBuilder<T> withAreaFillLinearGradientColors(int startColor, int endColor) {
        ((BaseMountainRenderableSeries) series).setAreaStyle(new LinearGradientBrushStyle(0, 0, 0, 1, startColor, endColor));
        return this;
    }

    public RenderableSeriesBuilder<T> withStrokeStyle(int color, float thickness, boolean antiAliasing) {
        series.setStrokeStyle(new SolidPenStyle(color, antiAliasing, thickness, null));
        return this;
    }

    public RenderableSeriesBuilder<T> withSeriesInfoProvider(DefaultXySeriesInfoProvider seriesInfoProvider) {
        series.setSeriesInfoProvider(seriesInfoProvider);
        return this;
    }

    public T build() {
        return series;
    }
}
