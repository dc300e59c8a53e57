/*
 * Shows the list of notification time choices with the one passed in ticked, and closes as soon as
 * a choice is tapped, returning its integer value. onCreate turns the incoming int into the
 * matching NotificationTime, and onViewCreated passes it to the adapter. The adapter's click
 * callback lands in onItemClicked, which sets the result and then pops.
 */
package com.miteren.ramazanvakti.fragment.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.notification.adapter.NotificationTimeRecyclerViewAdapter;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationTime;
import com.miteren.ramazanvakti.util.Utility;

import java.util.List;

public class NotificationTimeSelectedFragment extends BaseFragment implements NotificationTimeRecyclerViewAdapter.OnItemClickListener {

    private NotificationTimeRecyclerViewAdapter notificationTimeRecyclerViewAdapter;
    private int notificationTimeValue;
    private List<NotificationTime> notificationTimeList;
    private NotificationTime selectedNotificationTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is absent, so a missing value behaves like an
            // explicit 0 and ticks whichever entry has value 0, if any.
            notificationTimeValue = getArguments().getInt (BundleParameters.In.SELECTED_NOTIFICATION_TIME_VALUE);

            //Seçili öğeyi bul
            notificationTimeList = Utility.getNotificationTimeList();
            // The last match wins because the loop does not break; with no match,
            // selectedNotificationTime stays null and the adapter ticks nothing.
            for (int i = 0; i < notificationTimeList.size(); i++) {
                NotificationTime notificationTime = notificationTimeList.get(i);
                if (notificationTime.getValue() == notificationTimeValue)
                    selectedNotificationTime = notificationTime;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notificationTimeRecyclerViewAdapter = new NotificationTimeRecyclerViewAdapter(Utility.getNotificationTimeList(), this, selectedNotificationTime);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(notificationTimeRecyclerViewAdapter);
        }

    }

    @Override
    public void onItemClicked(int value) {
        Bundle bundle = new Bundle ();
        bundle.putString(BundleParameters.Out.FRAGMENT_TAG, getTag());
        bundle.putInt(BundleParameters.Out.SELECTED_VALUE, value);
        // Set before pop() so the result is already in place when this screen is removed.
        setPopResult(bundle);
        pop();
    }

    /**
     * Key names for the argument this screen reads and for the result bundle it sends back. The
     * Out strings are identical to the sound picker's; the two results differ in FRAGMENT_TAG, set
     * from getTag(), and in SELECTED_VALUE, which is an int here rather than a String.
     */
    class BundleParameters {
        class In {
            static final String SELECTED_NOTIFICATION_TIME_VALUE = "SELECTED_NOTIFICATION_TIME_VALUE";
        }

        class Out {
            static final String SELECTED_VALUE = "SELECTED_VALUE";
            static final String FRAGMENT_TAG = "FRAGMENT_TAG";
        }
    }

    @Override
    public String getTitle() {
        return "Seç";
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_notification_list;
    }

}
