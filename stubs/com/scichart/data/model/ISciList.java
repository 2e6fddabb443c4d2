// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.data.model;

import com.scichart.data.numerics.SearchMode;

import java.util.List;

public interface ISciList<T> extends List<T> {
    /**
     * The index of the value, or with Nearest of the closest one; -1 when there is none.
     */
    int findIndex(T value, SearchMode searchMode, boolean isSorted);

    double getDoubleValue(int index);
}
