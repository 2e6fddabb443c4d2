// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.annotations;

import android.content.Context;

public class VerticalLineAnnotation extends AnnotationBase {
    public VerticalLineAnnotation(Context context) {
        super(context);
    }
}
