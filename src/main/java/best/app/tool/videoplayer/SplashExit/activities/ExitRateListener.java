/*
 * Click handler for the rate dialog's rate button: it stores the rated flag, opens this package's
 * store page and closes the dialog.
 */
package best.app.tool.videoplayer.SplashExit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class ExitRateListener implements View.OnClickListener {
    final ExitActivity activity;
    ExitRateListener(ExitActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The flag is saved before the store is opened, so it is kept even when no app handles the
        // market link.
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean("isRated", true);
        editor.apply();
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
        // cancel() also fires any cancel listener set on the dialog, which dismiss() would not.
        activity.rateDialog.cancel();
    }
}
