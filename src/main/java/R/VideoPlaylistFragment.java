package R;

import listmenu.VideoAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.Activity.FirstActivity;
import best.app.tool.videoplayer.Activity.VideoPlayerActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import gesture.GestureHelper;
import model.VideoItem2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a video card plays that entry by passing the whole list and the tapped index to
 * VideoPlayerActivity.
 */
public class VideoPlaylistFragment extends androidx.fragment.app.g_2 implements RecyclerView.m_2 {
    private Context context;
    private RecyclerView recyclerView;
    private List<VideoItem2> videos = new ArrayList<>();
    private VideoAdapter adapter;
    private GestureHelper touchHelper;
    private NativeAdLayout adContainer;
    private LinearLayout nativeAdView;
    NativeBannerAd nativeBannerAd;
    CardView adCard;
    SharedPreferences prefs;
    int adsConstant;
    int clickedPosition;
    private InterstitialAd interstitialAd;

    /**
     * Unregistering and clearing first lets a repeated call replace the ad view instead of
     * stacking layouts. INVISIBLE keeps the button's space when there is no call to action.
     */
    void populateNativeAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();
        adContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(f());
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(f(), nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                nativeAdView, nativeAdIcon, clickableViews);
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_videolist, container, false);
        // adContainer and adCard are set before loadNativeAd, so its listener callbacks find them
        // assigned.
        adContainer =  view.findViewById(R.id.native_ad_container);
        adCard = view.findViewById(R.id.ad_card);
        loadNativeAd();
        prefs = f().getSharedPreferences("pref_ads",Context.MODE_PRIVATE);
        // Read once per view creation; the value is 0 when "ads_const" was never stored.
        adsConstant = prefs.getInt("ads_const",0);



        // This is the same list object as FirstActivity.videoList, not a copy. Both the adapter
        // and playVideo index into it.
        videos = FirstActivity.videoList;

        context = f();

        adapter = new VideoAdapter(context, videos);
        recyclerView = view.findViewById(R.id.shortVideoFrame);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.i(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        recyclerView.a(this);
        touchHelper = new GestureHelper(context,new VideoPlaylistGestureListener());

        return view;
    }

    private class VideoPlaylistGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The view found at the tap point may be null; onClick ignores that case.
            View view = recyclerView.a(e.getX(), e.getY());
            onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }


    @Override
    public boolean b( RecyclerView rv,  MotionEvent e) {
        // Every event goes to touchHelper, and the return is always false.
        touchHelper.onTouchEvent(e);
        return false;
    }

    @Override
    public void a( RecyclerView rv,  MotionEvent e) {

    }

    @Override
    public void a(boolean disallowIntercept) {

    }


    private void playVideo(int position) {
        // Negative positions are skipped, and so is an entry whose path is null. Neither case
        // starts the player or the interstitial.
        if (position >= 0) {
            Intent myIntent = new Intent(f(), VideoPlayerActivity.class);

            if (videos.get(position).getPath() != null) {

                Bundle info = new Bundle();
                info.putInt("video_index", position);
                // The cast requires the list to be Serializable at run time; otherwise it throws
                // ClassCastException.
                info.putSerializable("video_list", (Serializable) videos);

                myIntent.putExtra("video_info", info);
                a(myIntent);
                // Attempted only after the player start is requested, and only if an ad has
                // already loaded.
                showInterstitialAd();

            }
        }
    }

    /**
     * Function to load native ad
     */
    private void loadNativeAd() {
        // Each call replaces nativeBannerAd, and the listener renders only the instance held here.
        nativeBannerAd = new NativeBannerAd(f(), a(R.string.native_ad_id));
        NativeAdListener nativeAdListener = new VideoPlaylistNativeAdListener(this);

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }


    private void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.videoCard) {
                clickedPosition = recyclerView.f(v);
                // clickedPosition keeps the last tapped position even when playVideo skips it.
                playVideo(clickedPosition);
            }
        }
    }




    @Override
    public void N() {
        // The null check covers S() never having run. The ad is destroyed before super.N() runs.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.N();

    }

    @Override
    public void S() {
        super.S();

        // Relies on the context field that is assigned during view creation.
        loadInterstitialAd(context);
    }

    /**
     * Load interstitial ads
     */
    public void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context, x().getString(R.string.interstitial_banner_ad_id));
        InterstitialAdListener interstitialAdListener = new VideoPlaylistInterstitialListener(this);
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Show interstitial ads
     */
    public void showInterstitialAd() {
        // show is called only on a loaded ad; otherwise the miss is just logged.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.e("FB", "wasn't loaded");
        }
    }

}
