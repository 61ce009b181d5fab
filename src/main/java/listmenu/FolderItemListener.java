/*
 * Opens the popup menu for a folder row. When the row's menu button is tapped, it inflates
 * item_menu anchored to that button and hands the clicks to a FolderMenuListener, which keeps this
 * listener's adapter and position.
 */
package listmenu;

import best.app.tool.videoplayer.R;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

class FolderItemListener implements View.OnClickListener {

    final FolderAdapter adapter;
    final int position;

    FolderItemListener(FolderAdapter folderAdapter, int position) {
        this.adapter = folderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.adapter.context, v);
        popup.getMenuInflater().inflate(R.menu.item_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new FolderMenuListener(this));
        popup.show();
    }
}
