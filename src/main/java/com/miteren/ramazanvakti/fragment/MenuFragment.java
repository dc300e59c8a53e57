/*
 * Builds the app's main menu and opens the chosen screen. onViewCreated fills a RecyclerView with
 * six fixed rows, each a title and an icon, and registers this fragment as the click listener.
 * onItemClicked tells the tapped row apart by its icon resource, not by its title, then calls
 * startChildActivity with the target fragment class and an optional Bundle. Only two rows fill a
 * Bundle first: the texts row reads categories from ContentDBQuery, and the daily dua row uses the
 * dua held by DefaultApplication.
 */
package com.miteren.ramazanvakti.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.adapters.MyMenuRecyclerViewAdapter;
import com.miteren.ramazanvakti.databases.ContentDBQuery;
import com.miteren.ramazanvakti.fragment.city.CityNavigator;
import com.miteren.ramazanvakti.fragment.hadith.HadithFragment;
import com.miteren.ramazanvakti.fragment.listItem.ListNavigator;
import com.miteren.ramazanvakti.fragment.notification.NotificationNavigator;
import com.miteren.ramazanvakti.fragment.prayTime.PrayTimeListFragment;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.modals.DailyDua;
import com.miteren.ramazanvakti.modals.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu: one row per screen, each opened in a ChildActivity.
 */
public class MenuFragment extends BaseFragment implements MyMenuRecyclerViewAdapter.OnItemClickListener {

    /**
     * Serves both as the menu row title and as the title handed to the list screen, so the two
     * always read the same.
     */
    private static final String TEXTS_TITLE = "Dualar ve Bilgiler";

    @Override
    protected int getViewResource() {
        return R.layout.fragment_menu_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of the adds is the order of the rows on screen; titles play no part in
        // dispatch, so renaming a row leaves onItemClicked working.
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("Vakitler", R.drawable.ic_menu_times));
        items.add(new MenuItem("Şehirlerim", R.drawable.ic_menu_places));
        items.add(new MenuItem("Hatırlatmalar", R.drawable.ic_menu_reminders));
        items.add(new MenuItem("Hadisler", R.drawable.ic_menu_hadith));
        items.add(new MenuItem(TEXTS_TITLE, R.drawable.ic_menu_texts));
        items.add(new MenuItem("Günün Duası", R.drawable.ic_menu_dua));

        // The cast needs the root of fragment_menu_list to be the RecyclerView itself; any other
        // root type throws ClassCastException here.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new MyMenuRecyclerViewAdapter(items, this));
    }

    @Override
    public void onItemClicked(MenuItem item) {
        // Each icon must be unique among the rows. If two rows shared an icon, both would open the
        // first matching screen, and a row whose icon matches no branch does nothing.
        int icon = item.imageID;
        if (icon == R.drawable.ic_menu_times) {
            startChildActivity(PrayTimeListFragment.class, null);
        } else if (icon == R.drawable.ic_menu_places) {
            startChildActivity(CityNavigator.class, null);
        } else if (icon == R.drawable.ic_menu_reminders) {
            startChildActivity(NotificationNavigator.class, null);
        } else if (icon == R.drawable.ic_menu_hadith) {
            startChildActivity(HadithFragment.class, null);
        } else if (icon == R.drawable.ic_menu_texts) {
            ContentDBQuery contentDBQuery = new ContentDBQuery(getContext());
            Bundle bundle = new Bundle();
            // The categories are read into the Bundle before the query object is closed two lines
            // below.
            bundle.putParcelableArrayList(ListNavigator.BundleParameters.In.VALUES_TAG, contentDBQuery.categoriesByID(0));
            bundle.putString(ListNavigator.BundleParameters.In.TITLE_TAG, TEXTS_TITLE);
            // Closed before the screen starts, because the category list has already been read.
            contentDBQuery.close();
            startChildActivity(ListNavigator.class, bundle);
        } else if (icon == R.drawable.ic_menu_dua) {
            DailyDua dua = DefaultApplication.getDailyDua();
            Bundle bundle = new Bundle();
            // Content and meaning are separated by one blank line, and the dua title becomes the
            // header.
            bundle.putString(ViewerFragment.TEXT_TAG, dua.getContent() + "\n\n" + dua.getMeaning());
            bundle.putString(ViewerFragment.HEADER_TAG, dua.getTitle());
            startChildActivity(ViewerFragment.class, bundle);
        }
    }
}
