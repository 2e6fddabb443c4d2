/*
 * Describes a point marker annotation read from a React Native map and turns it into a chart
 * CustomAnnotation whose content is a CPointView. The view is centred on (x, y), which default to
 * 0 when the map omits them, and is drawn with the parsed style's point and border colours. setup
 * returns the annotation hidden and shows it 100 ms later from a posted task.
 */
package com.prilania.scichartlib.charts.scichart.styles;

import android.os.Handler;

import com.facebook.react.bridge.ReadableMap;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.CustomAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalAnchorPoint;
import com.scichart.charting.visuals.annotations.VerticalAnchorPoint;
import com.prilania.scichartlib.charts.Styles.LineStyle;
import com.prilania.scichartlib.views.point.CPointStyle;
import com.prilania.scichartlib.views.point.CPointView;

public class CFPointAnnotation extends CFBaseAnnotation {
    public Double y = 0D;
    public Double x = 0D;
    public LineStyle style;
    public Boolean isRelative;

    /**
     * Fills and returns the given instance; a null map or an absent key keeps the current value,
     * so x and y stay 0 when the map omits them.
     */
    public static CFPointAnnotation parse(ReadableMap data, CFPointAnnotation point) {
        if (data != null && data.hasKey("type")) {
            point.setType(data.getString("type"));
        }
        if (data != null && data.hasKey("x")) {
            point.x = data.getDouble("x");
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

        final CustomAnnotation annotation =
                new CustomAnnotation(surface.getContext());

        annotation.setVerticalAnchorPoint(VerticalAnchorPoint.Center);
        annotation.setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);

        if (isRelative != null && isRelative) {
            annotation.setCoordinateMode(AnnotationCoordinateMode.Relative);
        }

        // style must already be parsed, since its colours and thickness are read here; the
        // thickness is truncated to int, so 2.7 becomes 2.
        CPointStyle pointStyle = new CPointStyle(style.pointColor, style.pointBorderColor, 9, (int) style.strokeThickness);
        CPointView point  = new CPointView(surface.getContext(), pointStyle);

        annotation.setIsHidden(true);
        annotation.setContentView(point);

        annotation.setY1(y);
        annotation.setX1(x);

        // new Handler() binds to the calling thread's Looper, so setup must run on a thread that
        // has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                annotation.setIsHidden(false);
            }
        }, 100);

        return annotation;
    }
}
