/*
 * Contract for turning dates into strings and strings into dates with a pattern the caller gives;
 * parseString throws ParseException when the text doesn't match.
 */
package com.miteren.ramazanvakti.infrastructure;

import java.text.ParseException;
import java.util.Date;

public interface DateFormatter {
    String parseDate(final String pattern, final Date date);

    String parseDate(final String pattern, final long mSeconds);

    Date parseString(final String pattern, final String date) throws ParseException;
}
