/*
 * Declares a presenter typed on a view interface that adds nothing to IMVPBaseView.
 */
package com.evvara.player.videos.activity.presenter;

import br.liveo.ui.IMVPBaseView;
import br.liveo.ui.MVPBasePresenter;

public class MainPresenter extends MVPBasePresenter<MainPresenter.IMainView> {

    public static interface IMainView extends IMVPBaseView {

    }
}
