/*
 * Hosts the category navigation stack, starting it with a ListItemFragment that receives this
 * navigator's own arguments as its initial bundle.
 */
package com.miteren.ramazanvakti.fragment.listItem;

import android.os.Bundle;

import com.miteren.ramazanvakti.activities.NavigatorFragment;
import com.miteren.ramazanvakti.fragment.BaseFragment;

public class ListNavigator extends NavigatorFragment {

    public ListNavigator () {
        super();
    }

    @Override
    public Class<? extends BaseFragment> getInitialFragment() {
        return ListItemFragment.class;
    }

    @Override
    public Bundle getInitialBundle() {
        return this.getArguments();
    }

    /**
     * The key strings equal those in ContentDetailFragment.BundleParameters.In, so bundles built
     * with these keys are read there as well.
     */
    public class BundleParameters {
        public class In {
            public static final String VALUES_TAG = "Values_Tag";
            public static final String TITLE_TAG = "Title_Tag";

        }
    }
}
