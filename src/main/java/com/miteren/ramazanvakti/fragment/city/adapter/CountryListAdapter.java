/*
 * Shows the country step of the place picker on top of NamedListAdapter's rows and filter. Each
 * tapped Country goes straight to the OnCountryItemClickListener given at construction.
 */
package com.miteren.ramazanvakti.fragment.city.adapter;

import android.content.Context;

import com.miteren.ramazanvakti.modals.country.Country;

/**
 * The country rows of the place picker; a tap goes to the listener.
 */
public class CountryListAdapter extends NamedListAdapter<Country> {

    private final OnCountryItemClickListener listener;

    public CountryListAdapter(Context context, OnCountryItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    String nameOf(Country item) {
        // This name is both displayed in the row and matched by the filter.
        return item.getName();
    }

    @Override
    void onItemClicked(Country item) {
        listener.onCountryItemClicked(item);
    }

    public interface OnCountryItemClickListener {
        void onCountryItemClicked(Country country);
    }
}
