/*
 * Watches an axis's visible range and asks JavaScript for more data once the range's minimum drops
 * below a threshold. onVisibleRangeChanged then sends a topChange event carrying the new left edge
 * to the surface's view, and marks itself as sent.
 */
package com.prilania.scichartlib.charts.events;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.scichart.charting.visuals.SciChartSurface;
import com.scichart.charting.visuals.axes.IAxisCore;
import com.scichart.charting.visuals.axes.VisibleRangeChangeListener;
import com.scichart.data.model.IRange;

public class OnLoadMoreChangeListener implements VisibleRangeChangeListener {
    private final String TAG = "OnLoadMoreChangeTag";

    private final SciChartSurface surface;
    /**
     * Threshold in axis units, 10 unless the second constructor supplies another value.
     */
    private Integer minOffsetOfLoadMoreRequest = 10;
    private Boolean isSent = false;

    public OnLoadMoreChangeListener(SciChartSurface surface) {
        this.surface = surface;
    }
    public OnLoadMoreChangeListener(SciChartSurface surface, Integer minOffsetOfLoadMoreRequest) {
        this.surface = surface;
        this.minOffsetOfLoadMoreRequest = minOffsetOfLoadMoreRequest;
    }

    @Override
    public void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimated) {
            // Fires at most once per listener instance, because isSent is set after the event and
            // is never cleared here. For example, with a threshold of 10 a new minimum of 7.5
            // sends left 7.5, and a later minimum of 3 sends nothing.
            if (!isSent && newRange.getMinAsDouble() < this.minOffsetOfLoadMoreRequest){
                WritableMap map = new WritableNativeMap();
                map.putString("action", "onChange");
                map.putDouble("left", newRange.getMinAsDouble());
                map.putBoolean("needLoadMore", true);
                ((ReactContext) surface.getContext()).getJSModule(RCTEventEmitter.class)
                        .receiveEvent(surface.getId(), "topChange", map);
                isSent = true;
            }
    }
}
