// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.model.dataSeries;

import com.scichart.data.model.IRange;
import com.scichart.data.model.ISciList;

import java.util.Collection;

public interface IXyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries {
    void setAcceptsUnsortedData(boolean acceptsUnsortedData);

    void append(TX x, TY y);

    void append(Collection<? extends TX> xValues, Collection<? extends TY> yValues);

    ISciList<TX> getXValues();

    ISciList<TY> getYValues();

    TX getXMax();

    void updateYAt(int index, TY y);

    void updateRangeYAt(int startIndex, TY[] yValues);

    void insertRange(int startIndex, Collection<? extends TX> xValues, Collection<? extends TY> yValues);

    IRange getYRange();
}
