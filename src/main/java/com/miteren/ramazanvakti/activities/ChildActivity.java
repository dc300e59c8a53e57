/*
 * Generic host screen that shows one fragment chosen by class name and gives it a toolbar with an
 * up button. On first creation it reads the "Fragment" and "Data" extras from the launching
 * Intent, and after recreation it reads the same keys from its saved state. loadFragment then
 * creates the fragment by reflection. Hosted fragments can call setTitle to fill the toolbar's
 * title and subtitle views.
 */
package com.miteren.ramazanvakti.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miteren.ramazanvakti.R;

public class ChildActivity extends BaseActivity
{
    private TextView toolbar_title, toolbar_desc;
    /**
     * Fully qualified fragment class name; also used as the fragment's tag.
     */
    private String fragmentName;
    /**
     * Optional arguments for the hosted fragment; null when the launcher passed none.
     */
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_desc = findViewById(R.id.toolbar_desc);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation icon is routed through onBackPressed, so visible fragments can consume
        // the tap before the activity finishes.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                fragmentName = intent.getStringExtra("Fragment");
                if (intent.hasExtra("Data")) {
                    bundle = intent.getBundleExtra("Data");
                }
            }

        } else {
            fragmentName = savedInstanceState.getString("Fragment");
            if (savedInstanceState.containsKey("Data"))
                bundle = savedInstanceState.getBundle("Data");
        }
        loadFragment();
    }

    /**
     * Uses the class name as the tag. After recreation the fragment manager has already restored
     * the fragment under that tag, so it is not created or added a second time. The class must
     * have a public no-argument constructor for newInstance to work.
     */
    private void loadFragment() {
        try {
            if (getSupportFragmentManager().findFragmentByTag(fragmentName) == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment f = (Fragment) Class.forName(fragmentName).newInstance();
                if (bundle != null)
                    f.setArguments(bundle);
                transaction.replace(R.id.container_fragment, f, fragmentName);
                transaction.commit();
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("Fragment", fragmentName);
        // Writes the bundle even when it is null; onCreate checks containsKey and then calls
        // getBundle, so a restored null bundle just leaves the fragment without arguments.
        outState.putParcelable("Data", bundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item goes through the same back handling as the navigation icon, and the event
        // is still passed on to super afterwards.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    /**
     * A null title shows an empty title. A null description hides the subtitle and centers the
     * title. Gravity is not reset when a description is shown later, so a title centered by an
     * earlier call stays centered.
     */
    public void setTitle(String title, String desc) {
        if (title != null) {
            toolbar_title.setText(title);
            toolbar_title.setSelected(true);
        } else {
            toolbar_title.setText("");
            toolbar_title.setSelected(true);
        }
        if (desc != null) {
            toolbar_desc.setVisibility(View.VISIBLE);
            toolbar_desc.setText(desc);
        } else {
            toolbar_desc.setVisibility(View.GONE);
            toolbar_title.setGravity(Gravity.CENTER);
        }
    }
}
