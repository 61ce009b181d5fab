/*
 * Builds everything in onCreate: a three-column LinkAdapter grid over AppSettings.tipApps, a
 * native ad loaded into its container, and an exit dialog with confirm, key and No handlers. Back
 * only shows that dialog, so the screen closes through the dialog's buttons. A runnable is posted
 * with a one-second delay. performScheduledAction is the step that shows the rate dialog while the
 * isRated flag in the rate preferences is false.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import adapter.LinkAdapter;
import best.app.tool.videoplayer.R;
import util.AppSettings;

/**
 * Exit screen, started by ThirdSplashActivity for result 3: the exit-app grid and a native ad.
 * Soon after opening it asks for a rating while the app is not rated; back asks whether to exit.
 * Yes returns RESULT_OK, No returns RESULT_CANCELED.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {
    Dialog exitDialog;
    Dialog rateDialog;
    SharedPreferences prefs;

    private Dialog createDialog(int layout) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Shows the rate dialog unless the app is rated or this screen is already closing.
     */
    void performScheduledAction() {
        // isFinishing keeps a dialog from being shown on a screen that is closing. isRated
        // defaults to false, so a user who has never rated is asked.
        if (isFinishing() || prefs.getBoolean("isRated", false))
            return;
        rateDialog = createDialog(R.layout.dialog_rate);
        rateDialog.findViewById(R.id.rate_now).setOnClickListener(new ExitRateListener(this));
        rateDialog.findViewById(R.id.rate_later).setOnClickListener(new ExitDismissListener(this));
        rateDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly, and the dialog is the one built in onCreate,
        // so onCreate must have run first.
        exitDialog.show();
    }

    // The exit dialog's No: back to the screen below, which stays.
    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        exitDialog.dismiss();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // prefs is assigned here, before the delayed runnable is posted, because
        // performScheduledAction reads it.
        prefs = getSharedPreferences("rate", MODE_PRIVATE);
        RecyclerView recyclerView = findViewById(R.id.exit_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new LinkAdapter(this, AppSettings.tipApps));
        NativeAdLayout nativeAdLayout = findViewById(R.id.exit_native_container);
        NativeAd nativeAd = new NativeAd(this, getString(R.string.adMob_Native));
        nativeAd.setAdListener(new ExitNativeAdListener(this, nativeAd, nativeAdLayout, this));
        nativeAd.loadAd();
        // The exit dialog is built once and reused by every back press rather than created per
        // press.
        exitDialog = createDialog(R.layout.dialog_exit);
        exitDialog.setOnKeyListener(new ExitKeyListener(this));
        exitDialog.findViewById(R.id.exit_yes).setOnClickListener(new ExitConfirmListener(this));
        exitDialog.findViewById(R.id.exit_no).setOnClickListener(this);
        // The Handler is created on the main thread in onCreate, so the runnable runs there 1000
        // ms later.
        new Handler().postDelayed(new ExitRunnable(this), 1000);
    }
}
