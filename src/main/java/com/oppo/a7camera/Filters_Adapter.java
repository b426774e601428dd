/*
 * Backs a RecyclerView of filter entries: the item count is the size of the list given at
 * construction. Each row is inflated from filter_item and labelled with its position. A tap hands
 * the tapped view and the row's current adapter position to the listener, which decides what the
 * tap means.
 */
package com.oppo.a7camera;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class Filters_Adapter extends RecyclerView.Adapter<Filters_Adapter.MyViewHolder> {

    private List<Filters_attributes> filtersList;
    private FiltersAdapterListener listener;
    private Context mContext;

    public interface FiltersAdapterListener {
        void FilterOnClick(View v, int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyViewHolder(View view) {
            super(view);
            // The inflated root of filter_item has to be a TextView itself, or this cast throws
            // ClassCastException.
            name = (TextView) view;
        }
    }

    public Filters_Adapter(List<Filters_attributes> filtersList, FiltersAdapterListener listener, Context context) {
        this.filtersList = filtersList;
        this.listener = listener;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The label is the position as text, so row 3 shows "3"; the list's entries are not read
        // when binding.
        holder.name.setText(String.valueOf(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // follows later moves; for a row already removed RecyclerView reports NO_POSITION
                // (-1).
                listener.FilterOnClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the list's size is used, so adding entries needs a notify call before new rows
        // appear.
        return filtersList.size();
    }
}
