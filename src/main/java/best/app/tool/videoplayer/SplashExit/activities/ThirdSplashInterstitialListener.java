/*
 * Interstitial ad callbacks for the third splash screen whose only effect is logging: a ready line
 * when the ad loads and the SDK's error message when it fails. The activity reference is unused,
 * and the display, dismiss, click and impression callbacks are empty, so closing the ad triggers
 * nothing here.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ThirdSplashInterstitialListener implements InterstitialAdListener {
    final ThirdSplashActivity activity;

     ThirdSplashInterstitialListener(ThirdSplashActivity thirdSplashActivity) {
        this.activity = thirdSplashActivity;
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
