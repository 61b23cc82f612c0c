/*
 * Hosts the app's three tab fragments in an EasyNavigationBar, with titles, normal and selected
 * icons, and a MainPresenter. The tab arrays and fragmentList are matched by index, so position 0
 * is Finished, 1 is Video and 2 is Music.
 */
package com.evvara.player.videos.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.evvara.player.videos.R;
import com.evvara.player.videos.activity.presenter.MainPresenter;
import com.evvara.player.videos.base.BaseActivity;
import com.evvara.player.videos.fragment.FinishedFragment;
import com.evvara.player.videos.fragment.MusicFragment;
import com.evvara.player.videos.fragment.VideoFragment;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> {

    /**
     * These three arrays and fragmentList must keep the same length and order, because the bar
     * pairs them by position.
     */
    private String[] tabText = {"Finished", "Video", "Music"};
    private int[] normalIcon = {R.mipmap.ic_finished_unclick, R.mipmap.ic_video_unclick, R.mipmap.ic_music_unclick};
    private int[] selectIcon = {R.mipmap.ic_finished, R.mipmap.ic_video, R.mipmap.ic_music};
    private List<Fragment> fragmentList = new ArrayList<>();

    @BindView(R.id.navigationBar)
    EasyNavigationBar navigationBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //添加fragment
        fragmentList.add(new FinishedFragment());
        fragmentList.add(new VideoFragment());
        fragmentList.add(new MusicFragment());

        navigationBar.titleItems(tabText)
                .addNormalTextColor(R.color.tab_normal_color)
                .addSelectTextColor(R.color.tab_select_color)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragmentList)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        Log.d("rzc", " onTabClickEvent position = " + position);
                        Fragment selectedFragment = fragmentList.get(position);
                        for (Fragment fragment : fragmentList) {
                            if (fragment != selectedFragment) {
                                fragment.onPause();
                            }
                        }
                        return false;
                    }
                })
                .build();

    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
