package oracle.adfmf.misc;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import oracle.adfmf.framework.api.DateUtility;

/**
 * ISO 8601 date and time text (the XML Schema date, time and dateTime forms), on java.time.
 */
public class ISO8601DateTimeUtil {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSSXXX");

    private ISO8601DateTimeUtil() {
    }

    /**
     * True for java.util.Date and its subclasses.
     */
    public static boolean isDateType(Class candidate) {
        return candidate != null && Date.class.isAssignableFrom(candidate);
    }

    /**
     * Reads a date-time with an offset, a local date-time or a date (local times are taken in the
     * default time zone).
     */
    public static Date parse(String value) throws ParseException {
        ZoneId zone = ZoneId.systemDefault();
        try {
            return Date.from(OffsetDateTime.parse(value).toInstant());
        } catch (RuntimeException e) {
            // try the next form
        }
        try {
            return Date.from(LocalDateTime.parse(value).atZone(zone).toInstant());
        } catch (RuntimeException e) {
            // try the next form
        }
        try {
            return Date.from(LocalDate.parse(value, DateTimeFormatter.ISO_DATE).atStartOfDay(zone).toInstant());
        } catch (RuntimeException e) {
            throw new ParseException("Not an ISO 8601 date: " + value, 0);
        }
    }

    /**
     * The date as an ISO 8601 dateTime in the default time zone, with milliseconds.
     */
    public static String format(Date d) {
        return format(d, "dateTime");
    }

    /**
     * The date written as the XML Schema type "date", "time" or (any other) "dateTime".
     */
    public static String format(Date d, String type) {
        DateTimeFormatter f = "date".equalsIgnoreCase(type) ? DATE : "time".equalsIgnoreCase(type) ? TIME : DATE_TIME;
        return f.format(Instant.ofEpochMilli(d.getTime()).atZone(ZoneId.systemDefault()));
    }

    /**
     * The text as an instance of the Date class cls (see DateUtility.convert).
     */
    public static Object coerceToDate(Class cls, String value) {
        return DateUtility.convert(value, cls);
    }
}
