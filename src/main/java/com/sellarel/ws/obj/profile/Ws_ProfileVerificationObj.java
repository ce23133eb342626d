/*
 * Holds one customer's details: custId, names, email, phone number, last login, a sort priority, a
 * VIP number, sub-account identifiers and a list of VerificationType values. It is a plain mutable
 * holder whose only logic is getters and setters, and its single constructor requires a custId, so
 * no instance exists without one.
 */
package com.sellarel.ws.obj.profile;

import java.util.Date;
import java.util.List;

public class Ws_ProfileVerificationObj {

    private int custId;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNum;
    /**
     * Stored by reference, and Date is mutable, so changing the passed Date later also changes
     * what getLastLogin returns.
     */
    private Date lastLogin;
    /**
     * Plain int, so it reads 0 when never set and cannot tell unset apart from zero.
     */
    private int sortPriority;
    private String vipNum;
    private String subAcctCompId;
    private String subAcctDisplayId;
    /**
     * Plain int defaulting to 0, unlike the two String sub-account fields, which default to null.
     */
    private int subAcctBlngId;

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public int getCustId() {
        return custId;
    }

    /**
     * Only EMAIL and PHONE_NUMBER exist, so verificationTypes can hold no other kind; as a List it
     * does not prevent duplicates.
     */
    public static enum VerificationType {EMAIL, PHONE_NUMBER}

    /**
     * Null until setVerificationTypes runs; the setter stores the caller's list without copying
     * it.
     */
    private List<VerificationType> verificationTypes;

    public void setVerificationTypes(List<VerificationType> verificationTypes) {
        this.verificationTypes = verificationTypes;
    }

    public List<VerificationType> getVerificationTypes() {
        return verificationTypes;
    }

    /**
     * The only constructor, so a custId is always supplied; every other field starts null or 0
     * until its setter runs.
     */
    public Ws_ProfileVerificationObj(int custId) {
        this.custId = custId;
    }


    public Date getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public int getSortPriority() {
        return sortPriority;
    }

    public void setSortPriority(int sortPriority) {
        this.sortPriority = sortPriority;
    }

    public String getVipNum() {
        return vipNum;
    }

    public void setVipNum(String vipNum) {
        this.vipNum = vipNum;
    }

    public String getSubAcctCompId() {
        return subAcctCompId;
    }

    public void setSubAcctCompId(String subAcctCompId) {
        this.subAcctCompId = subAcctCompId;
    }

    public String getSubAcctDisplayId() {
        return subAcctDisplayId;
    }

    public void setSubAcctDisplayId(String subAcctDisplayName) {
        this.subAcctDisplayId = subAcctDisplayName;
    }

    public int getSubAcctBlngId() {
        return subAcctBlngId;
    }

    public void setSubAcctBlngId(int subAcctBlngId) {
        this.subAcctBlngId = subAcctBlngId;
    }
}
