/*
 * Interstitial ad callbacks for the second splash screen that only log how loading went: a ready
 * message on success and the SDK's error message on failure. The held activity is never used, and
 * display, dismissal, clicks and impressions are ignored, so nothing here shows the ad or reacts
 * when it closes.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class SecondSplashInterstitialListener implements InterstitialAdListener {
    final SecondSplashActivity activity;

     SecondSplashInterstitialListener(SecondSplashActivity secondSplashActivity) {
        this.activity = secondSplashActivity;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
        Log.e("FB", "loaded and ready to be displayed!");
    }

    public void onError(Ad ad, AdError adError) {
        Log.e("FB", "failed to load: " + adError.getErrorMessage());
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
