/*
 * Holds a company id and an account id as a mutable parameter object with plain getters and
 * setters.
 */
package com.sellarel.ws.obj.profile;

public class Ws_GetAcctVerificationTypesParam {

    private String acctId;

    private String compId;

    /**
     * Arguments come compId first, then acctId, which is the reverse of the field order, so
     * swapping them at a call site still compiles.
     */
    public Ws_GetAcctVerificationTypesParam(String compId, String acctId) {
        this.acctId = acctId;
        this.compId = compId;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }


}
