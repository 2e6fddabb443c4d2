// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.drawing.common;

public class LinearGradientBrushStyle extends BrushStyle {
    public final int startColor;
    public final int endColor;

    public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
