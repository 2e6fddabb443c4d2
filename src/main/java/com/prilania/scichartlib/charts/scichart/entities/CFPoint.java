/*
 * Builds a point from a React Native map, reading integer x and y where present; a null map or an
 * absent key leaves that coordinate null.
 */
package com.prilania.scichartlib.charts.scichart.entities;

import com.facebook.react.bridge.ReadableMap;

public class CFPoint {
    public Integer x;
    public Integer y;
    public static CFPoint parse(ReadableMap data) {

        CFPoint point = new CFPoint();
        if(data != null && data.hasKey("x")) {
            point.x = data.getInt("x");
        }
        if(data != null && data.hasKey("y")) {
            point.y = data.getInt("y");
        }

        return point;
    }
}
