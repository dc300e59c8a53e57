/*
 * Shows MenuItem rows from the fragment_menu layout, each with a title and an icon that Glide
 * loads from the item's imageID. RecyclerView calls onCreateViewHolder to inflate rows and cache
 * their icon and title views. It calls onBindViewHolder to fill a recycled holder and attach a
 * click handler that passes the bound item to the optional listener.
 */
package com.miteren.ramazanvakti.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.modals.MenuItem;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays {@link MenuItem}s with an icon and a title.
 */
public class MyMenuRecyclerViewAdapter extends RecyclerView.Adapter<MyMenuRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list, read for both the item count and each bind; it is not copied.
     */
    private final List<MenuItem> mValues;
    private MyMenuRecyclerViewAdapter.OnItemClickListener mListener;

    public MyMenuRecyclerViewAdapter(List<MenuItem> items, MyMenuRecyclerViewAdapter.OnItemClickListener listener) {
        mValues = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public MyMenuRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_menu, parent, false);
        return new MyMenuRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyMenuRecyclerViewAdapter.ViewHolder holder, int position) {
        // Keeping the item on the holder lets the click lambda report the item bound last, not the
        // one from when the view was first created.
        holder.mItem = mValues.get(position);
        holder.mTitle.setText(holder.mItem.title);
        // Glide loads the image asynchronously into the recycled ImageView. Because the request
        // targets that view, a later bind to the same view replaces the pending load.
        Glide.with(holder.mIcon.getContext()).load(holder.mItem.imageID).into(holder.mIcon);
        holder.mView.setOnClickListener(view -> {
            // A null listener makes clicks a no-op rather than a crash.
            if (mListener!= null){
                mListener.onItemClicked(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the row's root view, icon and title so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        MenuItem mItem;
        final ImageView mIcon;
        final TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIcon = view.findViewById(R.id.m_image);
            mTitle = view.findViewById(R.id.m_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(MenuItem item);
    }

}
