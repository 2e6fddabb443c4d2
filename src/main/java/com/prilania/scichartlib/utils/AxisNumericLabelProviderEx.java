/*
 * Numeric axis label provider that formats each value with a DecimalFormat pattern, limited to
 * maxOfDecimals fraction digits. Zero, including negative zero, always prints as "0". The
 * single-argument constructors default the pattern to "#0" or the limit to 0, so a pattern-only
 * instance prints no fractions.
 */
package com.prilania.scichartlib.utils;

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AxisNumericLabelProviderEx extends NumericLabelProvider {

  private final int maxOfDecimals;
  private final String format;

  public AxisNumericLabelProviderEx(String format, int maxOfDecimals) {
    super();
    this.format = format;
    this.maxOfDecimals = maxOfDecimals;
  }

  public AxisNumericLabelProviderEx(int maxOfDecimals) {
    this("#0", maxOfDecimals);
  }

  public AxisNumericLabelProviderEx(String format) {
    this(format, 0);
  }

  @Override
  public String formatLabel(double value) {

    if(Math.abs(value) == 0) {
      return "0";
    }

    // A new formatter is built on every call, and the limit overrides the pattern's own fraction
    // digits, e.g. "#0.00" with limit 1 prints 3.14159 as "3.1".
    NumberFormat formatter = new DecimalFormat(this.format);
    formatter.setMaximumFractionDigits(maxOfDecimals);
    return formatter.format(value);
  }

  @Override
  public String formatCursorLabel(double value) {
    return formatLabel(value);
  }

  private int decimalCount(double value) {
    int intValue = (int) value;
    if (intValue == value) {
      return 0;
    }

    String ndigits = String.format("%s", intValue);
    String format = String.format("%s", value);
    return format.length() - ndigits.length() - 1;
  }
}
