/*
 * Binds NotificationTime items to rows showing each item's text, ticks the row whose value equals
 * the selection given to the constructor, and forwards taps as the tapped item's integer value.
 * The selection has no setter, so the tick stays where it was placed when the adapter was built.
 * Rows alternate between two background colours by position.
 */
package com.miteren.ramazanvakti.fragment.notification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationTime;

import java.util.List;

public class NotificationTimeRecyclerViewAdapter extends RecyclerView.Adapter<NotificationTimeRecyclerViewAdapter.ViewHolder> {

    private final List<NotificationTime> mValues;
    private OnItemClickListener onItemClickListener;
    private NotificationTime selectedNotificationTime;


    public NotificationTimeRecyclerViewAdapter(List<NotificationTime> items, OnItemClickListener onItemClickListener, NotificationTime selectedNotificationTime) {
        mValues = items;
        this.onItemClickListener = onItemClickListener;
        this.selectedNotificationTime = selectedNotificationTime;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_notification_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.tvNotificationTimeHeader.setText(holder.mItem.getText());

        // Position 0 gets colorRow1, position 1 gets colorRow2, and the two colours alternate from
        // there.
        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.colorRow1);
        } else {
            holder.mView.setBackgroundResource(R.color.colorRow2);
        }

        // Matched by integer value, not object identity; a null selection ticks nothing, and if
        // several items share the selected value, each of them is ticked.
        if (selectedNotificationTime != null && holder.mItem.getValue() == selectedNotificationTime.getValue())
            holder.imageView.setVisibility(View.VISIBLE);
        else
            holder.imageView.setVisibility(View.GONE);

        // holder.mItem is read at click time, so the reported value is that of the item the holder
        // currently shows; with no listener, taps are ignored.
        holder.mView.setOnClickListener(view -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClicked(holder.mItem.getValue());
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvNotificationTimeHeader;
        public NotificationTime mItem;
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvNotificationTimeHeader = view.findViewById(R.id.tv_header);
            imageView = view.findViewById(R.id.imgTick);
        }


    }

    public interface OnItemClickListener {
        void onItemClicked(int value);
    }

}
