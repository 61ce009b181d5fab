package best.app.tool.videoplayer.SplashExit.activities;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import best.app.tool.videoplayer.R;

/**
 * Shows or hides the third splash screen's native ad card based on the load result.
 */
class ThirdSplashNativeAdListener implements NativeAdListener {
    final ThirdSplashActivity activity;

     ThirdSplashNativeAdListener(ThirdSplashActivity thirdSplashActivity) {
        this.activity = thirdSplashActivity;
    }

    public void onAdClicked(Ad ad) {
    }

    /**
     * The card is made visible before the identity check, so it also shows for an
     * ad that is not current.
     */
    public void onAdLoaded(Ad ad) {
        Log.e("divrsity", "onAdLoaded: " + ad);
        this.activity.findViewById(R.id.cv_native_ad).setVisibility(View.VISIBLE);
        // Only the ad the activity currently holds is inflated; a callback for any other ad is
        // skipped.
        if (this.activity.nativeBannerAd != null && this.activity.nativeBannerAd == ad) {
            this.activity.populateNativeBanner(this.activity.nativeBannerAd);
        }
    }

    /**
     * On failure the card is set to GONE, so it takes no space.
     */
    public void onError(Ad ad, AdError adError) {
        Log.e("diversity", "onError: " + adError.getErrorMessage());
        this.activity.findViewById(R.id.cv_native_ad).setVisibility(View.GONE);
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
