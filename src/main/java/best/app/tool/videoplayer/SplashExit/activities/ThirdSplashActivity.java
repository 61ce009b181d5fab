/*
 * Hub screen reached from SecondSplashActivity. It shows a shuffled three-column grid of linked
 * apps and a native banner ad, plus buttons for the privacy page, sharing the launcher icon,
 * opening ac_link, creations, rating and starting FirstActivity. Lists arrive through onLoaded
 * from SplashLoader, or from cached JSON, and are stored in the static AppSettings lists. Back
 * opens ExitActivity under request 3, and an OK answer there is passed up with setResult before
 * this screen finishes. An interstitial is reloaded on each resume and shown on start; a
 * connectivity receiver lives from onResume to onPause.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.app.tool.videoplayer.Activity.FirstActivity;
import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.SplashExit.Receiver.NetworkChangeReceiver;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppSettings;
import adapter.LinkAdapter;
import model.AppEntry;
import splash.SplashLoader;

public class ThirdSplashActivity extends AppCompatActivity implements View.OnClickListener, SplashLoader.LoadCallback {
    /**
     * Static. It is read from the "tip" preferences file under key "tip" in onCreate and again in
     * onResume, so a value saved while this screen was paused is picked up.
     */
    public static int tipCount = 0;
    NativeBannerAd nativeBannerAd;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    private NativeAdLayout adContainer;
    private LinearLayout bannerView;
    private NetworkChangeReceiver networkReceiver;
    private SplashLoader linkLoader;
    private AppSettings config;
    private InterstitialAd interstitialAd;
    private LinkAdapter adapter;
    /**
     * Holds the URI of the most recently shared image file.
     */
    private Uri shareUri;

    /**
     * Clears any earlier registration and child views first, so a second call does not leave two
     * banners or a stale registration. Only the title and the call-to-action button are registered
     * as clickable; the icon view is passed to the ad as its icon.
     */
    void populateNativeBanner(final NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        adContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        bannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
        adContainer.addView(bannerView);
        RelativeLayout adChoicesContainer = bannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        // The options view goes at index 0 of the freshly cleared container.
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = bannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = bannerView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = bannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = bannerView.findViewById(R.id.native_ad_icon);
        Button nativeAdCallToAction = bannerView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdBody.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(bannerView, nativeAdIcon, clickableViews);
    }

    /**
     * Shuffles the given list in place, so passing AppSettings.apps also reorders that shared
     * list, and the grid order changes on each call.
     */
    private void showShuffledList(ArrayList<AppEntry> entries) {
        Collections.shuffle(entries);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new LinkAdapter(this, entries);
        recyclerView.setAdapter(adapter);
    }

    private void loadNativeBanner() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.adMob_Native_Banner));
        nativeBannerAd.setAdListener(new ThirdSplashNativeAdListener(this));
        nativeBannerAd.loadAd();
    }

    private void loadTip() {
        SharedPreferences prefs = getSharedPreferences("tip", MODE_PRIVATE);
        tipCount = prefs.getInt("tip", 0); //0 is the default value.
    }

    /**
     * Opens AppSettings.acLink with a view intent. An empty or null link shows the connection
     * toast, and so does any exception while parsing or starting it.
     */
    private void openShareLink() {
        try {
            if (AppSettings.acLink != null && !AppSettings.acLink.equals("")) {
                final Uri uri = Uri.parse(AppSettings.acLink);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                Toast.makeText(
                        this,
                        "Please Check Internet Connenction",
                        Toast.LENGTH_LONG
                ).show();
            }
        } catch (Exception e) {
            Toast.makeText(
                    this,
                    "Please Check Internet Connenction",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * The false flag sends the answer to the app-list branch of onLoaded; loadExitLinks passes
     * true for the tip list.
     */
    private void loadSplashLinks() {
        linkLoader.fetchSplash(this, "/app_link/best_tool_media_apps_splash/", false);
    }

    private void loadExitLinks() {
        linkLoader.fetchSplash(this, "/app_link/best_tool_media_apps_exit/", true);
    }

    /**
     * Three columns with vertical scrolling. This must run before any list is shown, since
     * showShuffledList uses recyclerView.
     */
    private void setupRecyclerView() {

        recyclerView = findViewById(R.id.recycler_view_nativebanner);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Writes the launcher icon as image.png in the external cache directory, replacing it each
     * time. It then offers the image, together with a store link, through a chooser. A write
     * failure is rethrown unchecked, so no chooser opens.
     */
    private void shareImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        File file = new File(getExternalCacheDir() + "/image.png");

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String shareBodyText = "https://play.google.com/store/apps/details?id=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);


        // From API 23 the file is shared as a content URI. getUriForFile throws unless a
        // FileProvider is declared with the authority packageName + ".provider". Older versions
        // pass a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            shareUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".provider",
                    file
            );
        } else {
            shareUri = Uri.fromFile(file);
        }

        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(intent, "Share Image using"));

    }

    /**
     * Offline fallback that reads the cached "splash_json" through config. Links are applied only
     * when non-empty, and no status field is consulted. A missing "data" array throws
     * JSONException, which is printed and leaves the grid as it was.
     */
    private void loadJsonLinks() {
        String cache = config.getCachedJson(this, "splash_json");
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppSettings.acLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppSettings.privacyLink = jsonObject.optString("privacy_link");
                }
                JSONArray entries = jsonObject.getJSONArray("data");
                if (entries.length() != 0) {
                    ArrayList<AppEntry> apps = linkLoader.parseApps(entries);
                    // parseApps gives null when an entry is malformed: nothing is shown then.
                    if (apps != null)
                        showShuffledList(apps);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called from onResume, so each return to this screen starts a fresh load with
     * ThirdSplashInterstitialListener attached.
     */
    public void loadInterstitialAd(Context context) {
        // The previous ad is released before the field takes a new one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, getResources().getString(R.string.adMob_Interestial));
        interstitialAd.setAdListener(new ThirdSplashInterstitialListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Null input becomes an empty list, so later size checks in loadLinks always get a list; an
     * empty non-null list is stored as given. Only the app list is shown, and it is shuffled.
     */
    @Override
    public void onLoaded(ArrayList<AppEntry> entries, boolean exitTip) {
        if (exitTip) {
            AppSettings.tipApps = (entries == null) ? new ArrayList<AppEntry>() : entries;
        } else {
            AppSettings.apps = (entries == null) ? new ArrayList<AppEntry>() : entries;
            showShuffledList(AppSettings.apps);
        }
    }

    /**
     * Opens this package's store page through a market: URI and shows a toast when no app can
     * handle it.
     */
    public void openMarket() {
        final Uri uri = Uri.parse("market://details?id=" + getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    this,
                    "Please Check Internet Connenction",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * When online, it always fetches the splash list and fetches tips only while tipApps is empty.
     * Apps already held are shown at once; when none are held, another splash fetch is started.
     * When offline it uses the cached JSON.
     */
    public void loadLinks() {
        if (AppSettings.isOnline(this)) {
            loadSplashLinks();
            if (AppSettings.tipApps.size() <= 0)
                loadExitLinks();
            if (AppSettings.apps.size() > 0)
                showShuffledList(AppSettings.apps);
            else
                loadSplashLinks();
        } else {
            loadJsonLinks();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the ExitActivity launched from onBackPressed. Its confirm button returns
        // RESULT_OK, which is passed on here so SecondSplashActivity, waiting on request 1020,
        // closes too.
        if (resultCode == RESULT_OK && requestCode == 3) {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; it opens ExitActivity and waits for its
        // answer.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_page_button:
                // WebActivity loads AppSettings.privacyLink, so it is opened only when the device
                // is online and that link is set.
                if (AppSettings.isOnline(this) && AppSettings.privacyLink != null) {
                    Intent openPageIntent = new Intent(this, WebActivity.class);
                    startActivity(openPageIntent);
                } else {
                    Toast toast = Toast.makeText(this.getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            case R.id.share_image_button:
                shareImage();
                break;
            case R.id.share_link_button:
                if (AppSettings.isOnline(this)) {
                    openShareLink();
                } else {
                    Toast toast = Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT);
                    toast.show();
                }

                break;
            case R.id.check_creation_button:
                Intent intent = new Intent(this, MyCreationActivity.class);
                startActivity(intent);
                break;
            case R.id.rate_button:
                openMarket();
                break;
            case R.id.btnStart:
                // The interstitial is shown right after FirstActivity is started. Code 110 is not
                // acted on in onActivityResult.
                startActivityForResult(new Intent(this, FirstActivity.class), 110);
                showInterstitialAd();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.third_splash_layout);
        adContainer = findViewById(R.id.native_banner_ad_container);
        // The banner starts loading before the rest of setup, and its listener receives this
        // activity.
        loadNativeBanner();
        loadTip();
        linkLoader = new SplashLoader();
        // config must be set before loadJsonLinks runs, since that method reads the cache through
        // it.
        config = AppSettings.createSettings(this);
        TextView btnText = findViewById(R.id.btnText);
        btnText.setTypeface(AppSettings.getBodyFont(this));
        TextView title = findViewById(R.id.txtTitle);
        title.setTypeface(AppSettings.getButtonFont(this));
        // This must run before any list arrives, because showShuffledList needs recyclerView.
        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        // The field is null if the activity is destroyed before any onResume.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so each pause unregisters the receiver created
        // by the latest resume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd(this);
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        loadTip();
    }

    /**
     * The interstitial is shown only once it has loaded; otherwise a log line is written.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.e("FB", "wasn't loaded");
        }
    }
}
