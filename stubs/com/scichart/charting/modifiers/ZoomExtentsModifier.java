// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.modifiers;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.scichart.charting.visuals.ISciChartSurface;
import com.scichart.charting.visuals.axes.IAxis;

/**
 * A double tap zooms the surface to its data.
 */
public class ZoomExtentsModifier extends ChartModifierBase {
    private GestureDetector doubleTapDetector;
    private boolean isAnimated;

    public void setIsAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    @Override
    boolean handleTouch(MotionEvent event) {
        if (doubleTapDetector == null) {
            doubleTapDetector = new GestureDetector(surface.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return ZoomExtentsModifier.this.onDoubleTap(e);
                }
            });
        }
        return doubleTapDetector.onTouchEvent(event);
    }

    public boolean onDoubleTap(MotionEvent event) {
        surface.zoomExtents();
        return true;
    }

    protected IAxis getXAxis() {
        return surface.getXAxes().isEmpty() ? null : surface.getXAxes().get(0);
    }

    protected ISciChartSurface getParentSurface() {
        return surface;
    }
}
