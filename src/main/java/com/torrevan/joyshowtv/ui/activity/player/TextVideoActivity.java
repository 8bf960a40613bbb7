/*
 * Plays two streams at once. The first view takes the URL from the intent's "url" extra, and the
 * second takes a fixed URL built from the video_host resource and is drawn on top. Clicking a view
 * calls swapViews, which puts the clicked view in the first container and the other in the second,
 * overlaid container. Clicks therefore trade the two videos between the two positions.
 */
package com.torrevan.joyshowtv.ui.activity.player;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class TextVideoActivity extends BaseActivity {
    private IjkVideoView firstVideoView;
    private IjkVideoView secondVideoView;
    private RelativeLayout firstContainer;
    private RelativeLayout secondContainer;
    private String intentUrl, defaultUrl;
    private String logTag = "TextVideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_video);
        // A missing extra leaves intentUrl null, and that value is then passed to Uri.parse in
        // setupPlayers.
        intentUrl = getIntent().getStringExtra("url");
        defaultUrl = "http://" + getString(R.string.video_host) + "/./m3u8/1126058978650664/20170623Course/" +
                "1126058978650664-1498182000000-1498184100000cuted.m3u8";

        firstVideoView = (IjkVideoView) findViewById(R.id.ijk1);
        secondVideoView = (IjkVideoView) findViewById(R.id.ijk2);
        firstContainer = (RelativeLayout) findViewById(R.id.rrijk1);
        secondContainer = (RelativeLayout) findViewById(R.id.llijk2);
        // Starting the second view on top matches the layering that swapViews applies when the
        // first view is clicked.
        secondVideoView.setZOnTop(true);


        setupPlayers();

        firstVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapViews(firstVideoView, secondVideoView);
                Log.d(logTag, "onClick: 111111");
            }
        });

        secondVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapViews(secondVideoView, firstVideoView);
                Log.d(logTag, "onClick: 22222");
            }
        });
    }

    /**
     * Both containers are emptied first, because a view that still has a parent cannot be added to
     * another. Whichever view lands in the second container is then set on top and on the media
     * overlay layer, so the second position always draws above the first.
     */
    private void swapViews(IjkVideoView firstPlayer, IjkVideoView secondPlayer) {
        firstContainer.removeAllViews();
        secondContainer.removeAllViews();

        firstContainer.addView(firstPlayer);
        secondContainer.addView(secondPlayer);

        firstPlayer.setZOnTop(false);
        secondPlayer.setZOnTop(true);
        secondPlayer.setZOnMediaOverlay(true);
    }

    private void setupPlayers() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        firstVideoView.setVideoURI(Uri.parse(intentUrl));
        secondVideoView.setVideoURI(Uri.parse(defaultUrl));

        // Each view starts itself once prepared. Only the first view gets info, error and
        // completion listeners; they log or return false and do nothing else.
        firstVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.d(logTag, "onPrepared: ");
                firstVideoView.start();
            }
        });
        firstVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.d(logTag, "onInfo: ");
                return false;
            }
        });
        firstVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }
        });
        firstVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
            }
        });

        secondVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                secondVideoView.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstVideoView.stopPlayback();
        secondVideoView.stopPlayback();
    }
}
