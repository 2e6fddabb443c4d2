/*
 * Registers the chart as a React Native native view named RNSciChart, creating and initialising
 * SciChartView instances and forwarding each JS prop to the view. React Native calls the ReactProp
 * setters with the new value whenever a prop changes, and the view itself applies styles,
 * annotations and data. The manager also declares the direct events the view can send to JS and
 * disposes the chart builder when a view is dropped.
 */
package com.prilania.scichartlib.charts.scichart;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.scichart.extensions.builders.SciChartBuilder;

import java.util.Map;

public class SciChartManager extends ViewGroupManager<SciChartView> {
    private final String TAG = "SciChartManager";

    @Override
    protected SciChartView createViewInstance(ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance createViewInstance ");

        SciChartView view = new SciChartView(reactContext);
        // The view is initialised with the themed React context before it is handed back to React
        // Native.
        view.init(view, reactContext);
        return view;
    }


    /**
     * React Native passes null here when the JS prop is removed, and the view receives that null
     * as it is.
     */
    @ReactProp(name = "styleOptions")
    public void setStyleOptions(SciChartView view, ReadableMap styleOptions) {
        view.setStyleOptions(view, styleOptions);
    }

    @ReactProp(name = "styles")
    public void setStyles(SciChartView view, ReadableArray styles) {
        view.setStyles(view, styles);
    }

    @ReactProp(name = "annotation")
    public void setAnnotations(SciChartView view, ReadableArray annotation) {
        view.setAnnotations(view, annotation);
    }

    @ReactProp(name = "data")
    public void setData(SciChartView view, ReadableArray data) {
        view.setData(view, data);
    }

    @Override
    public void onDropViewInstance(SciChartView view) {
        // SciChartBuilder.dispose is static, so it runs for every dropped view rather than per
        // instance, and it runs before the base class drops the view.
        SciChartBuilder.dispose();
        super.onDropViewInstance(view);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps native event names to JS prop names: OnTouchEvent becomes onEvent, OnCancelEvent
        // becomes onCancelEvent and OnPeriodEvent becomes onPeriodEvent. The JS component must use
        // those prop names.
        return MapBuilder
                .of("OnTouchEvent", MapBuilder.of("registrationName", "onEvent"),
                        "OnCancelEvent", MapBuilder.of("registrationName", "onCancelEvent"),
                        "OnPeriodEvent", MapBuilder.of("registrationName", "onPeriodEvent"));
    }

    @Override
    public String getName() {
        // The JS side must request the native component by this exact name.
        return "RNSciChart";
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // Returning true tells React Native not to lay out this view's children, leaving their
        // layout to the view.
        return true;
    }

}
