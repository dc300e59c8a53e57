/*
 * Implements DateFormatter by building a new SimpleDateFormat on every call from the
 * default-locale date instance and then applying the caller's pattern. Because nothing is kept
 * between calls, no formatter object is shared across threads. The two parseDate overloads differ
 * only in taking a Date or epoch milliseconds.
 */
package com.miteren.ramazanvakti.infrastructure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DefaultDateFormatter implements DateFormatter {
    @Override
    public String parseDate(String pattern, Date date) {
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        format.applyPattern(pattern);
        return format.format(date);
    }

    @Override
    public Date parseString(String pattern, String time) throws ParseException {
        // parse reads from the start of the text and can ignore trailing characters; it throws
        // ParseException only when the start doesn't match the pattern.
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        format.applyPattern(pattern);
        return format.parse(time);
    }

    @Override
    public String parseDate(String pattern, long mSeconds) {
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        format.applyPattern(pattern);
        return format.format(new Date(mSeconds));
    }
}
