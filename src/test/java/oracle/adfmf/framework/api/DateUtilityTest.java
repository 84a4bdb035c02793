/*
 * Checks how DateUtility.convert turns text into the requested Date subclass: ISO date-times with
 * Z or an offset, date-only and time-only forms with or without an offset, the default toString
 * form of Date, and a space-separated date-time in the local zone. Text that cannot be parsed
 * yields null.
 */
package oracle.adfmf.framework.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Test;

public class DateUtilityTest {

    @Test
    public void isoAndPlainStringsBecomeDates() {
        Date d = DateUtility.convert("2020-01-02T03:04:05.678Z", Date.class);
        assertEquals(Date.class, d.getClass());
        assertEquals(Instant.parse("2020-01-02T03:04:05.678Z").toEpochMilli(), d.getTime());

        // The +01:00 offset moves the instant back one hour, to 02:04:05Z.
        d = DateUtility.convert("2020-01-02T03:04:05+01:00", Timestamp.class);
        assertEquals(Timestamp.class, d.getClass());
        assertEquals(Instant.parse("2020-01-02T02:04:05Z").toEpochMilli(), d.getTime());

        ZoneId zone = ZoneId.systemDefault();
        // With no offset, a bare date is taken at midnight in the default zone.
        d = DateUtility.convert("2020-01-02", java.sql.Date.class);
        assertEquals(java.sql.Date.class, d.getClass());
        assertEquals(LocalDate.of(2020, 1, 2).atStartOfDay(zone).toInstant().toEpochMilli(), d.getTime());

        Date plain = new Date(1600000000000L);
        // Date.toString keeps only whole seconds; 1600000000000 has no millisecond part, so the
        // round trip is exact.
        assertEquals(plain, DateUtility.convert(plain.toString(), Date.class));
        assertEquals(LocalDateTime.of(2020, 1, 2, 3, 4, 5).atZone(zone).toInstant().toEpochMilli(),
                     DateUtility.convert("2020-01-02 03:04:05", Date.class).getTime());
        // Unparseable text gives null rather than an exception.
        assertNull(DateUtility.convert("not a date", Date.class));
    }

    /** Dates, times and date-times keep the offset they are given, written +hh:mm, +hhmm or Z. */
    @Test
    public void offsetsOnDatesAndTimes() {
        // Midnight at +02:00 on 2024-03-05 is 22:00Z on the day before. At -03:00 it is 03:00Z on
        // the same day.
        assertEquals(Instant.parse("2024-03-04T22:00:00Z").toEpochMilli(), DateUtility.convert("2024-03-05+02:00", Date.class).getTime());
        assertEquals(Instant.parse("2024-03-05T03:00:00Z").toEpochMilli(), DateUtility.convert("2024-03-05-03:00", Date.class).getTime());
        // A bare time falls on 1970-01-01.
        assertEquals(Instant.parse("1970-01-01T10:15:30Z").toEpochMilli(), DateUtility.convert("10:15:30Z", java.sql.Time.class).getTime());
        assertEquals(Instant.parse("2020-01-02T03:04:05Z").toEpochMilli(), DateUtility.convert("2020-01-02T03:04:05+0000", Date.class).getTime());
    }
}
