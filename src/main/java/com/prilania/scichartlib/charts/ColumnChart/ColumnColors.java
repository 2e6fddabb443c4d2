/*
 * Turns a JavaScript array of color entries into a map from key to ColumnColorValue. parse adds
 * entries to the instance the caller passes in rather than a new one, so keys from earlier calls
 * remain unless overwritten. A repeated key keeps the last entry in the array.
 */
package com.prilania.scichartlib.charts.ColumnChart;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class ColumnColors {
  public Map<String, ColumnColorValue> mapColors = new HashMap<>();

  public Map<String, ColumnColorValue> getMapColors() {
    return mapColors;
  }

  public static ColumnColors parse(ReadableArray value, ColumnColors newData) {
    // A null array leaves newData as it was and returns it.
    if ( value != null) {
      for (int i = 0; i < value.size(); i++) {
        ReadableMap item = value.getMap(i);
        if (item != null) {
          // Null entries and entries without key, defaultColor or selectedColor are skipped
          // without error.
          if (item.hasKey("key") && item.hasKey("defaultColor") && item.hasKey("selectedColor")) {
            String key = item.getString("key");
            Integer defaultColor = item.getInt("defaultColor");
            Integer selectedColor = item.getInt("selectedColor");
            // A missing stroke key becomes null, which sends the entry to the fill-only branch
            // below.
            Integer defaultStrokeColor = !item.hasKey("defaultStrokeColor") ? null : item.getInt("defaultStrokeColor");
            Integer selectedStrokeColor = !item.hasKey("selectedStrokeColor") ? null : item.getInt("selectedStrokeColor");

            // Stroke colors are used only when both of them are given
            if (!TextUtils.isEmpty(key) && defaultColor != null && selectedColor !=null
                && defaultStrokeColor !=null && selectedStrokeColor != null) {
              Map<String, ColumnColorValue> mapColors = newData.getMapColors();
              mapColors.put(key, new ColumnColorValue(defaultColor,selectedColor,defaultStrokeColor,selectedStrokeColor));
            } else if (!TextUtils.isEmpty(key) && defaultColor != null && selectedColor !=null){
              Map<String, ColumnColorValue> mapColors = newData.getMapColors();
              mapColors.put(key, new ColumnColorValue(defaultColor,selectedColor));
            }
          }
        }
      }
    }
    return newData;
  }
}
