/*
 * Entry screen that sets up AppCache, Util, FileManager and the database, then asks for storage
 * permission and finishes if it is denied. Once permission is granted, it scans local videos on a
 * pool thread, then starts the player service and binds it a moment later. It also opens
 * VideoPlayActivity for a link that carries type and content, and schedules MainActivity. The
 * main-thread handler holds both the delayed bind and the delayed main-screen start, and onDestroy
 * cancels both. Music is scanned only after the service connects.
 */
package com.evvara.player.videos.activity;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvivel.thread.GeekThreadPools;
import com.evvara.player.videos.database.DatabaseClient;
import com.evvara.player.videos.manager.AppCache;
import com.evvara.player.videos.manager.VideoManager;
import com.evvara.player.videos.phone.FileManager;
import com.evvara.player.videos.service.PlayerService;
import com.evvara.player.videos.service.ScanCallBack;
import com.evvara.player.videos.util.Util;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class SplashActivity extends AppCompatActivity {

    private final static String TAG = "SplashActivity";
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Posts to the main thread; its pending runnables are dropped in onDestroy.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True only when bindService succeeded, so onDestroy never unbinds a connection that was never
     * bound.
     */
    private boolean isServiceBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        // A splash that is gone binds no service and opens no main screen.
        mHandler.removeCallbacksAndMessages(null);
        if (conn != null && isServiceBind) {
            unbindService(conn);
        }
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        // These are set up before the permission request, so they are ready whether or not it is
        // granted.
        AppCache.init(getApplication());
        Util.init(getApplicationContext());
        FileManager.getInstance().init(getApplicationContext());
        DatabaseClient.init(this);

        // The callbacks run after the user answers; onGranted's steps run in order, and
        // checkScheme may finish the splash before the main screen's delay runs out.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permission -> {
                    // Storage permission are allowed.
                    //experience home page
                    preLoadVideos();
                    checkService();
                    checkScheme();
                    startMainActivity();

                })
                .onDenied(permission -> {
                    finish();
                })
                .start();
    }

    private void preLoadMusic() {
        // Runs off the main thread; the scan result goes to AppCache and is only logged here.
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                AppCache.getInstance().scanLocalMusic(new ScanCallBack() {
                    @Override
                    public void onFail(String error) {
                        Log.i(TAG, "scanLocalMusic onFail " + error);
                    }

                    @Override
                    public void onFinish() {
                        Log.i(TAG, "onSuccess " + AppCache.getLocalMusicList().size());
                    }
                });
            }
        });
    }

    private void preLoadVideos() {
        GeekThreadPools.executeWithGeekThreadPool(new Runnable() {
            @Override
            public void run() {
                // The scan runs on a pool thread; a failure is only logged.
                VideoManager.getInstance().scanLocalVideos(new ScanCallBack() {
                    @Override
                    public void onFail(String error) {
                        Log.d("rzc", "preLoadVideos onFail ");
                    }

                    @Override
                    public void onFinish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The service is started first so it keeps running on its own, then bound 300 ms later unless
     * the splash is destroyed first; both are skipped if AppCache already holds a service.
     */
    private void checkService() {
        // A service already cached in AppCache means an earlier launch connected, so it is neither
        // started nor bound again.
        if (AppCache.getPlayService() == null) {
            startPlayService();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isServiceBind = bindPlayerService();
                }
            }, 300);
        }

    }

    private boolean bindPlayerService() {
        Intent intent = new Intent(SplashActivity.this, PlayerService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the result tells whether the
        // bind was accepted.
        return bindService(intent, conn, Service.BIND_AUTO_CREATE);
    }

    /**
     * Created with the activity, so it exists before any delayed bind runs.
     */
    PlayerServiceConnection conn = new PlayerServiceConnection();

    public class PlayerServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only while the service returns its PlayerBinder in the same process.
            PlayerService ps = ((PlayerService.PlayerBinder) service).getService();
            // Caching the service here lets later launches skip the start and bind in
            // checkService.
            AppCache.setPlayService(ps);
            //scan music files
            preLoadMusic();
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected name: " + name);
        }

    }

    /**
     * The main screen opens 3000 ms after permission is granted, and the splash then finishes;
     * nothing opens once the splash is destroyed, as after the deep link or a back press.
     */
    private void startMainActivity() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 3000);
    }

    private void checkScheme() {
        Intent mIntent = getIntent();
        // The scheme and URI parts are only logged; only the type and content query values decide
        // what happens.
        String scheme = mIntent.getScheme();

        Uri uri = mIntent.getData();
        if (null != uri) {
            String url = uri.toString();
            String thishost = uri.getHost();//获取url的主机部分
            int port = uri.getPort();//获取端口，没有返回-1
            String thispath = uri.getPath();//获取url的路径部分
            String queryString = uri.getQuery();
            String type = uri.getQueryParameter("type");
            String content = uri.getQueryParameter("content");
            Log.d("rzc", "getScheme: url = " + url + ", scheme = " + scheme + ", host = " + thishost +
                    ", port = " + port + ", path = " + thispath + ", queryString = " + queryString
                    + ", type = " + type + ", content = " + content);

            // Both values must be non-empty. Example: a query of type=local&content=clip opens
            // playback with play_type local and play_content clip, while a link with only type
            // does nothing.
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("play_type", type);
                bundle.putString("play_content", content);
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), VideoPlayActivity.class);
                startActivity(intent);
                // Once onDestroy runs after this finish, the main-screen start that onGranted
                // schedules right afterwards is removed from the handler.
                finish();
            }
        }
    }

    private void startPlayService() {
        // Starting the service as well as binding it keeps it running after the splash unbinds in
        // onDestroy.
        startService(new Intent(SplashActivity.this, PlayerService.class));
    }

}
