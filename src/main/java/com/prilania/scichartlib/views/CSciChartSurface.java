package com.prilania.scichartlib.views;

import android.content.Context;

import com.scichart.charting.visuals.SciChartSurface;

/**
 * The chart surface every chart builds.
 */
public class CSciChartSurface extends SciChartSurface {

  public CSciChartSurface(Context context) {
    super(context);
  }

  /**
   * While true, the parent views may not take the touch gesture from the chart.
   */
  public void setDisableParentsTouch(boolean disable) {
    requestDisallowInterceptTouchEvent(disable);
  }
}
