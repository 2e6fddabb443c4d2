/*
 * Colours each point of an XY series by whether its X falls inside a box annotation's horizontal
 * span. Stroke and point marker get the same colour, and fill gets that colour at 0.2 alpha.
 * update reads the annotation's X1 and X2 and the series' current render pass, and skips the work
 * when neither has changed since the last recomputation. The three getters return the arrays that
 * update filled, so they hold whatever the last recomputation produced.
 */
package com.prilania.scichartlib.charts.providers.palette;

import com.scichart.charting.visuals.annotations.BoxAnnotation;
import com.scichart.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.scichart.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IPointMarkerPaletteProvider;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.scichart.charting.visuals.renderableSeries.paletteProviders.PaletteProviderBase;
import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import com.scichart.drawing.utility.ColorUtil;

public class XyCustomPaletteProvider extends PaletteProviderBase<XyRenderableSeriesBase> implements IFillPaletteProvider,
        IStrokePaletteProvider, IPointMarkerPaletteProvider {

    private final IntegerValues colors = new IntegerValues();
    private final IntegerValues stroke = new IntegerValues();
    private final IntegerValues fills = new IntegerValues();
    private final PaletteSettings paletteSetting;
    private BoxAnnotation annotation;
    /**
     * Bounds, point count and first X from the last recomputation, all starting at zero. The first
     * update that gets past the null checks always recomputes: either the count differs from zero,
     * or, with no points, first X is NaN, which Double.compare never matches to 0.0.
     */
    private long prevX2;
    private long prevX1;
    private int prevPointsCount;
    private double prevFirstX;

    public XyCustomPaletteProvider(PaletteSettings paletteSetting, BoxAnnotation annotation) {
        super(XyRenderableSeriesBase.class);
        this.paletteSetting = paletteSetting;
        this.annotation = annotation;
    }

    @Override
    public void update() {
        // Nothing is recoloured until the annotation has both X bounds and the provider is
        // attached to a series; the arrays keep their previous contents meanwhile.
        if (annotation.getX1() == null || annotation.getX2() == null)
            return;

        if (renderableSeries == null)
            return;

        // The bounds must be Integer values, since these casts fail for any other boxed type.
        int x1 = (Integer) annotation.getX1();
        int x2 = (Integer) annotation.getX2();
        final XyRenderPassData currentRenderPassData = (XyRenderPassData) renderableSeries.getCurrentRenderPassData();
        final DoubleValues xValues = currentRenderPassData.xValues;
        final int pointsCount = currentRenderPassData.pointsCount();
        final double firstX = pointsCount > 0 ? xValues.getItemsArray()[0] : Double.NaN;

        // Colours are recomputed only when the annotation bounds or the points of the pass (their
        // count or first X, which move with new data, zoom and scroll) change.
        if (prevX2 == x2 && prevX1 == x1 && prevPointsCount == pointsCount && Double.compare(prevFirstX, firstX) == 0)
            return;

        prevX2 = x2;
        prevX1 = x1;
        prevPointsCount = pointsCount;
        prevFirstX = firstX;

        // Resized to the pass's point count, so an empty pass leaves all three arrays empty.
        colors.setSize(pointsCount);
        stroke.setSize(pointsCount);
        fills.setSize(pointsCount);

        // Bounds are ordered so that a box drawn right to left acts the same: X1 = 10 and X2 = 5
        // give start 5 and end 10.
        final long xStartValue = Math.min(x1, x2);
        final long xEndValue = Math.max(x1, x2);

        // The backing arrays are fetched after setSize, so each holds at least pointsCount items
        // for the loop.
        final int[] colorItems = colors.getItemsArray();
        final int[] strokeItems = stroke.getItemsArray();
        final int[] fillItems = fills.getItemsArray();
        final double[] xItems = xValues.getItemsArray();
        for (int i = 0; i < pointsCount; i++) {
            double xValue = xItems[i];

            int color;
            // The span excludes its start and includes its end: with start 5 and end 10, X = 5
            // gets the default colour, while 7 and 10 get the highlight colour.
            if (xValue > xStartValue && xValue <= xEndValue)
            {
                color = paletteSetting.getColor();
            } else {
                color = paletteSetting.getDefaultColor();
            }
            colorItems[i] = color;
            strokeItems[i] = color;
            fillItems[i] = ColorUtil.argb(color, 0.2f);
        }
    }

    @Override
    public IntegerValues getFillColors() {
        return fills;
    }

    @Override
    public IntegerValues getPointMarkerColors() {
        return colors;
    }

    @Override
    public IntegerValues getStrokeColors() {
        return stroke;
    }
}
