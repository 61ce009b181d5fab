/*
 * Second splash screen: it shows a four-column grid of linked apps under a native ad, fires a
 * one-time request to a configured URL and asks for storage permissions. When online, app lists
 * arrive from SplashLoader through onLoaded; otherwise they come from a cached JSON string. Either
 * way they are kept in the static AppSettings.apps and tipApps for other screens. An interstitial
 * is reloaded on every resume and shown when the next button opens ThirdSplashActivity, and that
 * screen's OK result finishes this one too. A connectivity receiver lives from onResume to
 * onPause.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.SplashExit.Receiver.NetworkChangeReceiver;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.AppSettings;
import task.GmTask;
import adapter.LinkAdapter;
import model.AppEntry;
import splash.SplashLoader;

public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener , SplashLoader.LoadCallback {
    private RecyclerView recyclerView;
    private LinkAdapter adapter;
    private SplashLoader linkLoader;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Replaced on every onResume and destroyed in onDestroy; it is null until the first resume.
     */
    private InterstitialAd interstitialAd;
    /**
     * Stays 0 in this class, so the first check in sendGmRequest depends only on the stored value.
     */
    private int gmState = 0;
    //shared
    static SharedPreferences prefs;
    /**
     * Static like prefs, so both are shared by every instance of this activity; sendGmRequest
     * reassigns them.
     */
    static SharedPreferences.Editor prefsEditor;
    String gmValue;

    /**
     * Starts GmTask on url once per stored flag: the "gm" preference goes from unset to "0" on the
     * first call, then to "1" once the task has been started online. Example: a first launch
     * offline stores "0" and starts nothing; the next launch online sees "0", starts the task and
     * stores "1", so later launches skip it.
     */
    private void sendGmRequest(String url) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        if (gmState == 0 && gmValue.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            // The value is read again so that gmValue holds "0" for the check below.
            gmValue = prefs.getString("gm", "");
        }
        if (AppSettings.isOnline(this)) {
            try {
                if (gmValue.equals("0")) {
                    GmTask myTask = new GmTask(getApplicationContext());
                    // The flag is only set after execute returns. If starting the task throws, the
                    // catch below swallows it and the flag stays "0" for a later launch.
                    myTask.execute(url);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A new adapter is built on each call. recyclerView must already be set up by onCreate.
     */
    private void showList(ArrayList<AppEntry> entries) {
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new LinkAdapter(this, entries);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and the system says no rationale is due, as on a first request or
     * after the user chose not to be asked again. Below API 23 it adds nothing and returns true.
     */
    private boolean collectPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Request code 111 is the one handled in onRequestPermissionsResult. Nothing is requested when
     * both permissions are already granted.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        List<String> permissionsToRequest = new ArrayList<>();
        List<String> permissionNames = new ArrayList<>();
        if (!collectPermission(permissionsToRequest, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionNames.add("Read Storage");
        if (!collectPermission(permissionsToRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionNames.add("Write Storage");
        if (permissionsToRequest.size() > 0) {
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 111);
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
     * Offline fallback that reads the cached "splash_json" text. It applies ac_link and
     * privacy_link only when they are non-empty, so earlier values are kept, and shows the "data"
     * entries. A false status leaves the list hidden, and so does a missing "status" or "data"
     * key, because getBoolean or getJSONArray then throws.
     */
    private void loadJsonLinks() {
        String cache = AppSettings.getCachedJson(this, "splash_json");
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                if (jsonObject.getBoolean("status")) {
                    if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        AppSettings.acLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        AppSettings.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray entries = jsonObject.getJSONArray("data");
                    if (entries.length() != 0) {
                        ArrayList<AppEntry> appEntries = linkLoader.parseApps(entries);
                        // parseApps gives null when an entry is malformed: nothing is shown then.
                        if (appEntries != null)
                            showList(appEntries);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called on every onResume, so each return to this screen starts a fresh load with
     * SecondSplashInterstitialListener attached.
     */
    public void loadInterstitialAd(Context context) {
        // The previous ad is released before the field takes a new one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, getResources().getString(R.string.adMob_Interestial));
        interstitialAd.setAdListener(new SecondSplashInterstitialListener(this));
        interstitialAd.loadAd();
    }

    public void loadNativeAd(final Context context, final NativeAdLayout mNativeAdLayout) {
        // The ad is not stored in a field; it goes only to the listener, together with the target
        // layout and the context.
        NativeAd nativeAd = new NativeAd(this, getString(R.string.adMob_Native));
        nativeAd.setAdListener(new SecondSplashNativeAdListener(this, nativeAd, mNativeAdLayout, context));
        nativeAd.loadAd();
    }

    /**
     * Callback from SplashLoader. When exitTip is false it fills AppSettings.apps and shows it;
     * when true it fills AppSettings.tipApps without showing anything. Null or empty input becomes
     * a new empty list, so the size checks in loadLinks always get a list.
     */
    @Override
    public void onLoaded(ArrayList<AppEntry> entries, boolean exitTip) {
        if (!exitTip) {
            if (entries != null && entries.size() > 0)
                AppSettings.apps = entries;
            else AppSettings.apps = new ArrayList<>();
            showList(AppSettings.apps);
        } else {
            if (entries != null && entries.size() > 0)
                AppSettings.tipApps = entries;
            else AppSettings.tipApps = new ArrayList<>();
        }
    }

    /**
     * When online, it always fetches the splash list and fetches the tip list only while tipApps
     * is empty. Apps already held are shown at once; when none are held, another splash fetch is
     * started. When offline it falls back to the cached JSON.
     */
    public void loadLinks() {
        if (AppSettings.isOnline(this)) {
            loadSplashLinks();
            if (AppSettings.tipApps.size() <= 0)
                loadExitLinks();
            if (AppSettings.apps.size() > 0)
                showList(AppSettings.apps);
            else
                loadSplashLinks();
        } else {
            loadJsonLinks();
        }
    }

    /**
     * The interstitial is shown only after it has finished loading; otherwise a log line is
     * written.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            Log.e("FB", "wasn't loaded");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1020 is the code used when btnNext opens ThirdSplashActivity, which returns RESULT_OK
        // after its exit dialog is confirmed, so this screen closes as well.
        if ((requestCode == 1020 && resultCode == RESULT_OK) || (requestCode == 1023 && resultCode == RESULT_OK)) {
            finish();
        }
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnNext) {
            final Intent intent = new Intent(this, ThirdSplashActivity.class);
            startActivityForResult(intent, 1020);
            // The ad is shown right after the start request; if it has not loaded, only a log line
            // is written.
            showInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.second_splash_layout);
        NativeAdLayout mNativeAdLayout = findViewById(R.id.native_container);
        // The native ad is requested as soon as the layout exists, before the rest of setup.
        loadNativeAd(this, mNativeAdLayout);
        linkLoader = new SplashLoader();
        sendGmRequest(getResources().getString(R.string.gm_url));
        requestStoragePermissions();
        recyclerView = findViewById(R.id.recycler_view);
        // Fixed size lets RecyclerView skip measuring itself again when the adapter's content
        // changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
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

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both entries default to PERMISSION_GRANTED, so a permission missing from the result
        // counts as granted. Any denial shows a toast and closes the screen.
        switch (requestCode) {
            case 111:
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    // Actual results overwrite the defaults by permission name.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Contacts, Microphone & Phone Permissions.\n" +
                                "Relaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens here rather than in onCreate, so each resume replaces the previous ad.
        loadInterstitialAd(this);
        networkReceiver = new NetworkChangeReceiver(this);
        // CONNECTIVITY_ACTION broadcasts reach the receiver only while it is registered, from here
        // until onPause.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
