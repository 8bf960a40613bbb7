package com.torrevan.joyshowtv.view.widget;

import android.widget.SeekBar;

/**
 * Dragging the seek bar shows the time it points at and seeks there on release; a live (rtmp)
 * stream does not seek.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final TVVideoView view;

    SeekBarListener(TVVideoView view) {
        this.view = view;
    }

    private int positionOf(SeekBar seekBar) {
        return (int) ((long) seekBar.getProgress() * view.videoView.getDuration() / seekBar.getMax());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            view.updateTimeText(positionOf(seekBar));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!view.rtmpStream) {
            view.videoView.seekTo(positionOf(seekBar));
        }
        view.handler.sendEmptyMessage(1);
    }
}
