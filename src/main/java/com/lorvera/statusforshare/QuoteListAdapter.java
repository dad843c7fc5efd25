/*
 * Turns a list of quote maps into quote_list_row views for a ListView, each showing the quote text
 * and the author's picture. The picture is read from bundled assets when au_picture_sdcard is 0;
 * any other integer sends a URL under AppConfig.uploadsUrl to ImageLoader.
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

public class QuoteListAdapter extends BaseAdapter
{

    private Activity activity;
    /**
     * Static, so it is shared across instances, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> quotes;
    private ImageLoader imageLoader;
    Context context;
    String baseUrl = AppConfig.uploadsUrl;
    String uploadsPath;

    public QuoteListAdapter(Activity a, ArrayList<HashMap<String, String>> quotes)
    {
        activity = a;
        imageLoader = new ImageLoader(activity);
        this.quotes = quotes;
        context = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return this.quotes.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position boxed rather than the quote map.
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
        View vi = inflater.inflate(R.layout.quote_list_row, null);
        TextView quoteTV = (TextView) vi.findViewById(R.id.text);
        ImageView authorPictureIV = (ImageView) vi.findViewById(R.id.picture);
        HashMap<String, String> quote = quotes.get(position);
        quoteTV.setText(quote.get("qu_text"));
        quoteTV.setTypeface(AppConfig.typeface);
        InputStream in = null;
        // au_picture_sdcard must parse as an integer, or parseInt throws NumberFormatException.
        if (Integer.parseInt(quote.get("au_picture_sdcard")) == 0)
        {
            try
            {
                in = context.getAssets().open("authors_pics/" + quote.get("au_picture"));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // A failed open leaves in null; decodeStream then returns null and the view shows no
            // bitmap.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            authorPictureIV.setImageBitmap(bitmap);
            try
            {
                // The stream is closed only after decodeStream has read from it.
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
        else
        {
            // For an au_picture of "q.jpg", the request URL is uploadsUrl followed by
            // "global/uploads/authors/q.jpg".
            uploadsPath = baseUrl + "global/uploads/authors/";
            imageLoader.displayImage(uploadsPath + quote.get("au_picture"), authorPictureIV);
        }
        return vi;
    }
}
