// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.core.model;

import java.util.Arrays;

public class DoubleValues {
    private double[] items = new double[0];

    public void add(double value) {
        items = Arrays.copyOf(items, items.length + 1);
        items[items.length - 1] = value;
    }

    public double[] getItemsArray() {
        return items;
    }

    public int size() {
        return items.length;
    }
}
