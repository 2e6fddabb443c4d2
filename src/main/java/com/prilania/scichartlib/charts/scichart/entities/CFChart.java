/*
 * Turns a React Native array of maps into parallel lists of dates and numbers for one chart
 * series. The caller sets data, along with xAxis and yAxis as the keys to read in each map, and
 * then calls parseData, which refills both lists.
 */
package com.prilania.scichartlib.charts.scichart.entities;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.prilania.scichartlib.helpers.FormatterHelper;

import java.util.ArrayList;
import java.util.Date;

public class CFChart {
    public ArrayList<Date> xValues = new ArrayList<>();
    public ArrayList<Double> yValues = new ArrayList<>();

    public String xAxis;
    public String yAxis;
    public String type;
    public ReadableArray data;

    /**
     * Repeated calls start from empty lists. A Y value that is null or not a number becomes NaN.
     * Any item that throws is logged and skipped, so positions in the lists can fall behind
     * positions in data.
     */
    public void parseData() {
        if (this.data == null) {
            throw new IllegalArgumentException("Data is null");
        }

        this.xValues.clear();
        this.yValues.clear();

        for (int i = 0; i < data.size(); i++) {
            try {

                ReadableMap item = data.getMap(i);
                String xVal = item.getString(xAxis);
                ReadableType yRType = item.getType(yAxis);
                Double yVal = Double.NaN;

                if (yRType == ReadableType.Number) {
                    yVal = item.getDouble(yAxis);
                }

                // X is parsed first, so an item whose date fails adds neither value.
                xValues.add(FormatterHelper.parse(xVal, FormatterHelper.CHART_DATE_FORMAT));
                yValues.add(yVal);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
