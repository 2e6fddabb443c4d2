/*
 * Holds color and width settings for a bar-style series and fills them from a React Native prop
 * map. Every color starts as the same opaque mid-grey and the width as 1.6; parseBarStyle
 * overwrites only the keys present and returns the instance it was given. The two annotation
 * colors are nullable and, until set, their getters fall back to the matching positive or negative
 * fill color.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.drawing.utility.ColorUtil;

public class BarStyle {
    //цвет линии
    public int lineColor = ColorUtil.argb(255,125,125,125);
    //цвет точки
    public int pointColor = ColorUtil.argb(255,125,125,125);
    //цвет рамки
    public int borderColor = ColorUtil.argb(255,125,125,125);

    /**
     * Fill and border colors for the positive case; the negative pair below mirrors it.
     */
    public int positiveColor = ColorUtil.argb(255,125,125,125);
    public int positiveBorderColor = ColorUtil.argb(255,125,125,125);

    public int negativeColor = ColorUtil.argb(255,125,125,125);
    public int negativeBorderColor = ColorUtil.argb(255,125,125,125);
    /**
     * Null until set through the setters or the parser; the annotation getters then stop following
     * the fill colors.
     */
    public Integer positiveColorAnnotation;
    public Integer negativeColorAnnotation;
    //ширина линии
    public float width = 1.6f;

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

    public int getPositiveColor() {
        return positiveColor;
    }

    public void setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
    }

    public int getPositiveBorderColor() {
        return positiveBorderColor;
    }

    public void setPositiveBorderColor(int positiveBorderColor) {
        this.positiveBorderColor = positiveBorderColor;
    }

    public int getNegativeColor() {
        return negativeColor;
    }

    public void setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
    }

    public int getNegativeBorderColor() {
        return negativeBorderColor;
    }

    public void setPositiveColorAnnotation(int positiveColorAnnotation) {
        this.positiveColorAnnotation = positiveColorAnnotation;
    }
    public int getPositiveColorAnnotation() {
        // The fallback is read at call time: with no annotation color set and positiveColor later
        // changed to red, this returns red.
        return positiveColorAnnotation != null ? positiveColorAnnotation : getPositiveColor();
    }

    public void setNegativeColorAnnotation(int negativeColorAnnotation) {
        this.negativeColorAnnotation = negativeColorAnnotation;
    }
    public int getNegativeColorAnnotation() {
        return negativeColorAnnotation != null ? negativeColorAnnotation : getNegativeColor();
    }

    public void setNegativeBorderColor(int negativeBorderColor) {
        this.negativeBorderColor = negativeBorderColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public static BarStyle parseBarStyle(ReadableMap props, BarStyle style) {
        // A null map or a missing key leaves the field unchanged; colors are read with getInt, so
        // the props must carry numeric color values.
        if(props!=null&&props.hasKey("lineColor")){
            style.setLineColor(props.getInt("lineColor"));
        }
        if(props!=null&&props.hasKey("pointColor")){
            style.setPointColor(props.getInt("pointColor"));
        }
        if(props!=null&&props.hasKey("borderColor")){
            style.setBorderColor(props.getInt("borderColor"));
        }
        if(props!=null&&props.hasKey("positiveColor")){
            style.setPositiveColor(props.getInt("positiveColor"));
        }
        if(props!=null&&props.hasKey("positiveBorderColor")){
            style.setPositiveBorderColor(props.getInt("positiveBorderColor"));
        }
        if(props!=null&&props.hasKey("negativeColor")){
            style.setNegativeColor(props.getInt("negativeColor"));
        }
        if(props!=null&&props.hasKey("negativeBorderColor")){
            style.setNegativeBorderColor(props.getInt("negativeBorderColor"));
        }
        if(props!=null&&props.hasKey("positiveColorAnnotation")){
            // Once set here, an annotation color cannot be reset to null through the parser, so
            // the fallback no longer applies.
            style.setPositiveColorAnnotation(props.getInt("positiveColorAnnotation"));
        }
        if(props!=null&&props.hasKey("negativeColorAnnotation")){
            style.setNegativeColorAnnotation(props.getInt("negativeColorAnnotation"));
        }
        if(props!=null&&props.hasKey("width")){
            // Width arrives as a double and is narrowed to float.
            style.setWidth((float)props.getDouble("width"));
        }

        return style;
    }
}
