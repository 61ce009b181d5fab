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
 * Builds the exit screen's native ad view once the ad has loaded; a load failure is only logged.
 */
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
        // Clears any earlier view binding before the new one is registered at the end of this
        // method.
        this.nativeAd.unregisterView();
        LayoutInflater from = LayoutInflater.from(this.activity);
        NativeAdLayout nativeAdLayout = this.nativeAdLayout;
        // Not attached on inflate, so the cast gets the LinearLayout itself rather than the
        // NativeAdLayout root; it is added on the next line.
        LinearLayout linearLayout = (LinearLayout) from.inflate(R.layout.native_fb, nativeAdLayout, false);
        this.nativeAdLayout.addView(linearLayout);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.context, this.nativeAd, this.nativeAdLayout);
        // Emptied first so the container holds exactly one AdOptionsView, at index 0.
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
        // 4 is INVISIBLE and 0 is VISIBLE, so with no call to action the button still keeps its
        // space.
        button.setVisibility(!this.nativeAd.hasCallToAction() ? 4 : 0);
        button.setText(this.nativeAd.getAdCallToAction());
        textView4.setText(this.nativeAd.getSponsoredTranslation());
        // Only the title and the button are clickable; the media view and the icon are passed to
        // the call separately.
        List<View> arrayList = new ArrayList<>();
        arrayList.add(textView);
        arrayList.add(button);
        this.nativeAd.registerViewForInteraction(linearLayout, mediaView, adIconView, arrayList);
    }

    /**
     * Logs only the error code and message; nothing is added to the ad layout.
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
