/*
 * Mutable bean with two parallel groups of three strings, each made of a sys comp id, a sys comp
 * and an api key. The suffix 1 or 2 marks which group a field belongs to.
 */
package com.sellarel.driver.jsonrpc.driverlogin;

public class AffLinkObj {

    /**
     * Each field pairs by suffix: sysCompId1 with sysComp1 and apiKey1, and the 2 fields likewise.
     */
    private String sysCompId1;
    private String sysComp1;
    private String sysCompId2;
    private String sysComp2;
    /**
     * The keys are held as plain strings, and the getters hand them out unchanged.
     */
    private String apiKey1;
    private String apiKey2;

    public String getSysCompId1() {
        return sysCompId1;
    }

    public void setSysCompId1(String sysCompId1) {
        this.sysCompId1 = sysCompId1;
    }

    public String getSysComp1() {
        return sysComp1;
    }

    public void setSysComp1(String sysComp1) {
        this.sysComp1 = sysComp1;
    }

    public String getSysCompId2() {
        return sysCompId2;
    }

    public void setSysCompId2(String sysCompId2) {
        this.sysCompId2 = sysCompId2;
    }

    public String getSysComp2() {
        return sysComp2;
    }

    public void setSysComp2(String sysComp2) {
        this.sysComp2 = sysComp2;
    }

    public String getApiKey1() {
        return apiKey1;
    }

    public void setApiKey1(String apiKey1) {
        this.apiKey1 = apiKey1;
    }

    public String getApiKey2() {
        return apiKey2;
    }

    public void setApiKey2(String apiKey2) {
        this.apiKey2 = apiKey2;
    }
}
