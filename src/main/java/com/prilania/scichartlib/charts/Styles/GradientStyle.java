/*
 * Holds a start and end color for a gradient, taken from either a single color or a color pair in
 * the props.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.scichart.drawing.utility.ColorUtil;

/**
 * Установщик градиента
 */
public class GradientStyle {

    public int startColor;
    public int endColor;

    /**
     * A null color gives a start of 0; the end color is derived from the start by ColorUtil.argb
     * with 0.01f.
     */
    public GradientStyle(Integer lineColor) {
        this.startColor = lineColor!=null?lineColor:0;
        this.endColor = ColorUtil.argb(startColor,0.01f);
    }

    public void parse(ReadableMap props, String key){
        if(props!=null&&props.hasKey(key)){
            ReadableType readableType = props.getType(key);
            // A number sets the start and derives the end; an array [a, b] sets both, [a] derives
            // the end from a, and [] gives a start of 0. Other value types leave both colors as
            // they were.
            if(readableType== ReadableType.Number){
                this.startColor = props.getInt(key);
                this.endColor = ColorUtil.argb(startColor,0.01f);
            }
            else if(readableType== ReadableType.Array) {
                ReadableArray readableArray = props.getArray(key);

                this.startColor = readableArray.size()>0? readableArray.getInt(0):0;
                this.endColor = readableArray.size()>1? readableArray.getInt(1):ColorUtil.argb(startColor,0.01f);
            }
        }
    }
}
