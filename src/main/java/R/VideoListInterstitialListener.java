/*
 * Receives interstitial callbacks for a VideoListFragment and logs them under the "FB" tag: a
 * failed load with the ad error's message, and a finished load. The fragment's own isAdLoaded
 * check decides whether the ad is shown, so nothing here triggers display. The other callbacks are
 * empty.
 */
package R;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class VideoListInterstitialListener implements InterstitialAdListener {
    final VideoListFragment fragment;

    VideoListInterstitialListener(VideoListFragment videoListFragment) {
        fragment = videoListFragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("FB","failed to load: "+adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("FB","loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
