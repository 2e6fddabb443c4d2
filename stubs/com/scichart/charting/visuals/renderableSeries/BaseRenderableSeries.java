// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.charting.model.dataSeries.DataSeries;
import com.scichart.charting.model.dataSeries.IDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.scichart.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.scichart.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.scichart.core.model.FloatValues;
import com.scichart.data.model.IntegerRange;
import com.scichart.drawing.common.IAssetManager2D;
import com.scichart.drawing.common.IRenderContext2D;
import com.scichart.drawing.common.PenStyle;

/**
 * A series drawn from a data series on the surface's axes with its axis ids.
 */
public abstract class BaseRenderableSeries implements IRenderableSeries {
    private SciChartSurface surface;
    private IDataSeries dataSeries;
    private String xAxisId = NumericAxis.DEFAULT_AXIS_ID;
    private String yAxisId = NumericAxis.DEFAULT_AXIS_ID;
    private PenStyle strokeStyle;
    private IPaletteProvider paletteProvider;
    private XyRenderPassData renderPassData;
    private LineDrawMode drawLineMode;
    private boolean isDigitalLine;
    private DefaultXySeriesInfoProvider seriesInfoProvider;

    public void attach(SciChartSurface surface) {
        this.surface = surface;
    }

    public void setDataSeries(IDataSeries dataSeries) {
        if (this.dataSeries != null) {
            ((DataSeries<?, ?>) this.dataSeries).removeParent(this);
        }
        this.dataSeries = dataSeries;
        if (dataSeries != null) {
            ((DataSeries<?, ?>) dataSeries).addParent(this);
        }
        onDataSeriesChanged();
    }

    @Override
    public IDataSeries getDataSeries() {
        return dataSeries;
    }

    public DataSeries<?, ?> getData() {
        return (DataSeries<?, ?>) dataSeries;
    }

    public void onDataSeriesChanged() {
        if (surface != null) {
            surface.onDataChanged();
        }
    }

    public String getXAxisId() {
        return xAxisId;
    }

    public String getYAxisId() {
        return yAxisId;
    }

    public void setYAxisId(String yAxisId) {
        this.yAxisId = yAxisId;
    }

    @Override
    public void setStrokeStyle(PenStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    public void setDrawLineMode(LineDrawMode drawLineMode) {
        this.drawLineMode = drawLineMode;
    }

    public void setIsDigitalLine(boolean isDigitalLine) {
        this.isDigitalLine = isDigitalLine;
    }

    public void setSeriesInfoProvider(DefaultXySeriesInfoProvider seriesInfoProvider) {
        this.seriesInfoProvider = seriesInfoProvider;
    }

    @Override
    public void setPaletteProvider(IPaletteProvider paletteProvider) {
        this.paletteProvider = paletteProvider;
        paletteProvider.onAttached(this);
    }

    @Override
    public void invalidateElement() {
        if (surface != null) {
            surface.invalidateElement();
        }
    }

    @Override
    public ISeriesRenderPassData getCurrentRenderPassData() {
        return renderPassData;
    }

    /**
     * The nearest point by x to the touch; -1 when the series holds none.
     */
    @Override
    public void hitTest(HitTestInfo hitTestInfo, float x, float y) {
        hitTestInfo.dataSeriesIndex = -1;
        hitTestInfo.isWithinDataBounds = false;
        DataSeries<?, ?> data = getData();
        if (surface == null || data == null || data.getCount() == 0) {
            return;
        }
        // The y argument is ignored in this stub, so the nearest point by x wins however far the
        // touch is vertically; SciChart's hitTest also measures the distance in y.
        NumericAxis xAxis = surface.getAxis(true, xAxisId);
        double value = xAxis.getDataValue(x);
        double distance = Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < data.getCount(); i++) {
            double pointX = xAxis.xValueOf(data, i);
            min = Math.min(min, pointX);
            max = Math.max(max, pointX);
            if (Math.abs(pointX - value) < distance) {
                distance = Math.abs(pointX - value);
                hitTestInfo.dataSeriesIndex = i;
            }
        }
        hitTestInfo.isWithinDataBounds = value >= min && value <= max;
    }

    @Override
    public void verticalSliceHitTest(HitTestInfo hitTestInfo, float x, float y) {
        hitTest(hitTestInfo, x, y);
    }

    protected XyRenderPassData createRenderPassData() {
        return new XyRenderPassData();
    }

    /**
     * Fills the render pass with the points in the x axis' visible range and their pixel
     * coordinates, lets the palette provider update, then draws.
     */
    public void render() {
        NumericAxis xAxis = surface.getAxis(true, xAxisId);
        NumericAxis yAxis = surface.getAxis(false, yAxisId);
        XyRenderPassData pass = createRenderPassData();
        DataSeries<?, ?> data = getData();
        int first = -1;
        int last = -2;
        for (int i = 0; data != null && i < data.getCount(); i++) {
            double x = xAxis.xValueOf(data, i);
            if (xAxis.getVisibleRange().isValueWithinRange(x)) {
                first = first < 0 ? i : first;
                last = i;
            }
        }
        pass.xPointRange = new IntegerRange(Math.max(first, 0), last);
        float[] xCoords = new float[Math.max(last - first + 1, 0)];
        float[] yCoords = new float[xCoords.length];
        for (int i = 0; i < xCoords.length; i++) {
            double x = xAxis.xValueOf(data, first + i);
            double y = data.getYAsDouble(first + i);
            pass.xValues.add(x);
            pass.yValues.add(y);
            xCoords[i] = xAxis.getCoordinate(x);
            yCoords[i] = yAxis.getCoordinate(y);
        }
        pass.xCoords = new FloatValues(xCoords);
        pass.yCoords = new FloatValues(yCoords);
        completeRenderPassData(pass, xAxis, yAxis);
        renderPassData = pass;
        if (paletteProvider != null) {
            paletteProvider.update();
        }
        internalDraw(null, null, pass);
    }

    protected void completeRenderPassData(XyRenderPassData pass, NumericAxis xAxis, NumericAxis yAxis) {
    }

    /**
     * Empty in this stub, so no series draws anything; in SciChart the series types draw
     * themselves into the render context here.
     */
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
    }
}
