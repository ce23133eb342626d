/*
 * Carries a customer profile as a mutable data object: identity (custId, username, names, phone,
 * email, password), account fields (compId, acctId and related values), status flags, linked
 * profiles and a feature holder. It extends Ws_Base and adds only state with getters and setters,
 * and toString is its sole computed member. The constructors differ in what they set, so the
 * values of custId and the contact strings depend on which constructor built the object.
 * Collections and the feature object are handed out by reference, so callers share them and can
 * change them.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.ob.feature.Ws_Feature;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.Ws_Base;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Ws_Profile extends Ws_Base {


    /**
     * Starts as an empty string, while the other String fields start null, so getCompId returns
     * null only after null is set explicitly.
     */
    private String compId = "";
    /**
     * Zero until set; the setter stores any double it is given without range checks.
     */
    private double defaultGratuityPct = 0.0;
    private String alephRegistrationMsg;
    private boolean isChargeAgree = false;
    private boolean active = false;
    private boolean phoneNumberActive = false;
    private boolean emailActive = false;
    private boolean blocked = false;
    /**
     * Boxed, so it has three states: null when never set, true or false; code that unboxes
     * getEmailVerified must handle null first.
     */
    private Boolean emailVerified = null;
    private boolean hasPassword = false;

    private int activeJob = 0;

    private String acctDispName;
    private String acctId;
    private String acctVrfctCd;
    private boolean acctEmployee = false;
    private boolean hasAlephProfile;
    /**
     * Defaults to -1 rather than null, so an unset value reads as -1; because the type is Integer,
     * the setter still accepts null.
     */
    private Integer masterProfileCustId = -1;
    /**
     * Null until set rather than an empty list; setLinkedProfiles stores the caller's list itself,
     * so later changes to that list show through getLinkedProfiles.
     */
    private List<Ws_Profile> linkedProfiles = null;
    private boolean checkIfProfileAlreadyExist = false;
    private String lngCode;
    private String preferredDriverId;
    private boolean ehailParticipant;

    /**
     * Null until set and stored by reference, as with linkedProfiles.
     */
    private Set<OAuthProviderType> connectedOAuthProviders;
    /**
     * Null until set; the setter keeps the caller's map itself, so entries added to it afterwards
     * appear through getAdditionalFields.
     */
    private Map<String, String> additionalFields;
    /**
     * Created with the object and final with no setter, so getFeatures never returns null and
     * every caller receives the same instance to change in place.
     */
    private final Ws_Feature features = new Ws_Feature();

    public boolean isCheckIfProfileAlreadyExist() {
        return checkIfProfileAlreadyExist;
    }

    public void setCheckIfProfileAlreadyExist(boolean checkIfProfileAlreadyExist) {
        this.checkIfProfileAlreadyExist = checkIfProfileAlreadyExist;
    }

    /**
     * Has no initializer: the no-arg constructor sets it to -1 and the custId-taking constructors
     * set it explicitly, while the two-name constructor leaves it at 0.
     */
    private int custId;
    private String username;
    private String nameLast;
    private String nameFirst;
    private String phoneNumber;
    private String email;
    private String password;
    /**
     * Kept with deprecated accessors; no other member of this class reads it.
     */
    @Deprecated
    private String facebookUID;
    @Deprecated
    private String googleUID;

    /**
     * Sets only custId, to -1; username, names, phone and email stay null.
     */
    public Ws_Profile() {
        custId = -1;
    }

    /**
     * Sets username, phone and email to empty strings rather than null; custId is not touched and
     * stays 0, not the -1 used by the no-arg constructor.
     */
    public Ws_Profile(String nameFirst, String nameLast) {
        setNameFirst(nameFirst);
        setNameLast(nameLast);
        setUsername("");
        setPhoneNumber("");
        setEmail("");
    }

    /**
     * Runs the two-name constructor first, so the contact strings become empty, then overwrites
     * custId.
     */
    public Ws_Profile(int custId, String nameFirst, String nameLast) {
        this(nameFirst, nameLast);
        setCustId(custId);
    }

    /**
     * Parameters arrive as custId, username, email, number, then the names, and the phone number
     * comes in as number; no value is checked or defaulted, so null inputs stay null.
     */
    public Ws_Profile(int custId, String username, String email,
                      String number, String nameFirst, String nameLast) {
        setCustId(custId);
        setUsername(username);
        setNameFirst(nameFirst);
        setNameLast(nameLast);
        setPhoneNumber(number);
        setEmail(email);
    }

    /**
     * Sets only custId; names and contact strings stay null, which toString turns into a single
     * space.
     */
    public Ws_Profile(int custId) {
        setCustId(custId);
    }


    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNameLast() {
        return nameLast;
    }

    public void setNameLast(String nameLast) {
        this.nameLast = nameLast;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public void setNameFirst(String nameFirst) {
        this.nameFirst = nameFirst;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPhoneNumberActive() {
        return phoneNumberActive;
    }

    public void setPhoneNumberActive(boolean phoneNumberActive) {
        this.phoneNumberActive = phoneNumberActive;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getActiveJob() {
        return activeJob;
    }

    public void setActiveJob(int activeJob) {
        this.activeJob = activeJob;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public boolean isChargeAgree() {
        return isChargeAgree;
    }

    public void setChargeAgree(boolean isChargeAgree) {
        this.isChargeAgree = isChargeAgree;
    }

    public double getDefaultGratuityPct() {
        return defaultGratuityPct;
    }

    public void setDefaultGratuityPct(double defaultGratuityPct) {
        this.defaultGratuityPct = defaultGratuityPct;
    }

    @Deprecated
    public String getFacebookUID() {
        return facebookUID;
    }

    @Deprecated
    public void setFacebookUID(String facebookUID) {
        this.facebookUID = facebookUID;
    }

    public String getAlephRegistrationMsg() {
        return alephRegistrationMsg;
    }

    public void setAlephRegistrationMsg(String alephRegistrationMsg) {
        this.alephRegistrationMsg = alephRegistrationMsg;
    }

    public boolean isHasAlephProfile() {
        return hasAlephProfile;
    }

    public void setHasAlephProfile(boolean hasAlephProfile) {
        this.hasAlephProfile = hasAlephProfile;
    }

    public boolean isAcctEmployee() {
        return acctEmployee;
    }

    public void setAcctEmployee(boolean acctEmployee) {
        this.acctEmployee = acctEmployee;
    }

    @Deprecated
    public String getGoogleUID() {
        return googleUID;
    }

    @Deprecated
    public void setGoogleUID(String googleUID) {
        this.googleUID = googleUID;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(Boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getAcctDispName() {
        return acctDispName;
    }

    public void setAcctDispName(String acctDispName) {
        this.acctDispName = acctDispName;
    }

    public String getAcctVrfctCd() {
        return acctVrfctCd;
    }

    public void setAcctVrfctCd(String acctVrfctCd) {
        this.acctVrfctCd = acctVrfctCd;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isEmailActive() {
        return emailActive;
    }

    public void setEmailActive(boolean emailActive) {
        this.emailActive = emailActive;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public String toString() {
        return (nameFirst != null ? nameFirst : "") + " " +
                (nameLast != null ? nameLast : "");
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public List<Ws_Profile> getLinkedProfiles() {
        return linkedProfiles;
    }

    public void setLinkedProfiles(List<Ws_Profile> linkedProfiles) {
        this.linkedProfiles = linkedProfiles;
    }

    public Integer getMasterProfileCustId() {
        return masterProfileCustId;
    }

    public void setMasterProfileCustId(Integer masterProfileCustId) {
        this.masterProfileCustId = masterProfileCustId;
    }

    public String getLngCode() {
        return lngCode;
    }

    public void setLngCode(String lngCode) {
        this.lngCode = lngCode;
    }

    public String getPreferredDriverId() {
        return preferredDriverId;
    }

    public void setPreferredDriverId(String requestedDriverId) {
        this.preferredDriverId = requestedDriverId;
    }

    public Set<OAuthProviderType> getConnectedOAuthProviders() {
        return connectedOAuthProviders;
    }

    public void setConnectedOAuthProviders(Set<OAuthProviderType> connectedOAuthProviders) {
        this.connectedOAuthProviders = connectedOAuthProviders;
    }

    public Map<String, String> getAdditionalFields() {
        return additionalFields;
    }

    public void setAdditionalFields(Map<String, String> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public Ws_Feature getFeatures() {
        return features;
    }

    public boolean isEhailParticipant() {
        return ehailParticipant;
    }

    public void setEhailParticipant(boolean ehailParticipant) {
        this.ehailParticipant = ehailParticipant;
    }
}
