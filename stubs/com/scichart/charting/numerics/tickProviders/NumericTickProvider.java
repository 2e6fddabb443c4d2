// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.tickProviders;

import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.core.model.DoubleValues;

/**
 * Round steps of 1, 2 or 5 times a power of ten, at most maxAutoTicks across the visible range;
 * whole steps on a category axis.
 */
public class NumericTickProvider implements ITickProvider {
    protected NumericAxis axis;

    @Override
    public void init(NumericAxis axis) {
        this.axis = axis;
    }

    @Override
    public DoubleValues getMajorTicks() {
        DoubleValues major = new DoubleValues();
        updateTicks(new DoubleValues(), major);
        return major;
    }

    protected void updateTicks(DoubleValues minorTickCoords, DoubleValues majorTickCoords) {
        double min = axis.getVisibleRange().getMinAsDouble();
        double max = axis.getVisibleRange().getMaxAsDouble();
        double raw = (max - min) / Math.max(axis.getMaxAutoTicks(), 1);
        if (!(raw > 0)) {
            return;
        }
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = power * (raw <= power ? 1 : raw <= 2 * power ? 2 : raw <= 5 * power ? 5 : 10);
        if (axis.isCategory()) {
            step = Math.max(1, step);
        }
        for (double tick = Math.ceil(min / step); tick * step <= max; tick++) {
            majorTickCoords.add(tick * step);
        }
    }
}
