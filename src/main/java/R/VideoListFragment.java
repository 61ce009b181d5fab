/*
 * Shows the video folders held in FirstActivity.videoFolders as a vertical list and opens
 * VideoListActivity when a folder card is tapped. Taps reach a gesture detector through the
 * RecyclerView's item-touch interception, and a confirmed single tap is mapped back to a child
 * view. That child's adapter position is stored in the static clickedPosition, and an interstitial
 * is shown if one has finished loading. The native banner is loaded in onCreateView and released
 * in onDestroyView; a fresh interstitial is loaded on each onResume and destroyed in onDestroy. Ad
 * callbacks come back through VideoListNativeAdListener and VideoListInterstitialListener.
 */
package R;

import android.content.Context;
import android.content.Intent;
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
import best.app.tool.videoplayer.Activity.VideoListActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import androidx.core.view.GestureDetectorCompat;
import listmenu.FolderAdapter;
import model.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends androidx.fragment.app.Fragment implements RecyclerView.OnItemTouchListener{
    /**
     * Static fields are shared by every instance. recyclerView is this instance's own and is
     * reassigned on each view creation.
     */
    public RecyclerView recyclerView;
    public static int lastPosition;
    public static int clickedPosition;
    /**
     * Set to the hosting activity in onCreateView; the adapter and the layout manager are built
     * with it.
     */
    private Context context;
    /**
     * Reassigned in onCreateView to the same list object as FirstActivity.videoFolders, so the
     * adapter reads that list rather than a copy.
     */
    public static List<VideoItem> folders = new ArrayList<>();
    /**
     * Created in onCreateView and fed every event the RecyclerView intercepts; it only observes
     * those events and consumes none of them.
     */
    GestureDetectorCompat touchHelper;
    private FolderAdapter adapter;
    private NativeAdLayout adContainer;
    private LinearLayout nativeAdView;
    /**
     * Package-visible so VideoListNativeAdListener can compare a loaded ad against it; each
     * loadNativeAd call replaces it with a new banner object.
     */
    NativeBannerAd nativeBannerAd;
    /**
     * Package-visible so the native ad listener can hide it on error and show it on load.
     */
    CardView adCard;
    /**
     * Created in onResume through loadInterstitialAd, and destroyed before each replacement and in
     * onDestroy.
     */
    private InterstitialAd interstitialAd;


    /**
     * Renders a loaded banner into adContainer. The ad's earlier views are unregistered and the
     * container is cleared first, so repeated calls replace the inflated layout instead of
     * stacking copies. It then inflates native_ad_layout and puts the ad-choices view at index 0
     * of its own container. It fills the title, social context and sponsored label, and registers
     * the layout with the icon view and with only the title and the call-to-action button as click
     * targets.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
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


    /**
     * Function to load native ad
     */
    private void loadNativeAd() {
        // Each call creates a new banner object; VideoListNativeAdListener renders only the ad
        // that is still the one stored here.
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.native_ad_id));
        NativeAdListener nativeAdListener = new VideoListNativeAdListener(this);

        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }


    @Override
    public void onDestroy() {
        // The null check covers onResume() never having created an interstitial. The ad is destroyed
        // before super.onDestroy() runs.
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
        loadInterstitialAd(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_video_list, container, false);
        adContainer =  view.findViewById(R.id.native_ad_container);
        adCard = view.findViewById(R.id.ad_card);
        // Runs after adContainer and adCard are looked up, because the listener's callbacks use
        // adCard and populateNativeAd uses adContainer.
        loadNativeAd();

        context = getActivity();
        folders = FirstActivity.videoFolders;
        adapter = new FolderAdapter(context, folders);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Registers this fragment so onInterceptTouchEvent sees each touch on the list before the
        // children do.
        recyclerView.addOnItemTouchListener(this);
        // Created before the view is returned, so it exists by the first intercepted touch.
        touchHelper = new GestureDetectorCompat(context, new VideoListGestureListener());

        // Consume all key events on the root view
        view.setOnKeyListener(new FragmentKeyListener(this));

        return view;
    }

    @Override
    public boolean onInterceptTouchEvent( RecyclerView rv,  MotionEvent e) {
        // Returning false leaves scrolling and child clicks to the RecyclerView; the detector only
        // watches the stream to recognise single taps.
        touchHelper.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent( RecyclerView rv,  MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private class VideoListGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The event's coordinates are relative to the RecyclerView, so this finds the card
            // under the finger. A tap on empty space gives null, which onClick ignores.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            onClick(view);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }


    /**
     * Load interstitial ads
     */
    public void loadInterstitialAd(Context context) {
        // The previous ad is released before the field takes a new one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The context argument builds the ad, not the field; onResume passes getActivity().
        interstitialAd = new InterstitialAd(context, getResources().getString(R.string.interstitial_banner_ad_id));
        InterstitialAdListener interstitialAdListener = new VideoListInterstitialListener(this);
        interstitialAd.setAdListener(interstitialAdListener);
        // Loading is asynchronous. Until the load finishes, showInterstitialAd finds isAdLoaded
        // false and only logs.
        interstitialAd.loadAd();
    }

    /**
     * Show interstitial ads
     */
    public void showInterstitialAd() {
        // Both checks are needed: the field is null before the first onResume, and an ad that is
        // still loading or has failed must not be shown.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.e("FB", "wasn't loaded");
        }
    }


    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.folderCard) {
                // Any list child with id folderCard qualifies. Its adapter position goes into the
                // public static field, for example 2 for the third folder. It can be
                // RecyclerView.NO_POSITION (-1) while the layout is changing.
                clickedPosition = recyclerView.getChildAdapterPosition(v);
                Intent videoList = new Intent(getContext(), VideoListActivity.class);
                // The new activity starts first, and the interstitial is shown afterwards only if
                // it has loaded.
                startActivity(videoList);
                showInterstitialAd();
            }
        }
    }

}
