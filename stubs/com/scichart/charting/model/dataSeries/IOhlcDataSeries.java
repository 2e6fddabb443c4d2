// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.model.dataSeries;

import com.scichart.data.model.ISciList;

import java.util.Collection;

public interface IOhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries {
    ISciList<TX> getXValues();

    void setAcceptsUnsortedData(boolean acceptsUnsortedData);

    void insertRange(int startIndex, Collection<? extends TX> x, Collection<? extends TY> open, Collection<? extends TY> high,
                     Collection<? extends TY> low, Collection<? extends TY> close);

    void append(TX x, TY open, TY high, TY low, TY close);

    ISciList<TY> getOpenValues();

    ISciList<TY> getCloseValues();

    TX getXMax();

    void update(int index, TY open, TY high, TY low, TY close);
}
