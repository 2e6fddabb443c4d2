/*
 * Pairs two touch annotation sets so two selected positions can be tracked on one chart surface at
 * once, each drawing a vertical line and a point but no horizontal line. create builds both sets
 * and must run before any other call, because every other method dereferences the two fields. The
 * 1 or 2 suffix routes an update to one set, while show, hide and the style setters make the same
 * call on both.
 */
package com.prilania.scichartlib.charts.select;

import android.content.Context;

import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.drawing.common.PenStyle;
import com.scichart.extensions.builders.SciChartBuilder;
import com.prilania.scichartlib.views.point.CPointStyle;

import java.util.Date;

public class DoubleTouchAnnotation {

    private TouchAnnotation touchAnnotation1;
    private TouchAnnotation touchAnnotation2;

    public void create(SciChartBuilder sciChartBuilder, Context reactContext) {
        touchAnnotation1 = new TouchAnnotation();
        touchAnnotation1.create(sciChartBuilder, reactContext);
        touchAnnotation1.setHorizontalAnnotationDisable(true);
        touchAnnotation2 = new TouchAnnotation();
        touchAnnotation2.create(sciChartBuilder, reactContext);
        // Horizontal lines are switched off before any show, because show only reads that flag
        // when it adds annotations to the surface.
        touchAnnotation2.setHorizontalAnnotationDisable(true);
    }

    public TouchAnnotation getTouchAnnotation1() {
        return touchAnnotation1;
    }

    public TouchAnnotation getTouchAnnotation2() {
        return touchAnnotation2;
    }

    public void update1(Date x, Double y){
        this.touchAnnotation1.update(x, y);
    }
    /**
     * The receiver is a raw TouchAnnotation, so any Comparable x is accepted at compile time and
     * forwarded unchanged.
     */
    public void update1(Comparable x, Double y){
        this.touchAnnotation1.update(x, y);
    }

    public void update2(Comparable x, Double y) {
        this.touchAnnotation2.update(x, y);
    }
    public void update2(Date x, Double y) {
        this.touchAnnotation2.update(x, y);
    }

    /**
     * The indexed overloads move the set's lines and one of its added points; an index at or
     * beyond that set's point count moves only the lines, and y must be a non-null Double because
     * it is unboxed for the NaN check.
     */
    public void update1(Date x, Double y, int pointIndex) {
        this.touchAnnotation1.update(x, y, pointIndex);
    }
    public void update1(Comparable x, Double y, int pointIndex){
        this.touchAnnotation1.update(x, y, pointIndex);
    }

    public void update2(Comparable x, Double y, int pointIndex) {
        this.touchAnnotation2.update(x, y, pointIndex);
    }

    public void update2(Date x, Double y, int pointIndex) {
        this.touchAnnotation2.update(x, y, pointIndex);
    }

    public void show(SciChartSurface surface){
        this.touchAnnotation1.show(surface);
        this.touchAnnotation2.show(surface);
    }
    public void hide(SciChartSurface surface){
        this.touchAnnotation1.hide(surface);
        this.touchAnnotation2.hide(surface);
    }
    public void updateLineStyle(PenStyle pen){
        this.touchAnnotation1.updateStyle(pen);
        this.touchAnnotation2.updateStyle(pen);
    }
    public void updatePointStyle(CPointStyle pointStyle){
        this.touchAnnotation1.updatePointStyle(pointStyle);
        this.touchAnnotation2.updatePointStyle(pointStyle);
    }
    public void updatePointStyle(CPointStyle pointStyle, int pointIndex){
        this.touchAnnotation1.updatePointStyle(pointStyle, pointIndex);
        this.touchAnnotation2.updatePointStyle(pointStyle, pointIndex);
    }

    /**
     * False only when neither set's last show or hide call was a show.
     */
    public boolean getIsShow() {
        return this.touchAnnotation1.getIsShow() || this.touchAnnotation2.getIsShow();
    }
}
