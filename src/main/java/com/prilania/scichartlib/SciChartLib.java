/*
 * Passes a runtime license key to the SciChart surface class, logging the error instead of
 * throwing if the call fails.
 */
package com.prilania.scichartlib;

import android.util.Log;

import com.scichart.charting.visuals.SciChartSurface;

public class SciChartLib {

  public void init(String key){
    try{
      SciChartSurface.setRuntimeLicenseKey(key);
    }catch(Exception ex){
      Log.e("SciChart", "Error when setting the license", ex);
    }
  }
}
