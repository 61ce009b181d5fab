/*
 * Dismisses the video delete-confirmation dialog when its cancel button is tapped, leaving the
 * list and the files unchanged.
 */
package listmenu;

import android.app.Dialog;
import android.view.View;

class CancelDeleteListener implements View.OnClickListener {

    final VideoMenuListener menu;
    final Dialog dialog;

    CancelDeleteListener(VideoMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
