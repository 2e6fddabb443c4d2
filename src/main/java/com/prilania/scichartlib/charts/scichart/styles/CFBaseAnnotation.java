package com.prilania.scichartlib.charts.scichart.styles;

import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;

/**
 * An annotation parsed from the "annotation" prop; setup builds the chart annotation for it.
 */
public abstract class CFBaseAnnotation {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public abstract AnnotationBase setup(SciChartSurface surface);
}
