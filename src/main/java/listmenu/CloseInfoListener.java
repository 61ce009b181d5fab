/*
 * Closes the video info dialog built by VideoMenuListener when its OK button is tapped, changing
 * no list or file data.
 */
package listmenu;

import android.app.Dialog;
import android.view.View;

class CloseInfoListener implements View.OnClickListener {

    final VideoMenuListener menu;
    final Dialog dialog;

    CloseInfoListener(VideoMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
