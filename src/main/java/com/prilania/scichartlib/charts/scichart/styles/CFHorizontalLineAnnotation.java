/*
 * Describes a horizontal line annotation read from a React Native map and turns it into a chart
 * HorizontalLineAnnotation. parse fills the fields of the instance it is given. setup then builds
 * a solid pen from the parsed line style and places the line at y.
 */
package com.prilania.scichartlib.charts.scichart.styles;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.extensions.builders.base.PenStyleBuilder;
import com.prilania.scichartlib.charts.Styles.LineStyle;

public class CFHorizontalLineAnnotation extends CFBaseAnnotation {
    public Double y;
    public LineStyle style;
    public Boolean isRelative;

    /**
     * Fills and returns the passed instance; an absent key, or a null map, leaves the matching
     * fields as they were.
     */
    public static CFHorizontalLineAnnotation parse(ReadableMap data, CFHorizontalLineAnnotation point) {
        if (data != null && data.hasKey("type")) {
            point.setType(data.getString("type"));
        }
        if (data != null && data.hasKey("y")) {
            point.y = data.getDouble("y");
        }
        if (data != null && data.hasKey("isRelative")) {
            point.isRelative = data.getBoolean("isRelative");
        }

        if (data != null && data.hasKey("style")) {
            point.style = LineStyle.parseLineStyle(data.getMap("style"), new LineStyle());
        }

        return point;
    }

    @Override
    public AnnotationBase setup(SciChartSurface surface) {

        // setup needs a parsed style, since the pen reads its colour, thickness and dash array.
        // With isRelative null or false, the annotation keeps its default coordinate mode.
        HorizontalLineAnnotation annotation = new HorizontalLineAnnotation(surface.getContext());

        if (isRelative != null && isRelative) {
            annotation.setCoordinateMode(AnnotationCoordinateMode.Relative);
        }
        annotation.setStroke(
                new PenStyleBuilder.SolidPenStyleBuilder(surface.getContext())
                        .withColor(style.lineColor).withThickness(style.strokeThickness)
                        .withStrokeDashArray(style.strokeDash).build()
        );

        annotation.setY1(y);

        return annotation;
    }
}
