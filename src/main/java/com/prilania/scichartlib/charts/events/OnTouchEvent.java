/*
 * Describes a single touch as a React Native view event. It is dispatched to the view tagged by id
 * under the name OnTouchEvent, with the touched x in its payload.
 */
package com.prilania.scichartlib.charts.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnTouchEvent extends Event<OnTouchEvent> {

    public static final String EVENT_NAME = "OnTouchEvent";
    private Integer x;

    public OnTouchEvent(int id, Integer x) {
        super(id);
        this.x = x;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), getEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public WritableMap getEventData() {
        WritableMap event = Arguments.createMap();
        event.putString("action", "touch");
        // x is unboxed here, so a null x throws a NullPointerException when the payload is built.
        event.putInt("x", x);
        return event;
    }
}
