/*
 * Holds four padding values and overlays them from a React Native options map.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;

public class PaddingStyle {
    public double left;
    public double top;
    public double right;
    public double bottom;

    public PaddingStyle(double left, double top, double right, double bottom){
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Writes each present key into defaultPadding itself and returns it, so the passed object is
     * changed. For example, defaults (8, 8, 8, 8) with {left: 0} give (0, 8, 8, 8), and a null map
     * returns the defaults untouched.
     */
    public static PaddingStyle parse(ReadableMap options, PaddingStyle defaultPadding) {

        if (options != null && options.hasKey("left")) {
            defaultPadding.left = options.getDouble("left");
        }

        if (options != null && options.hasKey("top")) {
            defaultPadding.top = options.getDouble("top");
        }

        if (options != null && options.hasKey("right")) {
            defaultPadding.right = options.getDouble("right");
        }

        if (options != null && options.hasKey("bottom")) {
            defaultPadding.bottom = options.getDouble("bottom");
        }

        return defaultPadding;
    }
}
