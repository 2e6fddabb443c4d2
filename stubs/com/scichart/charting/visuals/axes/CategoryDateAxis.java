// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.axes;

import android.content.Context;

/**
 * An x axis over point indices: the points stand one apart whatever their dates.
 */
public class CategoryDateAxis extends NumericAxis {
    public CategoryDateAxis(Context context) {
        super(context);
    }

    @Override
    public boolean isCategory() {
        return true;
    }
}
