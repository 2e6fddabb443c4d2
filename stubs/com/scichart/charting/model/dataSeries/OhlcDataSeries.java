// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.model.dataSeries;

import com.scichart.data.model.ISciList;
import com.scichart.data.model.SciList;

import java.util.Collection;
import java.util.List;

public class OhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IOhlcDataSeries<TX, TY> {
    private final SciList<TY> open = new SciList<>();
    private final SciList<TY> high = new SciList<>();
    private final SciList<TY> low = new SciList<>();
    private final SciList<TY> close = new SciList<>();

    /**
     * Both type arguments are ignored in this stub, whereas SciChart uses them to choose the value
     * storage.
     */
    public OhlcDataSeries(Class<TX> xType, Class<TY> yType) {
    }

    @Override
    protected List<SciList<TY>> yLists() {
        return List.of(open, high, low, close);
    }

    @Override
    public void insertRange(int startIndex, Collection<? extends TX> x, Collection<? extends TY> open, Collection<? extends TY> high,
                            Collection<? extends TY> low, Collection<? extends TY> close) {
        xValues.addAll(startIndex, x);
        this.open.addAll(startIndex, open);
        this.high.addAll(startIndex, high);
        this.low.addAll(startIndex, low);
        this.close.addAll(startIndex, close);
        changed();
    }

    @Override
    public void append(TX x, TY open, TY high, TY low, TY close) {
        insertRange(getCount(), List.of(x), List.of(open), List.of(high), List.of(low), List.of(close));
    }

    @Override
    public ISciList<TY> getOpenValues() {
        return open;
    }

    @Override
    public ISciList<TY> getCloseValues() {
        return close;
    }

    @Override
    public void update(int index, TY open, TY high, TY low, TY close) {
        this.open.set(index, open);
        this.high.set(index, high);
        this.low.set(index, low);
        this.close.set(index, close);
        changed();
    }
}
