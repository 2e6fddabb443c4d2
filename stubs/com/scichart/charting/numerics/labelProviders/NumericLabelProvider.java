// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.labelProviders;

import com.scichart.charting.visuals.axes.NumericAxis;

import java.text.DecimalFormat;

/**
 * Formats with the axis's text formatting, a DecimalFormat pattern, or else "0.##"; a category
 * axis's text formatting is a date pattern and is not used here.
 */
public class NumericLabelProvider implements ILabelProvider {
    private String format = "0.##";

    @Override
    public void init(NumericAxis axis) {
        String textFormatting = axis.isCategory() ? null : axis.getTextFormatting();
        format = textFormatting == null ? "0.##" : textFormatting;
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        return new DecimalFormat(format).format(dataValue);
    }

    public CharSequence formatCursorLabel(double dataValue) {
        return formatLabel(dataValue);
    }
}
