/*
 * Binds a list of status strings to RecyclerView cards inflated from status_card, setting each
 * card's status_text with the text and AppConfig.typeface. The holder looks up the text view once
 * per card, so binds only set text and typeface.
 */
package com.lorvera.statusforshare;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One card per status, its text in AppConfig.typeface.
 */
public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.StatusHolder> {

    /**
     * The caller's list itself is kept, so the adapter's count and texts follow that list.
     */
    private ArrayList<String> statuses;

    public QuotesAdapter(ArrayList<String> statuses) {
        this.statuses = statuses;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_card, parent, false);
        return new StatusHolder(card);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        holder.statusText.setText(statuses.get(position));
        // The typeface is set on every bind because recycled cards are reused.
        holder.statusText.setTypeface(AppConfig.typeface);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    static class StatusHolder extends RecyclerView.ViewHolder {

        TextView statusText;

        StatusHolder(View card) {
            super(card);
            statusText = (TextView) card.findViewById(R.id.status_text);
        }
    }
}
