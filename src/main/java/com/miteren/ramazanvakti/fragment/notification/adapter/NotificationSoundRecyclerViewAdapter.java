/*
 * Binds NotificationSound items to rows showing each title, shows a tick image on the row whose
 * file name matches the current selection, and forwards taps with the tapped item. The selection
 * can be changed after construction through setSelectedNotificationSound, which rebinds every row
 * so the tick moves. Rows alternate between two background colours by position.
 */
package com.miteren.ramazanvakti.fragment.notification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.fragment.notification.model.NotificationSound;

import java.util.List;

public class NotificationSoundRecyclerViewAdapter  extends RecyclerView.Adapter<NotificationSoundRecyclerViewAdapter.ViewHolder> {

    private final List<NotificationSound> mValues;
    private NotificationSoundRecyclerViewAdapter.OnItemClickListener onItemClickListener;
    /**
     * May be null, in which case no row is ticked.
     */
    private NotificationSound selectedNotificationSound;


    public NotificationSoundRecyclerViewAdapter(List<NotificationSound> items, NotificationSoundRecyclerViewAdapter.OnItemClickListener onItemClickListener, NotificationSound selectedNotificationSound) {
        mValues = items;
        this.onItemClickListener = onItemClickListener;
        this.selectedNotificationSound = selectedNotificationSound;
    }

    public void setSelectedNotificationSound(NotificationSound selectedNotificationSound) {
        this.selectedNotificationSound = selectedNotificationSound;
        // Rebinds all rows because both the previously ticked row and the newly ticked row need
        // updating, and their positions are not tracked.
        notifyDataSetChanged();
    }

    @Override
    public NotificationSoundRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_notification_sound, parent, false);
        return new NotificationSoundRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationSoundRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.tvNotificationSoundHeader.setText(holder.mItem.getTitle());

        if (position % 2 == 0) {
            holder.mView.setBackgroundResource(R.color.colorRow1);
        } else {
            holder.mView.setBackgroundResource(R.color.colorRow2);
        }

        // File names are compared ignoring case, so the selection need not be one of the objects
        // in mValues; for example, a selection with file name "ABC" ticks a row whose file name is
        // "abc".
        if (selectedNotificationSound != null && holder.mItem.getFileUrl().equalsIgnoreCase(selectedNotificationSound.getFileUrl()))
            holder.imageView.setVisibility(View.VISIBLE);
        else
            holder.imageView.setVisibility(View.GONE);

        // The handler reads holder.mItem when clicked, so it reports whatever item the recycled
        // holder was most recently bound to; with a null listener, taps do nothing.
        holder.mView.setOnClickListener(view -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClicked(holder.mItem);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvNotificationSoundHeader;
        public NotificationSound mItem;
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvNotificationSoundHeader = view.findViewById(R.id.tv_header);
            imageView = view.findViewById(R.id.imgTick);
        }


    }

    public interface OnItemClickListener {
        void onItemClicked(NotificationSound notificationSound);
    }
}
