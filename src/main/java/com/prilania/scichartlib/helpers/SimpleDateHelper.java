/*
 * SimpleDateFormat subclass that builds its locale from a language string split on "_": one part
 * gives a language-only locale, two or more give language and country (extra parts are ignored),
 * and the one-argument constructor always uses ru_RU.
 */
package com.prilania.scichartlib.helpers;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * SimpleDateFormat, создаваемый по строке языка вида "ru" или "ru_RU"
 */
public class SimpleDateHelper extends SimpleDateFormat {

  public SimpleDateHelper(String pattern) {
    super(pattern, new Locale("ru", "RU"));
  }

  public SimpleDateHelper(String pattern, String lang) {
    super(pattern, LangHelper.createLocale(lang));
  }

  private static class LangHelper {
    static Locale createLocale(String lang) {
      // A string made only of underscores splits into no parts and falls back to ru_RU.
      String[] parts = lang.split("_");
      if (parts.length == 0) {
        return new Locale("ru", "RU");
      } else if (parts.length == 1) {
        return new Locale(parts[0]);
      } else {
        return new Locale(parts[0], parts[1]);
      }
    }
  }
}
