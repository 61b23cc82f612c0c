/*
 * Pairs an MVPBasePresenter with its own view interface, which adds no methods to IMVPBaseView.
 */
package com.evvara.player.videos.activity.presenter;

import br.liveo.ui.IMVPBaseView;
import br.liveo.ui.MVPBasePresenter;

public class VideoPlayPresenter extends MVPBasePresenter<VideoPlayPresenter.IVideoPlayView> {

    public static interface IVideoPlayView extends IMVPBaseView {

    }
}
