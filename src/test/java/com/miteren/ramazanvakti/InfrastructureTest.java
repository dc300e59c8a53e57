/*
 * Checks DefaultApplication's store and formatters. Objects saved under a key come back with their
 * fields intact and disappear after removeKey. Widget ids are kept as text, and the number
 * formatter keeps fixed separators under a Turkish default locale. Each test gets a fresh store,
 * so a missing key is really missing.
 */
package com.miteren.ramazanvakti;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.infrastructure.KeyValueStorage;
import com.miteren.ramazanvakti.infrastructure.NumberFormatter;
import com.miteren.ramazanvakti.modals.MyCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.util.Locale;

/**
 * The library calls of infrastructure, as their comments describe them.
 */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
    }

    @Test
    public void objectsRoundTripThroughTheStore() {
        KeyValueStorage storage = DefaultApplication.getKeyValueStorage();
        // On a fresh store an unknown key gives null, not an empty object.
        assertNull(storage.get("SELECTED_CITY", MyCity.class));
        storage.set("SELECTED_CITY", new MyCity("Fatih", 2, 539, 9541));
        MyCity city = storage.get("SELECTED_CITY", MyCity.class);
        assertEquals("Fatih", city.getName());
        assertEquals(9541, city.getIlceId());
        storage.removeKey("SELECTED_CITY");
        assertNull(storage.get("SELECTED_CITY", MyCity.class));
        // Doubles are kept as floats.
        storage.setDouble("d", 0.1);
        // 0.1 stored as a float and widened back reads 0.10000000149011612. The zero delta makes
        // this fail if the store ever keeps full double precision.
        assertEquals(0.10000000149011612, storage.getDouble("d", 0), 0);
    }

    @Test
    public void widgetIdsAreStoredAsCommaSeparatedText() {
        assertNull(DefaultApplication.getWidgetIds());
        DefaultApplication.saveWidgetIds(new int[]{12, 34});
        // Every id is followed by a comma, the last one included: {12, 34} is saved as "12,34,".
        assertEquals("12,34,", DefaultApplication.getKeyValueStorage().getString(DefaultApplication.BundleParameters.WIDGET_IDS, ""));
        assertArrayEquals(new int[]{12, 34}, DefaultApplication.getWidgetIds());
        // An empty array reads back as null, not as an empty array, so callers treat null as "no
        // widgets".
        DefaultApplication.saveWidgetIds(new int[0]);
        assertNull(DefaultApplication.getWidgetIds());
        DefaultApplication.saveWidgetIds(new int[]{7});
        // Saving {7} first makes sure removeWidgetIds clears a real value rather than an
        // already-empty key.
        DefaultApplication.removeWidgetIds();
        assertNull(DefaultApplication.getWidgetIds());
    }

    @Test
    public void numberFormatterUsesFixedSeparatorsWhateverTheLocale() throws ParseException {
        Locale before = Locale.getDefault();
        // Turkish uses a dot for grouping and a comma for decimals, so this locale would flip both
        // separators if the formatter followed the default.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            checkNumberFormatter(DefaultApplication.getNumberFormatter());
        } finally {
            // Restoring the locale in finally keeps a failed assertion from leaving Turkish as the
            // default for later tests in the same JVM.
            Locale.setDefault(before);
        }
    }

    private static void checkNumberFormatter(NumberFormatter formatter) throws ParseException {
        // 1234.5 with two decimals becomes "1,234.50". The last argument is the text returned when
        // formatting fails.
        assertEquals("1,234.50", formatter.formatPrice(1234.5, 2, "-"));
        assertEquals("12.50", formatter.formatPrice("12.5", 2, "-"));
        // Unparsable text returns the fallback given, while null text returns "-" even though the
        // fallback passed is "hata".
        assertEquals("hata", formatter.formatPrice("abc", 2, "hata"));
        assertEquals("-", formatter.formatPrice((String) null, 2, "hata"));
        // convertTo accepts comma grouping. The one-argument form throws ParseException on bad
        // text, and the two-argument form returns the default instead.
        assertEquals(1234.5, formatter.convertTo("1,234.5"), 0);
        assertEquals(-1, formatter.convertTo("x", -1), 0);
        assertThrows(ParseException.class, () -> formatter.convertTo("x"));
        // "1.5" gives null rather than being cut down to 1.
        assertNull(formatter.parseInt("1.5"));
        assertEquals(Integer.valueOf(9), formatter.parseInt("x", 9));
    }

    @Test
    public void dateFormatterParsesAndFormatsWithThePattern() throws ParseException {
        // parseString reads the text into a date and parseDate writes it back with the same
        // pattern, so the round trip returns the input unchanged.
        String text = DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy HH:mm",
                DefaultApplication.getDateFormatter().parseString("dd.MM.yyyy HH:mm", "08.02.2027 05:41"));
        assertEquals("08.02.2027 05:41", text);
        // Text that does not fit the pattern throws instead of returning null.
        assertThrows(ParseException.class, () -> DefaultApplication.getDateFormatter().parseString("dd.MM.yyyy", "yarın"));
    }
}
