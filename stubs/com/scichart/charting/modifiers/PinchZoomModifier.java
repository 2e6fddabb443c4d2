// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.modifiers;

import android.view.MotionEvent;

/**
 * Pinch zoom is not done by the stand-in.
 */
public class PinchZoomModifier extends ChartModifierBase {
    @Override
    boolean handleTouch(MotionEvent event) {
        return false;
    }
}
