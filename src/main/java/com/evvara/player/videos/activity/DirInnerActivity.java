/*
 * Lists the videos of one folder and opens playback of a tapped item. The list comes from AppCache
 * at creation, or from any non-null object posted on the default EventBus. Each list load rebuilds
 * the adapter and its click listener, and sets the title to the first video's parent folder name.
 * One more dialog is built on first use and then reused. It shares, renames or deletes the video
 * last passed to showDialog, and a successful delete writes the shorter list back to AppCache and
 * the adapter.
 */
package com.evvara.player.videos.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import br.liveo.ui.IMVPBasePresenter;

import butterknife.BindView;

import com.evvara.player.videos.R;
import com.evvara.player.videos.adapter.DirInnerAdapter;
import com.evvara.player.videos.base.BaseActivity;
import com.evvara.player.videos.manager.AppCache;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.util.DialogHelper;
import com.evvara.player.videos.util.Util;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DirInnerActivity extends BaseActivity {

    /**
     * Replaced by a new instance on every initData call; updateList gives it a new list without
     * rebuilding it.
     */
    private DirInnerAdapter mAdapter;

    @BindView(R.id.listview)
    ListView mListView;

    /**
     * Overwritten in onCreate by the cached list and again by each posted event, so the initial
     * empty list lasts only until onCreate.
     */
    ArrayList<Video> mFiles = new ArrayList<>();


    private Dialog mDialog;
    private TextView mDialogTitle;
    // Video the "more" dialog currently acts on; the dialog is reused between items
    private Video mDialogVideo;

    @BindView(R.id.title_bar)
    ViewGroup mTitleBar;

    /**
     * Found inside mTitleBar in onCreate rather than bound directly.
     */
    TextView mTitleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dir_inner);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);

        mTitleView = mTitleBar.findViewById(R.id.title);
        ImageView back = mTitleBar.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFiles = AppCache.getInstance().getDirInnerFiles();

        initData();
    }


    /**
     * Any posted object reaches this method and is cast to a list of videos; a null argument keeps
     * the current list but still rebuilds the adapter.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object args) {
        if (args != null) {
            mFiles = (ArrayList<Video>) args;
        }
        initData();
    }

    private void initData() {

        // On an empty or null list the title keeps whatever text it had. Example: a first video at
        // Movies/Trip/a.mp4 gives the title Trip.
        if (mFiles != null && mFiles.size() > 0) {
            Video video = mFiles.get(0);
            if (video != null) {
                File file = video.getFile();
                String title = file.getParentFile().getName();
                mTitleView.setText(title);
            }
        }

        mAdapter = new DirInnerAdapter(getApplicationContext(), mFiles);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new DirInnerAdapter.OnItemClickLitener() {
            public void onItemClick(int position) {

                // Guards against a list that became empty after the adapter was built.
                if (mFiles == null || mFiles.size() == 0) {
                    return;
                }

                Video video = mFiles.get(position);
                if (video == null) {
                    return;
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only the position goes into the intent; the list itself is not passed.
                bundle.putInt("inner_video_position", position);
                intent.putExtras(bundle);
                intent.setClass(mContext.getApplicationContext(), VideoPlayActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onMoreClick(Video bean) {
                showDialog(bean);
            }
        });
    }

    private void showDialog(Video bean) {
        // Kept in a field because the dialog's callbacks are created once, on the first call;
        // capturing bean there would keep acting on the first video.
        mDialogVideo = bean;

        // An existing dialog is shown again rather than rebuilt; only its title changes below.
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } else {
            DialogHelper dialogHelper = new DialogHelper(this);
            mDialog = dialogHelper.initMoreDialog(new DialogHelper.OnMoreDialogItemClick() {
                @Override
                public void onShare() {
                    //分享
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // 第二个参数获取的authority来自Android manifest文件中声明的provider
                        Uri fileUrl = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", mDialogVideo.getFile());
                        intent.putExtra(Intent.EXTRA_STREAM, fileUrl);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mDialogVideo.getFile()));
                    }
                    // The chooser starts without waiting for a result, and the dialog closes right
                    // after.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, "Share to"));
                    mDialog.dismiss();
                }

                @Override
                public void onRename() {
                    //重命名
                    String newName = "coming soon...";
                    Util.renameFile(mDialogVideo.getFile().getAbsolutePath(), newName);
                    mDialog.dismiss();
                }

                @Override
                public void onDelete() {
                    //删除
                    boolean result = Util.deleteFile(mDialogVideo.getFile().getAbsolutePath());
                    // Only when deleteFile returns true does the video leave the cached list and
                    // the adapter, and the dialog close.
                    ArrayList<Video> list = AppCache.getInstance().getDirInnerFiles();
                    if (result) {
                        list.remove(mDialogVideo);
                        AppCache.getInstance().setDirInnerFiles(list);
                        updateList(list);
                        mDialog.dismiss();
                    }
                }
            });
            // The title view comes from the same helper that built the dialog, so it is fetched
            // only here, when the dialog is first created.
            mDialogTitle = dialogHelper.getDialogTitle();
            mDialog.show();
        }
        // Runs for both new and reused dialogs, so the title always names the current video.
        mDialogTitle.setText(bean.getName());
    }

    /**
     * Does nothing until initData has created the adapter.
     */
    private void updateList(ArrayList<Video> list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No presenter backs this screen.
     */
    @Override
    protected IMVPBasePresenter createPresenter() {
        return null;
    }
}
