/*
 * Starts the city navigation at CitySelectedFragment. It forwards an array of widget ids, stored
 * under AppWidgetManager.EXTRA_APPWIDGET_ID, from its own arguments to that first screen.
 */
package com.miteren.ramazanvakti.fragment.city;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import com.miteren.ramazanvakti.activities.NavigatorFragment;
import com.miteren.ramazanvakti.fragment.BaseFragment;

public class CityNavigator extends NavigatorFragment {

    public static Bundle getBundle(int[] appWidgetIds) {
        Bundle bundle = new Bundle();
        bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds);

        return bundle;
    }

    @Override
    public Class<? extends BaseFragment> getInitialFragment() {
        return CitySelectedFragment.class;
    }

    @Override
    public Bundle getInitialBundle() {
        // Copies only the widget id array into a new Bundle; without arguments the first screen
        // gets null.
        if (getArguments() != null) {
            Bundle bundle = new Bundle();
            bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID, getArguments().getIntArray(AppWidgetManager.EXTRA_APPWIDGET_ID));
            return bundle;
        } else
            return null;
    }
}
