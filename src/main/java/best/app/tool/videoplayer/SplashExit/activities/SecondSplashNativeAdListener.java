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

/**
 * Builds the second splash screen's native ad view when the ad loads; a failure is only logged.
 */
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
        // Drops any earlier binding so the registration below is the only one for this ad.
        this.nativeAd.unregisterView();
        LayoutInflater from = LayoutInflater.from(this.activity);
        NativeAdLayout nativeAdLayout = this.nativeAdLayout;
        // attachToRoot is false, so inflate returns the LinearLayout and the cast holds; the next
        // line adds it to the ad layout.
        LinearLayout linearLayout = (LinearLayout) from.inflate(R.layout.native_fb, nativeAdLayout, false);
        this.nativeAdLayout.addView(linearLayout);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.context, this.nativeAd, this.nativeAdLayout);
        // Any previous children go first, so only one AdOptionsView ends up in this container.
        linearLayout2.removeAllViews();
        linearLayout2.addView(adOptionsView, 0);
        AdIconView adIconView = (AdIconView) linearLayout.findViewById(R.id.native_ad_icon);
        TextView textView = (TextView) linearLayout.findViewById(R.id.native_ad_title);
        MediaView mediaView = (MediaView) linearLayout.findViewById(R.id.native_ad_media);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.native_ad_social_context);
        TextView textView3 = (TextView) linearLayout.findViewById(R.id.native_ad_body);
        TextView textView4 = (TextView) linearLayout.findViewById(R.id.native_ad_sponsored_label);
        Button button = (Button) linearLayout.findViewById(R.id.native_ad_call_to_action);
        textView.setText(this.nativeAd.getAdvertiserName());
        textView3.setText(this.nativeAd.getAdBodyText());
        textView2.setText(this.nativeAd.getAdSocialContext());
        // The button stays in the layout either way: 4 hides it but keeps its space, and 0 shows
        // it.
        button.setVisibility(!this.nativeAd.hasCallToAction() ? 4 : 0);
        button.setText(this.nativeAd.getAdCallToAction());
        textView4.setText(this.nativeAd.getSponsoredTranslation());
        // Clicks are bound to the title and the call-to-action only.
        List<View> arrayList = new ArrayList<>();
        arrayList.add(textView);
        arrayList.add(button);
        this.nativeAd.registerViewForInteraction(linearLayout, mediaView, adIconView, arrayList);
    }

    /**
     * Failure just logs code and message; the ad layout is left as it is.
     */
    public void onError(Ad ad, AdError adError) {
        StringBuilder sb = new StringBuilder();
        sb.append("onError:n ");
        sb.append(adError.getErrorCode());
        sb.append(" ");
        sb.append(adError.getErrorMessage());
        Log.e("kel's", sb.toString());
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
