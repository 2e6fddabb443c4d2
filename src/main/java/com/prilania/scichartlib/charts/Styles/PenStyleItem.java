/*
 * Holds the colour, anti-aliasing flag and thickness for a solid pen and turns them into a
 * SciChart PenStyle.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.drawing.common.PenStyle;
import com.scichart.drawing.common.SolidPenStyle;

public class PenStyleItem {
    /**
     * Opaque grey by default, stored as a packed ARGB int.
     */
    public int tickColor = 0xFF888888;
    public Boolean antiAliasing = true;
    public Float thickness = 1f;

    public PenStyle getPenStyle() {
        return new SolidPenStyle(tickColor, antiAliasing, thickness, null);
    }

    /**
     * Writes the present keys onto defaultItem and returns that same object, and a null map leaves
     * it unchanged.
     */
    public static PenStyleItem parse(ReadableMap options, PenStyleItem defaultItem) {

        if (options != null && options.hasKey("tickColor")) {
            defaultItem.tickColor = options.getInt("tickColor");
        }
        if (options != null && options.hasKey("antiAliasing")) {
            defaultItem.antiAliasing = options.getBoolean("antiAliasing");
        }
        if (options != null && options.hasKey("thickness")) {
            defaultItem.thickness = (float) options.getDouble("thickness");
        }

        return defaultItem;
    }
}
