/*
 * Holds optional settings for a touch annotation and applies them: whether its horizontal line is
 * hidden, which surface its vertical line is drawn on, a stroke width and a nested MarkerStyle.
 * parseStyle overlays keys from a React Native options map onto an existing style.
 * applyStyleToAnnotation then pushes the result onto a TouchAnnotation, its line annotations and
 * its marker.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.prilania.scichartlib.charts.select.TouchAnnotation;

public class TouchAnnotationStyle {
    /**
     * Boxed so that null can mean the value was not configured; applyStyleToAnnotation skips the
     * horizontal line when this is null and skips the surface when surface is null.
     */
    public Boolean hideHorizontal;
    public Float strokeThickness;
    public MarkerStyle markerStyle = new MarkerStyle();
    public String surface;

    public Boolean getHideHorizontal() {
        return hideHorizontal;
    }

    public void setHideHorizontal(boolean hideHorizontal) {
        this.hideHorizontal = hideHorizontal;
    }

    /**
     * Falls back to 1 when no thickness was set.
     */
    public Float getStrokeThickness() {
        if (strokeThickness == null) {
            return 1f;
        } else {
            return strokeThickness;
        }
    }

    public void setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
    }

    public String getSurface() {
        return surface;
    }

    public void setSurface(String surface) {
        this.surface = surface;
    }

    /**
     * Changes and returns the given style, and the markerStyle key is parsed into the existing
     * nested MarkerStyle rather than into a new one.
     */
    public static TouchAnnotationStyle parseStyle(ReadableMap options, TouchAnnotationStyle style) {
        if (options != null && options.hasKey("hideHorizontal")) {
            style.setHideHorizontal(options.getBoolean("hideHorizontal"));
        }

        if (options != null && options.hasKey("strokeThickness")) {
            style.setStrokeThickness((float) options.getDouble("strokeThickness"));
        }

        if (options != null && options.hasKey("surface")) {
            style.setSurface(options.getString("surface"));
        }

        if (options != null && options.hasKey("markerStyle")) {
            ReadableMap markerSet = options.getMap("markerStyle");
            style.markerStyle.parseStyle(markerSet);
        }

        return style;
    }

    /**
     * The marker is always styled, using its neutral colour. It is disabled whenever
     * markerStyle.enable is false, which is the default.
     */
    public static void applyStyleToAnnotation(TouchAnnotation annotation, TouchAnnotationStyle style) {
        if (style.getHideHorizontal() != null) {
            annotation.getHorizontalLineAnnotation().setIsHidden(style.getHideHorizontal());
            // The line's hidden state and the annotation's own disable flag both take the same
            // value.
            annotation.setHorizontalAnnotationDisable(style.getHideHorizontal());
        }
        if (style.getSurface() != null) {
            annotation.getVerticalLineAnnotation().setAnnotationSurface(style.annotationSurfaceValue());
        }
        annotation.setMarkerDisable(!style.markerStyle.enable);
        style.markerStyle.applyStyleTo(annotation.getMarker());
    }

    /**
     * Null and any unrecognised name, such as "top", both map to AboveChart.
     */
    public AnnotationSurfaceEnum annotationSurfaceValue() {
        if (this.surface == null) {
            return AnnotationSurfaceEnum.AboveChart;
        } else {
            switch (this.surface) {
                case "aboveChart":
                    return AnnotationSurfaceEnum.AboveChart;
                case "belowChart":
                    return AnnotationSurfaceEnum.BelowChart;
                case "xAxis":
                    return AnnotationSurfaceEnum.XAxis;
                case "yAxis":
                    return AnnotationSurfaceEnum.YAxis;
            }
            return AnnotationSurfaceEnum.AboveChart;
        }
    }
}
