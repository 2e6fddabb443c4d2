// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.labelProviders;

import java.text.DecimalFormat;

public class NumericLabelProvider implements ILabelProvider {
    @Override
    public CharSequence formatLabel(double dataValue) {
        return new DecimalFormat("0.##").format(dataValue);
    }

    public CharSequence formatCursorLabel(double dataValue) {
        return formatLabel(dataValue);
    }
}
