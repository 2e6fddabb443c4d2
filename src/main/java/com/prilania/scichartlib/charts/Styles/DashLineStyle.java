/*
 * Describes a dashed line by color, thickness, dash length, gap and a hide flag. Instances come
 * from the full constructor or from the no-argument one with defaults, and parseStyle then
 * overlays any present prop values onto an existing instance and returns it.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.drawing.utility.ColorUtil;

/**
 * стили тренда
 */
public class DashLineStyle {
    //цвет линии
    public int lineColor;
    //ширина линии
    public float strokeThickness;
    //длина черты
    public float dashWidth;
    //промежуток между чертами
    public float dashGap;
    //спрятать
    public boolean hide;

    /**
     * Stores the values as given, with no range checks, so zero or negative dash sizes pass
     * through unchanged.
     */
    public DashLineStyle(int lineColor,float strokeThickness, float dashWidth, float dashGap, boolean hide) {
        this.lineColor = lineColor;
        this.strokeThickness = strokeThickness;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        this.hide = hide;
    }
    public DashLineStyle() {
        //цвет линии
        this.lineColor = ColorUtil.argb(255,125,125,125);
        //ширина линии
        this.strokeThickness = 1.6f;
        //длина черты
        this.dashWidth = 10;
        //промежуток между чертами
        this.dashGap = 5;
        //спрятать
        this.hide = false;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getStrokeThickness() {
        return strokeThickness;
    }

    public void setStrokeThickness(float strokeThickness) {
        this.strokeThickness = strokeThickness;
    }

    public float getDashWidth() {
        return dashWidth;
    }

    public void setDashWidth(float dashWidth) {
        this.dashWidth = dashWidth;
    }

    public float getDashGap() {
        return dashGap;
    }

    public void setDashGap(float dashGap) {
        this.dashGap = dashGap;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * Установка значений из пропсов
     * @param props Входные пропсы
     */
    public static DashLineStyle parseStyle(ReadableMap props, DashLineStyle style) {
        // A null map leaves every field as it was; numeric keys arrive as doubles and are narrowed
        // to float.
        if(props!=null&&props.hasKey("lineColor")){
            style.setLineColor(props.getInt("lineColor"));
        }
        if(props!=null&&props.hasKey("strokeThickness")){
            style.setStrokeThickness((float) props.getDouble("strokeThickness"));
        }
        if(props!=null&&props.hasKey("dashWidth")){
            style.setDashWidth((float)props.getDouble("dashWidth"));
        }
        if(props!=null&&props.hasKey("dashGap")){
            style.setDashGap((float)props.getDouble("dashGap"));
        }
        // hide changes only on an explicit boolean, so leaving the key out keeps the current
        // value.
        if(props!=null&&props.hasKey("hide")){
            style.setHide(props.getBoolean("hide"));
        }
        return style;
    }
}
