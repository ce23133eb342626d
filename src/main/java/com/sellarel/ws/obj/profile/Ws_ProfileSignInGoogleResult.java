/*
 * Pairs a ResultCode with a Ws_Profile on top of Ws_Base, as the outcome of a sign-in.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ProfileSignInGoogleResult extends Ws_Base {

    /**
     * Starts as UNKNOWN, which the no-arg constructor keeps; the two-argument constructor
     * overwrites it, even with null.
     */
    private ResultCode resultCode = ResultCode.UNKNOWN;
    private Ws_Profile profile;

    public Ws_ProfileSignInGoogleResult(ResultCode code, Ws_Profile profile) {
        this.resultCode = code;
        this.profile = profile;
    }

    public Ws_ProfileSignInGoogleResult() {

    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public Ws_Profile getProfile() {
        return profile;
    }

    public static enum ResultCode {
        OK,
        NO_PROFILE_CONNECTED_TO_THIS_GOOGLE,
        UNKNOWN
    }


}
