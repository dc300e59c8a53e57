/*
 * Shows the district step of the place picker on top of NamedListAdapter's rows and filter. Each
 * tapped District goes straight to the OnDistrictItemClickListener given at construction.
 */
package com.miteren.ramazanvakti.fragment.city.adapter;

import android.content.Context;

import com.miteren.ramazanvakti.modals.country.District;

/**
 * The district rows of the place picker; a tap goes to the listener.
 */
public class DistrictListAdapter extends NamedListAdapter<District> {

    private final OnDistrictItemClickListener listener;

    public DistrictListAdapter(Context context, OnDistrictItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    String nameOf(District item) {
        // This name is both displayed in the row and matched by the filter.
        return item.getName();
    }

    @Override
    void onItemClicked(District item) {
        listener.onDistrictItemClicked(item);
    }

    public interface OnDistrictItemClickListener {
        void onDistrictItemClicked(District district);
    }
}
