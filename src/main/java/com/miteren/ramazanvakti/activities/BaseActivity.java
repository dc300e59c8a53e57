/*
 * Base activity that opens other screens and routes the back button through the fragment tree.
 * startChildActivity packs a fragment class name and an optional bundle into an Intent under the
 * keys "Fragment" and "Data", which ChildActivity reads back. onBackPressed offers the press to
 * each visible fragment, then to handleBackPress, and only then to the platform default.
 */
package com.miteren.ramazanvakti.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.miteren.ramazanvakti.fragment.BaseFragment;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Starts the activity class directly, with no extras, using the application context.
     */
    public void startActivity(Class<? extends BaseActivity> aClass) {
        startActivity(new Intent(getApplicationContext(), aClass));
    }

    /**
     * The fragment is passed by fully qualified class name so that ChildActivity can create it by
     * reflection.
     */
    public void startChildActivity(Class<? extends BaseFragment> fragment_class, Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), ChildActivity.class);
        intent.putExtra("Fragment", fragment_class.getName());
        if (bundle != null)
            intent.putExtra("Data", bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        boolean wasHandled = false;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Only visible top-level fragments are asked, and the first one that consumes the press
        // ends the loop.
        for (Fragment f : fragments) {
            if (!f.isVisible())
                continue;
            wasHandled = onFragmentBackPress(f);
            if (wasHandled)
                break;
        }
        if (!wasHandled) {
            wasHandled = handleBackPress();
        }
        if (!wasHandled)
            super.onBackPressed();
    }

    /**
     * Depth first: visible child fragments get the press before their parent, so the innermost
     * visible BaseFragment, such as a NavigatorFragment, can consume it first. Fragments that are
     * not BaseFragment never consume it themselves.
     */
    private boolean onFragmentBackPress(Fragment fragment) {
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments.size() > 0) {
            for (Fragment cf : childFragments) {
                if (!cf.isVisible())
                    continue;
                boolean consume = onFragmentBackPress(cf);
                if (consume)
                    return true;
            }
            if (fragment instanceof BaseFragment)
                return ((BaseFragment) fragment).onBackPressed();
            return false;
        }
        if (fragment instanceof BaseFragment)
            return ((BaseFragment) fragment).onBackPressed();
        return false;
    }

    /**
     * Subclass hook, asked only when no fragment consumed the press; returning true keeps the
     * activity open.
     */
    protected boolean handleBackPress() {
        return false;
    }
}
