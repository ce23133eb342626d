package com.sellarel.android.driver.eventbus.event;

/**
 * Wraps the new Firebase token string to notify subscribers that the token changed.
 * Subscribers must subscribe with this type as a param to receive this event.
 * */
public class FirebaseNewTokenEvent {

  public final String token;

    public FirebaseNewTokenEvent(String token){
        this.token=token;
    }

  /**
   * Returns the same value as the public token field, which may be null if null was passed in.
   */
  public String getToken(){

      return this.token;
  }
}
