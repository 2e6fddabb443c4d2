/*
 * Holds the colours, stroke width, optional dash pattern and point switch for a plotted line, and
 * fills them from a React Native options map. Callers start from a LineStyle with default or
 * explicit values and pass it through parseLineStyle to overlay whatever keys the map carries.
 * They then read the fields or call getPointStyle for the point marker style.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.scichart.drawing.utility.ColorUtil;
import com.prilania.scichartlib.views.point.CPointStyle;

public class LineStyle {

    /**
     * Colours are packed ARGB ints, as produced by ColorUtil.argb, and are read from the options
     * map as plain ints.
     */
    public int lineColor;
    public int pointColor;
    public int pointBorderColor;
    public float strokeThickness;
    /**
     * Stays null until parseLineStyle receives a non-empty strokeDash array.
     */
    public float[] strokeDash;

    public boolean disablePoint = false;

    /**
     * Sets every colour to opaque mid grey (alpha 255, RGB 125, 125, 125) and the stroke to 1.6.
     */
    public LineStyle() {
        this.lineColor = ColorUtil.argb(255, 125, 125, 125);
        this.pointColor = ColorUtil.argb(255, 125, 125, 125);
        this.pointBorderColor = ColorUtil.argb(255, 125, 125, 125);
        this.strokeThickness = 1.6f;
    }

    public LineStyle(int lineColor, int pointColor, int pointBorderColor, float strokeThickness) {
        this.lineColor = lineColor;
        this.pointColor = pointColor;
        this.pointBorderColor = pointBorderColor;
        this.strokeThickness = strokeThickness;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public int getPointBorderColor() {
        return pointBorderColor;
    }

    public void setPointBorderColor(int pointBorderColor) {
        this.pointBorderColor = pointBorderColor;
    }

    public void setDisablePoint(boolean disablePoint) {
        this.disablePoint = disablePoint;
    }

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public void setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
    }

    /**
     * Returns null when disablePoint is set. Otherwise it builds a new CPointStyle from the
     * current point and border colours on each call.
     */
    public CPointStyle getPointStyle() {
        if (disablePoint) {
            return null;
        } else {
            return new CPointStyle(this.pointColor, this.pointBorderColor);
        }
    }

    /**
     * Writes only the keys present in options onto the given lineStyle and returns that same
     * object, so absent keys keep their earlier values. A null options map returns lineStyle
     * unchanged, but lineStyle itself must not be null.
     */
    public static LineStyle parseLineStyle(ReadableMap options, LineStyle lineStyle) {
        if (options != null && options.hasKey("lineColor")) {
            lineStyle.setLineColor(options.getInt("lineColor"));
        }
        if (options != null && options.hasKey("pointColor")) {
            lineStyle.setPointColor(options.getInt("pointColor"));
        }
        if (options != null && options.hasKey("pointBorderColor")) {
            lineStyle.setPointBorderColor(options.getInt("pointBorderColor"));
        }
        if (options != null && options.hasKey("strokeThickness")) {
            // The number is read as a double and narrowed to float.
            lineStyle.setStrokeThickness((float) options.getDouble("strokeThickness"));
        }
        if (options != null && options.hasKey("disablePoint")) {
            lineStyle.setDisablePoint(options.getBoolean("disablePoint"));
        }
        if (options != null && options.hasKey("strokeDash")) {
            ReadableArray strokeDash = options.getArray("strokeDash");
            // A null or empty array leaves any earlier dash pattern in place rather than clearing
            // it; for example, [4, 2] becomes {4f, 2f}.
            if (strokeDash != null && strokeDash.size() > 0) {
                float[] floats = new float[strokeDash.size()];
                for (int i = 0; i < strokeDash.size(); i++) {
                    floats[i] = (float) strokeDash.getDouble(i);
                }
                lineStyle.strokeDash = floats;
            }
        }
        return lineStyle;
    }
}
