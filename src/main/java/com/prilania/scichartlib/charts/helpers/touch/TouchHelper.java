/*
 * Turns touch events on one chart surface into annotation updates and React Native events. One
 * finger is hit-tested against every renderable series to move a touch annotation, dispatch
 * OnTouchEvent and notify a selection listener. Two fingers, unless multi-touch is disabled, show
 * a double-touch annotation, stretch a box annotation between the two touched indices, pick
 * positive or negative styles by comparing the first series' values at the two ends, and dispatch
 * OnPeriodEvent. A release or cancel, when cancelable, resets the mode, hides both annotations and
 * dispatches OnCancelEvent. The annotations must be set before onTouch or setDataSeries, and the
 * data and style lists are matched to the surface's renderable series by position.
 */
package com.prilania.scichartlib.charts.helpers.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.scichart.charting.model.dataSeries.IXyDataSeries;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.annotations.BoxAnnotation;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.scichart.data.model.ISciList;
import com.scichart.drawing.common.PenStyle;
import com.prilania.scichartlib.charts.Styles.LineStyle;
import com.prilania.scichartlib.charts.events.OnCancelEvent;
import com.prilania.scichartlib.charts.events.OnPeriodEvent;
import com.prilania.scichartlib.charts.events.OnTouchEvent;
import com.prilania.scichartlib.charts.providers.palette.PaletteSettings;
import com.prilania.scichartlib.charts.select.DoubleTouchAnnotation;
import com.prilania.scichartlib.charts.select.TouchAnnotation;
import com.prilania.scichartlib.views.point.CPointStyle;

import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps touch state for one surface between calls of onTouch, reusing its point and hit-test
 * objects rather than allocating per event.
 */
public class TouchHelper {
    private final EventDispatcher mEventDispatcher;

    private TouchAnnotation touchAnnotation;
    private DoubleTouchAnnotation doubleTouchAnnotation;

    /**
     * Set to TOUCH on a down event, DOUBLE_TOUCH on any event with two pointers, and back to
     * DEFAULT on a cancelable release.
     */
    private Mode mode = Mode.DEFAULT;
    /**
     * When true, two-pointer events go through the single-touch path, which reads the first
     * pointer's coordinates.
     */
    private boolean mDisableMultiTouch = false;
    /**
     * When false, release and cancel events leave the mode and annotations unchanged and no
     * OnCancelEvent is dispatched.
     */
    private boolean mCancelableTouch = true;

    /**
     * Colour set on each period selection; it stays grey when both ends of the period hold equal
     * values.
     */
    private final PaletteSettings paletteSetting = new PaletteSettings(0xFF808080);

    /**
     * Raw event coordinates are stored here and then translated into the renderable series area
     * before hit testing.
     */
    private final PointF touchPoint = new PointF();
    private final PointF touchPoint2 = new PointF();

    /**
     * After a loop over the series these hold the result for the last renderable series.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();
    private final HitTestInfo hitTestInfo2 = new HitTestInfo();

    private BoxAnnotation annotation;

    /**
     * Position i must match the i-th renderable series of the surface, since onTouch reads Y
     * values by that position.
     */
    private ArrayList<IXyDataSeries<Date, Double>> mDataSeries = new ArrayList<>();
    /**
     * Per-series styles by position; the list may be shorter than the series list.
     */
    private ArrayList<RenderableStyle> mRenderableStyle = new ArrayList<>();

    private IRenderableSeries lineRenderableSeries;
    private CPointStyle pointStylePositive;
    private CPointStyle pointStyleNegative;
    private PenStyle penStylePositive;
    private PenStyle penStyleNegative;
    private LineStyle pointPositiveSelectionStyle;
    private LineStyle pointNegativeSelectionStyle;
    private int selectedPositivePaletteColor;
    private int selectedNegativePaletteColor;

    private float startX;
    private float startY;
    private SciChartSurface surface;

    public Integer surfaceId;
    public Integer viewId;

    private PenStyle touchLineStyle;

    private ISelectionListener mSelectionListener;

    /**
     * Takes the event dispatcher from the context's UIManagerModule; the surface id in every event
     * comes from surface.getId(), not from surfaceId.
     */
    public TouchHelper(ThemedReactContext themedReactContext, SciChartSurface surface, Integer surfaceId, Integer viewId){
        this.mEventDispatcher = themedReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        this.surface = surface;
        this.surfaceId = surfaceId;
        this.viewId = viewId;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * X of the down event that started the last single touch, in view coordinates.
     */
    public float getStartX() {
        return startX;
    }

    /**
     * Runs either the two-finger or the single-finger path, then the release check, which can act
     * on the same event.
     */
    public void onTouch(MotionEvent event) {
        // A down event starts a single touch unless exactly two pointers are down with multi-touch
        // on; parent views are stopped from taking over the gesture.
        if(event.getAction() == MotionEvent.ACTION_DOWN && (event.getPointerCount() != 2 || mDisableMultiTouch)){
            mode = Mode.TOUCH;
            surface.requestDisallowInterceptTouchEvent(true);
            startX = event.getX();
            startY = event.getY();
            touchAnnotation.show(surface);
        }

        // Moves with two pointers also land here, so the period is recomputed on every such event.
        if (event.getPointerCount() == 2 && !mDisableMultiTouch) {
            mode = Mode.DOUBLE_TOUCH;
            touchAnnotation.hide(surface);

            // Visibility is read through the first line so show is called only while the double
            // annotation is hidden.
            boolean isDoubleTouchHidden = doubleTouchAnnotation.getTouchAnnotation1().getVerticalLineAnnotation().isHidden();

            if(isDoubleTouchHidden){
                doubleTouchAnnotation.show(surface);
            }

            final int index0 = event.findPointerIndex(event.getPointerId(0));
            final int index1 = event.findPointerIndex(event.getPointerId(1));


            // Coordinates not read before a failure stay at 0
            float x = 0, y = 0, x2 = 0, y2 = 0;
            try {
                x = event.getX(index0);
                y = event.getY(index0);
                x2 = event.getX(index1);
                y2 = event.getY(index1);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }

            // Both points are translated into the renderable series area before hit testing.
            touchPoint.set(x, y);
            surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());

            touchPoint2.set(x2, y2);
            surface.translatePoint(touchPoint2, surface.getRenderableSeriesArea());

            // Each series is hit-tested at both fingers, and its annotation points move only when
            // both hits land on a point.
            int currentRenderableSeries = 0;
            for (IRenderableSeries renderableSeries : surface.getRenderableSeries()) {
                renderableSeries.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);
                renderableSeries.verticalSliceHitTest(hitTestInfo2, touchPoint2.x, touchPoint2.y);

                // A negative index means no point under that finger, e.g. in an empty series.
                if (hitTestInfo.dataSeriesIndex >= 0 && hitTestInfo2.dataSeriesIndex >= 0) {
                    doubleTouchAnnotation.update1(hitTestInfo.dataSeriesIndex, mDataSeries.get(currentRenderableSeries).getYValues().get(hitTestInfo.dataSeriesIndex), currentRenderableSeries);
                    doubleTouchAnnotation.update2(hitTestInfo2.dataSeriesIndex, mDataSeries.get(currentRenderableSeries).getYValues().get(hitTestInfo2.dataSeriesIndex), currentRenderableSeries);
                }

                currentRenderableSeries++;
            }

            // Without a point under both fingers there is no period to select or report.
            if (hitTestInfo.dataSeriesIndex >= 0 && hitTestInfo2.dataSeriesIndex >= 0) {
                // The box spans the two fingers' X indices in whichever order they came, with Y
                // from 0 to 1.0.
                annotation.setX1(hitTestInfo.dataSeriesIndex);
                annotation.setX2(hitTestInfo2.dataSeriesIndex);
                annotation.setY1(0);
                annotation.setY2(1.0);

                // Values of the first series at the left and right ends of the selected period
                double min = hitTestInfo.dataSeriesIndex < hitTestInfo2.dataSeriesIndex ? mDataSeries.get(0).getYValues().get(hitTestInfo.dataSeriesIndex) : mDataSeries.get(0).getYValues().get(hitTestInfo2.dataSeriesIndex);
                double max = hitTestInfo.dataSeriesIndex > hitTestInfo2.dataSeriesIndex ? mDataSeries.get(0).getYValues().get(hitTestInfo.dataSeriesIndex) : mDataSeries.get(0).getYValues().get(hitTestInfo2.dataSeriesIndex);



                // Stays grey when the two end values are equal; for example left 10.0 and right
                // 12.5 give min < max and the positive styles, while left 12.5 and right 10.0 give
                // the negative ones.
                int colorSelected = 0xFF808080;

                if(min > max) {
                    colorSelected = selectedNegativePaletteColor;
                    doubleTouchAnnotation.updateLineStyle(penStyleNegative);
                    // Every styled series gets the same point style; the bound is the style list,
                    // not the series list.
                    for (int i = 0; i < mRenderableStyle.size(); i++) {
                        doubleTouchAnnotation.updatePointStyle(pointStyleNegative, i);
                    }
                } else if (min < max) {
                    doubleTouchAnnotation.updateLineStyle(penStylePositive);
                    colorSelected = selectedPositivePaletteColor;
                    for (int i = 0; i < mRenderableStyle.size(); i++) {
                        doubleTouchAnnotation.updatePointStyle(pointStylePositive, i);
                    }
                }



                paletteSetting.setColor(colorSelected);

                // The lower index is sent first whichever finger is on the left.
                mEventDispatcher.dispatchEvent(
                        new OnPeriodEvent(
                                surface.getId(),
                                Math.min(hitTestInfo.dataSeriesIndex, hitTestInfo2.dataSeriesIndex),
                                Math.max(hitTestInfo.dataSeriesIndex, hitTestInfo2.dataSeriesIndex)
                        )
                );
            }

        } else {
            // Largest Y count seen so far, so the last-point test for a series counts only it and
            // earlier series; with 5 then 8 points, index 4 is last for series 0 and index 7 for
            // series 1.
            int maxYCount = 0;
            int currentRenderableSeries = 0;

            // Uses the first pointer only, including when two pointers are down and multi-touch is
            // disabled.
            touchPoint.set(event.getX(), event.getY());
            surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());
            for (IRenderableSeries renderableSeries : surface.getRenderableSeries()) {
                renderableSeries.verticalSliceHitTest(hitTestInfo, touchPoint.x, touchPoint.y);

                if(maxYCount < mDataSeries.get(currentRenderableSeries).getYValues().size()){
                    maxYCount = mDataSeries.get(currentRenderableSeries).getYValues().size();
                }

                try {
                    if (hitTestInfo.dataSeriesIndex >= 0) {
                        boolean isNearestMaxOrMinPoint = (hitTestInfo.dataSeriesIndex == (maxYCount - 1) || hitTestInfo.dataSeriesIndex == 0);

                        // Outside the data bounds only the first and last points count as touched
                        boolean isTouch = hitTestInfo.isWithinDataBounds || isNearestMaxOrMinPoint;

                        touchAnnotation.update(hitTestInfo.dataSeriesIndex, mDataSeries.get(currentRenderableSeries).getYValues().get(hitTestInfo.dataSeriesIndex), currentRenderableSeries, isTouch);
                        // One event per series with a counted hit, sent only during an active
                        // single touch and never on the cancel, up or pointer-up event that ends
                        // it.
                        if (mode == Mode.TOUCH && event.getAction() != MotionEvent.ACTION_CANCEL && event.getAction() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_POINTER_UP && isTouch) {
                            mEventDispatcher.dispatchEvent(new OnTouchEvent(surface.getId(), hitTestInfo.dataSeriesIndex));
                        }
                    }

                    // Called for each series with a hit, even an uncounted one, so the listener's
                    // last call comes from the last such series.
                    if(mSelectionListener != null && hitTestInfo.dataSeriesIndex >= 0){
                        mSelectionListener.onSelectionIndex(hitTestInfo.dataSeriesIndex);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                currentRenderableSeries++;

                // A point style is applied only to series that have a registered style.
                if (currentRenderableSeries - 1 < mRenderableStyle.size()) {
                    touchAnnotation.updatePointStyle(mRenderableStyle.get(currentRenderableSeries - 1).getPointStyle(), currentRenderableSeries - 1);
                }

                // When set, the touch line style is reapplied on every series iteration.
                if (touchLineStyle != null){
                    touchAnnotation.updateStyle(touchLineStyle);
                }
            }
        }

        // Runs after either path; a pointer-up ends the whole gesture even if another finger stays
        // down.
        if(mCancelableTouch && (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)){
            mode = Mode.DEFAULT;

            mEventDispatcher.dispatchEvent(new OnCancelEvent(surface.getId()));

            doubleTouchAnnotation.hide(surface);



            if(mSelectionListener != null){
                // -1 tells the listener that no index is selected.
                mSelectionListener.onSelectionIndex(-1);
            }

            // Lets parent views intercept touches again.
            surface.requestDisallowInterceptTouchEvent(false);

            touchAnnotation.hide(surface);
        }
    }

    /**
     * Must be set before onTouch or setDataSeries, which both use it.
     */
    public void setTouchAnnotation(TouchAnnotation touchAnnotation) {
        this.touchAnnotation = touchAnnotation;
    }

    public void setDoubleTouchAnnotation(DoubleTouchAnnotation doubleTouchAnnotation) {
        this.doubleTouchAnnotation = doubleTouchAnnotation;
    }

    public void setBoxAnnotation(BoxAnnotation annotation) {
        this.annotation = annotation;
    }

    public void setRenderableSeries(IRenderableSeries lineRenderableSeries){
        this.lineRenderableSeries = lineRenderableSeries;
    }

    /**
     * Adds one point per series to each touch annotation, after clearing the points of earlier
     * series.
     */
    public void setDataSeries(ArrayList<IXyDataSeries<Date, Double>> dataSeries){
        // The caller's list is kept as is, so later changes to it are seen by onTouch.
        this.mDataSeries = dataSeries;

        touchAnnotation.clearPoints();
        doubleTouchAnnotation.getTouchAnnotation1().clearPoints();
        doubleTouchAnnotation.getTouchAnnotation2().clearPoints();

        // Gives each annotation one point per series, so series i drives point i.
        for(int i = 0; i < mDataSeries.size(); i++){
            touchAnnotation.addPoint();

            doubleTouchAnnotation.getTouchAnnotation1().addPoint();
            doubleTouchAnnotation.getTouchAnnotation2().addPoint();
        }


    }

    public void clearChartStyle(){
        mRenderableStyle.clear();
    }

    /**
     * The index argument is ignored; styles are appended in call order, so calls must follow
     * series order after clearChartStyle.
     */
    public void addChartStyle(int index, CPointStyle pointStyle, PenStyle penStyle){
        mRenderableStyle.add(new RenderableStyle(pointStyle, penStyle));
    }

    public void setTouchLineStyle(PenStyle style) {
        this.touchLineStyle = style;
    }

    public void setOnSelectionListener(ISelectionListener listener){
        mSelectionListener = listener;
    }


    /**
     * Used for a period whose right-end value is below its left-end value.
     */
    public void setPenStyleNegative(PenStyle penStyle) {
        penStyleNegative = penStyle;
    }

    /**
     * Used for a period whose right-end value is above its left-end value.
     */
    public void setPenStylePositive(PenStyle penStyle) {
        penStylePositive = penStyle;
    }

    public void setPointStylePositive(CPointStyle pointStylePositive) {
        this.pointStylePositive = pointStylePositive;
    }

    public void setPointStyleNegative(CPointStyle pointStyleNegative) {
        this.pointStyleNegative = pointStyleNegative;
    }

    public void setPointPositiveSelectionStyle(LineStyle style) {
        pointPositiveSelectionStyle = style;
    }

    public void setPointNegativeSelectionStyle(LineStyle style) {
        pointNegativeSelectionStyle = style;
    }

    /**
     * Chosen for the palette under the same left and right comparison as the pen styles.
     */
    public void setSelectedPositivePaletteColor(int color){
        this.selectedPositivePaletteColor = color;
    }

    public void setSelectedNegativePaletteColor(int color){
        this.selectedNegativePaletteColor = color;
    }

    /**
     * Takes effect on the next event, in both the down check and the two-pointer check.
     */
    public void setDisableMultiTouch(boolean disableMultiTouch) {
        this.mDisableMultiTouch = disableMultiTouch;
    }

    public void setCancelableTouch(boolean cancelableTouch){
        this.mCancelableTouch = cancelableTouch;
    }

    /**
     * Sends the same event as a release without changing the mode or the annotations.
     */
    public void sendCancelEvent(){
        mEventDispatcher.dispatchEvent(new OnCancelEvent(surface.getId()));
    }

    /**
     * Pairs a series' point style and pen style; onTouch reads only the point style.
     */
    class RenderableStyle {
        CPointStyle pointStyle;
        PenStyle penStyle;

        public RenderableStyle(CPointStyle pointStyle, PenStyle penStyle) {
            this.pointStyle = pointStyle;
            this.penStyle = penStyle;
        }

        public CPointStyle getPointStyle() {
            return pointStyle;
        }

        public PenStyle getPenStyle() {
            return penStyle;
        }
    }
}
