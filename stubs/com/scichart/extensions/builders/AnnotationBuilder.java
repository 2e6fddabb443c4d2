// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders;

import android.view.View;

import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.annotations.AnnotationCoordinateMode;
import com.scichart.charting.visuals.annotations.AnnotationSurfaceEnum;
import com.scichart.charting.visuals.annotations.CustomAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalAnchorPoint;
import com.scichart.charting.visuals.annotations.TextAnnotation;
import com.scichart.charting.visuals.annotations.VerticalAnchorPoint;
import com.scichart.drawing.common.FontStyle;

public class AnnotationBuilder<T extends AnnotationBase> {
    private final T annotation;

    AnnotationBuilder(T annotation) {
        this.annotation = annotation;
    }

    public AnnotationBuilder<T> withBackgroundDrawableId(int drawableId) {
        annotation.setBackgroundResource(drawableId);
        return this;
    }

    public AnnotationBuilder<T> withBackgroundColor(int color) {
        annotation.setBackgroundColor(color);
        return this;
    }

    public AnnotationBuilder<T> withIsEditable(boolean isEditable) {
        annotation.setIsEditable(isEditable);
        return this;
    }

    public AnnotationBuilder<T> withIsHidden(boolean isHidden) {
        annotation.setIsHidden(isHidden);
        return this;
    }

    public AnnotationBuilder<T> withCoordinateMode(AnnotationCoordinateMode coordinateMode) {
        annotation.setCoordinateMode(coordinateMode);
        return this;
    }

    public AnnotationBuilder<T> withAnnotationSurface(AnnotationSurfaceEnum annotationSurface) {
        annotation.setAnnotationSurface(annotationSurface);
        return this;
    }

    public AnnotationBuilder<T> withY1(Comparable y1) {
        annotation.setY1(y1);
        return this;
    }

    public AnnotationBuilder<T> withYValue(double y) {
        annotation.setY1(y);
        return this;
    }

    public AnnotationBuilder<T> withVerticalAnchorPoint(VerticalAnchorPoint anchorPoint) {
        annotation.setVerticalAnchorPoint(anchorPoint);
        return this;
    }

    public AnnotationBuilder<T> withHorizontalAnchorPoint(HorizontalAnchorPoint anchorPoint) {
        annotation.setHorizontalAnchorPoint(anchorPoint);
        return this;
    }

    public AnnotationBuilder<T> withPadding(int left, int top, int right, int bottom) {
        annotation.setPadding(left, top, right, bottom);
        return this;
    }

    public AnnotationBuilder<T> withContent(View content) {
        ((CustomAnnotation) annotation).setContentView(content);
        return this;
    }

    public AnnotationBuilder<T> withText(String text) {
        ((TextAnnotation) annotation).setText(text);
        return this;
    }

    public AnnotationBuilder<T> withFontStyle(float textSize, int textColor) {
        ((TextAnnotation) annotation).setFontStyle(new FontStyle(null, textSize, textColor));
        return this;
    }

    public T build() {
        return annotation;
    }
}
