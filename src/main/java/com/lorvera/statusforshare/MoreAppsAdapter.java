/*
 * Binds MoreAppItem entries to RecyclerView rows. onCreateViewHolder builds a MoreAppViewHolder
 * from icon_moreapp that shares this adapter's list, and onBindViewHolder sets each row's name and
 * icon from the item at its position.
 */
package com.lorvera.statusforshare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    private List<MoreAppItem> items;
    private Context context;

    public MoreAppsAdapter(Context context, List<MoreAppItem> itemList) {
        this.items = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public MoreAppViewHolder createMoreAppHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.icon_moreapp, null);
        return new MoreAppViewHolder(itemView, items);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder produces every holder through
        // createMoreAppHolder.
        bindMoreAppHolder((MoreAppViewHolder) holder, position);

        return;
    }

    public void bindMoreAppHolder(MoreAppViewHolder holder, int position) {

        holder.appName.setText(items.get(position).getName());
        holder.appIcon.setImageResource(items.get(position).getImageResource());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createMoreAppHolder(parent, viewType);
    }
}
