// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.modifiers;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ModifierGroup extends ChartModifierBase {
    private final List<ChartModifierBase> modifiers = new ArrayList<>();

    public List<ChartModifierBase> getChildModifiers() {
        return modifiers;
    }

    @Override
    boolean handleTouch(MotionEvent event) {
        boolean handled = false;
        for (ChartModifierBase modifier : modifiers) {
            handled |= modifier.onTouch(surface, event);
        }
        return handled;
    }
}
