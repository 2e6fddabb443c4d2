// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.axes;

public class AxisTickLabelStyle {
    public final int gravity;
    public final int[] margins;

    public AxisTickLabelStyle(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.gravity = gravity;
        this.margins = new int[]{marginLeft, marginTop, marginRight, marginBottom};
    }
}
