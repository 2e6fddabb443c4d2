// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.numerics.labelProviders;

public abstract class LabelProviderBase implements ILabelProvider {
    protected LabelProviderBase(Class<?> axisType) {
    }

    public abstract CharSequence formatLabel(Comparable dataValue);

    public abstract CharSequence formatCursorLabel(Comparable dataValue);

    @Override
    public abstract CharSequence formatLabel(double dataValue);

    public abstract CharSequence formatCursorLabel(double dataValue);
}
