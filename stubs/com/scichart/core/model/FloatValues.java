// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.core.model;

public class FloatValues {
    private final float[] items;

    public FloatValues(float[] items) {
        this.items = items;
    }

    public float[] getItemsArray() {
        return items;
    }
}
