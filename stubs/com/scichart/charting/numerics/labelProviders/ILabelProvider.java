// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.labelProviders;

import com.scichart.charting.visuals.axes.NumericAxis;

public interface ILabelProvider {
    default void init(NumericAxis axis) {
    }

    CharSequence formatLabel(double dataValue);
}
