// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.labelProviders;

import com.scichart.charting.visuals.axes.NumericAxis;

import java.util.Calendar;
import java.util.Date;

/**
 * Labels a category axis with the date of the point at each tick.
 */
public class TradeChartAxisLabelProvider implements ILabelProvider {
    private final TradeChartAxisLabelFormatter formatter;
    private NumericAxis axis;

    public TradeChartAxisLabelProvider(TradeChartAxisLabelFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void init(NumericAxis axis) {
        this.axis = axis;
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        return formatter.labelFormatter.format((Date) axis.getXValueAt((int) dataValue), Calendar.DAY_OF_MONTH);
    }
}
