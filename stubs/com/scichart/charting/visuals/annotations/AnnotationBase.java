// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals.annotations;

import android.content.Context;
import android.view.View;

import com.scichart.drawing.common.PenStyle;

/**
 * Keeps an annotation's coordinates, mode, axis, anchors and stroke; it is shown while it is among
 * the surface's annotations and not hidden.
 */
public abstract class AnnotationBase extends View {
    /**
     * Setting these values only stores them; nothing here lays out or draws the annotation,
     * whereas the library places it on the chart from these coordinates, its coordinate mode and
     * its anchors.
     */
    private Comparable x1;
    private Comparable y1;
    private Comparable x2;
    private Comparable y2;
    private boolean isHidden;
    private boolean isEditable;
    private String yAxisId;
    private AnnotationCoordinateMode coordinateMode = AnnotationCoordinateMode.Absolute;
    private AnnotationSurfaceEnum annotationSurface = AnnotationSurfaceEnum.AboveChart;
    private VerticalAnchorPoint verticalAnchorPoint;
    private HorizontalAnchorPoint horizontalAnchorPoint;
    private PenStyle stroke;

    protected AnnotationBase(Context context) {
        super(context);
    }

    public Comparable getX1() {
        return x1;
    }

    public void setX1(Comparable x1) {
        this.x1 = x1;
    }

    public Comparable getY1() {
        return y1;
    }

    public void setY1(Comparable y1) {
        this.y1 = y1;
    }

    public Comparable getX2() {
        return x2;
    }

    public void setX2(Comparable x2) {
        this.x2 = x2;
    }

    public void setY2(Comparable y2) {
        this.y2 = y2;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public void setYAxisId(String yAxisId) {
        this.yAxisId = yAxisId;
    }

    public void setCoordinateMode(AnnotationCoordinateMode coordinateMode) {
        this.coordinateMode = coordinateMode;
    }

    public void setAnnotationSurface(AnnotationSurfaceEnum annotationSurface) {
        this.annotationSurface = annotationSurface;
    }

    public void setVerticalAnchorPoint(VerticalAnchorPoint verticalAnchorPoint) {
        this.verticalAnchorPoint = verticalAnchorPoint;
    }

    public void setHorizontalAnchorPoint(HorizontalAnchorPoint horizontalAnchorPoint) {
        this.horizontalAnchorPoint = horizontalAnchorPoint;
    }

    public PenStyle getStroke() {
        return stroke;
    }

    public void setStroke(PenStyle stroke) {
        this.stroke = stroke;
    }

    public void invalidateElement() {
        invalidate();
    }
}
