/*
 * Bound service that holds one MediaPlayer at a time and plays from a list of tracks, remembering
 * the current index. play rebuilds the player for each track, playOrStop toggles pause, and
 * onCompletion moves on with wraparound. While a track plays, a main-thread task reports the
 * position to the single listener every second. release cancels that task and frees the player, so
 * mMediaPlayer is null whenever nothing is loaded.
 */
package com.evvara.player.videos.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.evvara.player.videos.model.Music;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of tracks with MediaPlayer, goes on to the next track by itself and tells its one
 * listener what it does.
 */
public class PlayerService extends Service implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "PlayerService";
    private static final int PROGRESS_INTERVAL = 1000;

    private final IBinder mBinder = new PlayerBinder();
    /**
     * The main-looper handler delivers progress callbacks to the listener on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private List<Music> mMusicList = new ArrayList<>();
    private int mPlayingPosition;
    private OnPlayMusicListener mListener;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while playing, so pausing or finishing stops the
            // updates without extra bookkeeping.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                if (mListener != null) {
                    mListener.onMusicCurrentPosition(mMediaPlayer.getCurrentPosition());
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public class PlayerBinder extends Binder {
        /**
         * Clients in the same process get the service object directly from this binder.
         */
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnPlayerListener(OnPlayMusicListener listener) {
        // Only one listener is kept; a new one replaces the old, and null stops the callbacks.
        mListener = listener;
    }

    /**
     * Plays the track at position of the list from its start.
     */
    public void play(List<Music> musicList, int position) {
        // The list and index are stored before preparing, so playOrStop can retry the same track
        // even if this attempt fails.
        mMusicList = musicList;
        mPlayingPosition = position;
        // Frees any previous player before a new one is created.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        try {
            mMediaPlayer.setDataSource(musicList.get(position).getFile().getAbsolutePath());
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mMediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "can't play " + musicList.get(position).getFile(), e);
            // On failure the player is dropped and no listener callback is made.
            release();
            return;
        }
        start();
    }

    /**
     * Pauses a playing track and resumes a paused one; a stopped track starts again.
     */
    public void playOrStop() {
        // A null player means the track was stopped or failed, so play starts the remembered track
        // again from its start.
        if (mMediaPlayer == null) {
            if (!mMusicList.isEmpty()) {
                play(mMusicList, mPlayingPosition);
            }
        } else if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressTask);
            if (mListener != null) {
                mListener.onMusicStop();
            }
        } else {
            start();
        }
    }

    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        release();
        if (mListener != null) {
            mListener.onMusicStop();
        }
    }

    /**
     * At a track's end the next one plays, the first after the last.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onMusicComplete();
        }
        // Wraps around: with three tracks, finishing index 2 gives (2+1)%3 = 0.
        int next = (mPlayingPosition + 1) % mMusicList.size();
        if (mListener != null) {
            mListener.onPlayNext(next);
        }
        // The listener hears onMusicComplete and onPlayNext before the next track starts.
        play(mMusicList, next);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void start() {
        mMediaPlayer.start();
        if (mListener != null) {
            mListener.onMusicPlay();
        }
        // Removing first keeps only one progress task running even when start is called
        // repeatedly.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void release() {
        mHandler.removeCallbacks(mProgressTask);
        if (mMediaPlayer != null) {
            // Nulled after release, so later calls see no player rather than a released one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
