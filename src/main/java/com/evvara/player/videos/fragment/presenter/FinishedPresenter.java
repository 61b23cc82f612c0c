/*
 * Groups the device's videos by parent directory and hands the result to a view, refreshing when
 * media broadcasts arrive. refreshDirectoryInfo does the listing and grouping on a GeekThreadPools
 * thread, fills the shared mDataList, then posts MSG_FILE_SORT_DONE so handler calls updateUI. The
 * view reads the groups through getData. ScannerReceiver reacts to media scanner and mount
 * broadcasts through notifyFileChanged, which collapses bursts into one delayed timer message.
 */
package com.evvara.player.videos.fragment.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import br.liveo.ui.IMVPBaseView;
import br.liveo.ui.MVPBasePresenter;

import com.pelvivel.thread.GeekThreadPools;
import com.evvara.player.videos.phone.bean.Video;
import com.evvara.player.videos.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class FinishedPresenter extends MVPBasePresenter<FinishedPresenter.IFinishedView> {
    private static final int MSG_FILE_CHANGED_TIMER = 100;
    private static final int MSG_FILE_SORT_DONE = 200;

    /**
     * When any video is found, index 0 is an empty list and each later index holds one directory's
     * videos in sorted path order. The list is cleared and refilled, never reassigned, so getData
     * callers keep the same object.
     */
    private ArrayList<ArrayList<Video>> mDataList = new ArrayList<>();
    private Timer timer;

    public class ScannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // requireNonNull throws NullPointerException for an intent with no action, before the
            // comparisons below run.
            Log.d("rzc","received broadcast: " + Objects.requireNonNull(action));
            if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)||action.equals(Intent.ACTION_MEDIA_MOUNTED)||action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                notifyFileChanged();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * updateUI runs there rather than on the pool thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_FILE_CHANGED_TIMER:
                    break;
                case MSG_FILE_SORT_DONE:
                    getMvpView().updateUI();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public interface IFinishedView extends IMVPBaseView {
        void updateUI();
    }

    @Override
    public void init() {
        refreshDirectoryInfo(false);
    }

    /**
     * true lists only Util.listNewVideos, false lists Util.listAllVideos; the grouping below is
     * the same for both.
     */
    public void refreshDirectoryInfo(boolean needRefreshNewList){
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                List<Video> videoList;
                if (needRefreshNewList){
                    videoList = Util.listNewVideos();
                }else {
                    videoList  = Util.listAllVideos();
                }

                // Keys are parent directory strings, so videos in one directory share a list in
                // the order videoList returns them.
                HashMap<String, ArrayList<Video>> hashMap = new HashMap<>();
                for (int i = 0; i < videoList.size(); i++) {
                    Video video = videoList.get(i);
                    if (Objects.requireNonNull(hashMap).containsKey(video.getFile().getParent())){
                        Objects.requireNonNull(hashMap.get(video.getFile().getParent())).add(video);
                    }else {
                        ArrayList<Video> videos = new ArrayList<>();
                        videos.add(video);
                        hashMap.put(video.getFile().getParent(), videos);
                    }
                }
                if (mDataList != null && mDataList.size() > 0){
                    mDataList.clear();
                }
                // With no videos the list stays empty, and updateUI is still called to show it.
                if (hashMap.size() == 0){
                    handler.sendEmptyMessage(MSG_FILE_SORT_DONE);
                    return;
                }
                mDataList.add(new ArrayList<>());

                Object[] keys = hashMap.keySet().toArray();

                // Sorting Objects uses their natural order, String order here. Example: /b/y.mp4,
                // /a/x.mp4 and /a/z.mp4 give [[], [x, z], [y]].
                Arrays.sort(keys);
                for (Object key : Objects.requireNonNull(keys)) {
                    mDataList.add(hashMap.get(key));
                }
                Message msg = handler.obtainMessage();
                msg.what = MSG_FILE_SORT_DONE;
                handler.sendMessage(msg);
            }
        });

    }

    public ArrayList<ArrayList<Video>> getData() {
        return mDataList;
    }

    /**
     * Each call cancels the pending timer and starts a new one, so only a call followed by 1000 ms
     * without another call posts MSG_FILE_CHANGED_TIMER.
     */
    private synchronized void notifyFileChanged() {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer = null;
                Message msg = handler.obtainMessage();
                msg.what = MSG_FILE_CHANGED_TIMER;
                handler.sendMessage(msg);
            }
        }, 1000);
    }
}
