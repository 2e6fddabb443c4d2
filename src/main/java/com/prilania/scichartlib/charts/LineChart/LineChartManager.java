/*
 * Connects the line chart component in JavaScript to the native LineChart view. React Native
 * creates one view per mounted component and calls each @ReactProp setter when its prop changes,
 * and the setter forwards the value unparsed. Compared with the candlestick manager, this one adds
 * the two touch-disabling flags and omits candle styling, dataLoadMore and resetChartToStart.
 * Unmounting runs the view's own cleanup before the base class drops it.
 */
package com.prilania.scichartlib.charts.LineChart;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class LineChartManager extends ViewGroupManager<LineChart> {

  @Override
  protected LineChart createViewInstance(ThemedReactContext reactContext) {
    return new LineChart(reactContext);
  }

  @ReactProp(name = "periodType")
  public void setPeriodType(LineChart view, ReadableMap value) {
    view.setPeriodType(value);
  }

  @ReactProp(name = "styleOptions")
  public void setStyleOptions(LineChart view, ReadableMap value) {
    view.setStyleOptions(value);
  }

  /**
   * The Boolean is boxed and can arrive as null when the prop is removed, so the view decides what
   * null means.
   */
  @ReactProp(name = "disableTouchHandle")
  public void disableTouchHandle(LineChart view, Boolean value) {
    view.disableTouchHandle(value);
  }

  @ReactProp(name = "disableDoubleTouchHandle")
  public void disableDoubleTouchHandle(LineChart view, Boolean value) {
    view.disableDoubleTouchHandle(value);
  }

  /**
   * Like every prop, this reaches the view only when its value changes from the previous render.
   */
  @ReactProp(name = "addItem")
  public void addItem(LineChart view, ReadableArray value) {
    view.addItem(value);
  }

  @ReactProp(name = "data")
  public void setData(LineChart view, ReadableArray value) {
    view.setData(value);
  }

  @ReactProp(name = "options")
  public void setOptions(LineChart view, ReadableMap value) {
    view.setOptions(value);
  }

  @ReactProp(name = "settingOptions")
  public void setSettingOptions(LineChart view, ReadableMap value) {
    view.setSettingOptions(value);
  }

  @ReactProp(name = "historyTrades")
  public void setHistoryTrades(LineChart view, ReadableArray value) {
    view.setHistoryTrades(value);
  }

  @ReactProp(name = "activeOrders")
  public void setActiveOrders(LineChart view, ReadableArray value) {
    view.setActiveOrders(value);
  }

  @Override
  public void onDropViewInstance(LineChart view) {
    // The view's cleanup must run before the base class releases it.
    view.onDropViewInstance();
    super.onDropViewInstance(view);
  }
  @Override
  public String getName() {
    // JavaScript must use this exact name for the component.
    return "RNSciLineChart";
  }

  @Override
  public boolean needsCustomLayoutForChildren() {
    // Children are positioned by the chart view rather than by React Native's layout.
    return true;
  }
}
