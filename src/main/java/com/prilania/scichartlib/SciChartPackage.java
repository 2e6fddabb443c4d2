/*
 * Registers this library with React Native. The package contributes no native modules, only the
 * five view managers listed in createViewManagers, each of which creates one chart view type.
 */
package com.prilania.scichartlib;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.prilania.scichartlib.charts.CandlestickChart.CandlestickChartManager;
import com.prilania.scichartlib.charts.ColumnChart.ColumnChartManager;
import com.prilania.scichartlib.charts.LineChart.LineChartManager;
import com.prilania.scichartlib.charts.LineSmoothChart.LineSmoothChartManager;
import com.prilania.scichartlib.charts.scichart.SciChartManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SciChartPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // No native modules are exposed, so JavaScript reaches this library's features through the
    // view components alone.
    List<NativeModule> modules = new ArrayList<>();
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(
    ReactApplicationContext reactContext) {
    // A fresh instance of each manager is built per call, and React Native tells the managers
    // apart by the value each returns from getName.
    return Arrays.<ViewManager>asList(
      new LineChartManager(),
      new LineSmoothChartManager(),
      new CandlestickChartManager(),
      new SciChartManager(),
      new ColumnChartManager()
    );
  }
}
