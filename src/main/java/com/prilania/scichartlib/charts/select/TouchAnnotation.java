/*
 * Draws a touch-selection indicator on a SciChart surface: a centred point view, vertical and
 * horizontal cross lines, a Y-axis marker, and an optional list of extra points addressed by
 * index. create builds all of these from the supplied builder and context and must come before
 * every other call, including addPoint. The update methods move the lines and either the single
 * point or one indexed point. show adds to the surface only the parts whose disable flag is off,
 * so the flags must be set before it. hide hides and removes the lines, the point and the marker.
 */
package com.prilania.scichartlib.charts.select;

import android.content.Context;
import android.graphics.Color;

import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.scichart.charting.visuals.annotations.AxisMarkerAnnotation;
import com.scichart.charting.visuals.annotations.CustomAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalAnchorPoint;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.annotations.VerticalAnchorPoint;
import com.scichart.charting.visuals.annotations.VerticalLineAnnotation;
import com.scichart.drawing.common.PenStyle;
import com.scichart.extensions.builders.SciChartBuilder;
import com.prilania.scichartlib.views.point.CPointStyle;
import com.prilania.scichartlib.views.point.CPointView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * X and Y only need to be Comparable, but the indexed update methods cast y to Double, so those
 * calls need a Double y at runtime.
 */
public class TouchAnnotation <X extends Comparable, Y extends Comparable>{

    private Context reactContext;
    private SciChartBuilder sciChartBuilder;
    private CustomAnnotation custom;
    private VerticalLineAnnotation verticalLineAnnotation;
    private HorizontalLineAnnotation horizontalLineAnnotation;

    private AxisMarkerAnnotation marker;

    private CPointStyle pointStyle;

    /**
     * The marker starts disabled, so it stays off the surface until setMarkerDisable(false) is
     * called. The other three flags start false, so the lines and the point are added by default.
     */
    private boolean isMarkerDisable = true;
    private boolean isHorizontalAnnotationDisable;
    private boolean isVerticalAnnotationDisable;
    private boolean isPointAnnotationDisable;

    /**
     * When true, show and hide act on the points in mPoints instead of the single custom
     * annotation; update(x, y) still moves only the single one.
     */
    private boolean isMultiplePoint = false;

    /**
     * Holds the points in the order addPoint created them; the pointIndex argument of update and
     * updatePointStyle indexes into this list.
     */
    private ArrayList<CPoint> mPoints;

    private CPointView pointView;
    private boolean isShown = false;

    public void create(SciChartBuilder sciChartBuilder, Context reactContext){
        this.reactContext = reactContext;
        this.sciChartBuilder = sciChartBuilder;

        mPoints = new ArrayList<>();

        // The default style is only used to build the single point view; updatePointStyle
        // recolours the view but never replaces this field.
        pointStyle = new CPointStyle(Color.parseColor("#00CD62"), Color.parseColor("#00CD62"), 9, 4);
        pointView = new CPointView(this.reactContext, pointStyle);

        custom = sciChartBuilder
                .newCustomAnnotation()
                .withContent(pointView)
                .withVerticalAnchorPoint(VerticalAnchorPoint.Center)
                .withHorizontalAnchorPoint(HorizontalAnchorPoint.Center)
                .build();

        verticalLineAnnotation = sciChartBuilder.newVerticalLineAnnotation()
                .build();
        horizontalLineAnnotation = sciChartBuilder.newHorizontalLineAnnotation()
                .build();

        // Sits on the Y axis surface and starts at Y 0; update(x, y) is the only method that moves
        // it.
        marker = sciChartBuilder
                .newAxisMarkerAnnotation()
                .withAnnotationSurface(AnnotationSurfaceEnum.YAxis)
                .withY1(0)
                .withBackgroundColor(Color.TRANSPARENT)
                .build();
    }
    /**
     * Moves every part to one position; the marker takes only y because it lives on the Y axis.
     */
    public void update(X x, Y y){
        custom.setX1(x);
        custom.setY1(y);
        marker.setY1(y);
        verticalLineAnnotation.setX1(x);
        horizontalLineAnnotation.setY1(y);
    }
    /**
     * The lines always follow x and y, while the single point and the marker stay where they are.
     * For example, with three added points, a NaN y at index 1 hides the second point and a real y
     * shows it at (x, y). An index of 3 or more moves only the lines.
     */
    public void update(X x, Y y, int pointIndex){
        verticalLineAnnotation.setX1(x);
        horizontalLineAnnotation.setY1(y);

        if (pointIndex < mPoints.size()) {
            if (!Double.isNaN((Double) y)) {
                mPoints.get(pointIndex).custom.setIsHidden(false);
                mPoints.get(pointIndex).custom.setX1(x);
                mPoints.get(pointIndex).custom.setY1(y);
            } else {
                mPoints.get(pointIndex).custom.setIsHidden(true);
            }
        }
    }

    /**
     * When isNaN is true, the lines move and the indexed point is shown at (x, y), unless y itself
     * is NaN, in which case the point is hidden. When isNaN is false, the lines keep their
     * position and the point is hidden whatever y holds.
     */
    public void update(X x, Y y, int pointIndex, boolean isNaN) {
        if(isNaN) {
            verticalLineAnnotation.setX1(x);
            horizontalLineAnnotation.setY1(y);
        }
        if (pointIndex < mPoints.size()) {
            if (!isNaN || Double.isNaN((Double) y)) {
                mPoints.get(pointIndex).custom.setIsHidden(true);
            } else {
                mPoints.get(pointIndex).custom.setX1(x);
                mPoints.get(pointIndex).custom.setY1(y);
                mPoints.get(pointIndex).custom.setIsHidden(false);
            }
        }
    }

    public AnnotationBase getAnnotation(){
        return custom;
    }
    public AxisMarkerAnnotation getMarker(){return marker; }
    public VerticalLineAnnotation getVerticalLineAnnotation(){return verticalLineAnnotation; }
    public HorizontalLineAnnotation getHorizontalLineAnnotation(){return horizontalLineAnnotation; }

    public void updateStyle(PenStyle pen){
        verticalLineAnnotation.setStroke(pen);
        horizontalLineAnnotation.setStroke(pen);
    }

    public void updatePointStyle(CPointStyle pointStyle) {
        this.pointView.updateColor(pointStyle);
        // invalidate makes the view redraw so the new colours show without waiting for another
        // position update.
        this.pointView.invalidate();
    }

    public void updatePointStyle(CPointStyle pointStyle, int pointIndex) {
        if (pointIndex < mPoints.size()) {
            this.mPoints.get(pointIndex).pointView.updateColor(pointStyle);
            this.mPoints.get(pointIndex).pointView.invalidate();
        }
    }

    /**
     * Hides and removes all four main parts regardless of the disable flags, so any part that show
     * added is taken off the surface.
     */
    public void hide(SciChartSurface surface){
        isShown = false;
        verticalLineAnnotation.setIsHidden(true);
        horizontalLineAnnotation.setIsHidden(true);
        custom.setIsHidden(true);
        marker.setIsHidden(true);
        surface.getAnnotations().remove(verticalLineAnnotation);
        surface.getAnnotations().remove(horizontalLineAnnotation);
        surface.getAnnotations().remove(custom);
        surface.getAnnotations().remove(marker);
        // The indexed points are handled only in multiple-point mode, matching the branch in show
        // that added them.
        if(isMultiplePoint){
            for (CPoint point:
                 mPoints) {
                point.custom.setIsHidden(true);
                surface.getAnnotations().remove(point.custom);
            }
        }
    }

    public void show(SciChartSurface surface){
        isShown = true;
        verticalLineAnnotation.setIsHidden(false);
        horizontalLineAnnotation.setIsHidden(false);
        verticalLineAnnotation.invalidateElement();

        // The marker is unhidden only here, because update never changes its hidden state.
        if(!isMarkerDisable){
            marker.setIsHidden(false);
            surface.getAnnotations().add(marker);
        }
        if(!isHorizontalAnnotationDisable){
            surface.getAnnotations().add(horizontalLineAnnotation);
        }
        if(!isVerticalAnnotationDisable){
            surface.getAnnotations().add(verticalLineAnnotation);
        }
        // One flag covers both point modes; either the indexed points or the single point is
        // added, never both.
        if(!isPointAnnotationDisable){
            if(isMultiplePoint){
                for (CPoint point: mPoints) {
                    point.custom.setIsHidden(false);
                    Collections.addAll(surface.getAnnotations(), point.custom);
                }
            }else {
                Collections.addAll(surface.getAnnotations(), custom);
                custom.setIsHidden(false);
            }
        }
    }

    public void setVerticalAnnotationDisable(boolean isVerticalAnnotationDisable) {
        this.isVerticalAnnotationDisable = isVerticalAnnotationDisable;
    }

    public void setPointAnnotationDisable(boolean isPointAnnotationDisable) {
        this.isPointAnnotationDisable = isPointAnnotationDisable;
    }

    public void setHorizontalAnnotationDisable(boolean horizontalAnnotationDisable) {
        isHorizontalAnnotationDisable = horizontalAnnotationDisable;
    }
    public void setMarkerDisable(boolean isMarkerDisable){
        this.isMarkerDisable = isMarkerDisable;
    }

    public void setMultiplePoint(boolean isMultiplePoint){
        this.isMultiplePoint = isMultiplePoint;
    }
    /**
     * Each new point gets its own style, view and annotation, built like the single point, so
     * restyling one index leaves the others alone. It relies on the builder and context saved by
     * create.
     */
    public void addPoint(){
        CPointStyle pointStyle = new CPointStyle(Color.parseColor("#00CD62"), Color.parseColor("#00CD62"), 9, 4);
        CPointView pointView = new CPointView(this.reactContext, pointStyle);

        CustomAnnotation custom = sciChartBuilder
                .newCustomAnnotation()
                .withContent(pointView)
                .withVerticalAnchorPoint(VerticalAnchorPoint.Center)
                .withHorizontalAnchorPoint(HorizontalAnchorPoint.Center)
                .build();
        mPoints.add(new CPoint(pointStyle, pointView, custom));
    }

    /**
     * The points are hidden before the list is cleared, so any still attached to a surface stop
     * drawing; the next addPoint starts again at index 0.
     */
    public void clearPoints(){
        for (CPoint point: mPoints) {
            point.custom.setIsHidden(true);
        }
        mPoints.clear();
    }

    /**
     * Mirrors the last show or hide call, not whether any annotation is actually visible on a
     * surface.
     */
    public boolean getIsShow() {
        return isShown;
    }

    /**
     * Bundles one indexed point's style, view and annotation so a single list index can reach all
     * three.
     */
    class CPoint{
        CPointStyle pointStyle;
        CPointView pointView;
        CustomAnnotation custom;

        public CPoint(CPointStyle pointStyle, CPointView pointView, CustomAnnotation custom) {
            this.pointStyle = pointStyle;
            this.pointView = pointView;
            this.custom = custom;
        }

        public void setPointStyle(CPointStyle pointStyle) {
            this.pointStyle = pointStyle;
        }

        public void setPointView(CPointView pointView) {
            this.pointView = pointView;
        }

        public void setCustom(CustomAnnotation custom) {
            this.custom = custom;
        }

    }
}
