// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.modifiers;

import android.view.MotionEvent;

/**
 * Only named by tooltip providers; it shows nothing.
 */
public class RolloverModifier extends ChartModifierBase {
    @Override
    boolean handleTouch(MotionEvent event) {
        return false;
    }
}
