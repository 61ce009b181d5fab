/*
 * Full-screen video player that plays one item from a playlist passed in the launch intent, or a
 * single Uri from the intent data, and steps through the list on next and previous requests. One
 * MediaPlayer is created when the surface first exists, reused across playlist moves by reset,
 * setDataSource and prepare, paused while the surface is gone, and released on close or destroy.
 * PlayerController drives playback through the callback methods here, which check for a null
 * player. The completed flag is set by onCompletion and cleared whenever playback starts.
 */
package best.app.tool.videoplayer.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.FileDeleter;
import best.app.tool.videoplayer.other.FileUriHelper;
import best.app.tool.videoplayer.other.PlayerController;
import best.app.tool.videoplayer.other.ResizeSurfaceView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.VideoItem2;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback,MediaPlayer.OnPreparedListener,
    MediaPlayer.OnVideoSizeChangedListener,MediaPlayer.OnCompletionListener,PlayerController.PlayerCallback{

  PlayerController playerController;
  MediaPlayer mediaPlayer;

  ResizeSurfaceView surfaceView;
  private View controlView;
  private View loadingView;
  private int videoWidth;
  private int videoHeight;
  private Uri videoUri;
  private String videoPath;
  private String videoTitle;
  private boolean completed;

  /**
   * Stays empty when the activity is launched with a plain Uri. In that case playPrevious does
   * nothing, and playNext finds no next item because 0+1<0 is false.
   */
  private List<VideoItem2> playlist = new ArrayList<>();
  /**
   * Index into playlist of the video being played; playNext and playPrevious keep it within
   * 0..size-1.
   */
  private int currentIndex;

  /**
   * Height in pixels from the default display's current metrics. Because the metrics follow
   * rotation, this is the shorter side in landscape.
   */
  public static int
  getScreenHeight
      (Context
           c) {
    WindowManager
        windowManager
        =(WindowManager)c.getSystemService(WINDOW_SERVICE);
    DisplayMetrics
        outMetrics
        =new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.heightPixels;
  }
  public static int getScreenWidth(Context c) {
    WindowManager
        windowManager
        =(WindowManager)c.getSystemService(WINDOW_SERVICE);
    DisplayMetrics
        outMetrics
        =new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }
  /**
   * Window features must be requested before setContentView, which is why the no-title and
   * full-screen flags come first.
   */
  @Override
  public
  void
  onCreate
      (Bundle
           savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_videoplayer);

    Bundle
        extras
        = getIntent().getBundleExtra("video_info");
    // A video_info bundle means a playlist launch, and both the list and the starting index come
    // from it. video_index must be a valid index, since List.get throws otherwise.
    if(extras!=null) {
      playlist
          = (List<VideoItem2>) extras.getSerializable("video_list");
      currentIndex = extras.getInt("video_index");
      FileDeleter.
          check(this,playlist.get(currentIndex));
      videoPath = playlist.get(currentIndex).getPath();
      videoTitle = playlist.get(currentIndex).getTitle();
      // A null or empty path closes the activity; any other path is turned into a Uri by
      // FileUriHelper.
      if(videoPath == null || videoPath.isEmpty()){
        finish();
      }else{
        videoUri =
            FileUriHelper.getUri(this,
                            new File(videoPath));
      }

    }else{
      // Without the bundle, the Uri the intent carries is played, and the playlist stays empty.
      videoUri = getIntent().getData();
    }
    surfaceView = findViewById(R.id.surface_view);
    controlView = findViewById(R.id.fl_player);
    loadingView = findViewById(R.id.loading_view);
    // The player is not created here. surfaceCreated builds it once the surface exists, because
    // setDisplay needs a live holder.
    surfaceView.getHolder().addCallback(this);

    controlView.setOnClickListener(new PlayerControlClickListener());
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  /**
   * reset returns the player to idle before release frees it. Nulling the field is how the other
   * methods tell that no player exists, and it makes a second call a no-op.
   */
  private void releasePlayer() {
    if (mediaPlayer != null) {
	  // 不可恢复的暂停和未定义的调用状态的统一释放
	  mediaPlayer.reset();
	  mediaPlayer.release();
	  mediaPlayer = null;
    }
  }

  /**
   * Creates the player and builds the controller into fl_controller with all three control groups
   * enabled. It then sets the source and listeners, attaches the surface and prepares
   * synchronously on the calling thread.
   */
  private
  void
  initPlayer
      () {
    surfaceView.getHolder().addCallback(this);
	
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnVideoSizeChangedListener(this);
    PlayerController.PlayerControllerBuilder builder = new PlayerController.PlayerControllerBuilder(this, this);
		builder.setTitle(videoTitle);
    builder.setSurfaceView(surfaceView);
    builder.setPrimaryControlsEnabled(true);
		builder.setSecondaryControlsEnabled(true);
		builder.setExtraControlsEnabled(true);
    playerController = builder.build(findViewById(R.id.fl_controller));
	  try{
		  mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		  mediaPlayer.setDataSource(this, videoUri);
		mediaPlayer.setOnPreparedListener(this);
		  mediaPlayer.setOnCompletionListener(this);
	  }catch(IllegalArgumentException e){
		e.printStackTrace();
	  }catch (SecurityException e){
		e.printStackTrace();
	  }catch (IllegalStateException e){
		e.printStackTrace();
	  }catch (IOException e){
		e.printStackTrace();
	  }
    if(mediaPlayer != null) {
      mediaPlayer.setDisplay(surfaceView.getHolder());
      try{
        mediaPlayer.prepare();
      }catch (IOException | IllegalStateException e){
        // IllegalStateException: setDataSource failed above and left the player idle.
        e.printStackTrace();
        showPlayError();
      }
    }
  }

  /** Tells the user that the current video can't be played and closes the player. */
  private void showPlayError() {
    Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
    onCloseRequested();
  }

  @Override
  public void onCloseRequested() {
    releasePlayer();
    this.finish();
  }

  /**
   * Chooses based on the orientation last requested, not the one the sensor reports. With nothing
   * requested yet, isLandscape is false, so the first call requests landscape.
   */
  @Override
  public void toggleOrientation() {
    this.setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public boolean isLandscape() {
    return (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  /**
   * Advances only when a later item exists. With 3 items at index 2, 2+1<3 is false and nothing
   * happens.
   */
  public void playNext() {
    if(currentIndex +1<playlist.size() ){
      currentIndex = currentIndex + 1;
      playCurrentVideo();
    }
  }

  /**
   * Reports 0 no matter how far the source has loaded.
   */
  @Override
  public int getBufferPercentage() {
    return 0;
  }

  @Override
  public int getCurrentPosition() {
    return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
  }

  @Override
  public int getDuration() {
    return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
  }

  @Override
  public boolean isComplete() {
    return completed;
  }

  @Override
  public boolean isPlaying() {
    return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // Leaving with the back key only pauses the player (surfaceDestroyed); it is released here.
    releasePlayer();
    super.onDestroy();
  }

  /**
   * Marks playback finished, so isComplete returns true until start or onPrepared clears it, and
   * then lets the controller update its controls.
   */
  @Override
  public void onCompletion(MediaPlayer mp) {
    completed = true;
    playerController.onPlaybackComplete();
  }

  /**
   * After rotation, and once a video size is known, the surface is refit by passing the new screen
   * size and the surface's current width and height to adjustSize.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (videoWidth > 0 && videoHeight > 0)
      surfaceView.adjustSize(
    VideoPlayerActivity.getScreenWidth(this),
    VideoPlayerActivity.getScreenHeight(this),
    surfaceView.getWidth(),
    surfaceView.getHeight()
    );
  }
	
  /**
   * Once the source is ready, the loading view gives way to the surface and playback starts.
   * completed is cleared so a previous item's end is no longer reported.
   */
  @Override
  public void onPrepared(MediaPlayer mp) {
    loadingView.setVisibility(View.GONE);
	surfaceView.setVisibility(View.VISIBLE);
	mediaPlayer.start();
	playerController.onPlaybackPrepared();
	completed = false;
  }

  /**
   * Returning false leaves touches unconsumed at the activity level; taps on the player area reach
   * PlayerControlClickListener instead.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

  /**
   * Records the size read back from the player and fits the surface into the control view's
   * bounds. A report with zero width or height is ignored.
   */
  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    videoHeight = mp.getVideoHeight();
    videoWidth = mp.getVideoWidth();
    if (videoHeight > 0 && videoWidth > 0)
      surfaceView.adjustSize(
          controlView.getWidth(),
          controlView.getHeight(),
          mediaPlayer.getVideoWidth(),
          mediaPlayer.getVideoHeight()
      );
  }

  @Override
  public void pause() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
	}
  }

  // Steps back in the playlist; at the start the first video is replayed.
  public void playPrevious() {
    // An empty playlist (plain Uri launch) does nothing. Otherwise index 2 becomes 1, for example,
    // and that item plays.
    if(playlist.size() != 0){
      if(currentIndex -1>=0){
        currentIndex = currentIndex - 1;
        playCurrentVideo();
      }else{
        currentIndex = 0;
        playCurrentVideo();
      }
    }

  }
  /**
   * Loads the item at currentIndex. A null path shows the error and closes the player. With no
   * player yet, initPlayer runs; an existing player is first reset, because setDataSource is only
   * allowed in the idle state.
   */
  private void
  playCurrentVideo
      () {
    FileDeleter.
        check(this,playlist.get(currentIndex));
    videoPath = playlist.get(currentIndex).getPath();
    videoTitle = playlist.get(currentIndex).getTitle();
    if (videoPath == null) {
      showPlayError();
      return;
    }
    videoUri = FileUriHelper.getUri(this, new File(videoPath));
    playerController.setVideoTitle(videoTitle);
    if (mediaPlayer == null) {
      initPlayer();
    } else {
      mediaPlayer.reset();

      try {
        mediaPlayer.setDataSource(this, videoUri);
        mediaPlayer.prepare();
      } catch (IOException e) {
        e.printStackTrace();
        showPlayError();
      }
    }
}

  @Override
  public void seekTo(int pos) {
    if (mediaPlayer != null) {
      mediaPlayer.seekTo(pos);
	}
  }

  /**
   * Clears completed, so a resumed or restarted video is no longer reported as finished.
   */
  @Override
  public void start() {
    if (mediaPlayer != null) {
      mediaPlayer.start();
	  completed = false;
    }
  }

  /**
   * Taps anywhere on fl_player show or hide the playback controls.
   */
  class PlayerControlClickListener implements View.OnClickListener{
	@Override
	public void onClick(View view) {

	  playerController.toggleVisibility();
	  }
  }


  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  /**
   * The first surface creates the player through initPlayer. When the surface returns after
   * surfaceDestroyed paused the existing player, the player is re-attached and playback resumes.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
	if (mediaPlayer == null) {
	  initPlayer();
	} else {
	  mediaPlayer.setDisplay(surfaceView.getHolder());
	  mediaPlayer.start();
	}
  }

  @Override
  public
  void
  surfaceDestroyed
      (SurfaceHolder holder) {
    // A null controller means initPlayer has not run, so any player is released. Otherwise the
    // player is only paused and kept for surfaceCreated to resume.
    if (playerController == null)
      releasePlayer();
    else if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
    }
}
