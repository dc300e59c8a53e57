/*
 * Shows the city step of the place picker on top of NamedListAdapter's rows and filter. Each
 * tapped City goes straight to the OnCityItemClickListener given at construction.
 */
package com.miteren.ramazanvakti.fragment.city.adapter;

import android.content.Context;

import com.miteren.ramazanvakti.modals.country.City;

/**
 * The city rows of the place picker; a tap goes to the listener.
 */
public class CityListAdapter extends NamedListAdapter<City> {

    private final OnCityItemClickListener listener;

    public CityListAdapter(Context context, OnCityItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    String nameOf(City item) {
        // This name is both displayed in the row and matched by the filter.
        return item.getName();
    }

    @Override
    void onItemClicked(City item) {
        listener.onCityItemClicked(item);
    }

    public interface OnCityItemClickListener {
        void onCityItemClicked(City city);
    }
}
