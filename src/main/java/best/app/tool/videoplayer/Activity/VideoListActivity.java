/*
 * Lists the videos of the folder picked on another screen. The folder path is read from
 * VideoListFragment's static folders list at clickedPosition, FileActions returns that folder's
 * videos, and they are shown in a vertical RecyclerView. Item clicks go to a listener built with
 * this activity. openVideo passes the index and the whole list to VideoPlayerActivity and then
 * tries to show an interstitial ad. A native banner is loaded in onCreate and a new interstitial
 * on every resume, and onDestroy releases both.
 */
package best.app.tool.videoplayer.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import best.app.tool.videoplayer.R;
import best.app.tool.videoplayer.other.FileActions;
import R.VideoListFragment;
import listmenu.VideoAdapter;
import model.VideoItem2;
import app.ui.recycler.RecyclerItemClickSupport;

public class VideoListActivity extends AppCompatActivity {

    NativeBannerAd bannerAd;
    private NativeAdLayout adContainer;
    private LinearLayout adView;

    RecyclerView recyclerView;
    private VideoAdapter adapter;
    /**
     * Replaced in onCreate by the FileActions result and handed to the adapter. openVideo indexes
     * this same list, so adapter positions match list positions.
     */
    private List<VideoItem2> videos = new ArrayList<>();
    ImageView backButton;
    /**
     * Null until the first onResume, then replaced on each resume.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // The container is looked up before loading starts, so it is already set whenever
        // inflateAd writes into it.
        adContainer = findViewById(R.id.native_ad_container);
        loadBannerAd();
        backButton = findViewById(R.id.backButton);
        recyclerView = findViewById(R.id.recyclerView_listVideo);

        backButton.setOnClickListener(new VideoListBackClickListener(this));

        Bundle bundle = new Bundle();
        bundle.putString("folder_path", VideoListFragment.folders.get(VideoListFragment.clickedPosition).getPath());
        bundle.putString("folder_name", VideoListFragment.folders.get(VideoListFragment.clickedPosition).getName());

        FileActions videoUtils = new FileActions(this);
        // VideoListFragment.clickedPosition must be set and within VideoListFragment.folders before
        // this screen starts, or get throws. The folder's path is the filter passed to getVideos.
        videos = videoUtils.getVideos(VideoListFragment.folders.get(VideoListFragment.clickedPosition).getPath());

        adapter = new VideoAdapter(this, videos);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // setHasFixedSize tells RecyclerView that its own size does not change when the adapter's
        // contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager lManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lManager);
        // Item clicks are routed through RecyclerItemClickSupport on this RecyclerView to a
        // listener built with this activity.
        RecyclerItemClickSupport.get(recyclerView).setOnItemClickListener(new VideoListItemClickListener(this));
    }

    /**
     * Rebuilds the ad unit on each call, in the same steps as Theme_Activity.inflateAd. The
     * container ends up holding one freshly bound ad_unit.
     */
    void inflateAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(VideoListActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
        adContainer.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(VideoListActivity.this, nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Title and call-to-action respond to ad clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * A negative position, such as -1 for no position, is ignored. A position at or past the list
     * size throws from get. A video with a null path returns without starting anything.
     */
    final void openVideo(int position) {
        if (position < 0) return;


        Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
        if (videos.get(position).getPath() == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("video_index", position);

        // The cast requires the list returned by getVideos to be Serializable. Otherwise a
        // ClassCastException is thrown.
        bundle.putSerializable("video_list", (Serializable) videos);
        // Index and list travel inside a nested bundle under "video_info". The player must unpack
        // that bundle to read "video_index" and "video_list".
        intent.putExtra("video_info", bundle);
        startActivity(intent);
            // Runs after the player has been started. It shows the interstitial only if it has
            // finished loading.
            showInterstitialAd();
    }

    private void loadBannerAd() {
        // The placement id comes from the fb_id string resource. Loading is asynchronous, and the
        // result goes to a VideoListNativeAdListener built with this activity.
        bannerAd = new NativeBannerAd(VideoListActivity.this,getString(R.string.fb_id));

        bannerAd.setAdListener(new VideoListNativeAdListener(this));
        bannerAd.loadAd();
    }

    /**
     * The placement id comes from the ins_fb_id string resource. The ad is built with the given
     * context, and its listener is built with this activity.
     */
    public void loadInterstitialAd(Context context) {
        // The previous ad is released before the field takes a new one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        String ins_fb_id = getResources().getString(R.string.ins_fb_id);
        interstitialAd = new InterstitialAd(context, ins_fb_id);
        interstitialAd.setAdListener(new VideoListInterstitialAdListener(this));
        interstitialAd.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume, including a return from the player, destroys the previous interstitial and
        // starts loading a new one.
        loadInterstitialAd(this);
    }

    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            // When no ad is ready, nothing is shown and only an error line tagged "FB" is logged.
            Log.e("FB", "wasn't loaded");
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are destroyed before super.onDestroy. The null checks cover ads that were never
        // created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
