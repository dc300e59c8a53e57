/*
 * Robolectric tests of the reminder settings flow opened from NotificationNavigator: the two-row
 * sahur and iftar list, the iftar detail screen, and its pickers for the minutes before and the
 * alert sound. Rows are found by the text shown in a given view of each laid-out child, so the
 * tests tap rows by label. After a save, the test reads back the NotificationModel, the planned
 * alarms and the notification keys through DefaultApplication. After a cancel, it checks that
 * NOTIFICATION_LIST stays unwritten.
 */
package com.miteren.ramazanvakti;

import static com.miteren.ramazanvakti.AppTestSupport.idle;
import static com.miteren.ramazanvakti.AppTestSupport.list;
import static com.miteren.ramazanvakti.AppTestSupport.open;
import static com.miteren.ramazanvakti.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.fragment.notification.NotificationNavigator;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationModel;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.modals.MyCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderSettingsTest {

    private ChildActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStorage();
        // Every data source gets a 600 ms duration and no preparation delay, so the sound previews
        // can prepare and play under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        activity = open(NotificationNavigator.class, null);
    }

    /**
     * Only children currently attached to the RecyclerView are read, not every adapter item. The
     * result is in child order, so its indexes match getChildAt.
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tapRow(String text, int id) {
        RecyclerView list = list(activity);
        // If no row shows the text, indexOf gives -1, getChildAt returns null and the click
        // throws.
        list.getChildAt(rowTexts(list, id).indexOf(text)).performClick();
        idle();
    }

    private void openIftar() {
        RecyclerView list = list(activity);
        // Sahur comes first and iftar second, which is why the click below uses child 1.
        assertEquals(List.of("Sahur Vakti Ayarları", "İftar Vakti Ayarları"), rowTexts(list, R.id.tvNotificationHeader));
        list.getChildAt(1).performClick();
        idle();
        assertEquals("İftar Vakti Ayarları", text(R.id.toolbar_title));
        assertEquals("İftar Vaktinden Önce Uyarı", text(R.id.tv_before_header));
        // On fresh storage the iftar screen shows "45 dakika" before and "Ezan 1" as the active
        // sound.
        assertEquals("45 dakika", text(R.id.tv_value_time));
        assertEquals("Ezan 1", text(R.id.tv_active_sound));
    }

    @Test
    public void theScreenOpensBehindTheInterstitialsProgressDialog() {
        assertEquals("Lütfen Bekleyiniz", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The "Lütfen Bekleyiniz" dialog exists but is already dismissed when the list is checked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Row 1 is the iftar summary, which joins the before-alert minutes and sound with the
        // on-time sound.
        assertEquals("Önce: 45 dk önce, Varsayılan Bildirim Sesi --- Vaktinde: Ezan 1",
                rowTexts(list(activity), R.id.tvNotificationValue).get(1));
    }

    @Test
    public void pickedValuesAreSavedAndTheRemindersPlannedAgain() throws Exception {
        DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", new MyCity("Fatih", 2, 539, 9541));
        // Today and tomorrow are stored with 23:59 as the second time, so a before-alert 15
        // minutes earlier, at 23:44, still lies ahead today.
        AppTestSupport.storeDays(0, 2, "00:00", "23:59");
        openIftar();

        activity.findViewById(R.id.rl_before_time).performClick();
        idle();
        // In the minutes picker the ticked row is at position 5 before anything is chosen.
        assertEquals(View.VISIBLE, list(activity).getChildAt(5).findViewById(R.id.imgTick).getVisibility());
        tapRow("15 dakika", R.id.tv_header);
        assertEquals("15 dakika", text(R.id.tv_value_time));

        activity.findViewById(R.id.rl_before_sound).performClick();
        idle();
        tapRow("Kuş Sesi", R.id.tv_header);
        // Only the chosen row keeps its tick: position 3 shows it and position 0 no longer does.
        assertEquals(View.VISIBLE, list(activity).getChildAt(3).findViewById(R.id.imgTick).getVisibility());
        assertEquals(View.GONE, list(activity).getChildAt(0).findViewById(R.id.imgTick).getVisibility());
        // The sound picker is a child fragment of the first top-level fragment, found by its tag.
        // Its private mediaPlayer field is read by reflection to reach the preview player.
        Fragment soundPicker = activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("NotificationBeforeSoundSelectedFragment");
        Field player = soundPicker.getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer kus = (MediaPlayer) player.get(soundPicker);
        assertTrue(kus.isPlaying());
        // The next preview releases the one before it, and leaving the list releases the last.
        tapRow("Ezan 2", R.id.tv_header);
        // END is the shadow state after release, so the "Kuş Sesi" preview was freed when "Ezan 2"
        // started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(kus).getState());
        tapRow("Kuş Sesi", R.id.tv_header);
        MediaPlayer last = (MediaPlayer) player.get(soundPicker);
        assertTrue(last.isPlaying());
        activity.onBackPressed();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        assertEquals("Kuş Sesi", text(R.id.tv_before_sound));

        ((Switch) activity.findViewById(R.id.sv_active)).setChecked(false);
        // Saving closes the screen, so the wait ends once btnAdd is gone from the activity.
        activity.findViewById(R.id.btnAdd).performClick();
        waitFor(() -> activity.findViewById(R.id.btnAdd) == null);

        // Index 1 is the iftar model, matching the second row of the list.
        NotificationModel iftar = DefaultApplication.getNotificationModelList().get(1);
        assertEquals(15, iftar.getBeforeMinute());
        // The picked "Kuş Sesi" is stored as "kus".
        assertEquals("kus", iftar.getBeforeSound());
        assertFalse(iftar.isActive());
        assertTrue(iftar.isActiveBefore());
        // Only the before-alert (23:44) and the refresh are planned now.
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals(List.of("NMB1", "NEW_NOTIFICATION"), DefaultApplication.getNotificationKeyList());
    }

    @Test
    public void cancelLeavesTheStoredSettingsAsTheyWere() {
        openIftar();
        ((Switch) activity.findViewById(R.id.sv_before_active)).setChecked(false);
        activity.findViewById(R.id.btnCancel).performClick();
        idle();
        assertEquals(2, list(activity).getChildCount());
        // An empty string here, the given default, means the cancelled screen never wrote
        // NOTIFICATION_LIST. The model read back still has its before-alert on.
        assertEquals("", DefaultApplication.getKeyValueStorage().getString(DefaultApplication.BundleParameters.NOTIFICATION_LIST, ""));
        assertTrue(DefaultApplication.getNotificationModelList().get(1).isActiveBefore());
    }
}
