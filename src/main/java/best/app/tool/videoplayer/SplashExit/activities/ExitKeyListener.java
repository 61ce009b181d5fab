package best.app.tool.videoplayer.SplashExit.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the exit dialog; it is kept only so the back key cannot close that dialog.
 */
class ExitKeyListener implements DialogInterface.OnKeyListener {
    final ExitActivity activity;

     ExitKeyListener(ExitActivity exitActivity) {
        this.activity = exitActivity;
    }

    // Consumes the back key (KEYCODE_BACK) so the dialog cannot be dismissed with it.
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Key code 4 matches both the down and the up event; every other key gets the dialog's
        // default handling.
        return i == 4;
    }
}
