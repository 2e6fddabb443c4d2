/*
 * Holds the chart's visual and touch options parsed from a React Native map, with defaults for
 * anything the map leaves out. parse starts from a fresh instance and overwrites only the keys
 * that are present. Left alone, theme stays "light", both touch flags stay true, the grid and axis
 * styles stay as their default objects, and the line-touch style and tick colour stay null.
 * Callers read the result through the getters.
 */
package com.prilania.scichartlib.charts.scichart.styles;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.prilania.scichartlib.charts.Styles.AxisStyle;
import com.prilania.scichartlib.charts.Styles.GridStyle;
import com.prilania.scichartlib.charts.Styles.LineStyle;

public class SciChartStyleOptions {
    private String theme = "light";
    private GridStyle gridStyle;
    private AxisStyle yAxisStyle;
    private AxisStyle xAxisStyle;
    /**
     * Stays null unless the map supplies it, so callers must check for null before unboxing.
     */
    private Integer xAxisTickLintColor;

    /**
     * Null until a lineTouch map is parsed; the constructor creates no default for it.
     */
    private LineStyle lineTouchStyle;

    private boolean multitouchSelection = true;
    private boolean touchCancelable = true;


    public SciChartStyleOptions() {
        gridStyle = new GridStyle();
        yAxisStyle = new AxisStyle();
        xAxisStyle = new AxisStyle();
    }

    public String getTheme() {
        return theme;
    }

    public Integer getXAxisTickLintColor() { return this.xAxisTickLintColor; }

    public GridStyle getGridStyle() {
        return gridStyle;
    }

    public AxisStyle getYAxisStyle() {
        return yAxisStyle;
    }
    public AxisStyle getXAxisStyle() {
        return xAxisStyle;
    }

    public LineStyle getLineTouchStyle() {
        return lineTouchStyle;
    }

    public boolean isMultitouchSelection() {
        return multitouchSelection;
    }
    public boolean isTouchCancelable() {
        return touchCancelable;
    }

    /**
     * A null map returns all defaults. Each nested style is parsed into a new object rather than
     * merged into the default one.
     */
    public static SciChartStyleOptions parse(ReadableMap data) {
        SciChartStyleOptions style = new SciChartStyleOptions();

        if(data == null) {
            return style;
        }

        if(data.hasKey("theme")) {
            style.theme = data.getString("theme");
            Log.d("SciChartManager", "theme="+style.theme);
        }

        if(data.hasKey("xAxisTickLintColor")) {
            style.xAxisTickLintColor = data.getInt("xAxisTickLintColor");
            Log.d("SciChartManager", "xAxisTickLintColor="+style.xAxisTickLintColor);
        }

        if(data.hasKey("gridStyle")) {
            style.gridStyle = GridStyle.parseGridStyle(data.getMap("gridStyle"), new GridStyle());
        }

        if(data.hasKey("xAxis")) {
            style.xAxisStyle = AxisStyle.parseStyle(data.getMap("xAxis"), new AxisStyle());
            Log.d("SciChartManager", "xAxis");
        }

        if(data.hasKey("yAxis")) {
            style.yAxisStyle = AxisStyle.parseStyle(data.getMap("yAxis"), new AxisStyle());
            // The log reads yAxisStyle right after it is replaced, so parseStyle must return a
            // non-null style here.
            Log.d("SciChartManager", "yAxis isHide="+style.yAxisStyle.isHide);
        }


        if(data.hasKey("lineTouch")) {
            style.lineTouchStyle = LineStyle.parseLineStyle(data.getMap("lineTouch"), new LineStyle());
        }
        if(data.hasKey("multitouchSelection")) {
            style.multitouchSelection = data.getBoolean("multitouchSelection");
        }
        if(data.hasKey("touchCancelable")) {
            style.touchCancelable = data.getBoolean("touchCancelable");
        }

        return style;
    }
}
