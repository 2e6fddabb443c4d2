// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.labelProviders;

public class TradeChartAxisLabelFormatter {
    final CalendarUnitDateFormatter labelFormatter;
    final CursorCalendarUnitDateFormatter cursorLabelFormatter;

    public TradeChartAxisLabelFormatter(CalendarUnitDateFormatter labelFormatter, CursorCalendarUnitDateFormatter cursorLabelFormatter) {
        this.labelFormatter = labelFormatter;
        this.cursorLabelFormatter = cursorLabelFormatter;
    }
}
