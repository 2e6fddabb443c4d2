// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders;

import com.scichart.charting.numerics.labelProviders.ILabelProvider;
import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.data.model.DoubleRange;

/**
 * Builds a numeric or category date axis. Bands, ticks marks and minor deltas are not drawn, so
 * those settings are taken and dropped.
 */
public class AxisBuilder {
    private final NumericAxis axis;

    AxisBuilder(NumericAxis axis) {
        this.axis = axis;
    }

    public AxisBuilder withGrowBy(double min, double max) {
        axis.setGrowBy(new DoubleRange(min, max));
        return this;
    }

    public AxisBuilder withDrawLabels(boolean drawLabels) {
        axis.setDrawLabels(drawLabels);
        return this;
    }

    public AxisBuilder withDrawMajorGridLines(boolean draw) {
        axis.setDrawMajorGridLines(draw);
        return this;
    }

    public AxisBuilder withDrawMinorGridLines(boolean draw) {
        axis.setDrawMinorGridLines(draw);
        return this;
    }

    /**
     * These four setters return the builder with the axis untouched, while the library's axis
     * builder passes each value on to the axis, so major bands, tick marks and the minor delta
     * stay at the axis defaults here.
     */
    public AxisBuilder withDrawMajorBands(boolean draw) {
        return this;
    }

    public AxisBuilder withDrawMajorTicks(boolean draw) {
        return this;
    }

    public AxisBuilder withDrawMinorTicks(boolean draw) {
        return this;
    }

    public AxisBuilder withMinorDelta(double minorDelta) {
        return this;
    }

    public AxisBuilder withAutoRangeMode(AutoRange autoRange) {
        axis.setAutoRange(autoRange);
        return this;
    }

    public AxisBuilder withMaxAutoTicks(int maxAutoTicks) {
        axis.setMaxAutoTicks(maxAutoTicks);
        return this;
    }

    public AxisBuilder withAutoTicks(boolean autoTicks) {
        axis.setAutoTicks(autoTicks);
        return this;
    }

    public AxisBuilder withIsLabelCullingEnabled(boolean enabled) {
        axis.setIsLabelCullingEnabled(enabled);
        return this;
    }

    public AxisBuilder withAxisId(String axisId) {
        axis.setAxisId(axisId);
        return this;
    }

    public AxisBuilder withLabelProvider(ILabelProvider labelProvider) {
        axis.setLabelProvider(labelProvider);
        return this;
    }

    public AxisBuilder withTextFormatting(String textFormatting) {
        axis.setTextFormatting(textFormatting);
        return this;
    }

    public IAxis build() {
        return axis;
    }
}
