/*
 * Lists the districts of one city, filterable by typed text, and saves a tapped district as a new
 * entry in the stored city list. AddCityList pushes this screen with both the country and the city
 * as Parcelable arguments. onCreate reads them, and getDistrictList needs the city's id as soon as
 * the view exists. After saving, the entry becomes the current selection, today's prayer times are
 * fetched for it and stored reversed, and the host activity is finished whether or not the request
 * succeeds.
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
import com.miteren.ramazanvakti.fragment.city.adapter.DistrictListAdapter;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.infrastructure.customviews.CustomRecyclerView;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.modals.country.City;
import com.miteren.ramazanvakti.modals.country.Country;
import com.miteren.ramazanvakti.modals.country.District;
import com.miteren.ramazanvakti.modals.country.ResponeDistrict;
import com.miteren.ramazanvakti.modals.country.ResponePrayTime;
import com.miteren.ramazanvakti.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDistrictList extends BaseFragment implements DistrictListAdapter.OnDistrictItemClickListener {

    private DistrictListAdapter adapter;
    private EditText etSearch;
    private City selectedCity;
    private Country selectedCountry;
    /**
     * Used only by getDistrictList's callbacks; the pray-time request creates its own local
     * dialog.
     */
    private AlertDialog progressDialog;

    /**
     * Keys that AddCityList writes when it pushes this screen; the values must match for onCreate
     * to find the arguments.
     */
    class BundleParameters {
        class In {
            static final String SELECTED_COUNTRY = "SELECTED_COUNTRY";
            static final String SELECTED_CITY = "SELECTED_CITY";
        }
    }


    @Override
    protected int getViewResource() {
        return R.layout.fragment_add_country_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view so onViewCreated can attach it; it is filled when the district
        // request answers.
        adapter = new DistrictListAdapter(getContext(), this);
        // Both values are needed later: getDistrictList reads selectedCity, and
        // onDistrictItemClicked reads both.
        if (getArguments() != null) {
            selectedCity = getArguments().getParcelable(BundleParameters.In.SELECTED_CITY);
            selectedCountry = getArguments().getParcelable(BundleParameters.In.SELECTED_COUNTRY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CustomRecyclerView listView = view.findViewById(R.id.countryLV);
        etSearch = view.findViewById(R.id.etSearch);

        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);

        // The request is asynchronous, so the search listener below is attached before the
        // districts arrive.
        getDistrictList();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the whole current text after every edit.
                adapter.getFilter().filter(s);
            }
        });

    }

    /**
     * Loads the districts of selectedCity. The progress dialog is dismissed on both success and
     * failure.
     */
    private void getDistrictList() {
        progressDialog = Utility.showProgressDialog(getContext(), "Lütfen Bekleyiniz");
        progressDialog.show();
        apiInterface.getDistrict("ilceler", selectedCity.getSehirID()).enqueue(new Callback<ResponeDistrict>() {
            @Override
            public void onResponse(Call<ResponeDistrict> call, Response<ResponeDistrict> response) {
                progressDialog.dismiss();
                // An error status has no body and leaves the list empty, as a failure does.
                if (response.body() == null)
                    return;
                List<District> districtList = response.body().getData();
                adapter.addList(districtList);
            }

            @Override
            public void onFailure(Call<ResponeDistrict> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public String getTitle() {
        return "İlçeler";
    }


    @Override
    public void onDistrictItemClicked(District district) {
        // A missing stored list is treated as empty, so the first saved entry starts a new list.
        List<MyCity> myCityList = DefaultApplication.getMyCityList();
        if (myCityList == null) {
            myCityList = new ArrayList<>();
        }
        // The entry keeps the district's name and ilce id, plus the sehir id of the chosen city
        // and the ulke id of the chosen country. Together the three ids point the pray-time
        // request at this district.
        MyCity saveCity = new MyCity();
        saveCity.setName(district.getName());
        saveCity.setIlceId(district.getIlceID());
        saveCity.setSehirId(selectedCity.getSehirID());
        saveCity.setUlkeId(selectedCountry.getUlkeDID());

        // Appended without checking for an existing entry, so choosing the same district twice
        // stores it twice.
        myCityList.add(saveCity);
        DefaultApplication.saveMyCityList(myCityList);
        // Makes the new entry the current selection under the SELECTED_CITY key, which
        // CitySelectedFragment also reads and writes.
        DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", saveCity);

        // Stays open across as many as two chained requests; only dissmiss closes it.
        final AlertDialog alertDialog = Utility.showProgressDialog(getContext(), "Lütfen Bekleyiniz");
        alertDialog.show();
        // Asks for the prayer times of the new entry. The date is the current Date run through the
        // app's date formatter with the pattern dd.MM.yyyy.
        apiInterface.getPrayTime("vakit", saveCity.getUlkeId(), saveCity.getSehirId(), saveCity.getIlceId(), DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy", new Date())).enqueue(new Callback<ResponePrayTime>() {
            @Override
            public void onResponse(Call<ResponePrayTime> call, Response<ResponePrayTime> response) {
                // A "Success" message sends the same request again and stores that result. Any
                // other answer stores this response's data when it is present.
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

    /**
     * Reverses the server list in place before saving it, when the answer has one, then closes the
     * host activity.
     */
    private void setPrayList(Response<ResponePrayTime> response, AlertDialog alertDialog) {
        // For example, a server list of [day1, day2, day3] is saved as [day3, day2, day1]. With no
        // body or no data list, nothing is saved but the dialog still closes.
        if (response.body() != null && response.body().getData() != null) {
            List<PrayTime> prayTimeList = response.body().getData();
            Collections.reverse(prayTimeList);
            DefaultApplication.savePrayTimeList(prayTimeList);
        }
        dissmiss(alertDialog);
    }

    /**
     * Every outcome of the pray-time chain reaches this method, directly or through setPrayList,
     * so the activity is finished once the chain ends.
     */
    private void dissmiss(AlertDialog progressDialog) {
        progressDialog.dismiss();
        getActivity().finish();
    }
}
