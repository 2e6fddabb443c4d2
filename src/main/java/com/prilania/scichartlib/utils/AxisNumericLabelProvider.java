/*
 * Axis label provider that turns a pattern such as "0.00%" into a digit count and a suffix. Each
 * value is rounded to that many decimals, made positive when unsign is true, and returned with the
 * suffix appended. The special suffix "bigAmount" instead rescales the value to millions, billions
 * or trillions with Russian abbreviations. Cursor labels and double values go through the same
 * Comparable path.
 */
package com.prilania.scichartlib.utils;

import com.scichart.charting.numerics.labelProviders.LabelProviderBase;
import com.scichart.charting.visuals.axes.IAxis;

public class AxisNumericLabelProvider extends LabelProviderBase {

  private String specialChar;
  private String format;
  private Boolean unsign;

  public AxisNumericLabelProvider(String format, Boolean unsign) {
    super(IAxis.class);
    // Only digits and dots are kept as the numeric pattern; everything else left after removing
    // that pattern becomes the suffix, e.g. "0.00%" gives "0.00" and "%".
    this.format = format.replaceAll("[^0-9.]","");
    this.specialChar = format.replace(this.format, "");
    this.unsign = unsign;
  }

  @Override
  public CharSequence formatLabel(Comparable dataValue) {

    if(dataValue instanceof Integer) {
      if(Math.abs((Integer) dataValue) == 0) {
        return "0";
      }
    }

    // Any non-Integer value must be a Number, or this cast throws.
    double d = ((Number) dataValue).doubleValue();

    if(unsign != null && unsign) {
      d = Math.abs(d);
    }

    if(Math.abs(d) == 0) {
      return "0";
    }

    String result = String.format(getFormat(), d);
    // String.format uses the default locale and may write a decimal comma, so it is turned into a
    // dot before parsing the rounded value back.
    d = Double.parseDouble(result.replace(",", "."));

    if(specialChar != null && !specialChar.isEmpty()) {
      if ("bigAmount".equals(specialChar)) {
        String postfix = "";
        double base = 1;
        double abs = Math.abs(d);

        // For example 2500000000 gives "2.50 млрд"; below one million base stays 1 and the postfix
        // is empty, so the label ends with a bare space.
        if (abs >= 1E12) {
          postfix = "трлн";
          base = 1E12;
        } else
        if (abs >= 1E9) {
          postfix = "млрд";
          base = 1E9;
        } else
        if (abs >= 1E6) {
          postfix = "млн";
          base = 1E6;
        }

        result = String.format("%.2f", d / base);
        result = result + " " + postfix;
      } else {
        result = result + " " + specialChar;
      }
    }

    return result;
  }

  @Override
  public CharSequence formatCursorLabel(Comparable dataValue) {
    return formatLabel(dataValue);
  }

  private String getFormat() {
    if(format != null) {
      String[] parts = format.split("\\.");
      // Decimals equal the length after the first dot: "0.00" gives "%.2f", and a pattern without
      // a dot gives "%.0f".
      if (parts.length > 1) {
        return "%." + parts[1].length() + "f";
      }
    }
    return "%.0f";
  }

  @Override
  public CharSequence formatLabel(double dataValue) {
    return formatLabel(Double.valueOf(dataValue));
  }

  @Override
  public CharSequence formatCursorLabel(double dataValue) {
    return formatLabel(dataValue);
  }
}
