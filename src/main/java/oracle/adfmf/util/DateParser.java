package oracle.adfmf.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses dates written in the plain java formats: Date.toString(), "yyyy-MM-dd HH:mm:ss" and the
 * default locale's DateFormat date-time and date forms.
 */
public class DateParser {

    private DateParser() {
    }

    /**
     * The date the whole text stands for, or null when no format reads it.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        DateFormat[] formats = {
            new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            DateFormat.getDateTimeInstance(),
            DateFormat.getDateInstance() };
        String s = text.trim();
        for (int i = 0; i < formats.length; i++) {
            ParsePosition pos = new ParsePosition(0);
            formats[i].setLenient(false);
            Date date = formats[i].parse(s, pos);
            if (date != null && pos.getIndex() == s.length()) {
                return date;
            }
        }
        return null;
    }
}
