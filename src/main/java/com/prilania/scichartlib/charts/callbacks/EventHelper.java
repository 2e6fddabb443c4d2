/*
 * Sends chart interaction events from native code to JavaScript as global device events. Each
 * static method builds a map whose "action" key names the interaction, adds its values, and emits
 * the map under its own event name through the React context's device event emitter. The methods
 * share no state and can be called in any order. The context passed in must be a ReactContext,
 * because each method casts it.
 */
package com.prilania.scichartlib.charts.callbacks;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

public class EventHelper {
    /**
     * x1 and x2 go out as integers under the doubleTouch action, while sendVisibleDateRangeEvent
     * sends its two bounds as strings.
     */
    public static void sendPeriodEvent(Context context, int viewId, int x1, int x2) {
        WritableMap event = new WritableNativeMap();
        event.putString("action", "doubleTouch");
        event.putInt("x1", x1);
        event.putInt("x2", x2);

        ((ReactContext) context).getJSModule(RCTDeviceEventEmitter.class).emit("onChartSelectionEvent", event);
    }

    public static void sendEvent(Context context, int viewId, int x) {
        WritableMap event = new WritableNativeMap();
        event.putString("action", "touch");
        event.putInt("x", x);

        ((ReactContext) context).getJSModule(RCTDeviceEventEmitter.class).emit("onChartTouchEvent", event);
    }

    public static void sendEventCancel(Context context, int viewId) {
        WritableMap event = new WritableNativeMap();
        event.putString("action", "cancel");

        ((ReactContext) context).getJSModule(RCTDeviceEventEmitter.class).emit("onChartCancelEvent", event);
    }

    public static void sendVisibleDateRangeEvent(Context context, int viewId, String x1, String x2) {
        WritableMap event = new WritableNativeMap();
        event.putString("action", "dateRangeChanged");
        event.putString("x1", x1);
        event.putString("x2", x2);

        ((ReactContext) context).getJSModule(RCTDeviceEventEmitter.class).emit("onChartVisibleDateRangeEvent", event);
    }

    /**
     * Takes no view id, so the emitted map carries only the action and the enable flag.
     */
    public static void sendIsReturnBackButtonEvent(Context context, boolean enable) {
        WritableMap event = new WritableNativeMap();
        event.putString("action", "isReturnBackButton");
        event.putBoolean("enable", enable);

        ((ReactContext) context).getJSModule(RCTDeviceEventEmitter.class).emit("onChartIsReturnBackButtonEvent", event);
    }
}
