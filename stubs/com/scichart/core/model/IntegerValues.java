// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.core.model;

import java.util.Arrays;

public class IntegerValues {
    private int[] items = new int[0];

    public void setSize(int size) {
        items = Arrays.copyOf(items, size);
    }

    public int[] getItemsArray() {
        return items;
    }
}
