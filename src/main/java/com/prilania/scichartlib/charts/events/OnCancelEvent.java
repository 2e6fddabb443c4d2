/*
 * Describes a cancel interaction as a React Native view event. dispatch sends the payload from
 * getEventData to the view whose tag was given to the constructor, under the name OnCancelEvent.
 */
package com.prilania.scichartlib.charts.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnCancelEvent extends Event<OnCancelEvent> {

        public static final String EVENT_NAME = "OnCancelEvent";

    public OnCancelEvent(int id) {
            super(id);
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
            // The payload holds only the action key, set to cancel.
            WritableMap event = Arguments.createMap();
            event.putString("action", "cancel");
            return event;
        }
}
