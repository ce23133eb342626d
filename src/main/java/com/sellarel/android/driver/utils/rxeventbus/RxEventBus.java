/*
 * Event bus over a single PublishSubject: post pushes an object to the current subscribers, and
 * observable gives each subscriber only the events of the type it asked for.
 */
package com.sellarel.android.driver.utils.rxeventbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import javax.inject.Inject;

public class RxEventBus implements IRxEventBus {

  @Inject
  public RxEventBus() {

  }

  private final Subject<Object> eventBus = PublishSubject.create();

  @Override
  public void post(Object event) {
    // Events posted while nothing is subscribed are dropped, not buffered.
    if (eventBus.hasObservers()) {
      eventBus.onNext(event);
    }
  }

  @Override
  public <T> Observable<T> observable(Class<T> eventType) {
      return eventBus
              .filter(object -> object != null)
              .filter(eventType::isInstance)
              .cast(eventType);
  }
}
