/*
 * Shows the stored prayer-time list in a vertical list and scrolls to today's row. onCreate
 * creates the adapter before onViewCreated attaches it to the RecyclerView. The list is loaded
 * from DefaultApplication only when a selected city is stored; otherwise an info dialog is shown
 * and the list stays empty. getActualPrayTimeIndex finds today's row by parsing each entry's date
 * with the pattern "dd.MM.yyyy".
 */
package com.miteren.ramazanvakti.fragment.prayTime;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.prayTime.adapter.PrayTimeAdapter;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;
import com.miteren.ramazanvakti.infrastructure.customviews.CustomRecyclerView;
import com.miteren.ramazanvakti.modals.MyCity;
import com.miteren.ramazanvakti.modals.PrayTime;
import com.miteren.ramazanvakti.util.Utility;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PrayTimeListFragment extends BaseFragment {
    private PrayTimeAdapter adapter;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created once per fragment instance in onCreate, so onViewCreated can
        // attach the same adapter each time the view is rebuilt.
        adapter = new PrayTimeAdapter(getContext());
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_pray_time_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CustomRecyclerView prayTimeRV = view.findViewById(R.id.prayTimeRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        prayTimeRV.setLayoutManager(layoutManager);
        prayTimeRV.setAdapter(adapter);
        // get returns null both when the key is missing and when it holds an empty string, so
        // either case leads to the dialog branch.
        if (DefaultApplication.getKeyValueStorage().get(DefaultApplication.BundleParameters.SELECTED_CITY, MyCity.class) != null) {
            List<PrayTime> prayList = DefaultApplication.getPrayList();
            adapter.addList(prayList);
            // An offset of 0 puts today's row at the top edge; when no row matches, the index is 0
            // and the list stays at its start.
            layoutManager.scrollToPositionWithOffset(getActualPrayTimeIndex(), 0);
        } else {
            Utility.showInfoAlertDialog(getContext(), "Bilgi", "Seçili Şehir Bulunamadı.", "Tamam", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });
        }
    }

    /**
     * Only DAY_OF_YEAR is compared, so the first entry whose day of the year equals today's wins
     * whatever its year. An entry whose date doesn't parse is logged and skipped, and 0 is
     * returned when nothing matches.
     */
    private int getActualPrayTimeIndex() {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        List<PrayTime> prayList = DefaultApplication.getPrayList();
        // One Calendar is reused for every entry; setTime overwrites it on each pass.
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i <= prayList.size() - 1; i++) {
            PrayTime prayTime = prayList.get(i);
            Date date;
            try {
                date = DefaultApplication.getDateFormatter().parseString("dd.MM.yyyy", prayTime.getTarih());
                cal.setTime(date);
                if (now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                    return i;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    @Override
    public String getTitle() {
        return "Vakitler";
    }
}
