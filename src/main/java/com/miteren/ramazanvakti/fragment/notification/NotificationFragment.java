/*
 * Lists every reminder from the application's notification list in a full-screen RecyclerView with
 * dividers, and opens the detail editor for a tapped row. The adapter reports the row position
 * through onItemClicked. That method passes the position in a bundle, and
 * NotificationDetailFragment uses it to pick the model from
 * DefaultApplication.getNotificationModelList.
 */
package com.miteren.ramazanvakti.fragment.notification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.BaseFragment;
import com.miteren.ramazanvakti.fragment.notification.adapter.MyNotificationRecyclerViewAdapter;
import com.miteren.ramazanvakti.infrastructure.DefaultApplication;

public class NotificationFragment extends BaseFragment implements MyNotificationRecyclerViewAdapter.OnItemClickListener {

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NotificationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested in onCreate, before the view exists.
        requestFullScreen();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            // The fragment itself is the click listener, so row taps land in onItemClicked.
            MyNotificationRecyclerViewAdapter recyclerViewAdapter = new MyNotificationRecyclerViewAdapter(DefaultApplication.getNotificationModelList(),this);
            recyclerView.setAdapter(recyclerViewAdapter);
        }

    }

    @Override
    public void onItemClicked(int index) {
        Bundle bundle=new Bundle();
        bundle.putInt(NotificationDetailFragment.BundleParameters.In.SELECTED_NOTIFICATION_INDEX,index);
        // The index is the adapter position, which matches the detail screen's lookup because both
        // screens read their list from DefaultApplication.getNotificationModelList.
        push("NotificationFragment",NotificationDetailFragment.class,true,bundle);
    }

    public String getTitle() {
        return "Hatırlatmalar";
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_notification_list;
    }

}
