/*
 * Feeds a ListView of authors, where each author is a map of string fields, by inflating an
 * author_list_row view for each position with the author's name, quote count and picture. The
 * picture comes from the app's bundled assets when au_picture_sdcard is 0, and from ImageLoader by
 * URL under AppConfig.uploadsUrl when it is 1. The constructor must run before getView, because it
 * sets the inflater that getView uses.
 */
package com.lorvera.statusforshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AuthorListAdapter extends BaseAdapter
{

    private Activity activity;
    /**
     * Static, so it is shared by every instance and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> authors;
    private ImageLoader imageLoader;
    Context context;
    String baseUrl = AppConfig.uploadsUrl;
    String uploadsPath;

    public AuthorListAdapter(Activity a, ArrayList<HashMap<String, String>> authors)
    {
        activity = a;
        imageLoader = new ImageLoader(activity);
        this.authors = authors;
        context = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return this.authors.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, boxed, not the author map, so callers read the map from
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = inflater.inflate(R.layout.author_list_row, null);
        TextView nameTV = (TextView) vi.findViewById(R.id.name);
        TextView quotesNumTV = (TextView) vi.findViewById(R.id.quotesNum);
        ImageView authorPictureIV = (ImageView) vi.findViewById(R.id.picture);
        HashMap<String, String> author = authors.get(position);
        String auName = author.get("au_name").trim();
        nameTV.setText(auName);
        nameTV.setTypeface(AppConfig.typeface);
        quotesNumTV.setText(author.get("quotes_num"));
        quotesNumTV.setTypeface(AppConfig.typeface);
        InputStream in = null;
        // au_picture_sdcard must parse as an integer, or parseInt throws NumberFormatException;
        // values other than 0 or 1 leave the image view untouched.
        if (Integer.parseInt(author.get("au_picture_sdcard")) == 0)
        {
            try
            {
                in = context.getAssets().open("authors_pics/" + author.get("au_picture"));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // If the asset could not be opened, in stays null and decodeStream returns null, so
            // the view gets no bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            authorPictureIV.setImageBitmap(bitmap);
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (Integer.parseInt(author.get("au_picture_sdcard")) == 1)
        {
            // For an au_picture of "a.png", the URL is uploadsUrl followed by
            // "global/uploads/authors/a.png".
            uploadsPath = baseUrl + "global/uploads/authors/";
            imageLoader.displayImage(uploadsPath + author.get("au_picture"), authorPictureIV);
        }
        return vi;
    }
}
