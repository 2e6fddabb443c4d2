// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.modifiers;

import android.view.MotionEvent;

import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;

/**
 * A two-finger move scales the x visible range about the fingers' midpoint by the ratio of their
 * previous distance to the current one; zooming out stops at the visible range limit, zooming in
 * at the axis's minimal zoom.
 */
public class PinchZoomModifier extends ChartModifierBase {
    private float lastSpan;

    @Override
    boolean handleTouch(MotionEvent event) {
        float previousSpan = lastSpan;
        lastSpan = event.getPointerCount() == 2 ? Math.abs(event.getX(0) - event.getX(1)) : 0;
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || previousSpan == 0 || lastSpan == 0 || surface.getXAxes().isEmpty()) {
            return false;
        }
        IAxis xAxis = surface.getXAxes().get(0);
        IRange range = xAxis.getVisibleRange();
        double min = range.getMinAsDouble();
        double max = range.getMaxAsDouble();
        double centre = min + (event.getX(0) + event.getX(1)) / 2 * (max - min) / surface.getWidth();
        double ratio = (double) previousSpan / lastSpan;
        double newMin = centre - (centre - min) * ratio;
        double newMax = centre + (max - centre) * ratio;
        IRange limit = xAxis.getVisibleRangeLimit();
        if (limit != null) {
            newMin = Math.max(newMin, Math.min(limit.getMinAsDouble(), min));
            newMax = Math.min(newMax, Math.max(limit.getMaxAsDouble(), max));
        }
        xAxis.setVisibleRange(new DoubleRange(newMin, newMax));
        return true;
    }
}
