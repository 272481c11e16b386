/*
 * Plays the intent's URI in a VideoView and wires the back, play, like and download controls to
 * listener classes that call back into the package-private members. Downloading goes through
 * DownloadHelper.extractUrl with a DownloadCallback, and results come back as messages to the
 * main-thread handler, where a found video is queued with chooseStream's URL. Liking runs
 * VideoRatingApi off the main thread and reports a failure through the same handler.
 */
package org.videolan.vlc.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.fensadex.model.MediaStream;
import com.fensadex.model.VideoInfo;
import com.nornevex.lite.R;
import com.nornevex.lite.api.request.VideoRatingApi;
import com.nornevex.lite.util.DownloadHelper;

/**
 * Plays a downloaded file or a page's video stream with the platform's VideoView. A video found on
 * a page (extra weburl) can be downloaded, and one from the app's lists (extra vid) can be liked.
 */
public class VideoPlayerActivity extends Activity {

    /**
     * Runs on the main looper, so toasts and the download start it triggers happen on the UI
     * thread.
     */
    Handler handler;
    // The page the video was found on; the download flow extracts it when the stream itself has
    // no parser.
    String videoUrl;
    ImageView likeButton;
    /**
     * -1 when the intent has no vid, which hides the like button.
     */
    int videoId;
    private VideoView videoView;
    /**
     * Set on each showDownloadFlow call; gates the wait and cannot-download toasts.
     */
    private boolean showDownloadResult;

    public static void start(Context context, Uri data, String title, Bundle extras) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.setData(data);
        intent.putExtra("title", title);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        setTitle(getIntent().getStringExtra("title"));
        videoUrl = getIntent().getStringExtra("weburl");
        videoId = getIntent().getIntExtra("vid", -1);
        videoView = (VideoView) findViewById(R.id.player_video);
        likeButton = (ImageView) findViewById(R.id.player_like);
        likeButton.setOnClickListener(new LikeClickListener(this));
        likeButton.setVisibility(videoId > 0 ? View.VISIBLE : View.GONE);
        View download = findViewById(R.id.player_download);
        download.setOnClickListener(new DownloadClickListener(this));
        download.setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
        findViewById(R.id.player_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.player_play).setOnClickListener(new PlayClickListener(this));
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 2 carries a VideoInfo to queue and is handled whether or not results were
                // requested.
                if (msg.what == 2) {
                    VideoInfo info = (VideoInfo) msg.obj;
                    DownloadHelper.startDownload(VideoPlayerActivity.this, info, chooseStream(info));
                }
                // A queued video's toast, which names the file, is DownloadHelper's.
                if (showDownloadResult && msg.what != 2) {
                    // what 1 means wait; any other value is a failure.
                    int text = msg.what == 1 ? R.string.wait : R.string.cannot_download;
                    Toast.makeText(VideoPlayerActivity.this, text, Toast.LENGTH_SHORT).show();
                }
            }
        };
        playVideo();
    }

    void playVideo() {
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }

    /**
     * Extracts the stream's own URL, and the page's when no parser takes the stream (see
     * DownloadCallback); the found video's stream is then queued.
     */
    void showDownloadFlow(boolean showResult) {
        showDownloadResult = showResult;
        // The playing URI is passed as text. Each call overwrites showDownloadResult before
        // extraction starts, so the handler follows the latest choice.
        DownloadHelper.extractUrl(this, getIntent().getData().toString(), new DownloadCallback(this));
    }

    /** The stream being played when the page offers it, else the page's best one. */
    private String chooseStream(VideoInfo info) {
        String playing = getIntent().getData().toString();
        // If the page lists the playing URL, that exact stream is kept; otherwise the first listed
        // stream is used, so the list must hold at least one.
        for (MediaStream stream : info.getStreams()) {
            if (stream.url.toString().equals(playing)) {
                return playing;
            }
        }
        return info.getStreams().get(0).url.toString();
    }

    void setLiked(final int id, final boolean liked) {
        // The rating call runs on its own thread. Only its boolean result crosses back through
        // handler to the main thread, where only a failure is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean rated = VideoRatingApi.rateVideo(VideoPlayerActivity.this, id, liked);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!rated) {
                            Toast.makeText(VideoPlayerActivity.this, R.string.network_conn_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
