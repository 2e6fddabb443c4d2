/*
 * Connects the candlestick chart component in JavaScript to the native CandlestickChart view.
 * React Native calls createViewInstance once per mounted component, then calls the matching
 * @ReactProp setter whenever a prop changes. Each setter passes the raw ReadableMap, ReadableArray
 * or Boolean straight to the view, so all parsing happens in the view. On unmount,
 * onDropViewInstance lets the view clean up before the base class drops it.
 */
package com.prilania.scichartlib.charts.CandlestickChart;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class CandlestickChartManager extends ViewGroupManager<CandlestickChart> {


  @Override
  protected CandlestickChart createViewInstance(ThemedReactContext reactContext) {
    return new CandlestickChart(reactContext);
  }

  @ReactProp(name = "styleOptions")
  public void setStyleOptions(CandlestickChart view, ReadableMap value) {
    view.setStyleOptions(value);
  }

  @ReactProp(name = "periodType")
  public void setPeriodType(CandlestickChart view, ReadableMap value) {
    view.setPeriodType(value);
  }

  @ReactProp(name = "candleStyleOptions")
  public void setCandleStyleOptions(CandlestickChart view, ReadableMap value) {
    view.setCandleStyleOptions(value);
  }

  @ReactProp(name = "dataLoadMore")
  public void setDataLoadMore(CandlestickChart view, ReadableArray value) {
    view.setDataLoadMore(value);
  }

  @ReactProp(name = "data")
  public void setData(CandlestickChart view, ReadableArray value) {
    view.setData(value);
  }

  @ReactProp(name = "options")
  public void setOptions(CandlestickChart view, ReadableMap value) {
    view.setOptions(value);
  }

  /**
   * addItem is a prop, not a command, so the view only receives an item when the prop value
   * differs from the last one sent.
   */
  @ReactProp(name = "addItem")
  public void addItem(CandlestickChart view, ReadableArray value) {
    view.addItem(value);
  }

  /**
   * The Boolean is boxed, so the view can receive null when the prop is removed.
   */
  @ReactProp(name = "resetChartToStart")
  public void setResetChartToStart(CandlestickChart view, Boolean value) {
    view.setResetChartToStart(value);
  }

  @ReactProp(name = "settingOptions")
  public void setSettingOptions(CandlestickChart view, ReadableMap value) {
    view.setSettingOptions(value);
  }

  @ReactProp(name = "historyTrades")
  public void setHistoryTrades(CandlestickChart view, ReadableArray value) {
    view.setHistoryTrades(value);
  }

  @ReactProp(name = "activeOrders")
  public void setActiveOrders(CandlestickChart view, ReadableArray value) {
    view.setActiveOrders(value);
  }

  @Override
  public void onDropViewInstance(CandlestickChart view) {
    // The view's own cleanup runs first, while the base class still holds the view.
    view.onDropViewInstance();
    super.onDropViewInstance(view);
  }
  @Override
  public String getName() {
    // JavaScript must use this exact name to refer to the component.
    return "RNSciCandlestickChart";
  }

  @Override
  public boolean needsCustomLayoutForChildren() {
    // Returning true means React Native's layout pass does not position this view's children, and
    // the view lays them out itself.
    return true;
  }
}
