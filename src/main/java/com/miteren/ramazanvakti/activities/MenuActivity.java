package com.miteren.ramazanvakti.activities;

import android.os.Bundle;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.MenuFragment;

public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // This runs on every creation, so after recreation a new MenuFragment replaces the one the
        // fragment manager restored.
        MenuFragment menuFragment = new MenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,menuFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
