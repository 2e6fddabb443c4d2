// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.tickProviders;

import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.core.model.DoubleValues;

public interface ITickProvider {
    void init(NumericAxis axis);

    DoubleValues getMajorTicks();
}
