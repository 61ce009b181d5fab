/*
 * First launch screen: it shows a styled title full screen, starts loading an interstitial on each
 * resume and runs SplashScreenRunnable after 4000 ms. openNextScreen moves on to
 * SecondSplashActivity and finishes this screen, showing the interstitial only if it has loaded.
 * Back presses are ignored.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.SplashExit.Receiver.NetworkChangeReceiver;

import com.facebook.ads.InterstitialAd;

import util.AppSettings;

public class SplashScreen extends AppCompatActivity {
    private InterstitialAd interstitialAd;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Called from onResume, so the load starts just after onCreate has posted the delayed task and
     * has roughly four seconds to finish. Each resume replaces the previous ad.
     */
    public void loadInterstitialAd(Context context) {
        // The previous ad is released before the field takes a new one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, getResources().getString(R.string.adMob_Interestial));
        interstitialAd.setAdListener(new SplashScreenInterstitialListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Both branches start SecondSplashActivity and finish this screen; when the ad is loaded, it
     * is shown after finish() is called. The other branch clears the field, so onDestroy skips
     * destroy() for the unloaded ad.
     */
    public void openNextScreen() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            startActivity(new Intent(this, SecondSplashActivity.class));
            finish();
            interstitialAd.show();
        } else {
            startActivity(new Intent(this, SecondSplashActivity.class));
            interstitialAd = null;
            finish();
            Log.e("FB", "wasn't loaded");
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        TextView splashscreen_text = findViewById(R.id.splashscreen_text);
        splashscreen_text.setTypeface(AppSettings.getTitleFont(this));
        // A Handler built without arguments posts to the current thread's looper, the main thread
        // here, and 4000 ms is four seconds.
        new Handler().postDelayed(new SplashScreenRunnable(this), 4000);
    }

    @Override
    protected void onDestroy() {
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
        // The receiver gets connectivity broadcasts only between here and onPause.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
