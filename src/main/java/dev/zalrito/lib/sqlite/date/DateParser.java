/*
 * Contract for turning text into a Date: strict and position-based parse variants, generic
 * parseObject variants returning Object, and accessors for the pattern, time zone and locale that
 * drive parsing.
 */
package dev.zalrito.lib.sqlite.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public interface DateParser {
  Date parse(String paramString)
    throws ParseException;
  
  /**
   * Takes a ParsePosition so the caller can parse from a given offset and read where parsing
   * stopped.
   */
  Date parse(String paramString, ParsePosition paramParsePosition);
  
  String getPattern();
  
  TimeZone getTimeZone();
  
  Locale getLocale();
  
  Object parseObject(String paramString)
    throws ParseException;
  
  Object parseObject(String paramString, ParsePosition paramParsePosition);
}
