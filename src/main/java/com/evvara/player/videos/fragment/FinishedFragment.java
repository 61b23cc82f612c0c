/*
 * Shows the device's videos grouped by directory in a list, topped by a header that resumes the
 * video last played. fetchData asks the presenter to load, and updateUI puts the presenter's
 * grouped lists into a FinishedAdapter. Item clicks open a directory, and "more" clicks open a
 * share, rename and delete dialog. A media scanner receiver created from the presenter is
 * registered with the activity in onViewCreated and unregistered in onDestroyView. onResume
 * rebuilds the header from the playing-video JSON that VideoManager keeps.
 */
package com.evvara.player.videos.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evvara.player.videos.R;
import com.evvara.player.videos.activity.DirInnerActivity;
import com.evvara.player.videos.activity.VideoPlayActivity;
import com.evvara.player.videos.activity.VideoSearchActivity;
import com.evvara.player.videos.adapter.FinishedAdapter;
import com.evvara.player.videos.base.BaseFragment;
import com.evvara.player.videos.fragment.presenter.FinishedPresenter;
import com.evvara.player.videos.manager.AppCache;
import com.evvara.player.videos.manager.VideoManager;
import com.evvara.player.videos.model.LocalVideoModel;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.util.DialogHelper;
import com.evvara.player.videos.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class FinishedFragment extends BaseFragment<FinishedPresenter> implements FinishedPresenter.IFinishedView {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Created by the first updateUI call; later calls only hand it new data.
     */
    private FinishedAdapter mAdapter;
    /**
     * Built on the first "more" click and reused for every later directory.
     */
    private Dialog mDialog;
    private TextView mDialogTitle;
    /** The directory the "more" dialog was last opened for; its callbacks read it. */
    private File mDialogDirectory;
    /**
     * Inflated once in initViews; onResume attaches it to the list when there is a position to
     * resume.
     */
    private LinearLayout mHeader;
    private TextView mVideoName;
    private TextView mPlayTime;
    /**
     * Kept in a field so onDestroyView unregisters the same instance that was registered.
     */
    private FinishedPresenter.ScannerReceiver mScannerReceiver;

    @Override
    public void fetchData() {
        mPresenter.init();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        registerScannerReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // JSON form of a LocalVideoModel; when it is empty no header work is done.
        String videoJson = VideoManager.getInstance().getCurrentPlayingVideoInfo();
        if (!TextUtils.isEmpty(videoJson)){
            Gson gson = new Gson();
            final LocalVideoModel localVideoModel = gson.fromJson(videoJson, LocalVideoModel.class);
            // A missing model or a position of zero or less means there is nothing to resume, so
            // the header is left as it is.
            if (localVideoModel == null || localVideoModel.getCurrentPosition() <= 0){
                return;
            }
            // avoid adding the same header again on every resume
            mListView.removeHeaderView(mHeader);
            mListView.addHeaderView(mHeader);
            mVideoName.setText(localVideoModel.getName());
            String currentTime = Util.formatTime(localVideoModel.getCurrentPosition());
            String duration = Util.formatTime(localVideoModel.getDuration());
            // Shows progress as played time over total time, both formatted by Util.formatTime.
            mPlayTime.setText(currentTime + "/" + duration);
            // The listener is replaced on each resume, so a click plays the model read by the
            // latest resume.
            mHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole model goes to VideoPlayActivity as a Serializable extra under the
                    // key "localVideoModel".
                    bundle.putSerializable("localVideoModel", localVideoModel);
                    intent.putExtras(bundle);
                    intent.setClass(Objects.requireNonNull(getActivity()), VideoPlayActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Registered against the activity, so onDestroyView must unregister it from the same activity.
     */
    private void registerScannerReceiver() {
        ////////////register media scanner receiver/////////////
        mScannerReceiver = mPresenter.new ScannerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // The media mounted and unmounted broadcasts carry file: URIs, and a filter without a data
        // scheme only matches intents that have no data, so without this line those two actions
        // would not be delivered.
        intentFilter.addDataScheme("file");
        // Throws if the fragment is not attached to an activity when the view is created.
        Objects.requireNonNull(getActivity()).registerReceiver(mScannerReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so a recreated view holds one receiver.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mScannerReceiver);
        }
    }

    private void initViews() {
        mTitle.setText(R.string.finished_frament_title);
        mSearch.setVisibility(View.VISIBLE);
        // Inflated with no parent because ListView adds it as a header later; it is not attached
        // to any container here.
        mHeader = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.finished_header, null);
        mVideoName = mHeader.findViewById(R.id.video_name);
        mPlayTime = mHeader.findViewById(R.id.played_time);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only clears the spinner at once; no reload is started from here.
                mRefreshLayout.setRefreshing(false);
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VideoSearchActivity.class));
            }
        });
    }

    @Override
    protected FinishedPresenter createPresenter() {
        return new FinishedPresenter();
    }

    @Override
    public void updateUI() {
        // One inner list per directory; the adapter's position indexes this outer list.
        final ArrayList<ArrayList<Video>> data = mPresenter.getData();
        if (mAdapter != null) {
            mAdapter.setData(data);
        } else {
            mAdapter = new FinishedAdapter(getContext(), data);
            mListView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new FinishedAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Guards against an empty or null list before indexing it with the clicked
                    // position.
                    if (data != null && data.size() > 0) {
                        ArrayList<Video> dirInnerFiles = data.get(position);
                        // The directory's videos are handed over through the AppCache singleton
                        // instead of the intent.
                        AppCache.getInstance().setDirInnerFiles(dirInnerFiles);
                        Intent intent = new Intent(getContext(), DirInnerActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onMoreClick(final File directory) {
                    // The dialog is built on the first "more" click and reused afterwards; its
                    // callbacks read mDialogDirectory, so they act on the directory clicked last.
                    mDialogDirectory = directory;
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
                                shareIntent.setType("text/plain");
                                // The FileProvider authority is the package name plus
                                // ".fileProvider", and it has to match the provider declared for
                                // the app.
                                String authority = getContext().getApplicationContext().getPackageName();
                                // From Android N on, passing a file: URI to another app throws
                                // FileUriExposedException, so a content URI from FileProvider is
                                // used there and a plain file URI before N.
                                Uri mShareUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(), authority + ".fileProvider",
                                        mDialogDirectory) : Uri.fromFile(mDialogDirectory);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, mShareUri);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(Intent.createChooser(shareIntent, "Share to"));
                                mDialog.dismiss();
                            }

                            @Override
                            public void onRename() {
                                Util.renameFile(mDialogDirectory.getAbsolutePath(), "coming soon...");
                                mDialog.dismiss();
                            }

                            @Override
                            public void onDelete() {
                                // The presenter is asked to refresh only when the delete succeeds;
                                // on failure the dialog stays open.
                                if (Util.deleteDirectory(mDialogDirectory.getAbsolutePath())) {
                                    mPresenter.refreshDirectoryInfo(true);
                                    mDialog.dismiss();
                                }
                            }
                        });
                        mDialogTitle = dialogHelper.getDialogTitle();
                        mDialog.show();
                    }
                    // Runs for both the new and the reused dialog, so the title always names the
                    // directory clicked last.
                    mDialogTitle.setText(directory.getName());
                }
            });
        }
    }

    @Override
    protected int onCreateFragmentView() {
        return R.layout.fragment_finished;
    }


}
