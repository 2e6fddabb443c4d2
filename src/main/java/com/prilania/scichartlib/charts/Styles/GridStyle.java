/*
 * Holds grid and frame settings for a chart's plot area: line color, dash pattern and thickness,
 * background, frame color and thickness, top and bottom border flags, a horizontal grid line
 * toggle and padding. parseGridStyle overlays values from a React Native prop map onto an existing
 * instance and returns it; keys that are absent keep their previous values.
 */
package com.prilania.scichartlib.charts.Styles;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.scichart.drawing.utility.ColorUtil;

public class GridStyle {
    //цвет линии
    public int lineColor  = ColorUtil.argb(255,125,125,125);
    //размер штриха
    public float[] strokeDash;
    //ширина линии
    public float strokeThickness = 1.2f;
    /**
     * Zero alpha, so by default no background fill is visible.
     */
    public int background =  ColorUtil.argb(0,0,0,0) ;
    public int frameColor =  ColorUtil.argb(255,125,125,125) ;
    public float frameStrokeThickness = 1.2f;
    /**
     * The frame is off by default and the horizontal grid lines are on.
     */
    public boolean frameShow = false;
    public boolean showHorizontalGridLine = true;
    /**
     * Null until the props include "padding".
     */
    public PaddingStyle padding;

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public Float getStrokeThickness() {
        return strokeThickness;
    }

    public void setStrokeThickness(Float strokeThickness) {
        this.strokeThickness = strokeThickness;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getFrameColor() {
        return frameColor;
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    public float getFrameStrokeThickness() {
        return frameStrokeThickness;
    }

    public void setFrameStrokeThickness(float frameStrokeThickness) {
        this.frameStrokeThickness = frameStrokeThickness;
    }

    /**
     * Both border flags default to false and change only through their setters or the parser.
     */
    public boolean topBorder = false;
    public boolean bottomBorder = false;


    public boolean isFrameShow() {
        return frameShow;
    }

    public void setFrameShow(boolean frameShow) {
        this.frameShow = frameShow;
    }

    public boolean isShowHorizontalGridLine() {
        return showHorizontalGridLine;
    }

    public void setShowHorizontalGridLine(boolean showHorizontalGridLine) {
        this.showHorizontalGridLine = showHorizontalGridLine;
    }

    public boolean isTopBorder() {
        return topBorder;
    }

    public void setTopBorder(boolean topBorder) {
        this.topBorder = topBorder;
    }

    public boolean isBottomBorder() {
        return bottomBorder;
    }

    public void setBottomBorder(boolean bottomBorder) {
        this.bottomBorder = bottomBorder;
    }

    public static GridStyle parseGridStyle(ReadableMap props, GridStyle style) {
        if(props!=null&&props.hasKey("lineColor")){
            style.setLineColor(props.getInt("lineColor"));
        }
        if(props!=null&&props.hasKey("background")){
            style.setBackground(props.getInt("background"));
        }
        if(props!=null&&props.hasKey("strokeThickness")){
            // The double is narrowed to float and then boxed to match the Float setter.
            style.setStrokeThickness((float)props.getDouble("strokeThickness"));
        }

        if(props!=null&&props.hasKey("frameColor")){
            style.setFrameColor(props.getInt("frameColor"));
        }
        if(props!=null&&props.hasKey("frameStrokeThickness")){
            style.setFrameStrokeThickness((float) props.getDouble("frameStrokeThickness"));
        }
        if(props!=null&&props.hasKey("frameShow")){
            style.setFrameShow(props.getBoolean("frameShow"));
        }
        if(props!=null&&props.hasKey("topBorder")){
            style.setTopBorder(props.getBoolean("topBorder"));
        }
        if(props!=null&&props.hasKey("bottomBorder")){
            style.setBottomBorder(props.getBoolean("bottomBorder"));
        }
        if(props!=null&&props.hasKey("showHorizontalGridLine")){
            style.setShowHorizontalGridLine(props.getBoolean("showHorizontalGridLine"));
        }
        // Each element becomes one float, so [4, 2] gives {4f, 2f}; an empty or null array leaves
        // the earlier pattern instead of clearing it.
        if(props!=null&&props.hasKey("strokeDash")){
            ReadableArray rs = props.getArray("strokeDash");
            if(rs!=null&&rs.size()>0){
                float[] dash = new float[rs.size()];
                for (int i = 0; i < rs.size(); i++) {
                    dash[i] = (float) rs.getDouble(i);
                }
                style.strokeDash = dash;
            }
        }
        if(props!=null&&props.hasKey("padding")){
            // Padding is parsed over a new PaddingStyle with every side at 0.0 rather than over
            // the current padding, so earlier padding is not the starting point.
            style.padding= PaddingStyle.parse(props.getMap("padding"),new PaddingStyle(0.0,0.0,0.0,0.0));
        }
        return style;
    }
}
