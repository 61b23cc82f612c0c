/*
 * Shows the device's videos in a pull-to-refresh list and lets the user play, share, rename or
 * delete them. Loading runs on a thread pool. initData (started from fetchData) or updateList
 * fills mFiles, then sendUpdateMessage posts what == 1 to myHandler. Its handleMessage calls
 * updateUI, which pushes mFiles into the adapter and stops the refresh spinner. The adapter is
 * created on the first update and only given new data after that. A single "more" dialog is built
 * on first use and reused, with mDialogFile telling its callbacks which file to act on.
 */
package com.evvara.player.videos.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.liveo.ui.IMVPBasePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelvivel.thread.GeekThreadPools;
import com.google.gson.Gson;
import com.evvara.player.videos.R;
import com.evvara.player.videos.activity.VideoPlayActivity;
import com.evvara.player.videos.activity.VideoSearchActivity;
import com.evvara.player.videos.adapter.VideoAdapter;
import com.evvara.player.videos.base.BaseFragment;
import com.evvara.player.videos.manager.ACache;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.util.DialogHelper;
import com.evvara.player.videos.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoFragment extends BaseFragment {

    private VideoAdapter mAdapter;

    private TextView mDialogTitle;

    private TextView mLoadingText;

    private ImageView mLoading;

    private ListView mListView;

    private SwipeRefreshLayout mPullToRefreshView;

    private ACache mCache;

    private Gson mGson;

    private ImageView mSearch;

    private Dialog mDialog;

    // File the reused "more" dialog currently acts on
    private File mDialogFile;

    /**
     * Replaced by pool threads in judge() and updateList(), and read on the main thread by
     * updateUI and playVideo. Each replacement is followed by an update message so the adapter
     * catches up with the new list.
     */
    private List<Video> mFiles = new ArrayList<>();

    private SharedPreferences mPreferences;

    /**
     * The first call creates the adapter and installs the item listeners. Later calls only hand it
     * the current mFiles, for example after a pull-to-refresh has replaced the list.
     */
    private void updateUI() {
        if (mAdapter != null) {
            mAdapter.setData(mFiles);
        } else {
            mAdapter = new VideoAdapter(getContext(), mFiles);
            mListView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new VideoAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(int position) {
                    playVideo(position);
                }

                @Override
                public void onMoreClick(final File file) {
                    showDialog(file);
                }
            });
        }
    }


    /**
     * Does nothing when the list is empty. Only the index goes to the player, under the key
     * video_fragment_position; the Video itself is not passed.
     */
    private void playVideo(int position) {
        if (mFiles == null || mFiles.size() == 0) {
            return;
        }
        Video video = mFiles.get(position);
        if (null == video) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("video_fragment_position", position);
        intent.putExtras(bundle);
        // Uses the application context. requireNonNull throws if the fragment is no longer
        // attached.
        intent.setClass(Objects.requireNonNull(getContext()).getApplicationContext(), VideoPlayActivity.class);
        startActivity(intent);
    }

    /**
     * The callbacks below are created once, with the first dialog, and read mDialogFile rather
     * than file. Assigning mDialogFile on every call is what makes the reused dialog act on the
     * most recently chosen item.
     */
    private void showDialog(final File file) {
        mDialogFile = file;
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } else {
            DialogHelper helper = new DialogHelper(getActivity());
            mDialog = helper.initMoreDialog(new DialogHelper.OnMoreDialogItemClick() {
                @Override
                public void onShare() {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");

                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileProvider", mDialogFile);
                    } else {
                        uri = Uri.fromFile(mDialogFile);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(shareIntent, "Share to"));
                    mDialog.dismiss();
                }

                @Override
                public void onRename() {
                    Util.renameFile(mDialogFile.getAbsolutePath(), "coming soon...");
                    mDialog.dismiss();
                }

                @Override
                public void onDelete() {
                    // If deletion fails, the dialog stays open. On success the list is reloaded in
                    // the background and the dialog closes.
                    if (Util.deleteFile(mDialogFile.getAbsolutePath())) {
                        updateList();
                        mDialog.dismiss();
                    }
                }

            });
            // Read only after initMoreDialog has built the dialog, then reused by every later
            // call.
            mDialogTitle = helper.getDialogTitle();
            mDialog.show();
        }
        // Runs on both paths, so the title always names the file that was just chosen.
        mDialogTitle.setText(file.getName());
    }

    /**
     * The only message handled is what == 1, sent by sendUpdateMessage(), which redraws the list
     * and, the new data being shown, stops the refresh spinner.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateUI();
                mPullToRefreshView.setRefreshing(false);
            }
            // The base Handler's handleMessage is still called for every message, including ones
            // this code ignores.
            super.handleMessage(msg);
        }
    };

    /**
     * Reloads through Util.listNewVideos, while the first load goes through Util.listAllVideos.
     */
    private void updateList() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // The list the adapter shows is replaced, not cleared, off the main thread: a
                // layout pass before the redraw would read it empty.
                mFiles = Util.listNewVideos();
                sendUpdateMessage();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up before the listener setup at the end, which uses mListView and
        // mPullToRefreshView.
        mLoading = view.findViewById(R.id.loading_gif);
        mListView = view.findViewById(R.id.listview);
        mLoadingText = view.findViewById(R.id.loading_text);
        mPullToRefreshView = view.findViewById(R.id.pull_to_refresh);
        ViewGroup titleBar = view.findViewById(R.id.title_bar);
        TextView title = titleBar.findViewById(R.id.title);
        title.setText(R.string.video_frament_title);
        mSearch = titleBar.findViewById(R.id.search);
        mSearch.setVisibility(View.VISIBLE);
        // The search icon sits in the shared title bar layout, so it is made visible and wired
        // here.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VideoSearchActivity.class));
            }
        });
        initCenterLoading();
        setOnScrollListener();
        setOnRefreshListener();

    }

    @Override
    public void fetchData() {
        initData();
    }

    private void setOnScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // While the list moves, the adapter is told it is scrolling. When the list goes
                // idle, the flag is cleared and the whole list is redrawn.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mAdapter.setScrolling(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void setOnRefreshListener() {
        mPullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // updateList does its work on the pool itself.
                updateList();
            }
        });

    }

    private void initCenterLoading() {

        // Loads the loading animation with Glide. For a GIF, the loop count is set to 1 so it
        // plays once. Returning false in both callbacks leaves Glide's default handling in place,
        // which shows the image or the error.
        Glide.with(this).load(R.mipmap.loading).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    ((GifDrawable) resource).setLoopCount(1);
                }
                return false;
            }
        }).into(mLoading);
    }


    /**
     * Unlike updateList, this goes through judge(), which empties the old list before loading a
     * new one.
     */
    private void initData() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                judge();
                sendUpdateMessage();
            }
        });
    }

    private void sendUpdateMessage() {
        Message update = new Message();
        update.what = 1;
        myHandler.sendMessage(update);
    }


    /**
     * Clears the current list only when it has entries, then replaces it with a fresh list from
     * Util.listAllVideos.
     */
    private void judge() {
        if (mFiles != null && mFiles.size() > 0) {
            mFiles.clear();
            mFiles = null;
        }
        mFiles = listVideoFiles();
    }

    private List<Video> listVideoFiles() {
        return Util.listAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected IMVPBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int onCreateFragmentView() {
        // Passed to BaseFragment as the layout for this fragment.
        return R.layout.fragment_video;
    }

}
