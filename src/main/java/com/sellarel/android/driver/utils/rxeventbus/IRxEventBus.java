package com.sellarel.android.driver.utils.rxeventbus;

import io.reactivex.Observable;

public interface IRxEventBus {

    /**
     * In RxEventBus, events posted with no subscriber are dropped.
     */
    void post(Object event);

    //: Subscribe for event. Will get only not null events
    <T> Observable<T> observable(Class<T> eventType);
}
