/*
 * Shared base for the place-picker lists. It keeps every item in allItems and the visible subset
 * in shownItems, binds each visible item's name into a cell_location row, and hands taps to the
 * subclass. addList resets both lists to the same contents. The filter always rebuilds shownItems
 * from allItems, so narrowing never loses items, and an empty query shows everything again.
 * Subclasses supply only nameOf and onItemClicked.
 */
package com.miteren.ramazanvakti.fragment.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of names for the place picker. The filter keeps the rows whose name contains the typed
 * text, ignoring case.
 */
abstract class NamedListAdapter<T> extends RecyclerView.Adapter<NamedListAdapter.ViewHolder> implements Filterable {

    /**
     * Lower-casing with the Turkish locale maps 'I' to dotless 'ı' and 'İ' to 'i', so names such
     * as "İstanbul" match typed lower-case text.
     */
    private static final Locale TURKISH = new Locale("tr");
    private final LayoutInflater layoutInflater;
    private final List<T> allItems = new ArrayList<>();
    private final List<T> shownItems = new ArrayList<>();

    NamedListAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    abstract String nameOf(T item);

    abstract void onItemClicked(T item);

    /**
     * Replaces all rows.
     */
    public void addList(List<T> list) {
        // Both lists take the new contents, so any filter applied earlier is dropped until the
        // filter runs again.
        allItems.clear();
        allItems.addAll(list);
        shownItems.clear();
        shownItems.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.cell_location, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = shownItems.get(position);
        holder.tvName.setText(nameOf(item));
        // Stripes follow the position in shownItems, so they are recomputed after each filter and
        // stay alternating.
        holder.itemView.setBackgroundResource(position % 2 == 0 ? R.color.colorRow1 : R.color.colorRow2);
        // The lambda captures the item bound now, and each rebind replaces the listener, so a
        // recycled row never reports its previous item.
        holder.itemView.setOnClickListener(v -> onItemClicked(item));
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null query becomes "", and every string contains "", so all items match. For
                // example, typing "İST" becomes "ist", which keeps "İstanbul" because that name
                // lower-cases to "istanbul".
                String text = constraint == null ? "" : constraint.toString().toLowerCase(TURKISH);
                List<T> matches = new ArrayList<>();
                // Filter runs performFiltering on a worker thread, so it walks a copy of allItems
                // rather than the list that addList changes on the main thread.
                for (T item : new ArrayList<>(allItems)) {
                    if (nameOf(item).toLowerCase(TURKISH).contains(text))
                        matches.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread and replaces the visible rows all at once
                // with the matches.
                shownItems.clear();
                shownItems.addAll((List<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
