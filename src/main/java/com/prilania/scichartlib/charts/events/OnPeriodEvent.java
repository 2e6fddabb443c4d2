/*
 * Describes a two-point period selection as a React Native view event. The constructor stores the
 * two bounds, and dispatch sends the map from getEventData to the view tagged by id under the name
 * OnPeriodEvent.
 */
package com.prilania.scichartlib.charts.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class OnPeriodEvent extends Event<OnPeriodEvent> {

        public static final String EVENT_NAME = "OnPeriodEvent";
        private Integer x1;
        private Integer x2;

    public OnPeriodEvent(int id, Integer x1, Integer x2) {
            super(id);
            this.x1 = x1;
            this.x2 = x2;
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
            event.putString("action", "doubleTouch");
            // Both bounds are sent as strings, so x1 and x2 must be non-null or toString throws.
            // For example, 12 becomes "12".
            event.putString("x1", x1.toString());
            event.putString("x2", x2.toString());
            return event;
        }
}
