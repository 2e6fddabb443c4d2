// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.extensions.builders;

import android.content.Context;

import com.scichart.charting.visuals.annotations.AxisMarkerAnnotation;
import com.scichart.charting.visuals.annotations.BoxAnnotation;
import com.scichart.charting.visuals.annotations.CustomAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.annotations.TextAnnotation;
import com.scichart.charting.visuals.annotations.VerticalLineAnnotation;
import com.scichart.charting.visuals.axes.CategoryDateAxis;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastMountainRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.SplineMountainRenderableSeries;
import com.scichart.extensions.builders.base.FontStyleBuilder;

/**
 * One shared builder, set up by init and dropped by dispose.
 */
public class SciChartBuilder {
    private static SciChartBuilder instance;
    private final Context context;

    private SciChartBuilder(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new SciChartBuilder(context);
    }

    public static SciChartBuilder instance() {
        return instance;
    }

    public static void dispose() {
        instance = null;
    }

    public AxisBuilder newNumericAxis() {
        return new AxisBuilder(new NumericAxis(context));
    }

    public AxisBuilder newCategoryDateAxis() {
        return new AxisBuilder(new CategoryDateAxis(context));
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> DataSeriesBuilder.XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new DataSeriesBuilder.XyDataSeriesBuilder<>(xType, yType);
    }

    public RenderableSeriesBuilder<FastMountainRenderableSeries> newMountainSeries() {
        return new RenderableSeriesBuilder<>(new FastMountainRenderableSeries());
    }

    public RenderableSeriesBuilder<SplineMountainRenderableSeries> newSplineMountainSeries() {
        return new RenderableSeriesBuilder<>(new SplineMountainRenderableSeries());
    }

    public RenderableSeriesBuilder<FastCandlestickRenderableSeries> newCandlestickSeries() {
        return new RenderableSeriesBuilder<>(new FastCandlestickRenderableSeries());
    }

    public RenderableSeriesBuilder<FastColumnRenderableSeries> newColumnSeries() {
        return new RenderableSeriesBuilder<>(new FastColumnRenderableSeries());
    }

    public AnnotationBuilder<BoxAnnotation> newBoxAnnotation() {
        return new AnnotationBuilder<>(new BoxAnnotation(context));
    }

    public AnnotationBuilder<AxisMarkerAnnotation> newAxisMarkerAnnotation() {
        return new AnnotationBuilder<>(new AxisMarkerAnnotation(context));
    }

    public AnnotationBuilder<CustomAnnotation> newCustomAnnotation() {
        return new AnnotationBuilder<>(new CustomAnnotation(context));
    }

    public AnnotationBuilder<VerticalLineAnnotation> newVerticalLineAnnotation() {
        return new AnnotationBuilder<>(new VerticalLineAnnotation(context));
    }

    public AnnotationBuilder<HorizontalLineAnnotation> newHorizontalLineAnnotation() {
        return new AnnotationBuilder<>(new HorizontalLineAnnotation(context));
    }

    public AnnotationBuilder<TextAnnotation> newTextAnnotation() {
        return new AnnotationBuilder<>(new TextAnnotation(context));
    }

    public FontStyleBuilder newFont() {
        return new FontStyleBuilder(context);
    }

    public ModifierGroupBuilder newModifierGroup() {
        return new ModifierGroupBuilder();
    }
}
