/*
 * Robolectric tests of the texts section. setUp opens MenuActivity, taps its fifth row and builds
 * a ChildActivity from the intent that tap started. From there, each tap builds the next
 * ChildActivity the same way, and toolbar items are driven through onMenuItemSelected. Content is
 * read back from the HTML last loaded into the WebView and, for audio, from the fragment's private
 * mPlayer field.
 */
package com.miteren.ramazanvakti;

import static com.miteren.ramazanvakti.AppTestSupport.idle;
import static com.miteren.ramazanvakti.AppTestSupport.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.activities.MenuActivity;
import com.miteren.ramazanvakti.fragment.listItem.ContentDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextsTest {

    private ChildActivity texts;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
        // Each source gets a 1000 ms duration and no preparation delay, so the audio entry can
        // play under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        // The RecyclerView is pulled out of content_frame, and getChildAt(4) is its fifth laid-out
        // row.
        RecyclerView rows = AppTestSupport.find(menu.findViewById(R.id.content_frame), RecyclerView.class);
        rows.getChildAt(4).performClick();
        // Robolectric only records started activities, so the recorded intent is used to build and
        // set up the next screen.
        texts = Robolectric.buildActivity(ChildActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
    }

    private static List<String> rowTexts(ChildActivity activity) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(activity).getChildCount(); i++)
            texts.add(((TextView) list(activity).getChildAt(i)).getText().toString());
        return texts;
    }

    /** Taps the row and opens the screen that it starts. */
    private static ChildActivity tap(ChildActivity activity, String row) {
        // If the label is missing, indexOf gives -1, getChildAt returns null and the click throws.
        list(activity).getChildAt(rowTexts(activity).indexOf(row)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ChildActivity opened = Robolectric.buildActivity(ChildActivity.class, next).setup().get();
        idle();
        return opened;
    }

    private static String html(ChildActivity activity) {
        // The shadow keeps the data of the last loadDataWithBaseURL call on the WebView, which
        // holds the rendered content.
        return shadowOf((WebView) activity.findViewById(R.id.content_detail_webview)).getLastLoadDataWithBaseURL().data;
    }

    private static String title(ChildActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** The item as the toolbar shows it. */
    private static MenuItem barItem(ChildActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static void tapBar(ChildActivity activity, int id) {
        // Calls the activity's menu callback directly with the toolbar's own item, as if it had
        // been chosen from the options panel.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, barItem(activity, id));
        idle();
    }

    @Test
    public void categoriesOpenTheirSubcategoriesAndTextsInTheirTemplates() {
        assertEquals(List.of("Namaz Duaları", "Namazın Kılınışı", "Sesli Dualar"), rowTexts(texts));
        assertEquals("Dualar ve Bilgiler", title(texts));

        ChildActivity prayers = tap(texts, "Namaz Duaları");
        assertEquals("Namaz Duaları", title(prayers));
        assertEquals(List.of("Sübhâneke", "Namaz Sonrası Tesbihat"), rowTexts(prayers));

        ChildActivity single = tap(prayers, "Sübhâneke");
        assertEquals("Sübhâneke", title(single));
        assertTrue(html(single).contains("Sübhânekellâhümme"));
        // The single text uses justified alignment, while the listed text below uses left
        // alignment.
        assertTrue(html(single).contains("font-size: 18px; color: #212121; padding: 12px; text-align: justify"));

        ChildActivity listed = tap(prayers, "Namaz Sonrası Tesbihat");
        assertTrue(html(listed).contains("33 kere Sübhânallah"));
        assertTrue(html(listed).contains("text-align: left"));
    }

    @Test
    public void theTwoVersionsSwitchFromTheBar() {
        ChildActivity detail = tap(texts, "Namazın Kılınışı");
        assertTrue(html(detail).contains("Erkekler için"));
        // The bar item names the other version: "Kadın" while the "Erkekler için" text shows and
        // "Erkek" after switching. A second tap switches back.
        assertEquals("Kadın", barItem(detail, R.id.menu_btn_add).getTitle().toString());

        tapBar(detail, R.id.menu_btn_add);
        assertTrue(html(detail).contains("Kadınlar için"));
        assertEquals("Erkek", barItem(detail, R.id.menu_btn_add).getTitle().toString());

        tapBar(detail, R.id.menu_btn_add);
        assertTrue(html(detail).contains("Erkekler için"));
    }

    @Test
    public void theAudioEntryPlaysAndStopsFromTheBar() throws Exception {
        ChildActivity detail = tap(texts, "Sesli Dualar");
        MenuItem item = barItem(detail, R.id.menu_btn_audio);
        // The title reads "DİNLE" when stopped and "DURDUR" while playing.
        assertEquals("DİNLE", item.getTitle().toString());

        ContentDetailFragment fragment = (ContentDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
        // mPlayer is private, so reflection reads whichever player the fragment holds at that
        // moment.
        java.lang.reflect.Field field = ContentDetailFragment.class.getDeclaredField("mPlayer");
        field.setAccessible(true);

        tapBar(detail, R.id.menu_btn_audio);
        assertEquals("DURDUR", item.getTitle().toString());
        android.media.MediaPlayer player = (android.media.MediaPlayer) field.get(fragment);
        assertTrue(player.isPlaying());

        tapBar(detail, R.id.menu_btn_audio);
        assertEquals("DİNLE", item.getTitle().toString());
        assertFalse(player.isPlaying());

        // Leaving the screen releases the player; back on it, the audio plays again.
        tapBar(detail, R.id.menu_btn_audio);
        // Pausing through the instrumentation puts the player into END, the shadow state after
        // release.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        tapBar(detail, R.id.menu_btn_audio);
        // The field is read again because the old player is in END and cannot play, so a playing
        // value has to be another player.
        assertTrue(((android.media.MediaPlayer) field.get(fragment)).isPlaying());
    }
}
