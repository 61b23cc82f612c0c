/*
 * Callbacks that a screen registers with PlayerService to follow play, pause, progress and track
 * changes.
 */
package com.evvara.player.videos.service;

/**
 * What PlayerService tells about the track it plays.
 */
public interface OnPlayMusicListener {

    void onMusicPlay();

    void onMusicStop();

    void onMusicCurrentPosition(int position);

    void onMusicComplete();

    void onPlayNext(int position);
}
