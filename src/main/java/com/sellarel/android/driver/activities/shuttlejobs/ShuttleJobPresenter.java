package com.sellarel.android.driver.activities.shuttlejobs;

import android.content.Context;

import javax.inject.Inject;

/**
 * Presenter of the shuttle jobs screen; context and view are set by ShuttleJobPresenter_MembersInjector.
 */
public class ShuttleJobPresenter implements ShuttleJobContract.Presenter {

    Context context;

    ShuttleJobContract.View view;

    @Inject
    public ShuttleJobPresenter() {
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public String getShuttlTestUrl() {
        return "https://shuttle.example";
    }
}
