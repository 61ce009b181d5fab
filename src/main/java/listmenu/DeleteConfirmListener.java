/*
 * Carries out a confirmed video delete. It takes the video at the row's stored position and drops
 * that row from the adapter, then deletes the file, removes the video's id through FileActions and
 * closes the dialog.
 */
package listmenu;

import best.app.tool.videoplayer.other.FileActions;
import best.app.tool.videoplayer.other.FileDeleter;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import model.VideoItem2;

class DeleteConfirmListener implements View.OnClickListener {

    final VideoMenuListener menu;
    final Dialog dialog;

    DeleteConfirmListener(VideoMenuListener videoMenuListener, Dialog dialog) {
        this.menu = videoMenuListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Long> ids = new ArrayList<>();
        // The item is fetched before removeItem because removal shifts the next video into this
        // position; the id list holds just this one id.
        VideoItem2 video = this.menu.itemListener.adapter.videos.get(this.menu.itemListener.position);
        ids.add(video.getId());
        this.menu.itemListener.adapter.removeItem(this.menu.itemListener.position);
        // The video's own RECENT entry goes, whichever list (VIDEO, a folder, RECENT) it was
        // deleted from.
        FileDeleter.delete(this.menu.itemListener.adapter.context, video);
        new FileActions(this.menu.itemListener.adapter.context).deleteVideos(ids);
        this.dialog.dismiss();
    }
}
