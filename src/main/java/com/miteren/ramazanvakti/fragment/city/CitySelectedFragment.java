/*
 * Shows the stored city list with the current selection and serves as the first screen of the city
 * navigation. An options menu entry, or an empty stored list, pushes AddCountryList so a city can
 * be added. Deleting an entry rewrites the stored list and, when needed, moves the selection to
 * the first remaining entry. Choosing an entry stores it as the selection, fetches today's prayer
 * times for it, saves them reversed and finishes the host activity.
 */
package com.miteren.ramazanvakti.fragment.city;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.city.adapter.SelectedCityAdapter;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.infrastructure.customviews.CustomRecyclerView;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.modals.country.ResponePrayTime;
import com.miteren.ramazanvakti.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CitySelectedFragment extends BaseFragment implements SelectedCityAdapter.OnItemClickListener {

    private SelectedCityAdapter adapter;

    @Override
    protected int getViewResource() {
        return R.layout.fragment_add_country_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which inflates the menu holding the add
        // button.
        setHasOptionsMenu(true);
        adapter = new SelectedCityAdapter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CustomRecyclerView listView = view.findViewById(R.id.countryLV);

        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(adapter);

        // Both values are read from storage each time the view is created, so entries saved by the
        // add screens appear once this view is built again.
        adapter.addList(DefaultApplication.getMyCityList(), DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class));

        // A null or empty stored list sends the user straight to AddCountryList, since there is
        // nothing to show or select.
        if (DefaultApplication.getMyCityList() == null || DefaultApplication.getMyCityList().size() == 0) {
            push(AddCountryList.class.getSimpleName(), AddCountryList.class, false, null);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mycity, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_btn_add) {
            push(AddCountryList.class.getSimpleName(), AddCountryList.class, true, null);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle() {
        return "Şehirlerim";
    }


    @Override
    public void onCityDeletedClicked(List<MyCity> list, MyCity deletedCity) {
        // Works on a copy, so remove does not change the list handed in by the adapter.
        List<MyCity> deletedList = new ArrayList<>(list);
        // A single remaining entry cannot be removed; a dialog is shown and nothing is stored.
        if (deletedList.size() == 1) {
            //Son şehri silmeye çalışıyor, en az bir şehir seçili olmalı.
            Utility.showInfoAlertDialog(getContext(), "Uyarı", "En az bir sehir seçili olmalıdır.", "Tamam", ((dialog, which) -> dialog.dismiss()));
        } else {
            // Removes the first element equal to deletedCity, as judged by MyCity's equals.
            deletedList.remove(deletedCity);
            MyCity currentSelectedCity = DefaultApplication.getKeyValueStorage().get("SELECTED_CITY", MyCity.class);
            // The current selection is matched by name, ignoring case. Deleting "KONYA" while
            // "Konya" is selected counts as deleting the selection, and the first remaining entry
            // becomes the new SELECTED_CITY.
            if (deletedCity.getName().equalsIgnoreCase(currentSelectedCity.getName())) {
                currentSelectedCity = deletedList.get(0);
                DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", currentSelectedCity);
            }
            // The adapter is refreshed before storage is written, and both get the same shortened
            // list.
            adapter.addList(deletedList, currentSelectedCity);
            DefaultApplication.saveMyCityList(deletedList);
        }
    }

    @Override
    public void onSelectedCity(MyCity selectedCity) {
        // Stored as the selection before the request starts, so it stays selected even if the
        // request fails.
        DefaultApplication.getKeyValueStorage().set("SELECTED_CITY", selectedCity);

        // Kept up through both chained requests; every outcome below dismisses it and finishes the
        // host activity.
        final AlertDialog alertDialog = Utility.showProgressDialog(getContext(), "Lütfen Bekleyiniz");
        alertDialog.show();
        // Uses the entry's ulke, sehir and ilce ids and the current Date passed through the app's
        // date formatter with the pattern dd.MM.yyyy.
        apiInterface.getPrayTime("vakit", selectedCity.getUlkeId(), selectedCity.getSehirId(), selectedCity.getIlceId(), DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy", new Date())).enqueue(new Callback<ResponePrayTime>() {
            @Override
            public void onResponse(Call<ResponePrayTime> call, Response<ResponePrayTime> response) {
                // A "Success" message sends the same request again and stores that result. Any
                // other answer stores this response's data when it is present.
                if (response.body() != null && "Success".equalsIgnoreCase(response.body().getMsg())) {
                    apiInterface.getPrayTime("vakit", selectedCity.getUlkeId(), selectedCity.getSehirId(), selectedCity.getIlceId(), DefaultApplication.getDateFormatter().parseDate("dd.MM.yyyy", new Date())).enqueue(new Callback<ResponePrayTime>() {
                        @Override
                        public void onResponse(Call<ResponePrayTime> call, Response<ResponePrayTime> response) {
                            finish(response, alertDialog);
                        }

                        @Override
                        public void onFailure(Call<ResponePrayTime> call, Throwable t) {
                            alertDialog.dismiss();
                            getActivity().finish();
                        }
                    });
                } else {
                    finish(response, alertDialog);
                }
            }

            @Override
            public void onFailure(Call<ResponePrayTime> call, Throwable t) {
                alertDialog.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Reverses the server list in place and saves it, when the answer has one, then dismisses the
     * dialog and finishes the host activity.
     */
    private void finish(Response<ResponePrayTime> response, AlertDialog alertDialog) {
        // For example, a response of [day1, day2, day3] is saved as [day3, day2, day1]. A missing
        // body or data list saves nothing.
        if (response.body() != null && response.body().getData() != null) {
            List<PrayTime> prayTimeList = response.body().getData();
            Collections.reverse(prayTimeList);
            DefaultApplication.savePrayTimeList(prayTimeList);
        }
        alertDialog.dismiss();
        getActivity().finish();
    }
}
