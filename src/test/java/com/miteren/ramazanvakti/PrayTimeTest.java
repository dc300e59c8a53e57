/*
 * Robolectric tests of the prayer-time list screen, each opened through AppTestSupport.open with
 * PrayTimeListFragment after freshStorage has reset the stored state. One test stores a selected
 * city and fifteen days, then checks the row count, the title, the scroll position on today and
 * the ad banner. The other stores no city but sets the purchase flag, then checks the info dialog,
 * the empty list and the hidden banner.
 */
package com.miteren.ramazanvakti;

import static com.miteren.ramazanvakti.AppTestSupport.list;
import static com.miteren.ramazanvakti.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.fragment.prayTime.PrayTimeListFragment;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.modals.MyCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PrayTimeTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
    }

    @Test
    public void storedDaysShowOneRowADayWithTodayAtTheTop() {
        DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", new MyCity("Fatih", 2, 539, 9541));
        // Five days before today and ten from today on.
        DefaultApplication.savePrayTimeList(AppTestSupport.days(-5, 15, "05:00", "18:00"));

        ChildActivity activity = open(PrayTimeListFragment.class, null);
        RecyclerView rv = activity.findViewById(R.id.prayTimeRV);
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals("Vakitler", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The list starts five days before today, so today's row is adapter position 5. Because it
        // is the first visible item, it is also child 0 of the RecyclerView, which the following
        // asserts read.
        int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        TextView firstDate = rv.getChildAt(0).findViewById(R.id.tvDate);
        assertEquals(AppTestSupport.day(Calendar.getInstance(), 0), firstDate.getText().toString());
        assertEquals(5, first);
        // "05:00" is the first time passed to days, and tvImsak shows it.
        assertEquals("05:00", ((TextView) rv.getChildAt(0).findViewById(R.id.tvImsak)).getText().toString());
        assertEquals(AppTestSupport.day(Calendar.getInstance(), 1), ((TextView) rv.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());
        // The banner shows for a user without a purchase.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewInnerBannerContainer).getVisibility());
    }

    @Test
    public void withoutASelectedPlaceTheInfoDialogShows() {
        // IS_PURCHASED is set and no SELECTED_CITY is stored, so the screen has nothing to list.
        DefaultApplication.getKeyValueStorage().setBoolean(DefaultApplication.BundleParameters.IS_PURCHASED, true);
        ChildActivity activity = open(PrayTimeListFragment.class, null);
        // getLatestDialog gives the most recently created dialog, and its text is read from the
        // platform message id.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        assertEquals("Seçili Şehir Bulunamadı.", message.getText().toString());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        // A purchase hides the banner.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewInnerBannerContainer).getVisibility());
    }
}
