// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.modifiers;

import android.view.MotionEvent;

import com.scichart.charting.visuals.SciChartSurface;

/**
 * Receives the surface's touches while enabled.
 */
public abstract class ChartModifierBase {
    private boolean isEnabled = true;
    private boolean receiveHandledEvents;
    SciChartSurface surface;

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setReceiveHandledEvents(boolean receiveHandledEvents) {
        this.receiveHandledEvents = receiveHandledEvents;
    }

    public boolean onTouch(SciChartSurface surface, MotionEvent event) {
        this.surface = surface;
        return isEnabled && handleTouch(event);
    }

    abstract boolean handleTouch(MotionEvent event);
}
