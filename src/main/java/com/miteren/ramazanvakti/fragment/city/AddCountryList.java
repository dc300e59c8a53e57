/*
 * Lists every country from the server with a search box that filters the adapter, and hands a
 * tapped country on to AddCityList. The list is loaded once, when the view is created. Any country
 * named Türkiye, compared ignoring case, is moved to the top before the adapter receives the list.
 */
package com.miteren.ramazanvakti.fragment.city;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.city.adapter.CountryListAdapter;
import com.miteren.ramazanvakti.infrastructure.customviews.CustomRecyclerView;
import com.miteren.ramazanvakti.modals.country.Country;
import com.miteren.ramazanvakti.modals.country.ResponeCountry;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCountryList extends BaseFragment implements CountryListAdapter.OnCountryItemClickListener {

    private CountryListAdapter adapter;
    private EditText etSearch;

    class BundleParameters {
        class In {
            static final String WIDGET_IDS = "WIDGET_IDS";
        }
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_add_country_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when onViewCreated attaches it to the list
        // view.
        adapter = new CountryListAdapter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout is shared with the city and district screens, which look up the same
        // countryLV and etSearch ids.
        final CustomRecyclerView listView = view.findViewById(R.id.countryLV);
        etSearch = view.findViewById(R.id.etSearch);

        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);

        getCountryList();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the full current text after each edit.
                adapter.getFilter().filter(s);
            }
        });

    }

    private void getCountryList() {
        // No progress dialog is shown here, and a failed request or an error status leaves the
        // list empty.
        apiInterface.getCountry("ulkeler").enqueue(new Callback<ResponeCountry>() {
            @Override
            public void onResponse(Call<ResponeCountry> call, Response<ResponeCountry> response) {
                if (response.body() == null)
                    return;
                List<Country> countryList = response.body().getData();
                // Builds a new order instead of sorting. Each match is inserted at index 0 and the
                // rest keep their server order, so [A, Türkiye, B] becomes [Türkiye, A, B]. If two
                // entries matched, the later one would end up first.
                List<Country> orderList = new ArrayList<>();
                for (int i = 0; i < countryList.size(); i++) {
                    if (countryList.get(i).getName().equalsIgnoreCase("Türkiye"))
                        orderList.add(0, countryList.get(i));
                    else
                        orderList.add(countryList.get(i));
                }
                adapter.addList(orderList);
            }

            @Override
            public void onFailure(Call<ResponeCountry> call, Throwable t) {

            }
        });
    }

    @Override
    public String getTitle() {
        return "Ülkeler";
    }


    @Override
    public void onCountryItemClicked(Country country) {
        Bundle bundle = new Bundle();
        // Uses AddCityList's own key, which its onCreate reads back to get the country for its
        // city request.
        bundle.putParcelable(AddCityList.BundleParameters.In.SELECTED_COUNTRY, country);
        push(AddCityList.class.getSimpleName(), AddCityList.class, true, bundle);
    }

}
