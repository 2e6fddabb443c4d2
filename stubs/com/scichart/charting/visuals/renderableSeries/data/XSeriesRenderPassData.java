// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.renderableSeries.data;

import com.scichart.core.model.DoubleValues;
import com.scichart.data.model.IntegerRange;

/**
 * The points of one render pass: those in the visible x range, from xPointRange's min on.
 */
public class XSeriesRenderPassData implements ISeriesRenderPassData {
    public final DoubleValues xValues = new DoubleValues();
    public IntegerRange xPointRange;

    public int pointsCount() {
        return xValues.size();
    }
}
