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
 * ISO 8601 date-times "2001-07-04T12:08:56.235Z", the form of type 3 (DATE_TIME), the only one the
 * project asks for. A parsed value without a zone is taken as UTC.
 */
public class IsoDate
{
  private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss.SSS'Z'");

  public static String dateToString(Date date, int type)
  {
    LocalDateTime utc = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneOffset.UTC);
    return utc.toLocalDate() + "T" + utc.format(TIME_FORMAT);
  }

  public static Date stringToDate(String text, int type)
  {
    text = text.trim();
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
