// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.data.model;

import com.scichart.data.numerics.SearchMode;

import java.util.ArrayList;
import java.util.Date;

/**
 * Array-backed values: a bad index throws ArrayIndexOutOfBoundsException.
 */
public class SciList<T> extends ArrayList<T> implements ISciList<T> {

    public static double toDouble(Object value) {
        return value instanceof Date ? ((Date) value).getTime() : ((Number) value).doubleValue();
    }

    @Override
    public T get(int index) {
        if (index < 0 || index >= size()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return super.get(index);
    }

    @Override
    public T set(int index, T value) {
        get(index);
        return super.set(index, value);
    }

    @Override
    public int findIndex(T value, SearchMode searchMode, boolean isSorted) {
        double target = toDouble(value);
        int found = -1;
        double distance = Double.MAX_VALUE;
        for (int i = 0; i < size(); i++) {
            double d = Math.abs(getDoubleValue(i) - target);
            if (d < distance) {
                distance = d;
                found = i;
            }
        }
        return searchMode == SearchMode.Exact && distance != 0 ? -1 : found;
    }

    @Override
    public double getDoubleValue(int index) {
        return toDouble(get(index));
    }

    /**
     * The smallest and largest of the values that are numbers, or null when there are none.
     */
    public DoubleRange getRange() {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < size(); i++) {
            double value = getDoubleValue(i);
            if (!Double.isNaN(value)) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        return min > max ? null : new DoubleRange(min, max);
    }
}
