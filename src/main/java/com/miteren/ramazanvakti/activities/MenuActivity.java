/*
 * Entry screen that hosts MenuFragment in its content frame. It adds the fragment only on first
 * creation; BaseActivity provides its back handling.
 */
package com.miteren.ramazanvakti.activities;

import android.os.Bundle;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.MenuFragment;

public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // After recreation the fragment manager has restored the MenuFragment already.
        if (savedInstanceState == null) {
            MenuFragment menuFragment = new MenuFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,menuFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
