/*
 * Opens the hadith screen the way the menu opens it, then steps forward and back, checking when
 * each button is enabled at the two ends of the list. It reopens the screen to show that the
 * reached position was saved. Finally it checks that sharing goes through a chooser that wraps a
 * send intent carrying the shown text. Because the store is reset before the test, the walk always
 * begins at the first hadith.
 */
package com.miteren.ramazanvakti;

import static com.miteren.ramazanvakti.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.fragment.hadith.HadithFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HadithTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
    }

    /**
     * Reads the full on-screen text, including the source reference in parentheses, so each
     * comparison covers both the wording and the reference.
     */
    private static String shown(ChildActivity activity) {
        return ((TextView) activity.findViewById(R.id.hadithTV)).getText().toString();
    }

    @Test
    public void stepsThroughTheHadithsRemembersThePositionAndShares() {
        ChildActivity activity = open(HadithFragment.class, null);
        assertEquals("Ameller ancak niyetlere göredir. (Buhârî, Bed'ü'l-vahy 1)", shown(activity));
        // At the first position there is nothing before, so only the next button is enabled.
        assertFalse(activity.findViewById(R.id.beforeTV).isEnabled());
        assertTrue(activity.findViewById(R.id.nextTV).isEnabled());

        // Five clicks from index 0 reach index 5, where the next button turns off. The test
        // expects six hadiths in all.
        for (int i = 0; i < 5; i++)
            activity.findViewById(R.id.nextTV).performClick();
        assertEquals("Sizin en hayırlınız Kur'an'ı öğrenen ve öğretendir. (Buhârî, Fezâilü'l-Kur'ân 21)", shown(activity));
        assertFalse(activity.findViewById(R.id.nextTV).isEnabled());
        // One step back from the end puts the screen in the middle, so both buttons are enabled
        // again.
        activity.findViewById(R.id.beforeTV).performClick();
        assertTrue(activity.findViewById(R.id.beforeTV).isEnabled());
        assertTrue(activity.findViewById(R.id.nextTV).isEnabled());
        String fifth = shown(activity);
        assertEquals("Kolaylaştırınız, zorlaştırmayınız; müjdeleyiniz, nefret ettirmeyiniz. (Buhârî, İlim 11)", fifth);

        // A second activity is built from scratch, so the fifth hadith can only come from storage
        // and not from the first screen's memory.
        ChildActivity again = open(HadithFragment.class, null);
        assertEquals(fifth, shown(again));

        again.findViewById(R.id.shareHadis).performClick();
        // Sharing starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(fifth, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
