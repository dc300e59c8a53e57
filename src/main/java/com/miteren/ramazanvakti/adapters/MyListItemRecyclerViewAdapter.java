/*
 * Shows a list of Category titles as rows of the fragment_listitem layout, striped by alternating
 * two background colors by position. Taps go to an optional OnItemClickListener. The adapter reads
 * the caller's list directly, so its rows follow that list's current size and order whenever
 * RecyclerView rebinds.
 */
package com.miteren.ramazanvakti.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.modals.Category;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a list of {@link Category} titles with alternating row colors.
 */
public class MyListItemRecyclerViewAdapter extends RecyclerView.Adapter<MyListItemRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's own list; getItemCount and onBindViewHolder both read it, so it must not shrink
     * without the adapter being notified.
     */
    private final List<Category> mValues;
    private OnItemClickListener onItemClickListener;

    public MyListItemRecyclerViewAdapter(List<Category> items, OnItemClickListener itemListener) {
        mValues = items;
        onItemClickListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_listitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound item is stored on the holder so that the click lambda reports whatever item
        // the recycled holder currently shows.
        holder.mItem = mValues.get(position);
        holder.mTitle.setText(mValues.get(position).title);
        // Even positions get colorRow1 and odd ones get colorRow2: position 0 gives colorRow1 and
        // position 3 gives colorRow2. The stripes follow position, not content.
        if (position % 2 == 0) {
            holder.mTitle.setBackgroundResource(R.color.colorRow1);
        } else {
            holder.mTitle.setBackgroundResource(R.color.colorRow2);
        }
        // The listener is set again on every bind, and the null check lets the adapter be built
        // with no listener.
        holder.mView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the title TextView once per inflated row, so binding only sets text and background.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mTitle;
        Category mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.listitem_textview);
        }
    }

    public interface OnItemClickListener {

        void onItemClicked(Category item);

    }
}
