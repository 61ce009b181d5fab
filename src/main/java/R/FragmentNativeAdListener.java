/*
 * Drives the native banner card of a VideoListFragment2 from ad callbacks. An error hides the
 * fragment's ad card. A load shows the card and has the fragment render the ad, but only when the
 * loaded ad is the same object as the banner the fragment currently holds. The other callbacks are
 * empty.
 */
package R;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FragmentNativeAdListener implements NativeAdListener {
    final VideoListFragment2 fragment;

    FragmentNativeAdListener(VideoListFragment2 videoListFragment2) {
        fragment = videoListFragment2;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("diversity", "onError: "+adError.getErrorMessage() );
        fragment.adCard.setVisibility(View.GONE);

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("divrsity", "onAdLoaded: "+ad );
        fragment.adCard.setVisibility(View.VISIBLE);
        if (fragment.nativeBannerAd ==null || fragment.nativeBannerAd != ad) {
            return;
        }
        fragment.populateNativeAd(fragment.nativeBannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
