/*
 * Shows a native ad on the second splash screen after it loads. onAdLoaded builds the native_fb
 * card inside the NativeAdLayout, puts the ad-choices view in its container, copies the advertiser
 * name, body, social context, button text and sponsored label from the ad, and registers the card
 * with the SDK. It always uses the NativeAd given at construction, ignoring which Ad the callback
 * reports. Errors are logged and the remaining callbacks are empty.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import best.app.tool.videoplayer.R;

class SecondSplashNativeAdListener implements NativeAdListener {
    final SecondSplashActivity activity;

    final NativeAd nativeAd;

    final NativeAdLayout nativeAdLayout;

    final Context context;

    SecondSplashNativeAdListener(SecondSplashActivity secondSplashActivity, NativeAd nativeAd, NativeAdLayout nativeAdLayout, Context context) {
        this.activity = secondSplashActivity;
        this.nativeAd = nativeAd;
        this.nativeAdLayout = nativeAdLayout;
        this.context = context;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
        // Clears an earlier registration of this ad so the registration at the end starts from a
        // clean state.
        this.nativeAd.unregisterView();
        // Inflation uses the activity, while the AdOptionsView below is built with the separate
        // context passed in.
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // With attachToRoot false the view is only sized for the parent; the following addView
        // attaches it.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fb, this.nativeAdLayout, false);
        this.nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.context, this.nativeAd, this.nativeAdLayout);
        // Removing old children first means the container holds just this AdOptionsView, at index
        // 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Each id must exist in native_fb; a missing text or button view comes back null and the
        // setText calls throw.
        AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);
        TextView title = adView.findViewById(R.id.native_ad_title);
        MediaView mediaView = adView.findViewById(R.id.native_ad_media);
        TextView socialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView body = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        title.setText(this.nativeAd.getAdvertiserName());
        body.setText(this.nativeAd.getAdBodyText());
        socialContext.setText(this.nativeAd.getAdSocialContext());
        // The button stays in the layout either way: INVISIBLE hides it but keeps its space.
        callToAction.setVisibility(!this.nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        callToAction.setText(this.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());
        // Clicks are taken on the title and button only; media and icon views are handed over
        // separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(title);
        clickableViews.add(callToAction);
        this.nativeAd.registerViewForInteraction(adView, mediaView, adIconView, clickableViews);
    }

    public void onError(Ad ad, AdError adError) {
        // The card is left as it was on failure; there is no retry.
        Log.e("kel's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
