package oracle.adfmf.misc;

import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;
import java.util.Date;

import oracle.adfmf.framework.api.DateUtility;

/**
 * ISO 8601 date and time text (the XML Schema date, time and dateTime forms), on java.time.
 */
public class ISO8601DateTimeUtil {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSSXXX");
    private static final DateTimeFormatter DATE_TIME_IN = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE)
        .optionalStart().appendLiteral('T').append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
        .appendPattern("[XXX][XX]").toFormatter().withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter TIME_IN = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_TIME)
        .appendPattern("[XXX][XX]").toFormatter().withResolverStyle(ResolverStyle.STRICT);

    private ISO8601DateTimeUtil() {
    }

    /**
     * True for java.util.Date and its subclasses.
     */
    public static boolean isDateType(Class candidate) {
        return candidate != null && Date.class.isAssignableFrom(candidate);
    }

    /**
     * Reads a date, a date-time or a time, each with an offset (Z, +hh:mm or +hhmm) or without
     * one (local, taken in the default time zone). A date alone is the start of its day, a time
     * alone is on 1970-01-01.
     */
    public static Date parse(String value) throws ParseException {
        DateTimeFormatter[] forms = { DATE_TIME_IN, TIME_IN };
        for (int i = 0; i < forms.length; i++) {
            try {
                TemporalAccessor t = forms[i].parse(value);
                LocalDate date = t.query(TemporalQueries.localDate());
                LocalTime time = t.query(TemporalQueries.localTime());
                ZoneId zone = t.query(TemporalQueries.offset());
                return Date.from((date == null ? LocalDate.EPOCH : date).atTime(time == null ? LocalTime.MIDNIGHT : time)
                                 .atZone(zone == null ? ZoneId.systemDefault() : zone).toInstant());
            } catch (RuntimeException e) {
                // try the next form
            }
        }
        throw new ParseException("Not an ISO 8601 date: " + value, 0);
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
