// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.annotations;

import android.content.Context;
import android.view.View;

public class CustomAnnotation extends AnnotationBase {
    private View contentView;

    public CustomAnnotation(Context context) {
        super(context);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
