/*
 * Holds a refund amount together with the card, reader and terminal details that go with it. The
 * amount and the optional order id come only from a constructor and have no setters, so they
 * cannot change after the object is built. Every other field starts unset and is set and read
 * through plain accessors that neither check nor convert their input. The class is Serializable,
 * and each field type it uses is serializable too.
 */
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.TerminalCategory;

import java.io.Serializable;
import java.math.BigDecimal;

public class CoreUnreferencedRefund implements Serializable {

    /**
     * Has no setter, so it keeps the value the constructor received, including null.
     */
    private BigDecimal amount;
    private String reason;
    private String cardNumber;
    private String cardCvv;
    private String cardHolderName;
    private String cardType;
    private String expiryDate;
    private String encryptedTrackData;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String orderId;
    private String ksn;
    private String operator;
    private String tlvString;
    /**
     * This is a primitive int, so it reads 0 when setFirstDigitOfPan has not been called, while
     * the object fields read null in that case.
     */
    private int firstDigitOfPan;
    /**
     * This is a boxed Boolean, so getAutoReady returns null when it is unset, and unboxing that
     * null into a boolean throws NullPointerException.
     */
    private Boolean autoReady;
    private String serial;
    private CoreTransactionInputMethod transactionInputMethod;
    private String deviceType;
    private TerminalCategory terminalCategory;

    /**
     * Leaves orderId null; use the two-argument constructor when an order id is known.
     */
    public CoreUnreferencedRefund(BigDecimal amount) {
        this.amount = amount;
    }

    public CoreUnreferencedRefund(BigDecimal amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public String getCardCvv() {
        return cardCvv;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Boolean getAutoReady() {
        return autoReady;
    }

    public void setAutoReady(Boolean autoReady) {
        this.autoReady = autoReady;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setEncryptedTrackData(String encryptedTrackData) {
        this.encryptedTrackData = encryptedTrackData;
    }

    public String getEncryptedTrackData() {
        return encryptedTrackData;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getKsn() {
        return this.ksn;
    }

    public CoreTransactionInputMethod getTransactionInputMethod() {
        return transactionInputMethod;
    }

    public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
        this.transactionInputMethod = transactionInputMethod;
    }

    public String getTlvString() {
        return tlvString;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
    }

    public int getFirstDigitOfPan() {
        return firstDigitOfPan;
    }

    public void setFirstDigitOfPan(int firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public TerminalCategory getTerminalCategory() {
        return terminalCategory;
    }

    public void setTerminalCategory(TerminalCategory cat) {
        terminalCategory = cat;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return this.deviceType;
    }
}
