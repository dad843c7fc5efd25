/*
 * Holds one row of the more-apps list and, on a tap, opens that row's URL through an ACTION_VIEW
 * intent, looking the item up by the holder's current adapter position in the list it shares with
 * the adapter.
 */
package com.lorvera.statusforshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MoreAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView appName;
    public ImageView appIcon;
    List<MoreAppItem> items;
    /**
     * Static: each new holder overwrites it, so every holder starts activities with the context of
     * the row built last.
     */
    public static Context appContext;

    public MoreAppViewHolder(View view, List<MoreAppItem> items) {
        super(view);
        view.setOnClickListener(this);
        appContext = view.getContext();
        this.items = items;
        this.appName = (TextView) view.findViewById(R.id.country_name);
        this.appIcon = (ImageView) view.findViewById(R.id.imageView1);

    }

    @Override
    public void onClick(View view) {

        Uri uri = Uri.parse(items.get(getAdapterPosition()).getUrl());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appContext, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
