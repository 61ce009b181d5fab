/*
 * Opens the popup menu for a video row. When the row's menu button is tapped, it inflates
 * item_menu anchored to that button and hands the clicks to a VideoMenuListener, which keeps this
 * listener's adapter and position.
 */
package listmenu;

import best.app.tool.videoplayer.R;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

class VideoItemListener implements View.OnClickListener {

    final VideoAdapter adapter;
    final int position;

    VideoItemListener(VideoAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.adapter.context, v);
        popup.getMenuInflater().inflate(R.menu.item_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new VideoMenuListener(this));
        popup.show();
    }
}
