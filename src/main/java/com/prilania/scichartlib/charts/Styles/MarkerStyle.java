/*
 * Describes how an axis marker annotation looks: its font, its point width and a background colour
 * chosen by whether the value is positive, neutral or negative. parseStyle fills the fields from a
 * React Native options map, and applyStyleTo then pushes them onto an AxisMarkerAnnotation.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.charting.visuals.annotations.AxisMarkerAnnotation;

public class MarkerStyle {
    public Integer size = 10;
    public TextStyle textStyle = new TextStyle();

    /**
     * Null means no colour was given, and applyStyleTo then leaves the marker's own background
     * untouched.
     */
    public Integer positiveColor;
    public Integer neutralColor;
    public Integer negativeColor;

    public Boolean enable = false;

    /**
     * Changes this instance and returns it for chaining. Keys absent from options, or a null map,
     * keep the current values, and a fontStyle key is handed to the nested TextStyle.
     */
    public MarkerStyle parseStyle(ReadableMap options) {

        if (options != null && options.hasKey("enable")) {
            this.enable = options.getBoolean("enable");
        }

        if (options != null && options.hasKey("size")) {
            this.size = options.getInt("size");
        }

        if (options != null && options.hasKey("positiveColor")) {
            this.positiveColor = options.getInt("positiveColor");
        }

        if (options != null && options.hasKey("neutralColor")) {
            this.neutralColor = options.getInt("neutralColor");
        }

        if (options != null && options.hasKey("negativeColor")) {
            this.negativeColor = options.getInt("negativeColor");
        }

        if (options != null && options.hasKey("fontStyle")) {
            ReadableMap fontStyleOptions = options.getMap("fontStyle");
            textStyle.parseStyle(fontStyleOptions);
        }
        return this;
    }

    public enum Type {
        Positive,
        Neutral,
        Negative
    }

    public void applyStyleTo(AxisMarkerAnnotation marker) {
        // Uses the neutral colour.
        applyStyleTo(marker, Type.Neutral);
    }

    /**
     * Font and point width are always set, while the background changes only when the colour for
     * the chosen type is non-null.
     */
    public void applyStyleTo(AxisMarkerAnnotation marker, Type type) {
        marker.setFontStyle(textStyle.getFontStyle(marker.getContext()));
        marker.setMarkerPointWidth(size);
        switch (type) {
            case Positive:
                if (positiveColor != null) {
                    marker.setBackgroundColor(positiveColor);
                }
                break;

            case Negative:
                if (negativeColor != null) {
                    marker.setBackgroundColor(negativeColor);
                }
                break;

            case Neutral:
                if (neutralColor != null) {
                    marker.setBackgroundColor(neutralColor);
                }
                break;
        }
    }
}
