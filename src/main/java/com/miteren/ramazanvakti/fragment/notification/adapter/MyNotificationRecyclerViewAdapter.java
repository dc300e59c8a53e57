/*
 * Binds a list of NotificationModel items to two-text rows and reports taps by row position. Each
 * row shows the item's header text and its toString() value, and rows alternate between two
 * background colours. Unlike the sound and time adapters, it keeps no selection and passes back a
 * position, not the item.
 */
package com.miteren.ramazanvakti.fragment.notification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationModel;

import java.util.List;

public class MyNotificationRecyclerViewAdapter extends RecyclerView.Adapter<MyNotificationRecyclerViewAdapter.ViewHolder> {

    private final List<NotificationModel> mValues;
    private OnItemClickListener onItemClickListener;

    public MyNotificationRecyclerViewAdapter(List<NotificationModel> items, OnItemClickListener onItemClickListener) {
        mValues = items;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.tvNotificationHeader.setText(holder.mItem.getHeaderText());
        holder.tvNotificationValue.setText(holder.mItem.toString());

        // Even positions get colorRow1 and odd ones get colorRow2, so position 0 gets colorRow1
        // and position 3 gets colorRow2. Both text views get the same colour as the row itself.
        if (position % 2 == 0) {
            holder.tvNotificationHeader.setBackgroundResource(R.color.colorRow1);
            holder.tvNotificationValue.setBackgroundResource(R.color.colorRow1);
            holder.mView.setBackgroundResource(R.color.colorRow1);
        } else {
            holder.tvNotificationHeader.setBackgroundResource(R.color.colorRow2);
            holder.tvNotificationValue.setBackgroundResource(R.color.colorRow2);
            holder.mView.setBackgroundResource(R.color.colorRow2);
        }

        // The handler captures the position given at bind time, so a tap reports that index into
        // the list rather than the item itself.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvNotificationHeader;
        public final TextView tvNotificationValue;
        public NotificationModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvNotificationHeader = view.findViewById(R.id.tvNotificationHeader);
            tvNotificationValue = view.findViewById(R.id.tvNotificationValue);
        }


    }

    /**
     * Callback for row taps; position is the adapter index the tapped row was last bound to.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

}
