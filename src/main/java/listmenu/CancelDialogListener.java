/*
 * Dismisses the folder delete-confirmation dialog when its cancel button is tapped, so no folder
 * is removed from the list or deleted.
 */
package listmenu;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final FolderMenuListener menu;
    final Dialog dialog;

    CancelDialogListener(FolderMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
