/*
 * Contract for rendering an instant, supplied as epoch millis, a Date or a Calendar, as text. Each
 * input type has a form that returns a new String and a form that appends to a caller's
 * StringBuffer.
 */
package dev.zalrito.lib.sqlite.date;

import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract interface DatePrinter
{
  public abstract String format(long paramLong);
  
  public abstract String format(Date paramDate);
  
  public abstract String format(Calendar paramCalendar);
  
  /**
   * The StringBuffer overloads append to the supplied buffer and return it, so several values can
   * be written into one buffer.
   */
  public abstract StringBuffer format(long paramLong, StringBuffer paramStringBuffer);
  
  public abstract StringBuffer format(Date paramDate, StringBuffer paramStringBuffer);
  
  public abstract StringBuffer format(Calendar paramCalendar, StringBuffer paramStringBuffer);
  
  public abstract String getPattern();
  
  public abstract TimeZone getTimeZone();
  
  public abstract Locale getLocale();
  
  /**
   * Generic entry point taking an Object and a FieldPosition, matching the shape of
   * java.text.Format.format.
   */
  public abstract StringBuffer format(Object paramObject, StringBuffer paramStringBuffer, FieldPosition paramFieldPosition);
}
