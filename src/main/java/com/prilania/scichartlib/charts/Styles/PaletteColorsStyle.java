/*
 * Groups four GradientStyle entries used for selection colouring and fills each one from its own
 * key of a single options map.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;

public class PaletteColorsStyle {
    public GradientStyle defaultSelected = new GradientStyle(0);
    public GradientStyle positiveSelected = new GradientStyle(0);
    public GradientStyle negativeSelected = new GradientStyle(0);
    public GradientStyle singleSelected = new GradientStyle(0);

    public GradientStyle getDefaultSelectedColor() {
        return this.defaultSelected;
    }

    /**
     * This getter and the next two expose only the start colour of their gradient, whereas
     * getDefaultSelectedColor returns the whole GradientStyle.
     */
    public Integer getPositiveSelectedColor() {
        return this.positiveSelected.startColor;
    }

    public Integer getNegativeSelectedColor() {
        return this.negativeSelected.startColor;
    }

    public Integer getSingleSelectedColor() {
        return this.singleSelected.startColor;
    }

    /**
     * Passes the same map to each entry with a different key name, so one call fills all four
     * entries.
     */
    public void parseStyle(ReadableMap options) {
        defaultSelected.parse(options, "defaultSelected");
        positiveSelected.parse(options, "positiveSelected");
        negativeSelected.parse(options, "negativeSelected");
        singleSelected.parse(options, "singleSelected");
    }
}
