/*
 * Finishes the start-game check after the ensure request returns. When VIP checking is on and the
 * response carries a game id, it shows loading and the VIP hint dialog; otherwise it connects
 * through connectService3 with the service data held by its GameUseChecker. On error it shows the
 * message as a toast.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import android.text.TextUtils;

import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.EnsureData;

public class EnsureCallback extends ResponseCallback2<EnsureData> {
    final GameUseChecker checker;

    EnsureCallback(GameUseChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(EnsureData data) {
        if (checker.checkVip) {
            if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getGameId())) {
                checker.presenter.showLoading();
                // Only an is_vip value of 1 counts as VIP; 0 or any other value gives false.
                boolean is_vip = data.getData().getIs_vip() == 1 ? true : false;
                checker.presenter.showVipGameHint(data.getData().getGameId(), is_vip);
            } else {
                checker.presenter.repository.connectService3(checker.serviceId, checker.services, checker.mainGameInfo, checker.checkVip);
            }
        } else {
            checker.presenter.repository.connectService3(checker.serviceId, checker.services, checker.mainGameInfo, checker.checkVip);
        }
    }

    @Override
    public void onError2(String msg, int code) {
        checker.presenter.showToast(msg);
        checker.presenter.showLoading();
    }
}
