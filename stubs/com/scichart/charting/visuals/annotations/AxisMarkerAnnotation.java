// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.annotations;

import android.content.Context;

import com.scichart.drawing.common.FontStyle;

public class AxisMarkerAnnotation extends AnnotationBase {
    private FontStyle fontStyle;
    private int markerPointWidth;

    public AxisMarkerAnnotation(Context context) {
        super(context);
    }

    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void setMarkerPointWidth(int markerPointWidth) {
        this.markerPointWidth = markerPointWidth;
    }
}
