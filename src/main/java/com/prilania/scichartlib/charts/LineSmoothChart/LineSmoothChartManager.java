/*
 * React Native view manager registered as "RNSciLineSmoothChart". It creates LineSmoothChart
 * views, passes each JS prop to the chart setter of the same name, and on drop lets the chart
 * dispose its builder before the base teardown.
 */
package com.prilania.scichartlib.charts.LineSmoothChart;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class LineSmoothChartManager extends ViewGroupManager<LineSmoothChart> {

    @Override
    protected LineSmoothChart createViewInstance(ThemedReactContext reactContext) {
        return new LineSmoothChart(reactContext);
    }

    @ReactProp(name = "data")
    public void setData(LineSmoothChart chart, ReadableArray data) {
        chart.setData(data);
    }

    @ReactProp(name = "basePriceValue")
    public void setBasePriceValue(LineSmoothChart chart, double basePriceValue) {
        chart.setBasePriceValue(basePriceValue);
    }

    @ReactProp(name = "startCrossValue")
    public void setStartCrossValue(LineSmoothChart chart, double startCrossValue) {
        chart.setStartCrossValue(startCrossValue);
    }

    @ReactProp(name = "styleOptions")
    public void setStyleOptions(LineSmoothChart chart, ReadableMap options) {
        chart.setStyleOptions(options);
    }


    @Override
    public void onDropViewInstance(LineSmoothChart view) {
        view.onDropViewInstance();
        super.onDropViewInstance(view);
    }


    @Override
    public String getName() {
        return "RNSciLineSmoothChart";
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // True tells React not to lay out this view's children; the chart adds and sizes its inner
        // surface itself.
        return true;
    }


}
