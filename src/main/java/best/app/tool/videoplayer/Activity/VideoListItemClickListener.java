/*
 * Opens the tapped video in VideoListActivity's list and records its position in the static
 * VideoListFragment.lastPosition, which every instance shares.
 */
package best.app.tool.videoplayer.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import R.VideoListFragment;
import app.ui.recycler.RecyclerItemClickSupport;

class VideoListItemClickListener implements RecyclerItemClickSupport.OnItemClickListener {
    final VideoListActivity activity;

    VideoListItemClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, int i, View view) {
        // The position is read from the tapped view through the activity's recyclerView, not from
        // i; an unbound view gives RecyclerView.NO_POSITION (-1), which openVideo then receives.
        VideoListFragment.lastPosition = activity.recyclerView.getChildAdapterPosition(view);
        activity.openVideo(VideoListFragment.lastPosition);
    }
}
