/*
 * Reuses the VIDEO tab's screen for the recent list. After the parent's onResume it swaps in its
 * own videos and adapter, and it loads its own native banner and interstitial ads with listeners
 * bound to this fragment.
 */
package R;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeBannerAd;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.FileDeleter;
import listmenu.VideoAdapter;

/**
 * The RECENT tab: the VIDEO tab's screen over the recently played videos, newest first. The
 * list is read again on every resume, so a video played meanwhile shows up first.
 */
public class VideoListFragment2 extends VideoPlaylistFragment {

    @Override
    public void onResume() {
        // The parent's resume runs first, so the list and adapter set below replace whatever those
        // fields held before.
        super.onResume();
        // getRecent also drops stored entries whose video is gone, so a deleted video vanishes
        // here on the next resume.
        videos = FileDeleter.getRecent(getActivity());
        adapter = new VideoAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void loadNativeAd() {
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.native_ad_id));
        nativeBannerAd.setAdListener(new FragmentNativeAdListener(this));
        nativeBannerAd.loadAd();
    }

    @Override
    public void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context, getResources().getString(R.string.interstitial_banner_ad_id));
        interstitialAd.setAdListener(new FragmentInterstitialListener(this));
        interstitialAd.loadAd();
    }
}
