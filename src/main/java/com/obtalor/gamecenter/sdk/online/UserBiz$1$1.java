package com.obtalor.gamecenter.sdk.online;

import com.obtalor.gamecenter.sdk.offline.IRetCallback;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

class UserBiz$1$1 implements IRetCallback {
    final UserBiz$1 outer;
    private final IRetCallback callback;

    UserBiz$1$1(UserBiz$1 outer, IRetCallback iRetCallback) {
        this.outer = outer;
        this.callback = iRetCallback;
    }

    @Override
    public void OnSuccess(Object t) {
        this.callback.OnSuccess(t);
    }

    @Override
    public void onFail(Object t) {
        // A failed account login falls back to a guest login in the background
        if (UserMgr.getUserType() == UserType.USER) {
            ThreadPool.getThreadPool().execute(new Runnable() {

                public void run() {
                    UserBiz.loginWithGuest();
                }
            });
        }
        this.callback.onFail(t);
    }
}
