/*
 * Stand-in for the kObjects library class org.kobjects.isodate.IsoDate (not served); hands on to
 * java.time. Times are written in UTC.
 */
package org.kobjects.isodate;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * ISO 8601 dates: DATE "2001-07-04", TIME "12:08:56.235Z", DATE_TIME "2001-07-04T12:08:56.235Z".
 * A parsed value without a zone is taken as UTC.
 */
public class IsoDate
{
  public static final int DATE = 1;
  public static final int TIME = 2;
  public static final int DATE_TIME = 3;

  private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss.SSS'Z'");

  public static String dateToString(Date date, int type)
  {
    LocalDateTime utc = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneOffset.UTC);
    switch (type)
    {
      case DATE:
        return utc.toLocalDate().toString();
      case TIME:
        return utc.format(TIME_FORMAT);
      default:
        return utc.toLocalDate() + "T" + utc.format(TIME_FORMAT);
    }
  }

  public static Date stringToDate(String text, int type)
  {
    text = text.trim();
    if (type == DATE)
      return new Date(LocalDate.parse(text.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
    if (type == TIME)
      return new Date(parseTime(text).atDate(LocalDate.of(1970, 1, 1)).toInstant().toEpochMilli());
    int t = text.indexOf('T');
    if (t < 0)
      return new Date(LocalDate.parse(text.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
    LocalDate day = LocalDate.parse(text.substring(0, t));
    return new Date(parseTime(text.substring(t + 1)).atDate(day).toInstant().toEpochMilli());
  }

  private static OffsetTime parseTime(String text)
  {
    int zone = Math.max(text.indexOf('Z'), Math.max(text.indexOf('+'), text.indexOf('-')));
    if (zone < 0)
      return OffsetTime.of(LocalTime.parse(text), ZoneOffset.UTC);
    ZoneOffset offset = text.charAt(zone) == 'Z' ? ZoneOffset.UTC : ZoneOffset.of(text.substring(zone));
    return OffsetTime.of(LocalTime.parse(text.substring(0, zone)), offset);
  }
}
