/*
 * Builds an on-screen control panel in code and drives it from a PlayerCallback. The builder
 * gathers a title, a surface and three visibility flags, and build lays the views into a
 * container. Each button or seek action goes to the callback, and buttons are followed by a
 * refresh. update copies duration, position, buffer and play state into the views. While the panel
 * is shown and the video plays, update re-posts itself every half second on the main looper.
 * Hiding the panel or pressing close removes the pending refresh.
 */
package best.app.tool.videoplayer.other;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Playback controls laid over the player: title, play/pause, seek bar with position and duration,
 * previous/next, orientation and close. Every action goes to the PlayerCallback.
 */
public class PlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** What the controls drive; the player screen implements it. */
    public interface PlayerCallback {
        void start();

        void pause();

        /**
         * Milliseconds, used as the seek bar's max, so seek bar progress and seekTo share the same
         * unit.
         */
        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        /**
         * Read only when not playing, to choose Replay over Play for the button label.
         */
        boolean isComplete();

        /**
         * A value from 0 to 100, scaled by the duration into the seek bar's secondary progress.
         */
        int getBufferPercentage();

        boolean isLandscape();

        void toggleOrientation();

        void onCloseRequested();

        void playNext();

        void playPrevious();
    }

    /**
     * Milliseconds between refreshes while playing.
     */
    private static final int UPDATE_INTERVAL = 500;

    private final PlayerCallback callback;
    private final SurfaceView surfaceView;
    private final LinearLayout root;
    private final TextView titleView;
    private final TextView positionView;
    private final TextView durationView;
    private final SeekBar seekBar;
    private final Button playButton;
    private final Button prevButton;
    private final Button nextButton;
    private final Button rotateButton;
    private final Button closeButton;
    /**
     * Bound to the main looper, so refreshes touch views on the UI thread whichever thread built
     * the controller.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Posted again by update() while the controls are shown and the video plays.
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private PlayerController(PlayerControllerBuilder b, FrameLayout container) {
        Context context = b.context;
        callback = b.callback;
        surfaceView = b.surfaceView;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = whiteText(context);
        titleView.setText(b.title);
        root.addView(titleView);
        View spacer = new View(context);
        // Zero size with weight 1 lets the spacer take all spare height, which keeps the title at
        // the top and the two rows at the bottom.
        root.addView(spacer, new LinearLayout.LayoutParams(0, 0, 1));

        LinearLayout seekRow = new LinearLayout(context);
        seekRow.setGravity(Gravity.CENTER_VERTICAL);
        positionView = whiteText(context);
        seekBar = new SeekBar(context);
        durationView = whiteText(context);
        seekRow.addView(positionView);
        // The seek bar takes whatever width is left between the two time labels.
        seekRow.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekRow.addView(durationView);
        seekBar.setOnSeekBarChangeListener(this);
        root.addView(seekRow);

        LinearLayout buttons = new LinearLayout(context);
        prevButton = addButton(buttons, "Prev");
        playButton = addButton(buttons, "Play");
        nextButton = addButton(buttons, "Next");
        rotateButton = addButton(buttons, "Rotate");
        closeButton = addButton(buttons, "Close");
        root.addView(buttons);

        // Visibility is fixed at build time; changing a flag means building a new controller.
        seekRow.setVisibility(b.primary ? View.VISIBLE : View.GONE);
        playButton.setVisibility(b.primary ? View.VISIBLE : View.GONE);
        prevButton.setVisibility(b.secondary ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(b.secondary ? View.VISIBLE : View.GONE);
        rotateButton.setVisibility(b.extra ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(b.extra ? View.VISIBLE : View.GONE);

        // A rebuilt controller replaces the previous one.
        container.removeAllViews();
        container.addView(root, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // The player's background is black.
    private static TextView whiteText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        return view;
    }

    private Button addButton(LinearLayout row, String text) {
        Button button = new Button(row.getContext());
        button.setText(text);
        button.setOnClickListener(this);
        // The buttons share the row, so all of them fit a portrait screen.
        row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Formats milliseconds as "01:05", or "1:02:03" past an hour. */
    public static String formatTime(int ms) {
        // Integer division drops the sub-second part. For example, 3,723,000 ms is 3723 s, giving
        // 1:02:03, and 65,400 ms is 65 s, giving 01:05.
        int s = ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Shows the player's state, and schedules the next update while shown and playing. */
    private void update() {
        // The pending post is removed first, so a refresh triggered by a click or event never
        // leaves two refresh chains running.
        handler.removeCallbacks(updater);
        int duration = callback.getDuration();
        int position = callback.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // For example, a 200,000 ms video that is 40 percent buffered gets a secondary progress of
        // 80,000.
        seekBar.setSecondaryProgress(duration * callback.getBufferPercentage() / 100);
        positionView.setText(formatTime(position));
        durationView.setText(formatTime(duration));
        boolean playing = callback.isPlaying();
        // The label is Pause while playing, Replay when stopped at the end, and Play otherwise.
        playButton.setText(playing ? "Pause" : callback.isComplete() ? "Replay" : "Play");
        rotateButton.setText(callback.isLandscape() ? "Portrait" : "Landscape");
        if (surfaceView != null) {
            // The screen is kept awake only while playing, and this is set again on every refresh.
            surfaceView.setKeepScreenOn(playing);
        }
        // isShown is false when the panel or any ancestor is hidden or detached. That ends the
        // chain until toggleVisibility, a click or a playback event refreshes again.
        if (playing && root.isShown()) {
            handler.postDelayed(updater, UPDATE_INTERVAL);
        }
    }

    public void onPlaybackPrepared() {
        // A single refresh, which starts the half-second chain only if the callback already
        // reports playing.
        update();
    }

    /** Shows the controls with the finished state. */
    public void onPlaybackComplete() {
        // The panel is shown first, so after playback ends the user sees Replay even if the
        // controls were hidden.
        root.setVisibility(View.VISIBLE);
        update();
    }

    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    /** Shows or hides the controls; updates stop while they are hidden. */
    public void toggleVisibility() {
        if (root.getVisibility() == View.VISIBLE) {
            root.setVisibility(View.GONE);
            // Removing the post stops the chain at once instead of waiting for the next isShown
            // check.
            handler.removeCallbacks(updater);
        } else {
            root.setVisibility(View.VISIBLE);
            update();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            if (callback.isPlaying()) {
                callback.pause();
            } else {
                callback.start();
            }
        } else if (view == prevButton) {
            callback.playPrevious();
        } else if (view == nextButton) {
            callback.playNext();
        } else if (view == rotateButton) {
            callback.toggleOrientation();
        } else if (view == closeButton) {
            // Close skips the trailing update: the pending refresh is removed and nothing is
            // posted after the callback runs.
            handler.removeCallbacks(updater);
            callback.onCloseRequested();
            return;
        }
        // Other buttons refresh at once, so labels and times follow the new state without waiting
        // half a second.
        update();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The setProgress calls in update report fromUser as false, so refreshing never triggers a
        // seek.
        if (fromUser) {
            callback.seekTo(progress);
            // The label is set directly so it follows the drag before the next refresh.
            positionView.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    public static class PlayerControllerBuilder {
        private final Context context;
        private final PlayerCallback callback;
        private String title;
        private SurfaceView surfaceView;
        /**
         * All three flags default to false, so a builder with no setter calls shows only the
         * title.
         */
        private boolean primary;
        private boolean secondary;
        private boolean extra;

        public PlayerControllerBuilder(Context context, PlayerCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public PlayerControllerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The surface is kept on while the video plays. */
        public PlayerControllerBuilder setSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        /** Play/pause and the seek bar. */
        public PlayerControllerBuilder setPrimaryControlsEnabled(boolean enabled) {
            primary = enabled;
            return this;
        }

        /** Previous and next. */
        public PlayerControllerBuilder setSecondaryControlsEnabled(boolean enabled) {
            secondary = enabled;
            return this;
        }

        /** Orientation toggle and close. */
        public PlayerControllerBuilder setExtraControlsEnabled(boolean enabled) {
            extra = enabled;
            return this;
        }

        /** Builds the controls into container, replacing what it held. */
        public PlayerController build(FrameLayout container) {
            return new PlayerController(this, container);
        }
    }
}
