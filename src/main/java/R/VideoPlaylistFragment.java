/*
 * Lists the videos held in FirstActivity.videos and starts VideoPlayerActivity for a tapped video
 * card, passing its index and the whole list. Touches reach a gesture detector through the
 * RecyclerView's item-touch interception. A confirmed single tap is mapped to a card and then to
 * an adapter position, and playVideo launches the player and shows an interstitial if one is
 * ready. A native banner is loaded with the view and destroyed with it; the interstitial is
 * replaced on each onResume and destroyed in onDestroy. Ad callbacks return through
 * VideoPlaylistNativeAdListener and VideoPlaylistInterstitialListener, which reach back into this
 * fragment's package-visible fields.
 */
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

import androidx.core.view.GestureDetectorCompat;
import model.VideoItem2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoPlaylistFragment extends androidx.fragment.app.Fragment implements RecyclerView.OnItemTouchListener {
    private Context context;
    RecyclerView recyclerView;
    /**
     * Replaced in onCreateView by the list object shared with FirstActivity; the initial empty
     * list applies only before that.
     */
    List<VideoItem2> videos = new ArrayList<>();
    VideoAdapter adapter;
    private GestureDetectorCompat touchHelper;
    private NativeAdLayout adContainer;
    private LinearLayout nativeAdView;
    NativeBannerAd nativeBannerAd;
    CardView adCard;
    SharedPreferences prefs;
    int adsConstant;
    /**
     * Adapter position of the last tapped video card, or -1 when the RecyclerView had no position
     * for it.
     */
    int clickedPosition;
    /**
     * Package-visible; created by loadInterstitialAd, which onResume calls.
     */
    InterstitialAd interstitialAd;

    /**
     * Renders a loaded banner into adContainer. Earlier views are unregistered and cleared first,
     * so repeated calls do not stack layouts. It then inflates native_ad_layout and puts the
     * ad-choices view first in its container. It fills the text fields and registers the title and
     * the call-to-action as click targets, together with the icon view.
     */
    void populateNativeAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();
        adContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
        adContainer.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad has no call to action.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_videolist, container, false);
        adContainer =  view.findViewById(R.id.native_ad_container);
        adCard = view.findViewById(R.id.ad_card);
        // Runs after adContainer and adCard are set, because the listener's callbacks touch them.
        loadNativeAd();
        prefs = getActivity().getSharedPreferences("pref_ads",Context.MODE_PRIVATE);
        // Yields 0 when the key has never been stored.
        adsConstant = prefs.getInt("ads_const",0);



        // This is the same list object as FirstActivity.videos, not a copy. Both the adapter
        // and playVideo index into it.
        videos = FirstActivity.videos;

        context = getActivity();

        adapter = new VideoAdapter(context, videos);
        recyclerView = view.findViewById(R.id.shortVideoFrame);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Replaces the manager configured above; a new LinearLayoutManager is vertical by default,
        // so the list stays vertical.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        recyclerView.addOnItemTouchListener(this);
        // Built before the view is returned, so it exists for the first intercepted touch.
        touchHelper = new GestureDetectorCompat(context,new VideoPlaylistGestureListener());

        return view;
    }

    private class VideoPlaylistGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Coordinates are relative to the RecyclerView. A tap on empty space yields null,
            // which onClick ignores.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }


    @Override
    public boolean onInterceptTouchEvent( RecyclerView rv,  MotionEvent e) {
        // Returns false so scrolling and child handling continue; the detector only watches for
        // single taps.
        touchHelper.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent( RecyclerView rv,  MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    /**
     * Launches the player for one list entry. Position -1 (RecyclerView.NO_POSITION) and entries
     * whose path is null start nothing. Otherwise the index and the whole list go into a Bundle
     * nested under the "video_info" extra, so the player must read that bundle before the keys.
     * For example, a tap on the third card gives position 2, so video_index is 2.
     */
    private void playVideo(int position) {
        if (position >= 0) {
            Intent myIntent = new Intent(getActivity(), VideoPlayerActivity.class);

            if (videos.get(position).getPath() != null) {

                Bundle info = new Bundle();
                info.putInt("video_index", position);
                // The cast requires the shared list object to be Serializable, otherwise it throws
                // ClassCastException; the whole list is placed in the bundle, not just the chosen
                // item.
                info.putSerializable("video_list", (Serializable) videos);

                myIntent.putExtra("video_info", info);
                startActivity(myIntent);
                // The player starts first; the interstitial appears only if it has already loaded.
                showInterstitialAd();

            }
        }
    }

    /**
     * Function to load native ad
     */
    void loadNativeAd() {
        // Creates a new banner object on each call; the listener renders only the one still held
        // in this field.
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.native_ad_id));
        NativeAdListener nativeAdListener = new VideoPlaylistNativeAdListener(this);

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }


    private void onClick(View v) {
        if (v != null) {
            // Only children with id videoCard start playback.
            if (v.getId() == R.id.videoCard) {
                clickedPosition = recyclerView.getChildAdapterPosition(v);
                playVideo(clickedPosition);
            }
        }
    }




    @Override
    public void onDestroy() {
        // The null check covers onResume() never having run. The ad is destroyed before super.onDestroy() runs.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        // The banner loaded in onCreateView is released with its views.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The previous ad is released before loadInterstitialAd (this class's or the RECENT tab's)
        // puts a new one in the field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Uses the context field, which onCreateView has already set, because the view is created
        // before the fragment resumes.
        loadInterstitialAd(context);
    }

    /**
     * Load interstitial ads
     */
    public void loadInterstitialAd(Context context) {
        // Overwrites the field without releasing the old ad, so callers must destroy it first, as
        // onResume does.
        interstitialAd = new InterstitialAd(context, getResources().getString(R.string.interstitial_banner_ad_id));
        InterstitialAdListener interstitialAdListener = new VideoPlaylistInterstitialListener(this);
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Show interstitial ads
     */
    public void showInterstitialAd() {
        // The field is null before the first onResume; ads that are still loading or have failed
        // are skipped and only logged.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.e("FB", "wasn't loaded");
        }
    }

}
