/*
 * Everything is built in onCreateView. It inflates amazing_fragment, requests a banner ad,
 * prepares an interstitial, loads the life status array for the current language into a
 * QuotesAdapter, and adds a touch listener that reacts only to single taps on a row. After a tap,
 * the full view opens either at once or from the ad's onAdClosed callback when the interstitial is
 * shown. Either way openFullView reads AppConfig.selectedPosition when it runs, so the listener
 * sets that field before calling showInterstitialOrOpen.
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

/**
 * Shows one category of statuses. AppConfig.language picks the string array, and a tap on a row
 * stores that row's position in AppConfig.selectedPosition before FullViewActivity opens.
 */
public class LifeStatusFragment extends Fragment {

    RecyclerView recyclerView;
    ArrayList<String> statusList;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Requests an ad only when none is loading or already loaded, so calling it again does not
     * start a second load.
     */
    private void loadInterstitial() {
        // Load the ad.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitialOrOpen() {
        // The ad is shown only if it has finished loading; otherwise the full view opens with no
        // ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openFullView();
        }
    }

    private void openFullView() {

        Intent intent = new Intent(getActivity(), FullViewActivity.class);
        // The intent carries just the selected position, read from AppConfig at the moment this
        // runs.
        intent.putExtra("position", AppConfig.selectedPosition);
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.amazing_fragment, container, false);

        bannerAd = (AdView) view.findViewById(R.id.banner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        // The ad is requested even offline; with no network it is set to GONE, which takes no
        // layout space.
        bannerAd.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.GONE);

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openFullView();
            }
        });

        //Load Interstitial ad
        loadInterstitial();

        recyclerView = (RecyclerView)view.findViewById(R.id.card_recycler_view);

        // Declares that the RecyclerView's own size does not change with its contents, which saves
        // a re-measure on adapter changes.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(llm);


        // Select List
        if (AppConfig.language == 1) {


            AppConfig.eStatusArray = null;

            AppConfig.eStatusArray = getResources().getStringArray(R.array.E_life);

            statusList = new ArrayList<String>(Arrays.asList(AppConfig.eStatusArray));


        } else if (AppConfig.language == 2) {

            AppConfig.statusArray = null;

            AppConfig.statusArray = getResources().getStringArray(R.array.life);

            statusList = new ArrayList<String>(Arrays.asList(AppConfig.statusArray));


        } else {

            AppConfig.mStatusArray = null;

            AppConfig.mStatusArray = getResources().getStringArray(R.array.m_life);

            statusList = new ArrayList<String>(Arrays.asList(AppConfig.mStatusArray));

        }

        QuotesAdapter adapter = new QuotesAdapter(statusList);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    // Because this returns true, the detector reports true for the lift that ends
                    // a tap within the tap region, so a scroll or long press does not count as a
                    // tap.
                    return true;

                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (child != null && gestureDetector.onTouchEvent(motionEvent)) {

                    // Stores RecyclerView.NO_POSITION, which is -1, if the touched row has no
                    // current adapter position.
                    AppConfig.selectedPosition = recyclerView.getChildAdapterPosition(child);

                    showInterstitialOrOpen();

                }

                // Never intercepts, so the RecyclerView keeps handling scrolls and touches
                // normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {


            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });




        return view;
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // The result is true while a network is connected or connecting, and false when
        // getActiveNetworkInfo is null; the fragment must be attached, because getActivity
        // supplies the service.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


    }


}
