/*
 * Lists local audio files and drives a play bar backed by the shared PlayerService held by
 * AppCache. fetchData registers this fragment as the service's listener. It then shows the cached
 * music list or starts a scan on a GeekThreadPools thread, and the scan's finish callback refills
 * the adapter on the UI thread. A list click copies the cached list into mMusicList, sets
 * mCurrPosition and plays. The service callbacks then read that same list and index to update the
 * bar, and onPlayNext keeps the index in step with the service. Pausing the fragment stops
 * playback.
 */
package com.evvara.player.videos.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.liveo.ui.IMVPBasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvivel.thread.GeekThreadPools;
import com.google.gson.Gson;
import com.evvara.player.videos.R;
import com.evvara.player.videos.adapter.MusicAdapter;
import com.evvara.player.videos.base.BaseFragment;
import com.evvara.player.videos.manager.ACache;
import com.evvara.player.videos.manager.AppCache;
import com.evvara.player.videos.model.Music;
import com.evvara.player.videos.service.OnPlayMusicListener;
import com.evvara.player.videos.service.PlayerService;
import com.evvara.player.videos.service.ScanCallBack;
import com.evvara.player.videos.util.DialogHelper;
import com.evvara.player.videos.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MusicFragment extends BaseFragment implements OnPlayMusicListener {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.music)
    ImageView mMusicIcon;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.album_icon)
    ImageView mAlbumIcon;
    @BindView(R.id.music_name)
    TextView mMusicName;
    @BindView(R.id.next)
    ImageView mNext;
    @BindView(R.id.close)
    ImageView mCloseBar;
    @BindView(R.id.played_time)
    TextView mPlayedTime;
    @BindView(R.id.play_bar)
    ViewGroup mPlayBar;
    @BindView(R.id.play_control)
    ImageView mPlayControl;

    /**
     * The list the service was last told to play; every play bar callback indexes it with
     * mCurrPosition.
     */
    private List<Music> mMusicList = new ArrayList<>();
    private MusicAdapter mAdapter;
    private List<File> mFiles;
    private SharedPreferences mPreferences;
    private Gson mGson;
    private ACache mCache;
    private Dialog mDialog;
    private TextView mDialogTitle;
    /** The track the "more" dialog was last opened for; its callbacks read it. */
    private Music mDialogMusic;
    /**
     * Index into mMusicList of the track the bar shows; set on click, on next and from the
     * service's onPlayNext.
     */
    private int mCurrPosition = 0;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    private void updateListView(List<Music> musicList) {
        if (mAdapter != null) {
            mAdapter.setData(musicList);
        } else {
            mAdapter = new MusicAdapter(getContext(), musicList);
            mListView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new MusicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The play bar is shown again on the first click after it was closed, and the
                    // adapter is told the bar is open.
                    if (mPlayBar != null) {
                        if (mPlayBar.getVisibility() != View.VISIBLE) {
                            mPlayBar.setVisibility(View.VISIBLE);
                            mAdapter.setPlayBarClose(false);
                        }
                    }
                    // Set before play() so that onMusicPlay reads the clicked track. The list is
                    // the one shown: a rescan swaps it only here, so the play bar's index keeps to
                    // the list the service plays.
                    mMusicList = AppCache.getLocalMusicList();
                    mCurrPosition = position;
                    play(position);
                }

                @Override
                public void onMoreClick(final Music music) {

                    showDialog(music);
                }
            });
        }
    }

    private void play(int position) {
        // The service gets the full list and the index, so it can move on to later tracks itself
        // and report them through onPlayNext.
        AppCache.getPlayService().play(mMusicList, position);
        File file = mMusicList.get(position).getFile();
        // Reads the track's embedded cover art synchronously on the calling thread, the UI thread
        // for list clicks.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(file.getPath());
        byte[] picture = mmr.getEmbeddedPicture();
        // Any failure while releasing the retriever is ignored, since the picture bytes have
        // already been read.
        try {
            mmr.release();
        } catch (Exception ignored) {
        }
        // Only tracks with embedded art change the icon; a track without art leaves the previous
        // cover showing.
        if (picture != null && picture.length > 0) {
            Bitmap bm = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            Glide.with(Objects.requireNonNull(getContext())).asBitmap().load(bm).into(mAlbumIcon);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback does not continue in the background once this fragment pauses.
        getPlayService().stop();
    }

    @OnClick(R.id.close)
    void closePlayBar() {
        if (mPlayBar != null) {
            mPlayBar.setVisibility(View.GONE);
            // The adapter is told the bar is closed before playback is stopped.
            mAdapter.setPlayBarClose(true);
            getPlayService().stop();
        }
    }

    @OnClick(R.id.play_control)
    void playControl() {
        getPlayService().playOrStop();
    }

    @OnClick(R.id.next)
    void playNext() {
        // Wraps to the first track after the last one; with 5 tracks, index 4 moves to 0 and index
        // 2 moves to 3.
        if (mCurrPosition == mMusicList.size() - 1) {
            mCurrPosition = 0;
        } else {
            mCurrPosition++;
        }
        // Unlike a list click, this does not reload the cover art, so the album icon keeps the
        // previous image.
        getPlayService().play(mMusicList, mCurrPosition);
    }

    @Override
    public void fetchData() {
        initData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected IMVPBasePresenter createPresenter() {
        // This fragment has no presenter; it talks to AppCache and the play service directly.
        return null;
    }

    @Override
    protected int onCreateFragmentView() {
        return R.layout.fragment_music;
    }

    private void initData() {
        // Registered before the list loads, so playback callbacks reach this fragment from the
        // first play.
        getPlayService().setOnPlayerListener(this);
        mFiles = new ArrayList<>();
        mGson = new Gson();
        // Creates the cache on first use or returns the existing one.
        mCache = ACache.get(getContext());//create or get the cache
        judge();
    }

    private void sendUpdatedMsg() {
        Message message = new Message();
        message.what = 1;
        myHandler.sendMessage(message);
    }

    private void judge() {
        List<Music> musicList = AppCache.getLocalMusicList();
        // A non-empty cached list is shown at once; a null or empty one starts a fresh scan.
        if (musicList != null && musicList.size() > 0) {
            updateListView(musicList);
            // The list shown and the list that bar callbacks index are the same cached list.
            mMusicList = musicList;
        } else {
            getNewMusicList();
        }
    }

    private void initViews() {
        mTitle.setText(R.string.music_frament_title);
        mSearch.setVisibility(View.VISIBLE);
        mMusicIcon.setVisibility(View.VISIBLE);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    private void refreshList() {
        // Hands off to getNewMusicList, which itself submits the scan to the pool.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                getNewMusicList();
            }
        });
    }

    private void showDialog(final Music music) {
        mDialogMusic = music;
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } else {
            DialogHelper dialogHelper = new DialogHelper(getActivity());
            mDialog = dialogHelper.initMoreDialog(new DialogHelper.OnMoreDialogItemClick() {
                @Override
                public void onShare() {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    File file = mDialogMusic.getFile();
                    Uri shareUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileProvider",
                            file) : Uri.fromFile(file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareIntent, "Share to"));
                    mDialog.dismiss();
                }

                @Override
                public void onRename() {
                    Util.renameFile(mDialogMusic.getFile().getAbsolutePath(), "coming soon...");
                    mDialog.dismiss();
                }

                @Override
                public void onDelete() {
                    // The bar is hidden and playback stopped before deleting, so the service is
                    // not left playing the file being removed.
                    mPlayBar.setVisibility(View.GONE);
                    mAdapter.setPlayBarClose(true);
                    getPlayService().stop();
                    // The list is rescanned only when the delete succeeds; on failure the dialog
                    // stays open.
                    if (Util.deleteFile(mDialogMusic.getFile().getAbsolutePath())) {
                        updateList();
                        mDialog.dismiss();
                    }
                }
            });
            // The dialog and its title view are built once; later calls only update mDialogMusic
            // and the title.
            mDialogTitle = dialogHelper.getDialogTitle();
            mDialog.show();
        }
        // Runs for both the new and the reused dialog, so the title names the track clicked last.
        mDialogTitle.setText(music.getName());
    }

    private void updateList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                getNewMusicList();
            }
        });
    }

    private void getNewMusicList() {

        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                AppCache.getInstance().scanLocalMusic(new ScanCallBack() {
                    @Override
                    public void onFail(String desc) {
                        Log.i("rzc", "scanLocalMusic onFail " + desc);
                        // The field is read once into a local and null-checked, and the spinner is
                        // then stopped through the view's own message queue.
                        final SwipeRefreshLayout refreshLayout = mRefreshLayout;
                        if (refreshLayout != null) {
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        Log.i("rzc", "onSuccess " + AppCache.getLocalMusicList().size());
                        // The scan runs on a pool thread, so the adapter update is posted to the
                        // UI thread. If the fragment has no activity, requireNonNull throws, the
                        // catch swallows it and the update is skipped.
                        try {
                            Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the adapter is refreshed here; mMusicList keeps the
                                    // list being played until the next item click.
                                    updateListView(AppCache.getLocalMusicList());
                                    if (mRefreshLayout != null) {
                                        mRefreshLayout.setRefreshing(false);
                                    }
                                    Toast.makeText(getContext(), "complete", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    private void addCache() {
        ArrayList<String> json = new ArrayList<>();
        for (int i = 0; i < mFiles.size(); i++) {
            json.add(mGson.toJson(mFiles.get(i)));
        }
        for (int i = 0; i < json.size(); i++) {
            String key = String.valueOf(i);
            mCache.put(key + "music", json.get(i), 60 * 60 * 24);
        }

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("firstMusic", false);
        editor.putInt("numMusic", json.size());
        editor.putLong("MusicTime", System.currentTimeMillis());
        editor.apply();
    }

    public PlayerService getPlayService() {
        return AppCache.getPlayService();
    }

    @Override
    public void onMusicPlay() {
        mPlayControl.setImageResource(R.mipmap.ic_music_bar_playing);
        // Reads the track at mCurrPosition, so the index has to be set before the service reports
        // play.
        Music music = mMusicList.get(mCurrPosition);
        mMusicName.setText(music.getName());
        mAdapter.setMusicListPosition(mCurrPosition);
    }

    @Override
    public void onMusicCurrentPosition(int position) {
        // Total time comes from the track's stored duration and current time from the service's
        // position, both formatted by Util.formatTime.
        long duration = mMusicList.get(mCurrPosition).getDuration();
        String totalTime = Util.formatTime(duration);
        String currentTime = Util.formatTime(position);

        mPlayedTime.setText(currentTime + "/" + totalTime);
    }

    @Override
    public void onMusicComplete() {

    }

    @Override
    public void onMusicStop() {
        mPlayControl.setImageResource(R.mipmap.ic_music_bar_pause);
    }

    @Override
    public void onPlayNext(int position) {
        // Keeps the bar's index in step when the service advances to another track on its own.
        mCurrPosition = position;
    }
}
