// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.axes;

import android.content.Context;
import android.view.View;

import com.scichart.charting.model.dataSeries.DataSeries;
import com.scichart.charting.numerics.labelProviders.ILabelProvider;
import com.scichart.charting.numerics.labelProviders.NumericLabelProvider;
import com.scichart.charting.numerics.tickProviders.ITickProvider;
import com.scichart.charting.numerics.tickProviders.NumericTickProvider;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;
import com.scichart.data.model.RangeClipMode;
import com.scichart.data.model.SciList;
import com.scichart.drawing.common.FontStyle;
import com.scichart.drawing.common.PenStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * An axis over the values of the series bound to it (by axis id), mapped onto its surface's width
 * (x) or height (y).
 */
public class NumericAxis extends View implements IAxis {
    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";

    private SciChartSurface surface;
    private boolean isXAxis;
    private String axisId = DEFAULT_AXIS_ID;
    private IRange visibleRange = new DoubleRange(0, 10);
    private boolean visibleRangeSet;
    private IRange visibleRangeLimit;
    private IRange<Double> growBy = new DoubleRange(0, 0);
    private IRange dataRange;
    private AutoRange autoRange = AutoRange.Once;
    private double minimalZoomConstrain;
    private int maxAutoTicks = 10;
    private boolean drawLabels = true;
    private ILabelProvider labelProvider = new NumericLabelProvider();
    private ITickProvider tickProvider = new NumericTickProvider();
    private VisibleRangeChangeListener visibleRangeChangeListener;
    private DataRangeChangeListener dataRangeChangeListener;
    private final List<CharSequence> tickLabels = new ArrayList<>();

    private String textFormatting;
    private boolean isLabelCullingEnabled;
    private boolean autoTicks;
    private boolean drawMajorGridLines;
    private boolean drawMinorGridLines;
    private AxisAlignment axisAlignment;
    private PenStyle minorTickLineStyle;
    private PenStyle majorTickLineStyle;
    private PenStyle majorGridLineStyle;
    private RangeClipMode visibleRangeLimitMode;
    private FontStyle tickLabelStyle;
    private AxisTickLabelStyle axisTickLabelStyle;

    public NumericAxis(Context context) {
        super(context);
    }

    public boolean isCategory() {
        return false;
    }

    public void attach(SciChartSurface surface, boolean isXAxis) {
        this.surface = surface;
        this.isXAxis = isXAxis;
    }

    public void setAxisId(String axisId) {
        this.axisId = axisId;
    }

    @Override
    public String getAxisId() {
        return axisId;
    }

    @Override
    public void setTextFormatting(String textFormatting) {
        this.textFormatting = textFormatting;
    }

    public String getTextFormatting() {
        return textFormatting;
    }

    @Override
    public void setIsLabelCullingEnabled(boolean isLabelCullingEnabled) {
        this.isLabelCullingEnabled = isLabelCullingEnabled;
    }

    @Override
    public void setMaxAutoTicks(int maxAutoTicks) {
        this.maxAutoTicks = maxAutoTicks;
    }

    public int getMaxAutoTicks() {
        return maxAutoTicks;
    }

    @Override
    public void setAutoTicks(boolean autoTicks) {
        // Turning auto ticks off changes nothing here, because the tick provider still picks round
        // steps from maxAutoTicks. The library instead places ticks by the axis's fixed major and
        // minor deltas when auto ticks are off.
        this.autoTicks = autoTicks;
    }

    @Override
    public void setDrawMajorGridLines(boolean drawMajorGridLines) {
        this.drawMajorGridLines = drawMajorGridLines;
    }

    @Override
    public void setDrawMinorGridLines(boolean drawMinorGridLines) {
        this.drawMinorGridLines = drawMinorGridLines;
    }

    @Override
    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    @Override
    public void setAxisAlignment(AxisAlignment axisAlignment) {
        // The alignment is only stored. The library uses it to put the axis on the given side of
        // the chart; here the axis takes no space and maps onto the whole surface (see size).
        this.axisAlignment = axisAlignment;
    }

    @Override
    public void setGrowBy(IRange<Double> growBy) {
        this.growBy = growBy;
    }

    @Override
    public void setMinorTickLineStyle(PenStyle style) {
        minorTickLineStyle = style;
    }

    @Override
    public void setMajorTickLineStyle(PenStyle style) {
        majorTickLineStyle = style;
    }

    @Override
    public void setMajorGridLineStyle(PenStyle style) {
        majorGridLineStyle = style;
    }

    @Override
    public void setAutoRange(AutoRange autoRange) {
        this.autoRange = autoRange;
    }

    @Override
    public IRange getVisibleRange() {
        return visibleRange;
    }

    /**
     * A range narrower than the minimal zoom is widened about its centre; listeners hear of real
     * changes only.
     */
    @Override
    public void setVisibleRange(IRange range) {
        visibleRangeSet = true;
        double min = range.getMinAsDouble();
        double max = range.getMaxAsDouble();
        if (max - min < minimalZoomConstrain) {
            double centre = (min + max) / 2;
            min = centre - minimalZoomConstrain / 2;
            max = centre + minimalZoomConstrain / 2;
        }
        IRange old = visibleRange;
        visibleRange = new DoubleRange(min, max);
        if (!visibleRange.equals(old)) {
            if (visibleRangeChangeListener != null) {
                visibleRangeChangeListener.onVisibleRangeChanged(this, old, visibleRange, false);
            }
            invalidateElement();
        }
    }

    /**
     * The limit and its clip mode are only stored. setVisibleRange never clips to them, unlike the
     * library, which keeps the visible range inside the limit as the clip mode directs.
     */
    @Override
    public void setVisibleRangeLimit(IRange visibleRangeLimit) {
        this.visibleRangeLimit = visibleRangeLimit;
    }

    @Override
    public IRange getVisibleRangeLimit() {
        return visibleRangeLimit;
    }

    @Override
    public void setVisibleRangeLimitMode(RangeClipMode mode) {
        visibleRangeLimitMode = mode;
    }

    /**
     * Nothing is animated here: the range is set at once.
     */
    @Override
    public void animateVisibleRangeTo(IRange range, long durationMs) {
        setVisibleRange(range);
    }

    @Override
    public void setMinimalZoomConstrain(double minimalZoomConstrain) {
        this.minimalZoomConstrain = minimalZoomConstrain;
    }

    @Override
    public void setTickLabelStyle(FontStyle style) {
        tickLabelStyle = style;
    }

    @Override
    public void setAxisTickLabelStyle(AxisTickLabelStyle style) {
        axisTickLabelStyle = style;
    }

    @Override
    public void setTickProvider(ITickProvider tickProvider) {
        this.tickProvider = tickProvider;
    }

    @Override
    public void setLabelProvider(ILabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }

    @Override
    public void setVisibleRangeChangeListener(VisibleRangeChangeListener listener) {
        visibleRangeChangeListener = listener;
    }

    @Override
    public void setDataRangeChangeListener(DataRangeChangeListener listener) {
        dataRangeChangeListener = listener;
    }

    @Override
    public void invalidateElement() {
        if (surface != null) {
            surface.invalidateElement();
        }
    }

    /**
     * The x of a point: its value, or its index on a category axis.
     */
    public double xValueOf(DataSeries<?, ?> series, int index) {
        return isCategory() ? index : SciList.toDouble(series.getXValues().get(index));
    }

    /**
     * The x value of the first bound series at that index, or null.
     */
    public Object getXValueAt(int index) {
        for (BaseRenderableSeries series : boundSeries()) {
            if (index >= 0 && index < series.getData().getCount()) {
                return series.getData().getXValues().get(index);
            }
        }
        return null;
    }

    private List<BaseRenderableSeries> boundSeries() {
        List<BaseRenderableSeries> bound = new ArrayList<>();
        for (Object item : surface == null ? List.of() : surface.getRenderableSeries()) {
            BaseRenderableSeries series = (BaseRenderableSeries) item;
            String id = isXAxis ? series.getXAxisId() : series.getYAxisId();
            if (series.getData() != null && surface.getAxis(isXAxis, id) == this) {
                bound.add(series);
            }
        }
        return bound;
    }

    /**
     * The range of the bound series' values; for a y axis only over the points that the x axis
     * shows when windowed.
     */
    private DoubleRange valueRange(boolean windowed) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (BaseRenderableSeries series : boundSeries()) {
            DataSeries<?, ?> data = series.getData();
            NumericAxis xAxis = surface.getAxis(true, series.getXAxisId());
            IRange window = xAxis.getVisibleRange();
            boolean any = false;
            for (int i = 0; i < data.getCount(); i++) {
                double x = xAxis.xValueOf(data, i);
                double[] extent = isXAxis ? new double[]{x, x} : data.getYExtent(i);
                if (!isXAxis && windowed && (x < window.getMinAsDouble() || x > window.getMaxAsDouble())) {
                    continue;
                }
                any |= extent[0] <= extent[1];
                min = Math.min(min, extent[0]);
                max = Math.max(max, extent[1]);
            }
            if (any && !isXAxis && series instanceof FastColumnRenderableSeries) {
                min = Math.min(min, 0);
                max = Math.max(max, 0);
            }
        }
        return min > max ? null : new DoubleRange(min, max);
    }

    @Override
    public IRange getDataRange() {
        return valueRange(false);
    }

    /**
     * The data (for a y axis the shown data) widened by growBy.
     */
    public IRange getExtents() {
        DoubleRange range = valueRange(true);
        if (range == null) {
            return null;
        }
        double diff = range.getDiff();
        return new DoubleRange(range.getMinAsDouble() - growBy.getMinAsDouble() * diff,
                range.getMaxAsDouble() + growBy.getMaxAsDouble() * diff);
    }

    /**
     * Tells the data range listener of a changed data range, then applies the auto range.
     */
    public void updateRanges() {
        IRange range = getDataRange();
        if (!Objects.equals(range, dataRange)) {
            dataRange = range;
            if (dataRangeChangeListener != null) {
                dataRangeChangeListener.onDataRangeChanged(this);
            }
        }
        if (autoRange == AutoRange.Always || autoRange == AutoRange.Once && !visibleRangeSet) {
            IRange extents = getExtents();
            if (extents != null) {
                setVisibleRange(extents);
            }
        }
    }

    /**
     * The labels of the ticks in view, from the tick and label providers; on a category axis the
     * ticks stand on points.
     */
    public void renderTicks() {
        tickLabels.clear();
        if (!drawLabels || getVisibility() != VISIBLE) {
            return;
        }
        tickProvider.init(this);
        labelProvider.init(this);
        IRange data = getDataRange();
        for (double tick : tickProvider.getMajorTicks().getItemsArray()) {
            if (!isCategory() || data != null && tick >= data.getMinAsDouble() && tick <= data.getMaxAsDouble()) {
                tickLabels.add(labelProvider.formatLabel(tick));
            }
        }
    }

    public List<CharSequence> getTickLabels() {
        return tickLabels;
    }

    /**
     * Uses the whole surface's width or height, matching this stub's series area, which fills the
     * surface; the library maps onto the series area left inside the axes instead.
     */
    private int size() {
        return isXAxis ? surface.getWidth() : surface.getHeight();
    }

    public float getCoordinate(double value) {
        double share = (value - visibleRange.getMinAsDouble()) / (visibleRange.getMaxAsDouble() - visibleRange.getMinAsDouble());
        return (float) ((isXAxis ? share : 1 - share) * size());
    }

    public double getDataValue(float coordinate) {
        double share = coordinate / size();
        return visibleRange.getMinAsDouble() + (isXAxis ? share : 1 - share) * (visibleRange.getMaxAsDouble() - visibleRange.getMinAsDouble());
    }
}
