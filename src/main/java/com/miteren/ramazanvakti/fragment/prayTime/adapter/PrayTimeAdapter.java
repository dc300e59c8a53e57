/*
 * Binds PrayTime entries to cell_pray_time rows, one row per list entry, with the date and six
 * times set as plain text. The adapter owns its list; addList replaces its contents and asks for a
 * full redraw. Row backgrounds alternate by position parity, and each inflated row caches its
 * TextViews in a ViewHolder.
 */
package com.miteren.ramazanvakti.fragment.prayTime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.R;
import com.miteren.ramazanvakti.modals.PrayTime;

import java.util.ArrayList;
import java.util.List;

public class PrayTimeAdapter extends RecyclerView.Adapter<PrayTimeAdapter.ViewHolder> {
    /**
     * Used only to resolve the row colour resources during binding.
     */
    private Context context;
    /**
     * The adapter's own list: addList copies entries into it, so later adds or removals on the
     * caller's list don't change what is shown.
     */
    private List<PrayTime> list;
    private LayoutInflater layoutInflater;

    public PrayTimeAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = new ArrayList<>();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.cell_pray_time, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrayTime prayTime = list.get(position);

        holder.tvDate.setText(prayTime.getTarih());
        holder.tvImsak.setText(prayTime.getImsak());
        holder.tvGunes.setText(prayTime.getGunes());
        holder.tvOgle.setText(prayTime.getOgle());
        holder.tvIkindi.setText(prayTime.getIkindi());
        holder.tvAksam.setText(prayTime.getAksam());
        holder.tvYatsi.setText(prayTime.getYatsi());

        // Even positions (0, 2, 4) get colorRow1 and odd ones get colorRow2. Both branches set a
        // colour, so a recycled row never keeps the colour of its previous position.
        if ((position % 2) == 0) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorRow1));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorRow2));
        }

    }

    /**
     * Replaces rather than appends: clear runs first, so calling it twice with the same list shows
     * that list once. notifyDataSetChanged redraws every row because no per-item change is worked
     * out.
     */
    public void addList(List<PrayTime> addList) {
        list.clear();
        list.addAll(addList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the seven TextViews once per inflated row, so onBindViewHolder only sets text on
     * the cached references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvImsak;
        TextView tvGunes;
        TextView tvOgle;
        TextView tvIkindi;
        TextView tvAksam;
        TextView tvYatsi;

        ViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvImsak = itemView.findViewById(R.id.tvImsak);
            tvGunes = itemView.findViewById(R.id.tvGunes);
            tvOgle = itemView.findViewById(R.id.tvOgle);
            tvIkindi = itemView.findViewById(R.id.tvIkindi);
            tvAksam = itemView.findViewById(R.id.tvAksam);
            tvYatsi = itemView.findViewById(R.id.tvYatsi);
        }
    }
}
