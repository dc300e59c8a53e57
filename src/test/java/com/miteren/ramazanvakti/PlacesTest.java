/*
 * Drives the place picker and the saved-places list against a MockWebServer. Its dispatcher
 * answers the country, city and district lists and the times request by URL path. Any path added
 * to `failing` gets status 500 instead. setUp points APIClient.BASE_URL at that server, so the
 * client is rebuilt on its next use for each test. Tests tap through country, city and district
 * rows, or through saved rows. They check the places list, SELECTED_CITY, the times queries sent
 * and the stored days, and also cover search, swipe-to-delete, the last-place warning, the add
 * button and error answers.
 */
package com.miteren.ramazanvakti;

import static com.miteren.ramazanvakti.AppTestSupport.daysJson;
import static com.miteren.ramazanvakti.AppTestSupport.idle;
import static com.miteren.ramazanvakti.AppTestSupport.list;
import static com.miteren.ramazanvakti.AppTestSupport.open;
import static com.miteren.ramazanvakti.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.fragment.city.CityNavigator;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.infrastructure.customviews.SwipeView;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.retrofit.APIClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    private MockWebServer server;
    /**
     * Query strings of the times requests in arrival order. The dispatcher runs on the server's
     * thread, so appends lock the list.
     */
    private final List<String> vakitQueries = new ArrayList<>();
    /** Paths that the server answers with an error status. */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    @Before
    public void setUp() throws Exception {
        // With a fresh store no place is saved, so tests that skip savePlaces see the picker open
        // by itself.
        AppTestSupport.freshStorage();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath excludes the query string, so "/sehirler?ulke=2" still matches
                // "/sehirler".
                String path = request.getRequestUrl().encodedPath();
                // This check comes before the path branches, so a path marked failing gets 500
                // whatever it is. Tests add entries while the server thread reads, which is why
                // the set is concurrent.
                if (failing.contains(path))
                    return new MockResponse().setResponseCode(500);
                String data;
                String msg = "OK";
                if (path.equals("/ulkeler")) {
                    // Türkiye comes last in the answer but is listed first by the picker. Only
                    // Türkiye has HasIlce 1, and its UlkeDID of 2 (not its ID of 3) is the value
                    // sent on as ulke.
                    data = "[{\"ID\":1,\"UlkeDID\":13,\"Name\":\"Almanya\",\"HasIlce\":0},{\"ID\":2,\"UlkeDID\":33,\"Name\":\"Azerbaycan\",\"HasIlce\":0},{\"ID\":3,\"UlkeDID\":2,\"Name\":\"TÜRKİYE\",\"HasIlce\":1}]";
                } else if (path.equals("/sehirler")) {
                    // Any ulke value other than "2" gets Berlin, so Almanya (UlkeDID 13) leads to
                    // Berlin with SehirDID 860.
                    data = request.getRequestUrl().queryParameter("ulke").equals("2")
                            ? "[{\"ID\":1,\"SehirDID\":539,\"Name\":\"İstanbul\"}]"
                            : "[{\"ID\":1,\"SehirDID\":860,\"Name\":\"Berlin\"}]";
                } else if (path.equals("/ilceler")) {
                    // The same two districts come back whatever sehir is asked for.
                    data = "[{\"ID\":1,\"IlceDID\":9541,\"Name\":\"Fatih\",\"SehirDID\":539},{\"ID\":2,\"IlceDID\":9542,\"Name\":\"Kadıköy\",\"SehirDID\":539}]";
                } else {
                    synchronized (vakitQueries) {
                        vakitQueries.add(request.getRequestUrl().query());
                    }
                    // A first answer of "Success" is asked again by the app.
                    msg = vakitQueries.size() == 1 ? "Success" : "OK";
                    // Three days starting today, newest first, with imsak 05:00 and akşam 18:00.
                    data = daysJson(0, 3, "05:00", "18:00");
                }
                return new MockResponse().setBody("{\"msg\":\"" + msg + "\",\"data\":" + data + "}");
            }
        });
        server.start();
        // server.url("/") ends with a slash. APIClient compares this string with the base URL it
        // last used, so it builds a new Retrofit for this test's port.
        APIClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        // BASE_URL keeps this closed server's address until the next setUp replaces it.
        server.shutdown();
    }

    /**
     * Reads the name label of each laid-out row in screen order.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        return texts;
    }

    /**
     * Waits until the name appears, then climbs from the label to the nearest view with a click
     * listener, so the tap reaches whichever view the adapter set it on.
     */
    private static void tapRow(ChildActivity activity, String name) throws InterruptedException {
        waitFor(() -> list(activity) != null && rowTexts(list(activity)).contains(name));
        RecyclerView list = list(activity);
        View view = list.getChildAt(rowTexts(list).indexOf(name)).findViewById(R.id.tvName);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        // Idling here lets the tap's posted work, such as the screen change or request dispatch,
        // run before the next wait starts.
        idle();
    }

    private static String today() {
        // Same dd.MM.yyyy text the app sends as tarih and stores as each day's date.
        return AppTestSupport.day(Calendar.getInstance(), 0);
    }

    @Test
    public void countryCityDistrictSavesSelectsAndStoresTheDays() throws Exception {
        ChildActivity activity = open(CityNavigator.class, null);
        // With no saved place the picker opens by itself, Türkiye first.
        waitFor(() -> list(activity).getChildCount() == 3);
        assertEquals(Arrays.asList("TÜRKİYE", "Almanya", "Azerbaycan"), rowTexts(list(activity)));
        // The picker's first page titles the toolbar "Ülkeler".
        assertEquals("Ülkeler", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        tapRow(activity, "TÜRKİYE");
        tapRow(activity, "İstanbul");
        tapRow(activity, "Fatih");
        // The last tap saves the place and fetches its times, and the screen finishes only after
        // that.
        waitFor(activity::isFinishing);

        List<MyCity> cities = DefaultApplication.getMyCityList();
        assertEquals(1, cities.size());
        MyCity selected = DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class);
        assertEquals("Fatih", selected.getName());
        assertEquals(Arrays.asList(2, 539, 9541), Arrays.asList(selected.getUlkeId(), selected.getSehirId(), selected.getIlceId()));
        // Two identical queries: the first answer was "Success", so the app asked again with the
        // same place and date.
        assertEquals(Arrays.asList("ulke=2&sehir=539&ilce=9541&tarih=" + today(), "ulke=2&sehir=539&ilce=9541&tarih=" + today()), vakitQueries);
        List<PrayTime> days = DefaultApplication.getPrayList();
        // The server sent the days newest first, but they are stored in date order: index 0 is
        // today and index 2 is two days later.
        assertEquals(today(), days.get(0).getTarih());
        assertEquals(AppTestSupport.day(Calendar.getInstance(), 2), days.get(2).getTarih());
    }

    @Test
    public void countryWithoutDistrictsSavesTheCityWithDistrictZero() throws Exception {
        ChildActivity activity = open(CityNavigator.class, null);
        tapRow(activity, "Almanya");
        tapRow(activity, "Berlin");
        waitFor(activity::isFinishing);

        MyCity saved = DefaultApplication.getMyCityList().get(0);
        assertEquals("Berlin", saved.getName());
        // Almanya's HasIlce is 0, so the city tap saves directly with district 0. The saved ids
        // are the DID values 13 and 860, not the row IDs.
        assertEquals(Arrays.asList(13, 860, 0), Arrays.asList(saved.getUlkeId(), saved.getSehirId(), saved.getIlceId()));
        assertEquals("Berlin", DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class).getName());
        assertEquals(3, DefaultApplication.getPrayList().size());
    }

    @Test
    public void searchBoxKeepsNamesThatContainTheTextIgnoringCase() throws Exception {
        ChildActivity activity = open(CityNavigator.class, null);
        waitFor(() -> list(activity).getChildCount() == 3);
        ((EditText) activity.findViewById(R.id.etSearch)).setText("türk");
        waitFor(() -> list(activity).getChildCount() == 1);
        assertEquals(Arrays.asList("TÜRKİYE"), rowTexts(list(activity)));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("AZ");
        waitFor(() -> rowTexts(list(activity)).equals(Arrays.asList("Azerbaycan")));
    }

    private static void savePlaces(MyCity... cities) {
        // The first city passed becomes the selected one, which the tick checks below rely on.
        DefaultApplication.saveMyCityList(Arrays.asList(cities));
        DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", cities[0]);
    }

    @Test
    public void tappingAnotherPlaceSelectsItAndFetchesItsDays() throws Exception {
        savePlaces(new MyCity("Fatih", 2, 539, 9541), new MyCity("Berlin", 13, 860, 0));
        ChildActivity activity = open(CityNavigator.class, null);
        waitFor(() -> list(activity).getChildCount() == 2);
        // Only the selected place shows its tick.
        assertEquals(View.VISIBLE, list(activity).getChildAt(0).findViewById(R.id.imgTick).getVisibility());
        assertEquals(View.GONE, list(activity).getChildAt(1).findViewById(R.id.imgTick).getVisibility());

        tapRow(activity, "Berlin");
        waitFor(activity::isFinishing);
        assertEquals("Berlin", DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class).getName());
        // Berlin has no district, so its times query sends ilce=0.
        assertEquals("ulke=13&sehir=860&ilce=0&tarih=" + today(), vakitQueries.get(vakitQueries.size() - 1));
        assertEquals(today(), DefaultApplication.getPrayList().get(0).getTarih());
    }

    /** A drag through the given x positions: down at the first, up at the last. */
    private static void swipe(View row, float... xs) {
        // Every event shares the down time t. Moves come 10 ms apart and the up arrives at t + 100
        // at the last x.
        long t = SystemClock.uptimeMillis();
        float y = 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++)
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        idle();
    }

    /** The delete button that the swipe uncovers: the menu sits under the row's content. */
    private static View deleteButton(View row) {
        // Child 0 of the row is the menu layer, and its child 0 is the delete button. The content
        // sits above it as child 1.
        return ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void swipingTheCurrentPlaceAwaySelectsTheFirstRemaining() throws Exception {
        savePlaces(new MyCity("Fatih", 2, 539, 9541), new MyCity("Berlin", 13, 860, 0));
        ChildActivity activity = open(CityNavigator.class, null);
        waitFor(() -> list(activity).getChildCount() == 2);
        SwipeView row = (SwipeView) list(activity).getChildAt(0);
        // 300 to 170 is a 130 px drag to the left, far past the touch slop, which opens the menu.
        swipe(row, 300, 240, 220, 200, 170);
        // The content's parent has moved left of zero, uncovering the delete button.
        assertTrue(row.getContentView().getParent() instanceof View && ((View) row.getContentView().getParent()).getX() < 0);
        // The button's second child holds its label.
        assertEquals("Sil", ((TextView) ((ViewGroup) deleteButton(row)).getChildAt(1)).getText().toString());

        // Deleting the selected place leaves Berlin first, so Berlin becomes selected and gets the
        // tick.
        deleteButton(row).performClick();
        idle();
        assertEquals(Arrays.asList("Berlin"), rowTexts(list(activity)));
        assertEquals("Berlin", DefaultApplication.getMyCityList().get(0).getName());
        assertEquals(1, DefaultApplication.getMyCityList().size());
        assertEquals("Berlin", DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class).getName());
        assertEquals(View.VISIBLE, list(activity).getChildAt(0).findViewById(R.id.imgTick).getVisibility());
    }

    @Test
    public void theLastPlaceIsKeptWithAWarning() throws Exception {
        savePlaces(new MyCity("Fatih", 2, 539, 9541));
        ChildActivity activity = open(CityNavigator.class, null);
        waitFor(() -> list(activity).getChildCount() == 1);
        // The delete button is clicked without swiping first, so the click works while the row is
        // closed.
        deleteButton(list(activity).getChildAt(0)).performClick();
        idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Removing the only place shows this message instead, and both the store and the list keep
        // the place.
        assertEquals("En az bir sehir seçili olmalıdır.", message.getText().toString());
        assertEquals(1, DefaultApplication.getMyCityList().size());
        assertEquals(1, list(activity).getChildCount());
    }

    @Test
    public void addButtonOpensThePicker() throws Exception {
        savePlaces(new MyCity("Fatih", 2, 539, 9541));
        ChildActivity activity = open(CityNavigator.class, null);
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_btn_add));
        waitFor(() -> rowTexts(list(activity)).equals(Arrays.asList("TÜRKİYE", "Almanya", "Azerbaycan")));
        // Back returns to the saved places.
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Fatih"), rowTexts(list(activity)));
    }

    @Test
    public void errorAnswersLeaveTheListsEmpty() throws Exception {
        ChildActivity activity = open(CityNavigator.class, null);
        waitFor(() -> list(activity).getChildCount() == 3);
        // Only the city list fails. After the tap the progress dialog closes and the city page
        // stays empty.
        failing.add("/sehirler");
        tapRow(activity, "TÜRKİYE");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list(activity).getChildCount());

        // Back returns to the countries so the next walk starts from Türkiye again.
        activity.onBackPressed();
        failing.add("/ilceler");
        failing.remove("/sehirler");
        tapRow(activity, "TÜRKİYE");
        tapRow(activity, "İstanbul");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list(activity).getChildCount());

        failing.add("/ulkeler");
        // The count is taken before opening, so the wait below sees this screen's own country
        // request.
        int asked = server.getRequestCount();
        ChildActivity countries = open(CityNavigator.class, null);
        waitFor(() -> server.getRequestCount() > asked);
        // With no row to wait for, a short sleep and an idle let the error answer arrive before
        // the empty list is checked.
        Thread.sleep(300);
        idle();
        assertEquals(0, list(countries).getChildCount());
    }

    @Test
    public void anErrorAnswerForTheTimesClosesTheScreenAndStoresNoDays() throws Exception {
        // Every times request now fails. Each of the three walks below must still finish its
        // screen.
        failing.add("/vakit");
        ChildActivity city = open(CityNavigator.class, null);
        tapRow(city, "Almanya");
        tapRow(city, "Berlin");
        waitFor(city::isFinishing);
        // The place is saved and selected even though its times failed.
        assertEquals("Berlin", DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class).getName());

        // An empty places list makes the next screen open the picker by itself.
        DefaultApplication.saveMyCityList(new ArrayList<>());
        ChildActivity district = open(CityNavigator.class, null);
        tapRow(district, "TÜRKİYE");
        tapRow(district, "İstanbul");
        tapRow(district, "Fatih");
        waitFor(district::isFinishing);

        savePlaces(new MyCity("Fatih", 2, 539, 9541), new MyCity("Berlin", 13, 860, 0));
        ChildActivity saved = open(CityNavigator.class, null);
        tapRow(saved, "Berlin");
        waitFor(saved::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No days are stored, because every times answer was an error.
        assertNull(DefaultApplication.getPrayList());
    }

    @Test
    public void anOpenRowDraggedSlightlyStaysOpenWithoutClosingFirst() throws Exception {
        savePlaces(new MyCity("Fatih", 2, 539, 9541), new MyCity("Berlin", 13, 860, 0));
        ChildActivity activity = open(CityNavigator.class, null);
        waitFor(() -> list(activity).getChildCount() == 2);
        SwipeView row = (SwipeView) list(activity).getChildAt(0);
        swipe(row, 300, 240, 220, 200, 170);
        List<String> calls = new ArrayList<>();
        // The listener is set after the first swipe, so the opening it caused is not recorded.
        row.setMenuListener(new SwipeView.MenuListener() {
            @Override
            public void onMenuOpen() {
                calls.add("open");
            }

            @Override
            public void onMenuClosed() {
                calls.add("closed");
            }
        });
        // Past the slop to the right, then back: the content ends within half a button of open.
        swipe(row, 100, 151, 120);
        // 100 to 151 passes the slop to the right, and 151 to 120 ends 20 px right of the start.
        // The menu reports open again without a close first.
        assertEquals(Arrays.asList("open"), calls);
    }

    @Test
    public void aSwipeRowOutsideAListOpensAndAClearedMenuHoldsOnlyTheNewButtons() {
        // A row built outside any RecyclerView.
        SwipeView row = new SwipeView(RuntimeEnvironment.getApplication());
        row.addMenuItem("Sil", 0, Color.RED, 0, Color.WHITE, null);
        // After the clear, only buttons added later remain in the menu.
        row.clearMenuItems();
        row.addMenuItem("Düzenle", 0, Color.BLUE, 0, Color.WHITE, null);
        ViewGroup menu = (ViewGroup) row.getChildAt(0);
        assertEquals(1, menu.getChildCount());
        assertEquals("Düzenle", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1)).getText().toString());

        row.openMenu(false);
        // The x is read right after openMenu(false) returns, with no looper idle, so the content
        // must already have moved left by then.
        assertTrue(row.getChildAt(1).getX() < 0);
    }
}
