/*
 * Holds a single column fill color, mid-grey by default, which parseColumnStyle replaces when the
 * props contain a "color" key; the given instance is returned.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.drawing.utility.ColorUtil;

/**
 * стили столбцов
 */
public class ColumnStyle {
    //цвет столбца
    public int color = ColorUtil.argb(255,125,125,125);

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public static ColumnStyle parseColumnStyle(ReadableMap props, ColumnStyle style) {
        if(props!=null&&props.hasKey("color")){
            style.setColor(props.getInt("color"));
        }

        return style;
    }
}
