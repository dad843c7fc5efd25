/*
 * Shows a scrollable list of status texts picked by the global AppConfig.language value, with a
 * banner ad and an interstitial ad placed in front of opening one item. onCreateView builds
 * everything. It loads the banner, creates the interstitial and starts its first load, fills the
 * RecyclerView from a string-array resource, and attaches a touch listener. A tap stores the
 * item's adapter position in AppConfig.selectedPosition, then showAdThenOpen either shows the
 * interstitial or opens FullViewActivity at once. When the ad is shown, its onAdClosed listener
 * opens FullViewActivity instead, so the position must be stored before either path runs.
 */
package com.lorvera.statusforshare;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

public class AmazingFragment extends Fragment {

    RecyclerView recyclerView;
    ArrayList<String> quotesList;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * A load starts only when no request is in flight and no ad is already held, so repeated calls
     * don't stack requests. It dereferences interstitialAd, so it must run after onCreateView has
     * created it.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading()) {
            if (!interstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * When no ad is ready, the full view opens directly. When the ad is shown, opening waits for
     * the listener's onAdClosed, so a single tap leads to FullViewActivity either way.
     */
    private void showAdThenOpen() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openFullView();
        }
    }

    /**
     * The position comes from the shared AppConfig field, not from a parameter, so it carries
     * whatever tap was stored last.
     */
    private void openFullView() {
        Intent intent = new Intent(getActivity(), FullViewActivity.class);
        intent.putExtra("position", AppConfig.selectedPosition);
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.amazing_fragment, container, false);

        bannerAd = (AdView) rootView.findViewById(R.id.banner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The request is sent whatever the connectivity. Only the visibility depends on
        // isNetworkAvailable, and GONE also removes the banner's space from the layout when
        // offline.
        bannerAd.loadAd(adRequest);
        if (isNetworkAvailable()) {
            bannerAd.setVisibility(View.VISIBLE);
        } else {
            bannerAd.setVisibility(View.GONE);
        }

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                openFullView();

            }
        });
        loadInterstitialAd();



        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        // Language 1 reads E_newyear, 2 reads newyear, and any other value, including 3, falls to
        // m_newyear. The chosen array is also stored in its matching AppConfig static field, and
        // the ArrayList copy gives the adapter its own list.
        if(AppConfig.language==1){
            AppConfig.eStatusArray = null;
            AppConfig.eStatusArray = getResources().getStringArray(R.array.E_newyear);
            quotesList = new ArrayList<>(Arrays.asList(AppConfig.eStatusArray));
        }
        else if(AppConfig.language==2){
            AppConfig.statusArray = null;
            AppConfig.statusArray = getResources().getStringArray(R.array.newyear);
            quotesList = new ArrayList<>(Arrays.asList(AppConfig.statusArray));
        }else{
            AppConfig.mStatusArray = null;
            AppConfig.mStatusArray = getResources().getStringArray(R.array.m_newyear);
            quotesList = new ArrayList<>(Arrays.asList(AppConfig.mStatusArray));
        }


        QuotesAdapter quotesAdapter = new QuotesAdapter(quotesList);
        recyclerView.setAdapter(quotesAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Because onSingleTapUp returns true, the detector reports true on the finger lift
            // that ends a tap, not on the down event or a scroll.
            GestureDetector gestureDetector = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                View childView = rv.findChildViewUnder(e.getX(), e.getY());

                // childView is null when the tap lands in empty space below the last card, and
                // then nothing is opened.
                if (childView != null && gestureDetector.onTouchEvent(e)) {
                    AppConfig.selectedPosition = rv.getChildAdapterPosition(childView);
                    showAdThenOpen();
                }

                // Returning false lets every event continue to the RecyclerView, so scrolling
                // keeps working. The tap is acted on during interception rather than consumed.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }


            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        return rootView;
    }

    /**
     * A null active network counts as offline, while a network still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
