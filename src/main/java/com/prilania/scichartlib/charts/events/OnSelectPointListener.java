package com.prilania.scichartlib.charts.events;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.hitTest.HitTestInfo;

/**
 * With one pointer, each renderable series sends a "topSelect" event with the touched index. With
 * two pointers, a period is reported through the callback, once until the next ACTION_DOWN.
 */
public class OnSelectPointListener implements View.OnTouchListener {

    private float startX;
    private float startY;

    public enum MODE {BASIC,PERIOD}

    private MODE mode = MODE.BASIC;
    public interface EventCallback {
        void onPeriodSelect(int x1, int x2);
        void onPeriodUnselect();
    }
    private EventCallback eventCallback;


    private final PointF touchPoint = new PointF();
    private final PointF touchPoint2 = new PointF();
    private final HitTestInfo hitTestInfo = new HitTestInfo();
    private final HitTestInfo hitTestInfo2 = new HitTestInfo();

    private final SciChartSurface surface;

    public OnSelectPointListener(SciChartSurface surface) {
        this.surface = surface;
    }

    public OnSelectPointListener(SciChartSurface surface, EventCallback eventCallback) {
        this.surface = surface;
        this.eventCallback = eventCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {

        // For Disabling Parent View Touch to Prevent Scroll of Main Views
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Start point for the vertical-drag threshold checked on ACTION_MOVE.
            startX = e.getX();
            startY = e.getY();
        }
        else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float y = e.getY();
            // A vertical drag of more than 20 px from the down point keeps the parent from taking
            // over the gesture.
            if(Math.abs(startY - y) > 20) {
                surface.requestDisallowInterceptTouchEvent(true);
            }
        }
        else if( e.getAction() == MotionEvent.ACTION_UP ||
                 e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Interception is handed back on up or cancel so the next gesture starts unrestricted.
            surface.requestDisallowInterceptTouchEvent(false);
        }

        // e.getX and e.getY return absolute coordinates,
        // translate those back into the surface coordinates.
        touchPoint.set(e.getX(), e.getY());
        // touchPoint is changed in place and now holds coordinates relative to the series area.
        surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());

        // A new touch ends an earlier period selection, so the next two-finger gesture can select
        // again.
        if (e.getAction() == MotionEvent.ACTION_DOWN && mode == MODE.PERIOD) {
            mode = MODE.BASIC;
            if (eventCallback != null) {
                eventCallback.onPeriodUnselect();
            }
        }

        if (e.getPointerCount() == 2) {
            if (mode != MODE.PERIOD) {
                int pointerId1 = e.getPointerId(0);
                int pointerId2 = e.getPointerId(1);
                float x1 = e.getX(e.findPointerIndex(pointerId1));
                float y1 = e.getY(e.findPointerIndex(pointerId1));
                float x2 = e.getX(e.findPointerIndex(pointerId2));
                float y2 = e.getY(e.findPointerIndex(pointerId2));

                touchPoint.set(x1, y1);
                surface.translatePoint(touchPoint, surface.getRenderableSeriesArea());
                touchPoint2.set(x2, y2);
                surface.translatePoint(touchPoint2, surface.getRenderableSeriesArea());

                // For all renderable series in chart view determine the hit test info
                // from the point touch details and get the index of datapoint that was touched
                // From that dataseries index, you can access the x-values,  y-values, etc
                for (IRenderableSeries rs : surface.getRenderableSeries()) {
                    // hitTest gets the data series index for the given points
                    rs.hitTest(hitTestInfo, touchPoint.x, touchPoint.y);
                    // Each pass overwrites the shared hit-test results, so with several series the
                    // indices come from the last one.
                    rs.hitTest(hitTestInfo2, touchPoint2.x, touchPoint2.y);
                }

                if (eventCallback != null) {
                    // Period mode is entered only when a callback exists. Without one, every
                    // two-pointer event repeats the hit test.
                    mode = MODE.PERIOD;
                    int x1Index = hitTestInfo.dataSeriesIndex;
                    int x2Index = hitTestInfo2.dataSeriesIndex;
                    // Ensures x1Index is the larger index: hits at 12 and 30 give
                    // onPeriodSelect(30, 12).
                    if (hitTestInfo2.dataSeriesIndex > hitTestInfo.dataSeriesIndex) {
                        x2Index = hitTestInfo.dataSeriesIndex;
                        x1Index = hitTestInfo2.dataSeriesIndex;
                    }
                    eventCallback.onPeriodSelect(x1Index, x2Index);
                }
            }
            // Two-pointer events are always consumed, even in period mode, so single-point
            // selection below never runs for them.
            return true;
        }

        // For all renderable series in chart view determine the hit test info
        // from the point touch details and get the index of datapoint that was touched
        // From that dataseries index, you can access the x-values, y-values, etc
        for (IRenderableSeries rs : surface.getRenderableSeries()) {

            // hitTest gets the data series index for the given points
            rs.hitTest(hitTestInfo, touchPoint.x, touchPoint.y);

            // One event per series goes to the same surface id, so N series produce N "topSelect"
            // events for every touch event, moves included.
            WritableMap map = new WritableNativeMap();
            map.putString("action", "onSelect");
            map.putInt("x", hitTestInfo.dataSeriesIndex);
            ((ReactContext) surface.getContext()).getJSModule(RCTEventEmitter.class)
                    .receiveEvent(this.surface.getId(), "topSelect", map);
        }
        // Single-pointer touches are not consumed, so the surface's own handling still receives
        // them.
        return false;
    }
}
