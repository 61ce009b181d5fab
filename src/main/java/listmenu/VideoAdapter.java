/*
 * Shows a list of videos in a RecyclerView with title, duration, date, a thumbnail and a per-row
 * menu button leading to VideoItemListener. Thumbnails load in two steps. On bind, a
 * ThumbnailLoadTask turns the file's Uri back into a path on a background thread. Then, on the
 * main thread, Glide loads that file into the row's ImageView. Each holder keeps its running task
 * so that a rebind can cancel it, and removeItem keeps the list and rows aligned after a delete.
 */
package listmenu;

import model.VideoItem2;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.FileUriHelper;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter < VideoAdapter.VideoViewHolder > {

    private SparseBooleanArray selected = new SparseBooleanArray();
    View dialogView;
    Context context;
    List < VideoItem2 > videos;


    public VideoAdapter(Context context, List < VideoItem2 > videoList) {
        this.context = context;
        this.videos = videoList;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item, viewGroup, false));
    }

    /**
     * Clearing Glide's request and setting the placeholder keeps a reused row from showing the
     * previous video's thumbnail until its new load finishes.
     */
    @Override
    public void onViewRecycled(final VideoViewHolder holder) {
        super.onViewRecycled(holder);
        Glide.with(this.context).clear(holder.thumb);
        Glide.with(this.context).load(R.drawable.thumb_placeholder).into(holder.thumb);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final VideoItem2 video = videos.get(position);
        holder.title.setText(video.getTitle());
        holder.info.setText(video.getDuration());
        holder.date.setText(video.getDate());
        // The file path becomes a Uri here and is turned back into a path in the background task;
        // the request object carries both, together with the target view.
        Uri path = FileUriHelper.uriFromFile(this.context, new File(video.getPath()));
        ThumbnailRequest thumbnailRequest = new ThumbnailRequest();
        thumbnailRequest.uri = path;
        thumbnailRequest.target = holder.thumb;
        // A holder reused for another position may still have a task running. Cancelling it means
        // its onPostExecute does not load into this row's ImageView.
        if (holder.thumbTask == null) {
            holder.thumbTask = new ThumbnailLoadTask();
        } else {
            holder.thumbTask.cancel(true);
            holder.thumbTask = new ThumbnailLoadTask();
        }
        // An AsyncTask instance may be executed only once, which is why a new task is created on
        // every bind.
        holder.thumbTask.execute(thumbnailRequest);
        if (this.selected.get(position, false)) {
            holder.showSelected();
        } else {
            holder.showNormal();
        }
        // Only the last row's card gets MATCH_PARENT width and WRAP_CONTENT height.
        if (position == this.videos.size() - 1) {
            holder.card.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        holder.menuButton.setOnClickListener(new VideoItemListener(this, position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * uri and target are set on bind, while path stays null until doInBackground fills it.
     */
    class ThumbnailRequest {
        Uri uri;
        String path;
        ImageView target;

        ThumbnailRequest() {
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ThumbnailLoadTask thumbTask;
        CardView card;
        TextView title;
        TextView info;
        TextView date;
        ImageView thumb;
        ImageView menuButton;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.card = itemView.findViewById(R.id.videoCardView);
            this.title = itemView.findViewById(R.id.videoTitle);
            this.info = itemView.findViewById(R.id.videoDuration);
            this.date = itemView.findViewById(R.id.videoDate);
            this.thumb = itemView.findViewById(R.id.thumbnail);
            this.menuButton = itemView.findViewById(R.id.menuButton);
        }

        public void showSelected() {

        }

        public void showNormal() {

        }
    }

    /**
     * The task is inner, not static, so that doInBackground and onPostExecute can use the
     * enclosing adapter's context.
     */
    private class ThumbnailLoadTask extends AsyncTask < ThumbnailRequest, Void, VideoAdapter.ThumbnailRequest > {
        @Override
        public void onPreExecute() {
        }

        @Override
        public final ThumbnailRequest doInBackground(ThumbnailRequest... params) {
            VideoAdapter.ThumbnailRequest request = params[0];
            // This runs off the main thread; only the path is computed here, and the same request
            // object is passed on to onPostExecute.
            request.path = FileUriHelper.pathFromUri(context, request.uri);
            return request;
        }

        @Override
        public void onPostExecute(VideoAdapter.ThumbnailRequest result) {
            // This runs on the main thread, where Glide and the ImageView may be touched.
            if (!isCancelled()) {
                Uri imageUri = null;
                try {
                    // If path is null, new File throws NullPointerException; it is caught,
                    // imageUri stays null, and that null is still handed to Glide.
                    imageUri = Uri.fromFile(new File(result.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Glide.with(VideoAdapter.this.context).load(imageUri).into(result.target);
            }
        }
    }

    public void removeItem(int position) {
        this.videos.remove(position);
        notifyItemRemoved(position);
        // rebind the following rows so their click listeners get the shifted positions
        notifyItemRangeChanged(position, this.videos.size() - position);
    }

}
