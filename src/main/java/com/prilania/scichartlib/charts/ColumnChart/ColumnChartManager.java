/*
 * Connects the column chart component in JavaScript to the native ColumnChart view. Only options,
 * styleOptions and data are accepted, and each is forwarded unparsed. ColumnOptions and
 * ColumnColors appear to be the parsers for the maps and arrays the view receives.
 */
package com.prilania.scichartlib.charts.ColumnChart;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ColumnChartManager extends ViewGroupManager<ColumnChart> {


  @Override
  protected ColumnChart createViewInstance(ThemedReactContext reactContext) {
    return new ColumnChart(reactContext);
  }

  @ReactProp(name = "options")
  public void setOptions(ColumnChart view, ReadableMap value) {
    view.setOptions(value);
  }
  @ReactProp(name = "styleOptions")
  public void setStyleOptions(ColumnChart view, ReadableMap value) {
    view.setStyleOptions(value);
  }
  @ReactProp(name = "data")
  public void setData(ColumnChart view, ReadableArray value) {
    view.setData(value);
  }

  @Override
  public void onDropViewInstance(ColumnChart view) {
    // The view cleans up first, then the base class removes it from its registry.
    view.onDropViewInstance();
    super.onDropViewInstance(view);
  }
  @Override
  public String getName() {
    return "RNSciColumnChart";
  }

  @Override
  public boolean needsCustomLayoutForChildren() {
    // The chart view positions its own children instead of leaving that to React Native's layout.
    return true;
  }
}
