/*
 * Carries the arguments of one checkAndStartGame call into the auth-check callbacks. A true first
 * toggle shows loading and the dl_has_use toast, while false sends the ensure request with an
 * EnsureCallback that reads these fields back.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;

import java.util.List;

public class GameUseChecker implements Callbacks.StatusCallback {
    final boolean checkVip;
    final String gameId;
    final String serviceId;
    /**
     * A raw List holding the caller's List<ServiceData>, passed to connectService3 unchanged.
     */
    final List services;
    final ServiceData.MainGameInfo mainGameInfo;
    final ConnectPresenter presenter;
    /**
     * The parameter order differs from the field order: gameId comes before serviceId, so callers
     * must keep that order.
     */
    GameUseChecker(ConnectPresenter presenter, boolean checkVip, String gameId, String serviceId, List services, ServiceData.MainGameInfo mainGameInfo) {
        this.presenter = presenter;
        this.checkVip = checkVip;
        this.gameId = gameId;
        this.services = services;
        this.mainGameInfo = mainGameInfo;
        this.serviceId = serviceId;
    }

    @Override
    public void onFirstToggle(boolean is) {
        if (is) {
            presenter.showLoading();
            presenter.showToast(presenter.context.getString(R.string.dl_has_use));
        } else {
            presenter.requestEnsureData(checkVip, gameId, new EnsureCallback(this));
        }
    }

    @Override
    public void onSecondToggle(boolean is) {
        if (is) {
            presenter.showLoading();
        }
    }

}
