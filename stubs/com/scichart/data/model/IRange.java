// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.data.model;

public interface IRange<T extends Comparable<T>> {
    T getMin();

    T getMax();

    T getDiff();

    double getMinAsDouble();

    double getMaxAsDouble();

    boolean isValueWithinRange(T value);
}
