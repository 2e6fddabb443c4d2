// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.model.dataSeries;

import com.scichart.data.model.IRange;
import com.scichart.data.model.ISciList;
import com.scichart.data.model.SciList;

import java.util.Collection;
import java.util.List;

public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IXyDataSeries<TX, TY> {
    private final SciList<TY> yValues = new SciList<>();

    /**
     * Both type arguments are ignored in this stub, whereas SciChart uses them to choose the value
     * storage.
     */
    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
    }

    @Override
    protected List<SciList<TY>> yLists() {
        return List.of(yValues);
    }

    @Override
    public void append(TX x, TY y) {
        xValues.add(x);
        yValues.add(y);
        changed();
    }

    @Override
    public void append(Collection<? extends TX> xValues, Collection<? extends TY> yValues) {
        insertRange(getCount(), xValues, yValues);
    }

    @Override
    public ISciList<TY> getYValues() {
        return yValues;
    }

    @Override
    public void updateYAt(int index, TY y) {
        yValues.set(index, y);
        changed();
    }

    @Override
    public void updateRangeYAt(int startIndex, TY[] values) {
        for (int i = 0; i < values.length; i++) {
            yValues.set(startIndex + i, values[i]);
        }
        changed();
    }

    @Override
    public void insertRange(int startIndex, Collection<? extends TX> xValues, Collection<? extends TY> yValues) {
        this.xValues.addAll(startIndex, xValues);
        this.yValues.addAll(startIndex, yValues);
        changed();
    }

    @Override
    public IRange getYRange() {
        return yValues.getRange();
    }
}
