package oracle.adfmf.framework.api;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.Date;

import oracle.adfmf.misc.ISO8601DateTimeUtil;
import oracle.adfmf.util.DateParser;

/**
 * Utility class for date format conversion.
 */
public class DateUtility {

  /**
   * Private constructor only to prevent instantiation.
   */
  private DateUtility() {
  }

  /**
   * Determines whether the class is ISO8601 date
   * @param candidate The class may be java.util.Date or one of its sublcasses
   * @return true if candidate is a Date type
   */
  public static boolean isDateType(final Class candidate)
  {
    return ISO8601DateTimeUtil.isDateType(candidate);
  }
  
  /**
   * Convert a formated date string to a Date object, allowing the date to be
   * coerced. The date string representation is ISO8601 or java date format.
   * <pre>
   * ...
   *  Date dateObj = DateUtility.convert(dateString, java.sql.Date.class);
   * ...
   * </pre>
   * @param datetime Formated date string representation is ISO8601 or java date format
   * @param coercion class object to which to coerce
   * @return a date object
   */
  public static Date convert(final String datetime, final Class coercion)
  {
    // ISO8601 is tried first, and the java date format only if that fails. Null is returned when
    // neither parses.
    Date date = _getISO8601Date(datetime);
    
    if( date == null )
    {
      date = _getJavaDate(datetime);
    }

    return date == null ? null : _coerce(date,coercion);
  }

  /**
   * Parses an ISO8601 date string.
   * @param datetime the date string
   * @return the parsed date, or null if the string is not ISO8601
   */
  private static Date _getISO8601Date(final String datetime)
  {
    try
    {
      return ISO8601DateTimeUtil.parse(datetime);
    }
    catch (ParseException pe)
    {
      // not ISO8601; the caller tries the java date format next
    }

    return null;
  }
  
  /**
   * Parses a date string in java date format.
   * @param datetime the date string
   * @return the parsed date
   */
  private static Date _getJavaDate(final String datetime)
  {
    return DateParser.parseDate(datetime);
  }
  
  /**
   * Coerces the date to the requested Date class.
   * @param date the date to coerce
   * @param cls the requested class
   * @return an instance of cls, or the date itself if it cannot be constructed
   */
  private static Date _coerce(final Date date, final Class cls)
  {
    Date result = null;
    
    // For Date.class the same instance is returned, not a copy.
    if( Date.class.equals(cls) )
    {
      result = date;
    }
    else
    {
      try
      {
        // Subclasses such as java.sql.Timestamp are built from the same milliseconds through a
        // public long constructor. A class without one, or a null class, falls back to the
        // uncoerced date.
        final Constructor cx = cls.getConstructor(long.class);
        result = (Date) cx.newInstance(new Long(date.getTime()));
      }
      catch (Exception e)
      {
        // The application doesn't want a Date instance per se,
        // but we have one in hand.
        //
        if( result == null )
        {
          result = date;
        }
      }
    }

    return result;
  }
}
