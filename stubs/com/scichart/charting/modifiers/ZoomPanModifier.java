// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.modifiers;

import android.view.MotionEvent;

import com.scichart.charting.ClipMode;
import com.scichart.charting.Direction2D;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.data.model.DoubleRange;
import com.scichart.data.model.IRange;

/**
 * A one-finger drag moves the x visible range with the finger, going on from the finger that stays
 * when another lifts; with ClipAtExtents it stops at the visible range limit, or without one at the data.
 */
public class ZoomPanModifier extends ChartModifierBase {
    private Direction2D direction = Direction2D.XDirection;
    private ClipMode clipModeX;
    private float lastX;

    public void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    public void setClipModeX(ClipMode clipModeX) {
        this.clipModeX = clipModeX;
    }

    @Override
    boolean handleTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || event.getPointerCount() != 1 || surface.getXAxes().isEmpty()) {
            return false;
        }
        IAxis xAxis = surface.getXAxes().get(0);
        IRange range = xAxis.getVisibleRange();
        double min = range.getMinAsDouble();
        double max = range.getMaxAsDouble();
        double shift = (lastX - event.getX()) * (max - min) / surface.getWidth();
        lastX = event.getX();
        IRange limit = xAxis.getVisibleRangeLimit() != null ? xAxis.getVisibleRangeLimit() : xAxis.getDataRange();
        if (clipModeX == ClipMode.ClipAtExtents && limit != null) {
            shift = Math.max(shift, Math.min(limit.getMinAsDouble() - min, 0));
            shift = Math.min(shift, Math.max(limit.getMaxAsDouble() - max, 0));
        }
        xAxis.setVisibleRange(new DoubleRange(min + shift, max + shift));
        return true;
    }
}
