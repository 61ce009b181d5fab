/*
 * Logs the outcome of loading an interstitial ad for VideoListActivity under the tag "FB"; the
 * display, dismissal, click and impression callbacks are empty, so no screen state changes here.
 */
package best.app.tool.videoplayer.Activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class VideoListInterstitialAdListener implements InterstitialAdListener {
    final VideoListActivity activity;

    VideoListInterstitialAdListener(VideoListActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
        // Only the error message is logged; nothing is retried and nothing is hidden.
        Log
                .e("FB", "failed to load: " + adError.getErrorMessage());
    }

    public void onAdLoaded(Ad ad) {
        Log
                .e("FB", "loaded and ready to be displayed!");
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }
}
