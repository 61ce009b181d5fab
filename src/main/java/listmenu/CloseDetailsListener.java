/*
 * Closes the folder details dialog built by FolderMenuListener when its OK button is tapped,
 * changing no list or file data.
 */
package listmenu;

import android.app.Dialog;
import android.view.View;

class CloseDetailsListener implements View.OnClickListener {

    final FolderMenuListener menu;
    final Dialog dialog;

    CloseDetailsListener(FolderMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
