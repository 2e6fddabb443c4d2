// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.drawing.utility;

public class ColorUtil {
    public static int argb(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * The colour with its alpha replaced by the given share of 255.
     */
    public static int argb(int color, float alpha) {
        return (int) (alpha * 255) << 24 | color & 0x00FFFFFF;
    }
}
