/*
 * Opens the menu's "Günün Duası" row and follows the intent it starts into a ChildActivity. The
 * test then checks that the toolbar title names one of the bundled duas, and that a dua dated
 * today is the one picked. It also checks the HTML given to the web view. That HTML is the dua's
 * content and meaning separated by a blank line, with every newline turned into a line break tag.
 */
package com.miteren.ramazanvakti;

import static com.miteren.ramazanvakti.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.activities.MenuActivity;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.modals.DailyDua;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
    }

    @Test
    public void theDuaRowShowsTheDuaOfTheDayWithItsLineBreaks() {
        List<DailyDua> duas = DefaultApplication.getDailyDuaList();
        // The test depends on the bundled dua data, which holds exactly three duas and has a fixed
        // first date, so editing that data means editing these two checks.
        assertEquals(3, duas.size());
        assertEquals("08.02.2027", duas.get(0).getDate());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        // Child index 5 is the sixth menu row in the order LaunchTest asserts. Tapping it starts a
        // new activity instead of changing the menu.
        AppTestSupport.find(menu.findViewById(R.id.content_frame), RecyclerView.class).getChildAt(5).performClick();
        // Robolectric only records started intents, so the viewer is built here from the intent
        // the menu recorded.
        ChildActivity viewer = Robolectric.buildActivity(ChildActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();

        // The viewer exposes no handle on the dua it chose, so the dua is matched back by its
        // toolbar title; if two duas shared a title, the later one would win.
        String title = ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString();
        DailyDua shown = null;
        for (DailyDua dua : duas) {
            if (dua.getTitle().equals(title))
                shown = dua;
        }
        // A dua dated today is the one shown; on other days any of them may be.
        String today = AppTestSupport.day(Calendar.getInstance(), 0);
        for (DailyDua dua : duas) {
            if (dua.getDate().equals(today))
                assertEquals(dua, shown);
        }
        String html = shadowOf((WebView) viewer.findViewById(R.id.wvWebView)).getLastLoadData().data;
        // Trace of the expected text: content "a\nb" and meaning "c" give "a\nb\n\nc", which
        // becomes "a<br/>b<br/><br/>c".
        assertEquals((shown.getContent() + "\n\n" + shown.getMeaning()).replace("\n", "<br/>"), html);
        // Without this check, content with no newlines would make the comparison above pass
        // without testing the replacement at all.
        assertTrue(html.contains("<br/>"));
    }
}
