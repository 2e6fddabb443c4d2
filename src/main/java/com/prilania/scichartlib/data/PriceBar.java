/*
 * Immutable holder of one bar's date, open, high, low and close prices and volume, set once in the
 * constructor and read through getters.
 */
package com.prilania.scichartlib.data;

import java.util.Date;

/**
 * One candlestick bar: its time, prices and volume.
 */
public class PriceBar {

  private final Date date;
  private final double open;
  private final double high;
  private final double low;
  private final double close;
  private final long volume;

  /**
   * The Date reference is stored as given, so later changes to that Date object show through
   * getDate.
   */
  public PriceBar(Date date, double open, double high, double low, double close, long volume) {
    this.date = date;
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
    this.volume = volume;
  }

  public Date getDate() {
    return date;
  }

  public double getOpen() {
    return open;
  }

  public double getHigh() {
    return high;
  }

  public double getLow() {
    return low;
  }

  public double getClose() {
    return close;
  }

  public long getVolume() {
    return volume;
  }
}
