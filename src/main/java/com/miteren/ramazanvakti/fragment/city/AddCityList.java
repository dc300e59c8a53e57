/*
 * Lists the cities of one country, lets the user filter them by typed text, and turns a tap into
 * either a district step or a saved city. onCreate reads the country from a Parcelable argument,
 * and getCityList reads it again from onViewCreated, so the argument must be present before the
 * view is built. When the country has no district step, the tapped city is appended to the stored
 * city list and made the current selection. Today's prayer times are then fetched and stored
 * before the host activity is finished.
 */
package com.miteren.ramazanvakti.fragment.city;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.city.adapter.CityListAdapter;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.infrastructure.customviews.CustomRecyclerView;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.modals.country.City;
import com.miteren.ramazanvakti.modals.country.Country;
import com.miteren.ramazanvakti.modals.country.ResponeCity;
import com.miteren.ramazanvakti.modals.country.ResponePrayTime;
import com.miteren.ramazanvakti.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCityList extends BaseFragment implements CityListAdapter.OnCityItemClickListener {

    private CityListAdapter adapter;
    private EditText etSearch;
    private Country selectedCountry;
    /**
     * Used only by getCityList's callbacks; the pray-time request in onCityItemClicked creates its
     * own local dialog.
     */
    private AlertDialog progressDialog;

    /**
     * Argument keys that other screens use when pushing this one; AddCountryList puts the chosen
     * Country under SELECTED_COUNTRY.
     */
    class BundleParameters {
        class In {
            static final String SELECTED_COUNTRY = "SELECTED_COUNTRY";
        }
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_add_country_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists so onViewCreated can attach it; it stays empty until the
        // city request answers.
        adapter = new CityListAdapter(getContext(), this);

        if (getArguments() != null)
            selectedCountry = getArguments().getParcelable(BundleParameters.In.SELECTED_COUNTRY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CustomRecyclerView listView = view.findViewById(R.id.countryLV);
        etSearch = view.findViewById(R.id.etSearch);

        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);
        // The request runs asynchronously, so the search listener below is attached before any
        // city arrives.
        getCityList();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the adapter's filter on the full current text after every edit, not only on
                // the changed characters.
                adapter.getFilter().filter(s);
            }
        });

    }

    /**
     * Loads the cities of selectedCountry. A progress dialog covers the request and is dismissed
     * whether it succeeds or fails.
     */
    private void getCityList() {
        progressDialog = Utility.showProgressDialog(getContext(), "Lütfen Bekleyiniz");
        progressDialog.show();
        apiInterface.getCity("sehirler", selectedCountry.getUlkeDID()).enqueue(new Callback<ResponeCity>() {
            @Override
            public void onResponse(Call<ResponeCity> call, Response<ResponeCity> response) {
                progressDialog.dismiss();
                // An error status has no body and leaves the list empty, as a failure does.
                if (response.body() == null)
                    return;
                List<City> cityList = response.body().getData();
                adapter.addList(cityList);
            }

            @Override
            public void onFailure(Call<ResponeCity> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public String getTitle() {
        return "Şehirler";
    }


    @Override
    public void onCityItemClicked(City city) {
        // A value of 1 sends the user on to AddDistrictList with both the country and the city.
        // Any other value saves the city right here with an ilce id of 0.
        if (selectedCountry.getHasIlce() == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AddDistrictList.BundleParameters.In.SELECTED_COUNTRY, selectedCountry);
            bundle.putParcelable(AddDistrictList.BundleParameters.In.SELECTED_CITY, city);
            push(AddDistrictList.class.getSimpleName(), AddDistrictList.class, true, bundle);

        } else {
            // A missing stored list is treated as empty, so the first saved city starts a new
            // list.
            List<MyCity> myCityList = DefaultApplication.getMyCityList();
            if (myCityList == null) {
                myCityList = new ArrayList<>();
            }
            MyCity saveCity = new MyCity();
            saveCity.setName(city.getName());
            saveCity.setIlceId(0);
            saveCity.setSehirId(city.getSehirID());
            saveCity.setUlkeId(selectedCountry.getUlkeDID());

            // Appended without a duplicate check, so choosing the same city twice stores it twice.
            myCityList.add(saveCity);
            DefaultApplication.saveMyCityList(myCityList);
            // Marks the new entry as the current selection under the SELECTED_CITY key, the same
            // key CitySelectedFragment reads.
            DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", saveCity);

            // This dialog stays up through as many as two chained requests and is closed only by
            // dissmiss, which also ends the activity.
            final AlertDialog alertDialog = Utility.showProgressDialog(getContext(), "Lütfen Bekleyiniz");
            alertDialog.show();
            // Requests the prayer times for the new entry's ulke, sehir and ilce ids. The date is
            // the current Date passed through the app's date formatter with the pattern
            // dd.MM.yyyy.
            apiInterface.getPrayTime("vakit", saveCity.getUlkeId(), saveCity.getSehirId(), saveCity.getIlceId(), DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy", new Date())).enqueue(new Callback<ResponePrayTime>() {
                @Override
                public void onResponse(Call<ResponePrayTime> call, Response<ResponePrayTime> response) {
                    // A "Success" message sends the same request again and stores that second
                    // result. Any other answer stores this response's data when it is present.
                    if (response.body() != null && "Success".equalsIgnoreCase(response.body().getMsg())) {
                        apiInterface.getPrayTime("vakit", saveCity.getUlkeId(), saveCity.getSehirId(), saveCity.getIlceId(), DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy", new Date())).enqueue(new Callback<ResponePrayTime>() {
                            @Override
                            public void onResponse(Call<ResponePrayTime> call, Response<ResponePrayTime> response) {
                                setPrayList(response, alertDialog);
                            }

                            @Override
                            public void onFailure(Call<ResponePrayTime> call, Throwable t) {
                                dissmiss(alertDialog);
                            }
                        });
                    } else {
                        setPrayList(response, alertDialog);
                    }
                }

                @Override
                public void onFailure(Call<ResponePrayTime> call, Throwable t) {
                    dissmiss(alertDialog);
                }
            });

        }
    }

    /**
     * Reverses the server list in place, so the stored order is the reverse of the response order.
     * It then saves the list, when the answer has one, and closes the host activity.
     */
    private void setPrayList(Response<ResponePrayTime> response, AlertDialog alertDialog) {
        // For example, a server list of [day1, day2, day3] is saved as [day3, day2, day1]. A
        // missing body or data list leaves the stored prayer times untouched, but the dialog still
        // closes.
        if (response.body() != null && response.body().getData() != null) {
            List<PrayTime> prayTimeList = response.body().getData();
            Collections.reverse(prayTimeList);
            DefaultApplication.savePrayTimeList(prayTimeList);
        }
        dissmiss(alertDialog);
    }

    /**
     * Every end of the pray-time chain, success or failure, reaches this method either directly or
     * through setPrayList, so the activity is finished once the chain ends.
     */
    private void dissmiss(AlertDialog progressDialog) {
        progressDialog.dismiss();
        getActivity().finish();
    }
}
