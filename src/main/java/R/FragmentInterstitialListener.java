/*
 * Receives interstitial ad callbacks for a VideoListFragment2 and only logs them under the "FB"
 * tag: a failed load with the ad error's message, and a finished load. The display, dismissal,
 * click and impression callbacks do nothing.
 */
package R;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FragmentInterstitialListener implements InterstitialAdListener {
    final VideoListFragment2 fragment;

    FragmentInterstitialListener(VideoListFragment2 videoListFragment2) {
        fragment = videoListFragment2;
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
