// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.model.dataSeries;

import com.scichart.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.scichart.data.model.ISciList;
import com.scichart.data.model.SciList;

import java.util.ArrayList;
import java.util.List;

/**
 * The x values and the y value lists of a series; every change is passed on to the renderable
 * series that show it.
 */
public abstract class DataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IDataSeries {
    protected final SciList<TX> xValues = new SciList<>();
    private final List<BaseRenderableSeries> parents = new ArrayList<>();
    private boolean acceptsUnsortedData;

    /**
     * Every y list of the series; the last is the one drawn and hit.
     */
    protected abstract List<SciList<TY>> yLists();

    public ISciList<TX> getXValues() {
        return xValues;
    }

    public int getCount() {
        return xValues.size();
    }

    public TX getXMax() {
        TX max = null;
        for (TX x : xValues) {
            if (max == null || x.compareTo(max) > 0) {
                max = x;
            }
        }
        return max;
    }

    public void setAcceptsUnsortedData(boolean acceptsUnsortedData) {
        this.acceptsUnsortedData = acceptsUnsortedData;
    }

    public void clear() {
        xValues.clear();
        for (SciList<TY> values : yLists()) {
            values.clear();
        }
        changed();
    }

    public double getYAsDouble(int index) {
        List<SciList<TY>> lists = yLists();
        return lists.get(lists.size() - 1).getDoubleValue(index);
    }

    /**
     * The smallest and largest y of the point, NaN skipped: {min, max}.
     */
    public double[] getYExtent(int index) {
        double[] extent = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
        for (SciList<TY> values : yLists()) {
            double y = values.getDoubleValue(index);
            if (!Double.isNaN(y)) {
                extent[0] = Math.min(extent[0], y);
                extent[1] = Math.max(extent[1], y);
            }
        }
        return extent;
    }

    public void addParent(BaseRenderableSeries parent) {
        parents.add(parent);
    }

    public void removeParent(BaseRenderableSeries parent) {
        parents.remove(parent);
    }

    protected void changed() {
        for (BaseRenderableSeries parent : new ArrayList<>(parents)) {
            parent.onDataSeriesChanged();
        }
    }
}
