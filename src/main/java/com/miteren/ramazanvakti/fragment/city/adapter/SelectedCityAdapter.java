package com.miteren.ramazanvakti.fragment.city.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.infrastructure.customviews.SwipeView;
import com.miteren.ramazanvakti.modals.MyCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved places, the selected one ticked. Each row is a SwipeView whose menu holds a delete
 * button.
 */
public class SelectedCityAdapter extends RecyclerView.Adapter<SelectedCityAdapter.ViewHolder> {

    private final LayoutInflater layoutInflater;
    private final OnItemClickListener listener;
    private final List<MyCity> list = new ArrayList<>();
    private MyCity selectedCity;

    public SelectedCityAdapter(Context context, OnItemClickListener listener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Replaces the rows; the selected place is matched by name, ignoring case. A null list shows
     * no rows.
     */
    public void addList(List<MyCity> cities, MyCity selected) {
        list.clear();
        if (cities != null)
            list.addAll(cities);
        selectedCity = selected;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(layoutInflater.inflate(R.layout.cell_my_city, parent, false));
        // SwipeView keeps the views of its menu items, so the button is added once per row.
        holder.swipeView.addMenuItem("Sil", 0, Color.rgb(198, 40, 40), 0, Color.WHITE, () -> listener.onCityDeletedClicked(list, holder.city));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyCity city = list.get(position);
        holder.city = city;
        holder.tvName.setText(city.getName());
        boolean selected = selectedCity != null && city.getName().equalsIgnoreCase(selectedCity.getName());
        holder.imgTick.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.content.setBackgroundResource(position % 2 == 0 ? R.color.colorRow1 : R.color.colorRow2);

        holder.swipeView.setMenuListener(new SwipeView.MenuListener() {
            @Override
            public void onMenuOpen() {
                city.setMenuOpened(true);
            }

            @Override
            public void onMenuClosed() {
                city.setMenuOpened(false);
            }
        });
        // A recycled row starts closed; the listener marks this place so.
        holder.swipeView.closeMenu(false);
        // A tap on a row whose menu is open closes the menu instead of selecting the place.
        holder.content.setOnClickListener(v -> {
            if (city.isMenuOpened())
                holder.swipeView.closeMenu(true);
            else
                listener.onSelectedCity(city);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SwipeView swipeView;
        final View content;
        final TextView tvName;
        final ImageView imgTick;
        MyCity city;

        ViewHolder(View view) {
            super(view);
            swipeView = (SwipeView) view;
            content = swipeView.getContentView();
            tvName = content.findViewById(R.id.tvName);
            imgTick = content.findViewById(R.id.imgTick);
        }
    }

    public interface OnItemClickListener {
        void onCityDeletedClicked(List<MyCity> list, MyCity city);

        void onSelectedCity(MyCity city);
    }
}
