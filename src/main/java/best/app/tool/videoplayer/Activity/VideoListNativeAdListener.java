/*
 * Reacts to native ad results for VideoListActivity: a load error logs the message and hides the
 * NativeAds view, and a successful load shows that view and fills it through the activity's
 * inflateAd. The other three callbacks are left empty.
 */
package best.app.tool.videoplayer.Activity;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import best.app.tool.videoplayer.R;

class VideoListNativeAdListener implements NativeAdListener {
    final VideoListActivity activity;

    VideoListNativeAdListener(VideoListActivity activity) {
        this.activity = activity;
    }

    public void onMediaDownloaded(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
        Log
                .e("diversity", "onError: " + adError.getErrorMessage());
        activity.findViewById(R.id.NativeAds).setVisibility(View.GONE);
    }

    public void onAdLoaded(Ad ad) {
        Log
                .e("divrsity", "onAdLoaded: " + ad);
        activity.findViewById(R.id.NativeAds).setVisibility(View.VISIBLE);
        // Reference equality lets only a callback for the exact ad object stored in bannerAd be
        // drawn; a load of any other ad only makes the container visible.
        if (activity.bannerAd != null && activity.bannerAd == ad) {
            activity.inflateAd(activity.bannerAd);
        }
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
