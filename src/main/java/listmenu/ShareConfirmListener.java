package listmenu;

import best.app.tool.videoplayer.other.FileActions;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

class ShareConfirmListener implements View.OnClickListener {

    final FolderMenuListener menu;
    final Dialog dialog;

    ShareConfirmListener(FolderMenuListener menu, Dialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> paths = new ArrayList<>();
        // The path is read before removeItem, because removal shifts the next folder into this
        // position. The path is what deleteFolders receives.
        paths.add(this.menu.itemListener.adapter.folders.get(this.menu.itemListener.position).getPath());
        this.menu.itemListener.adapter.removeItem(this.menu.itemListener.position);
        new FileActions(this.menu.itemListener.adapter.context).deleteFolders(paths);
        this.dialog.dismiss();
    }
}
