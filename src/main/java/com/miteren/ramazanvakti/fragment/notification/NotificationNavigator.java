/*
 * Hosts the reminder screens, starting its stack with NotificationFragment and passing no initial
 * arguments.
 */
package com.miteren.ramazanvakti.fragment.notification;

import android.os.Bundle;

import com.miteren.ramazanvakti.activities.NavigatorFragment;
import com.miteren.ramazanvakti.fragment.BaseFragment;

public class NotificationNavigator extends NavigatorFragment {

    public NotificationNavigator () {
        super();
    }

    @Override
    public Class<? extends BaseFragment> getInitialFragment() {
        return NotificationFragment.class;
    }

    @Override
    public Bundle getInitialBundle() {
        // NotificationFragment reads no arguments, so it needs no initial bundle.
        return null;
    }


}
