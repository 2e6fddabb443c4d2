// Stand-in for the commercial chart library, written from this project's calls: it keeps the
// state the charts compute from and draws nothing.
package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scichart.charting.modifiers.ChartModifierBase;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.axes.IAxis;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.data.model.IRange;
import com.scichart.drawing.canvas.RenderSurface;
import com.scichart.drawing.common.PenStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds axes, series, annotations and modifiers. Data changes update the axes' ranges (unless
 * suspended); drawing fills the render passes and the axes' tick labels; touches go to the
 * modifiers. The series area is the whole surface.
 */
public class SciChartSurface extends FrameLayout implements ISciChartSurface {
    private static final IRenderableSeriesArea SERIES_AREA = new IRenderableSeriesArea() {
    };

    private final List<IAxis> xAxes = new Children<>();
    private final List<IAxis> yAxes = new Children<>();
    private final List<IRenderableSeries> renderableSeries = new Children<>();
    private final List<AnnotationBase> annotations = new ArrayList<>();
    private final List<ChartModifierBase> chartModifiers = new ArrayList<>();
    private int suspendCount;
    private int theme;
    private RenderSurface renderSurface;
    private PenStyle renderableSeriesAreaBorderStyle;

    public SciChartSurface(Context context) {
        super(context);
    }

    /**
     * No key is made or accepted here.
     */
    public static void setRuntimeLicenseKey(String key) {
        // Throws on every call, whatever the key, whereas the library's method takes a valid key
        // and licenses the charts. Any code that sets a key therefore ends in this exception when
        // run against this stub.
        throw new IllegalStateException("The chart library stand-in accepts no licence key");
    }

    public List<IAxis> getXAxes() {
        return xAxes;
    }

    public List<IAxis> getYAxes() {
        return yAxes;
    }

    @Override
    public List<IRenderableSeries> getRenderableSeries() {
        return renderableSeries;
    }

    public List<AnnotationBase> getAnnotations() {
        return annotations;
    }

    public List<ChartModifierBase> getChartModifiers() {
        return chartModifiers;
    }

    @Override
    public IRenderableSeriesArea getRenderableSeriesArea() {
        return SERIES_AREA;
    }

    /**
     * The series area fills the surface, so surface coordinates are already series area ones.
     */
    @Override
    public void translatePoint(PointF point, IRenderableSeriesArea area) {
    }

    /**
     * The theme is kept but never applied; the library restyles the surface, its axes and its
     * series from the theme resource given here.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setRenderableSeriesAreaBorderStyle(PenStyle style) {
        renderableSeriesAreaBorderStyle = style;
    }

    /**
     * The render surface is only stored and nothing draws through it, whereas the library renders
     * the chart onto the surface passed here.
     */
    public void setRenderSurface(RenderSurface renderSurface) {
        this.renderSurface = renderSurface;
    }

    public void invalidateElement() {
        invalidate();
    }

    /**
     * The axis with that id, or else the first one.
     */
    public NumericAxis getAxis(boolean xAxis, String axisId) {
        List<IAxis> axes = xAxis ? xAxes : yAxes;
        for (IAxis axis : axes) {
            if (axis.getAxisId().equals(axisId)) {
                return (NumericAxis) axis;
            }
        }
        return axes.isEmpty() ? null : (NumericAxis) axes.get(0);
    }

    public void zoomExtents() {
        for (IAxis axis : new ArrayList<>(xAxes)) {
            zoomToExtents((NumericAxis) axis);
        }
        zoomExtentsY();
    }

    public void zoomExtentsY() {
        for (IAxis axis : new ArrayList<>(yAxes)) {
            zoomToExtents((NumericAxis) axis);
        }
    }

    private static void zoomToExtents(NumericAxis axis) {
        IRange extents = axis.getExtents();
        if (extents != null) {
            axis.setVisibleRange(extents);
        }
    }

    public void suspendUpdates(Runnable changes) {
        suspendCount++;
        try {
            changes.run();
        } finally {
            suspendCount--;
        }
        onDataChanged();
    }

    public void onDataChanged() {
        if (suspendCount > 0) {
            return;
        }
        updateAxisRanges();
        invalidate();
    }

    private void updateAxisRanges() {
        List<IAxis> axes = new ArrayList<>(xAxes);
        axes.addAll(yAxes);
        for (IAxis axis : axes) {
            ((NumericAxis) axis).updateRanges();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!xAxes.isEmpty() && !yAxes.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            updateAxisRanges();
            for (IAxis axis : xAxes) {
                ((NumericAxis) axis).renderTicks();
            }
            for (IAxis axis : yAxes) {
                ((NumericAxis) axis).renderTicks();
            }
            for (IRenderableSeries series : new ArrayList<>(renderableSeries)) {
                ((BaseRenderableSeries) series).render();
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (ChartModifierBase modifier : new ArrayList<>(chartModifiers)) {
            modifier.onTouch(this, event);
        }
        return !chartModifiers.isEmpty();
    }

    /**
     * Axes and series learn their surface when added, and the ranges follow.
     */
    private class Children<T> extends ArrayList<T> {
        @Override
        public boolean add(T item) {
            super.add(item);
            if (item instanceof NumericAxis) {
                ((NumericAxis) item).attach(SciChartSurface.this, this == xAxes);
            } else {
                ((BaseRenderableSeries) item).attach(SciChartSurface.this);
            }
            onDataChanged();
            return true;
        }

        @Override
        public boolean addAll(Collection<? extends T> items) {
            for (T item : items) {
                add(item);
            }
            return !items.isEmpty();
        }
    }
}
