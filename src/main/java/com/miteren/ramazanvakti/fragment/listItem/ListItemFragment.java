/*
 * Lists the categories passed in its arguments and, on a tap, opens the next level. That is
 * another ListItemFragment when the tapped category has subcategories, otherwise a
 * ContentDetailFragment holding that category's contents. The adapter is built in onCreate from
 * the arguments. The ContentDBQuery used on taps is opened in onViewCreated and closed in
 * onDestroy. Each level receives its list and title under ListNavigator's bundle keys.
 */
package com.miteren.ramazanvakti.fragment.listItem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.adapters.MyListItemRecyclerViewAdapter;
import com.miteren.ramazanvakti.databases.ContentDBQuery;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.modals.Category;

import java.util.List;

public class ListItemFragment extends BaseFragment {

    private List<Category> mValues;
    private String title;
    private MyListItemRecyclerViewAdapter listItemAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mValues = getArguments().getParcelableArrayList(ListNavigator.BundleParameters.In.VALUES_TAG);
            title = getArguments().getString(ListNavigator.BundleParameters.In.TITLE_TAG);

        }
        // Created once per fragment instance; onViewCreated attaches this same adapter to each new
        // view.
        listItemAdapter = new MyListItemRecyclerViewAdapter(mValues, this::onItemListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = view.getContext();

        //DBHelper
        contentDatabase = new ContentDBQuery(context);
        // The root view is cast directly, so fragment_listitem_list must have a RecyclerView as
        // its root.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(listItemAdapter);
    }
    public String getTitle() {
        return title;
    }


    public void onItemListener(Category itemsDB) {
        // Only categories of type "list" react to taps; all others are ignored.
        if (itemsDB.type.equals("list")) {
            // True opens a submenu of child categories, while false opens the detail screen with
            // the category's contents.
            boolean isMenu = contentDatabase.checkHaveCategory(itemsDB.id);
            if (isMenu)
                openContentMenu(itemsDB.id, itemsDB.title);
            else
                openContentDetail(itemsDB.id, itemsDB.title);
        }
    }

    private ContentDBQuery contentDatabase;

    private void openContentMenu(int catid, String title) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ListNavigator.BundleParameters.In.VALUES_TAG, contentDatabase.categoriesByID(catid));
        args.putString(ListNavigator.BundleParameters.In.TITLE_TAG, title);
        // Pushes a new instance of this same class, so the nesting depth follows the category
        // tree.
        startChildActivity(ListItemFragment.class,args);
    }

    private void openContentDetail(int catid, String title) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ListNavigator.BundleParameters.In.VALUES_TAG, contentDatabase.contentsByCatID(catid));
        args.putString(ListNavigator.BundleParameters.In.TITLE_TAG, title);
        startChildActivity(ContentDetailFragment.class,args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentDatabase.close();
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_listitem_list;
    }

}
