// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders;

import com.scichart.charting.ClipMode;
import com.scichart.charting.Direction2D;
import com.scichart.charting.modifiers.ChartModifierBase;
import com.scichart.charting.modifiers.ModifierGroup;
import com.scichart.charting.modifiers.ZoomPanModifier;

public class ModifierGroupBuilder {
    private final ModifierGroup group = new ModifierGroup();

    public ModifierGroupBuilder withModifier(ChartModifierBase modifier) {
        group.getChildModifiers().add(modifier);
        return this;
    }

    public ZoomPanModifierBuilder withZoomPanModifier() {
        return new ZoomPanModifierBuilder();
    }

    public ModifierGroup build() {
        return group;
    }

    public class ZoomPanModifierBuilder {
        private final ZoomPanModifier modifier = new ZoomPanModifier();

        public ZoomPanModifierBuilder withXyDirection(Direction2D direction) {
            modifier.setDirection(direction);
            return this;
        }

        public ZoomPanModifierBuilder withIsEnabled(boolean isEnabled) {
            modifier.setIsEnabled(isEnabled);
            return this;
        }

        public ZoomPanModifierBuilder withClipModeX(ClipMode clipMode) {
            modifier.setClipModeX(clipMode);
            return this;
        }

        public ModifierGroupBuilder build() {
            return withModifier(modifier);
        }
    }
}
