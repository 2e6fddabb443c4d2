/*
 * Holds the color integers for one column key, a default and a selected fill plus a default and a
 * selected stroke, as built by ColumnColors.parse.
 */
package com.prilania.scichartlib.charts.ColumnChart;

public class ColumnColorValue {
  private int defaultColor;
  private int selectedColor;
  /**
   * If the two-argument constructor is used, both stroke colors stay at 0.
   */
  private int defaultStrokeColor = 0;
  private int selectedStrokeColor = 0;

  public ColumnColorValue(int defaultColor, int selectedColor){
    this.defaultColor = defaultColor;
    this.selectedColor = selectedColor;
  }

  /**
   * ColumnColors.parse calls this constructor only when both stroke colors are present in the
   * entry.
   */
  public ColumnColorValue(int defaultColor, int selectedColor, int strokedDefaultColor, int strokedSelectedColor){
    this.defaultColor = defaultColor;
    this.selectedColor = selectedColor;
    this.defaultStrokeColor = strokedDefaultColor;
    this.selectedStrokeColor = strokedSelectedColor;
  }

  public int getDefaultColor() {
    return defaultColor;
  }

  public void setDefaultColor(int defaultColor) {
    this.defaultColor = defaultColor;
  }

  public int getSelectedColor() {
    return selectedColor;
  }

  public void setSelectedColor(int selectedColor) {
    this.selectedColor = selectedColor;
  }

  public int getSelectedStrokeColor() {
    return selectedStrokeColor;
  }

  public void setSelectedStrokeColor(int selectedStrokeColor) {
    this.selectedStrokeColor = selectedStrokeColor;
  }

  public int getDefaultStrokeColor() {
    return defaultStrokeColor;
  }

  public void setDefaultStrokeColor(int defaultStrokeColor) {
    this.defaultStrokeColor = defaultStrokeColor;
  }
}
