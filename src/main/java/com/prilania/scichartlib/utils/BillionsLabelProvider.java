/*
 * Divides values by one billion and appends "B", e.g. 2.5E9 gives the parent's label for 2.5 plus
 * "B".
 */
package com.prilania.scichartlib.utils;

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider;

public class BillionsLabelProvider extends NumericLabelProvider {
  @Override public CharSequence formatLabel(double dataValue) {
    return super.formatLabel(dataValue / Math.pow(10, 9)) + "B";
  }

}
