/*
 * Builds a trade chart axis label provider whose axis labels and cursor labels both come from one
 * date pattern. The constructor creates two inner formatters that ignore the calendar unit and
 * pass every date through formatDate. It then wraps both in a label formatter handed to the
 * provider, and callers fetch the result with getProvider.
 */
package com.prilania.scichartlib.charts.formatters;

import com.scichart.charting.numerics.labelProviders.CalendarUnitDateFormatter;
import com.scichart.charting.numerics.labelProviders.CursorCalendarUnitDateFormatter;
import com.scichart.charting.numerics.labelProviders.TradeChartAxisLabelFormatter;
import com.scichart.charting.numerics.labelProviders.TradeChartAxisLabelProvider;
import com.prilania.scichartlib.helpers.FormatterHelper;

import java.util.Date;

public class DateChartFormatter {
    public static final String defaultDateFormat = "dd.MM.yy";
    private TradeChartAxisLabelProvider provider ;

    String xFormat;
    CustomCalendarUnitDateFormatter dateFormatter;
    CustomCursorCalendarUnitDateFormatter cursorDateFormatter;


    /**
     * These are inner, non-static classes so that format can reach this instance's xFormat through
     * formatDate.
     */
    protected class CustomCalendarUnitDateFormatter extends CalendarUnitDateFormatter {
        @Override
        public CharSequence format(Date date, int i) {
            return formatDate(date);
        }
    }
    protected class CustomCursorCalendarUnitDateFormatter extends CursorCalendarUnitDateFormatter{
        @Override
        public CharSequence format(Date date, int i) {
            return formatDate(date);
        }
    }

    public DateChartFormatter() {
        this(defaultDateFormat);
    }
    public DateChartFormatter(String xFormat) {
        this.xFormat = xFormat;
        this.dateFormatter = new CustomCalendarUnitDateFormatter();
        this.cursorDateFormatter = new CustomCursorCalendarUnitDateFormatter();
        // This must run after both formatters are assigned, because CustomTradeChartLabelFormatter
        // reads them from this instance in its constructor.
        this.provider = new TradeChartAxisLabelProvider(new CustomTradeChartLabelFormatter(this));
    }

    public TradeChartAxisLabelProvider getProvider() {
        return provider;
    }

    private static class CustomTradeChartLabelFormatter extends TradeChartAxisLabelFormatter {
        CustomTradeChartLabelFormatter(DateChartFormatter f) {
            super(f.dateFormatter, f.cursorDateFormatter);
        }
    }

    public String formatDate(Date date) {
        return FormatterHelper.format(date, xFormat);
    }

}
