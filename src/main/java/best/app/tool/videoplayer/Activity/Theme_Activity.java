/*
 * Shows a theme picker and loads a native banner ad into a container on the same screen. The theme
 * stored in the "prefs" file under "theme" is marked by setting its label to "Apply" and giving
 * its option view the white_theme_choosed background. Sixteen other option views each get their
 * own click listener, built with this activity. An editor for the same prefs file is created in
 * onCreate and kept in a field. inflateAd fills adContainer from a given ad and is
 * package-private, so other classes in this package can call it. onDestroy releases the banner.
 */
package best.app.tool.videoplayer.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import best.app.tool.videoplayer.R;

public class Theme_Activity extends AppCompatActivity {

    Context context;
    /**
     * Created in loadBannerAd and destroyed in onDestroy. It stays null only if onCreate never
     * reached loadBannerAd.
     */
    NativeBannerAd bannerAd;
    /**
     * themeOption1 through themeOption16 only mark the stored theme. None of them gets a click
     * listener in this class.
     */
    LinearLayout themeOption1;
    LinearLayout themeOption2;
    LinearLayout themeOption3;
    LinearLayout themeOption4;
    LinearLayout themeOption5;
    LinearLayout themeOption6;
    LinearLayout themeOption7;
    LinearLayout themeOption8;
    LinearLayout themeOption9;
    LinearLayout themeOption10;
    LinearLayout themeOption11;
    LinearLayout themeOption12;
    LinearLayout themeOption13;
    LinearLayout themeOption14;
    LinearLayout themeOption15;
    LinearLayout themeOption16;
    /**
     * themeOption17 through themeOption32 carry the click listeners. Only 17 is looked up by a
     * themeOptionNN id. The others use themeOpNN ids.
     */
    LinearLayout themeOption17;
    LinearLayout themeOption18;
    LinearLayout themeOption19;
    LinearLayout themeOption20;
    LinearLayout themeOption21;
    LinearLayout themeOption22;
    LinearLayout themeOption23;
    LinearLayout themeOption24;
    LinearLayout themeOption25;
    LinearLayout themeOption26;
    LinearLayout themeOption27;
    LinearLayout themeOption28;
    LinearLayout themeOption29;
    LinearLayout themeOption30;
    LinearLayout themeOption31;
    LinearLayout themeOption32;
    /**
     * themeLabel1 through themeLabel16 pair with themeOption1 through themeOption16 by number.
     * Only the pair for the stored theme is changed.
     */
    TextView themeLabel1;
    TextView themeLabel2;
    TextView themeLabel3;
    TextView themeLabel4;
    TextView themeLabel5;
    TextView themeLabel6;
    TextView themeLabel7;
    TextView themeLabel8;
    TextView themeLabel9;
    TextView themeLabel10;
    TextView themeLabel11;
    TextView themeLabel12;
    TextView themeLabel13;
    TextView themeLabel14;
    TextView themeLabel15;
    TextView themeLabel16;
    /**
     * Stored theme number, read with a default of 1 when the key is absent.
     */
    int theme;
    /**
     * Editor for the same "prefs" file. FirstActivity sees a written value only after apply or
     * commit on this editor.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    ImageView backButton;
    private LinearLayout adView;
    private NativeAdLayout adContainer;
    /**
     * Read from the separate "pref_ads" file under "ads_const", with a default of 0.
     */
    int adsConst;
    SharedPreferences adsPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // The container is looked up before loading starts, so it is already set whenever
        // inflateAd writes into it.
        adContainer = findViewById(R.id.native_ad_container);
        loadBannerAd();
        backButton = findViewById(R.id.themeBackButton);
        // The back listener is built with this activity.
        backButton.setOnClickListener(new ThemeBackClickListener(this));
        context = this;
        adsPrefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // getInt returns the default 0 when the key is missing. It throws ClassCastException if
        // the key holds a non-int value.
        adsConst = adsPrefs.getInt("ads_const", 0);

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // edit() returns a new editor each time. This one is kept so later writes go through the
        // same instance.
        editor = prefs.edit();

        // findViewById returns null for an id missing from activity_theme. The setOnClickListener
        // calls further down would then throw.
        themeOption17 = findViewById(R.id.themeOption17);
        themeOption25 = findViewById(R.id.themeOp25);
        themeOption26 = findViewById(R.id.themeOp26);
        themeOption27 = findViewById(R.id.themeOp27);
        themeOption28 = findViewById(R.id.themeOp28);
        themeOption29 = findViewById(R.id.themeOp29);
        themeOption30 = findViewById(R.id.themeOp30);
        themeOption31 = findViewById(R.id.themeOp31);
        themeOption32 = findViewById(R.id.themeOp32);

        themeOption18 = findViewById(R.id.themeOp18);
        themeOption19 = findViewById(R.id.themeOp19);
        themeOption20 = findViewById(R.id.themeOp20);
        themeOption21 = findViewById(R.id.themeOp21);
        themeOption22 = findViewById(R.id.themeOp22);
        themeOption23 = findViewById(R.id.themeOp23);
        themeOption24 = findViewById(R.id.themeOp24);

        themeOption1 = findViewById(R.id.themeOption1);
        themeOption2 = findViewById(R.id.themeOption2);
        themeOption3 = findViewById(R.id.themeOption3);
        themeOption4 = findViewById(R.id.themeOption4);
        themeOption5 = findViewById(R.id.themeOption5);
        themeOption6 = findViewById(R.id.themeOption6);
        themeOption7 = findViewById(R.id.themeOption7);
        themeOption8 = findViewById(R.id.themeOption8);
        themeOption9 = findViewById(R.id.themeOption9);
        themeOption10 = findViewById(R.id.themeOption10);
        themeOption11 = findViewById(R.id.themeOption11);
        themeOption12 = findViewById(R.id.themeOption12);
        themeOption13 = findViewById(R.id.themeOption13);
        themeOption14 = findViewById(R.id.themeOption14);
        themeOption15 = findViewById(R.id.themeOption15);
        themeOption16 = findViewById(R.id.themeOption16);

        themeLabel1 = findViewById(R.id.themeLabel1);
        themeLabel2 = findViewById(R.id.themeLabel2);
        themeLabel3 = findViewById(R.id.themeLabel3);
        themeLabel4 = findViewById(R.id.themeLabel4);
        themeLabel5 = findViewById(R.id.themeLabel5);
        themeLabel6 = findViewById(R.id.themeLabel6);
        themeLabel7 = findViewById(R.id.themeLabel7);
        themeLabel8 = findViewById(R.id.themeLabel8);
        themeLabel9 = findViewById(R.id.themeLabel9);
        themeLabel10 = findViewById(R.id.themeLabel10);
        themeLabel11 = findViewById(R.id.themeLabel11);
        themeLabel12 = findViewById(R.id.themeLabel12);
        themeLabel13 = findViewById(R.id.themeLabel13);
        themeLabel14 = findViewById(R.id.themeLabel14);
        themeLabel15 = findViewById(R.id.themeLabel15);
        themeLabel16 = findViewById(R.id.themeLabel16);
        // Read after every view is found, because the branches below write into those views.
        theme = prefs.getInt("theme", 1);

        // Example: a stored 3 sets themeLabel3 to "Apply" and gives themeOption3 the
        // white_theme_choosed background, while the other fifteen slots keep their layout look. A
        // value outside 1 to 16 marks nothing.
        if (theme == 1) {
            themeLabel1.setText("Apply");
            themeOption1.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 2) {
            themeLabel2.setText("Apply");
            themeOption2.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 3) {
            themeLabel3.setText("Apply");
            themeOption3.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 4) {
            themeLabel4.setText("Apply");
            themeOption4.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 5) {
            themeLabel5.setText("Apply");
            themeOption5.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 6) {
            themeLabel6.setText("Apply");
            themeOption6.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 7) {
            themeLabel7.setText("Apply");
            themeOption7.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 8) {
            themeLabel8.setText("Apply");
            themeOption8.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 9) {
            themeLabel9.setText("Apply");
            themeOption9.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 10) {
            themeLabel10.setText("Apply");
            themeOption10.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 11) {
            themeLabel11.setText("Apply");
            themeOption11.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 12) {
            themeLabel12.setText("Apply");
            themeOption12.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 13) {
            themeLabel13.setText("Apply");
            themeOption13.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 14) {
            themeLabel14.setText("Apply");
            themeOption14.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 15) {
            themeLabel15.setText("Apply");
            themeOption15.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        if (theme == 16) {
            themeLabel16.setText("Apply");
            themeOption16.setBackgroundResource(R.drawable.white_theme_choosed);
        }
        // Listener numbers do not follow view numbers. themeOption17 gets ThemeChoice1Listener,
        // and themeOption25 through themeOption31 get ThemeChoice2 through ThemeChoice8.
        themeOption17.setOnClickListener(new ThemeChoice1Listener(this));
        themeOption25.setOnClickListener(new ThemeChoice2Listener(this));
        themeOption26.setOnClickListener(new ThemeChoice3Listener(this));
        themeOption27.setOnClickListener(new ThemeChoice4Listener(this));
        themeOption28.setOnClickListener(new ThemeChoice5Listener(this));
        themeOption29.setOnClickListener(new ThemeChoice6Listener(this));
        themeOption30.setOnClickListener(new ThemeChoice7Listener(this));
        themeOption31.setOnClickListener(new ThemeChoice8Listener(this));
        // themeOption32 is the first view wired to an ApplyTheme listener, number 9.
        themeOption32.setOnClickListener(new ApplyTheme9ClickListener(this));

        // themeOption18 through themeOption24 map in order to ApplyTheme10 through ApplyTheme16.
        themeOption18.setOnClickListener(new ApplyTheme10ClickListener(this));
        themeOption19.setOnClickListener(new ApplyTheme11ClickListener(this));
        themeOption20.setOnClickListener(new ApplyTheme12ClickListener(this));
        themeOption21.setOnClickListener(new ApplyTheme13ClickListener(this));
        themeOption22.setOnClickListener(new ApplyTheme14ClickListener(this));
        themeOption23.setOnClickListener(new ApplyTheme15ClickListener(this));
        themeOption24.setOnClickListener(new ApplyTheme16ClickListener(this));

    }

    /**
     * Rebuilds the ad unit on every call. It detaches the ad from earlier views, empties the
     * container, inflates a fresh ad_unit and binds the ad's text, icon and clickable views to it.
     * Calling it twice leaves a single ad view in the container.
     */
    void inflateAd(NativeBannerAd nativeBannerAd) {

        // The ad is unregistered first so it is no longer bound to views that are about to be
        // removed.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(Theme_Activity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is built from the ad and the outer container. The choices container is
        // emptied before it is inserted at index 0, so only one options view is shown.
        AdOptionsView adOptionsView = new AdOptionsView(Theme_Activity.this, nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Title and call-to-action respond to ad clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Binds the whole ad view, the icon view and the two clickable views to the ad.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * The placement id comes from the fb_id string resource. loadAd returns at once, and the
     * result goes to a ThemeNativeAdListener built with this activity.
     */
    private void loadBannerAd() {
        bannerAd = new NativeBannerAd(this,getString(R.string.fb_id));

        bannerAd.setAdListener(new ThemeNativeAdListener(this));
        bannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before loadBannerAd ran. destroy is called
        // before super.onDestroy.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling has been done by super.
        finish();

    }
}
