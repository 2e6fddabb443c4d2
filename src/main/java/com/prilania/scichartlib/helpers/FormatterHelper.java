package com.prilania.scichartlib.helpers;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Хелпер для работы с датой
 */
public class FormatterHelper {

  public static final String CHART_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
  /**
   * Read on every call, since each method builds a new formatter; changing it changes all later
   * parsing and formatting.
   */
  public static String language = "ru";

  public static Date parse(String value) {
    // 'Z' is a quoted literal, so no offset is read; the suffix marks UTC, so the value is read in
    // UTC.
    SimpleDateHelper sdf = new SimpleDateHelper("yyyy-MM-dd'T'HH:mm:ss'Z'", language);
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

    try {
      return sdf.parse(value);
    } catch (ParseException e) {
      e.printStackTrace();
      // The checked ParseException becomes unchecked, with the input in the message.
      throw new IllegalArgumentException("Can't parse value to Date: value = " + value);
    }
  }

  public static Date parse(String value, String format) {
    SimpleDateHelper sdf = new SimpleDateHelper(format, language);

    try {
      return sdf.parse(value);
    } catch (ParseException e) {
      e.printStackTrace();
      throw new IllegalArgumentException("Can't parse value to Date: value = " + value);
    }
  }

  public static String format(Date date) {
    // Day comes first here, unlike the pattern parse(String) reads. The 'Z' suffix marks UTC, so
    // the time is written in UTC.
    SimpleDateHelper sdf = new SimpleDateHelper("dd-MM-yyyy'T'HH:mm:ss'Z'", language);
    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    return sdf.format(date);
  }

  public static String formatISO(Date date) {
    return new SimpleDateHelper("yyyy-MM-dd'T'HH:mm:ss", language).format(date);
  }

  public static String format(Date date, String format) {
    return new SimpleDateHelper(format, language).format(date);
  }
}
