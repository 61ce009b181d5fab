/*
 * Shows a native ad on the exit screen once it loads. onAdLoaded inflates the native_fb layout
 * into the given NativeAdLayout, adds the ad-choices view, fills the text and button from the ad,
 * then registers the views with the SDK for clicks and impressions. Everything is read from the
 * NativeAd passed at construction, not from the callback's Ad argument. A load failure is only
 * logged, and the other callbacks do nothing.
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

class ExitNativeAdListener implements NativeAdListener {
    final ExitActivity activity;

    final NativeAd nativeAd;

    final NativeAdLayout nativeAdLayout;

    final Context context;

    ExitNativeAdListener(ExitActivity exitActivity, NativeAd nativeAd, NativeAdLayout nativeAdLayout, Context context) {
        this.activity = exitActivity;
        this.nativeAd = nativeAd;
        this.nativeAdLayout = nativeAdLayout;
        this.context = context;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
        // Drops any views this ad was registered with before, since new ones are registered at the
        // end of this method.
        this.nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // attachToRoot is false, so the parent only supplies layout params; the next line adds the
        // view itself.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_fb, this.nativeAdLayout, false);
        this.nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.context, this.nativeAd, this.nativeAdLayout);
        // Emptying the container first leaves the fresh AdOptionsView as its only child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // These lookups need the ids to exist in native_fb; a missing TextView or Button id
        // returns null and the setText calls below throw.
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
        // INVISIBLE, not GONE, so with no call to action the button still keeps its space.
        callToAction.setVisibility(!this.nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        callToAction.setText(this.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());
        // Only the title and button take clicks; the media and icon views go to the registration
        // as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(title);
        clickableViews.add(callToAction);
        this.nativeAd.registerViewForInteraction(adView, mediaView, adIconView, clickableViews);
    }

    public void onError(Ad ad, AdError adError) {
        // Nothing is shown or retried on failure, so the layout stays as it was.
        Log.e("kel's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
