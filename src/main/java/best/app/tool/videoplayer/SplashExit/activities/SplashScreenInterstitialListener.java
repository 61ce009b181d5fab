/*
 * Interstitial ad callbacks for the splash screen that log a message when the ad is ready and the
 * SDK's error text when loading fails. The stored SplashScreen is never read, and clicks, display,
 * dismissal and impressions are ignored, so no screen change follows from these events.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class SplashScreenInterstitialListener implements InterstitialAdListener {
    final SplashScreen splashScreen;

     SplashScreenInterstitialListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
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
