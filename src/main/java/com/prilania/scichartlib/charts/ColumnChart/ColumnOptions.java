/*
 * Holds column layout settings: the space between columns, the maximum number of columns on
 * screen, and an x-axis type whose two named values are date and label. parse applies a partial
 * update. Each key present in the map overwrites the matching field on the instance passed in, and
 * absent keys leave that field as it was. The caller therefore supplies defaults through the
 * instance it passes.
 */
package com.prilania.scichartlib.charts.ColumnChart;

import com.facebook.react.bridge.ReadableMap;

public class ColumnOptions {
  public static final String X_TYPE_DATE = "date";
  public static final String X_TYPE_LABEL = "label";
  public float spaceBetweenColumns;
  public int maxCountColumnOnScreen;
  public String xType;

  public ColumnOptions(float spaceBetweenColumns, int maxCountColumnOnScreen, String xType) {
    this.spaceBetweenColumns = spaceBetweenColumns;
    this.maxCountColumnOnScreen = maxCountColumnOnScreen;
    this.xType = xType;
  }

  public float getSpaceBetweenColumns() {
    return spaceBetweenColumns;
  }

  public void setSpaceBetweenColumns(float spaceBetweenColumns) {
    this.spaceBetweenColumns = spaceBetweenColumns;
  }

  public int getMaxCountColumnOnScreen() {
    return maxCountColumnOnScreen;
  }

  public void setMaxCountColumnOnScreen(int maxCountColumnOnScreen) {
    this.maxCountColumnOnScreen = maxCountColumnOnScreen;
  }

  public String getXType() {
    return xType;
  }

  public void setXType(String xType) {
    this.xType = xType;
  }

  public static ColumnOptions parse(ReadableMap value, ColumnOptions newOptions) {
    // A null map changes nothing, and newOptions is returned as given.
    if (value != null && value.hasKey("maxCountColumnOnScreen")) {
      int maxCountColumnOnScreen = value.getInt("maxCountColumnOnScreen");
      newOptions.setMaxCountColumnOnScreen(maxCountColumnOnScreen);
    }

    if (value != null && value.hasKey("spaceBetweenColumns")) {
      // The bridge returns a double, which is narrowed to float here.
      float spaceBetweenColumns = (float) value.getDouble("spaceBetweenColumns");
      newOptions.setSpaceBetweenColumns(spaceBetweenColumns);
    }

    if (value != null && value.hasKey("xType")) {
      // The string is stored as given and is not checked against X_TYPE_DATE or X_TYPE_LABEL.
      String xType = value.getString("xType");
      newOptions.setXType(xType);
    }

    return newOptions;
  }
}
