// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a sale the app asks for; the
// device plugin turns it into its card form (CoreSaleEmv, CoreSaleTrack, CoreSaleKeyed) once it reads a card.
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.SignatureCollection;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.core.common.enums.TransactionType;

import java.io.Serializable;
import java.math.BigDecimal;

public class CoreSale implements Serializable {
    private BigDecimal amount;
    private String orderId;
    private CoreTransactionInputMethod transactionInputMethod;
    private SignatureCollection signatureCollection;
    private TransactionType transactionType = TransactionType.SALE;
    private CoreEmvType emvType;
    private CoreTip tip;
    private CoreSignature signature;
    private boolean signatureRequired;
    private boolean delayedAuthEnabled;
    private boolean contactlessMsr;
    private boolean fallback;
    private FallbackReason fallbackReason;
    private String cardType;
    private String cardHolderName;
    private String maskedPAN;
    private String serial;
    private String deviceType;
    private String deviceFirmware;
    private String dateTime;

    public CoreSale(BigDecimal amount, String orderId) {
        this.amount = amount;
        this.orderId = orderId;
    }

    /** The same sale in another form, once the card is read. */
    CoreSale(CoreSale sale) {
        this.amount = sale.amount;
        this.orderId = sale.orderId;
        this.transactionInputMethod = sale.transactionInputMethod;
        this.signatureCollection = sale.signatureCollection;
        this.transactionType = sale.transactionType;
        this.emvType = sale.emvType;
        this.tip = sale.tip;
        this.signature = sale.signature;
        this.signatureRequired = sale.signatureRequired;
        this.delayedAuthEnabled = sale.delayedAuthEnabled;
        this.contactlessMsr = sale.contactlessMsr;
        this.fallback = sale.fallback;
        this.fallbackReason = sale.fallbackReason;
        this.cardType = sale.cardType;
        this.cardHolderName = sale.cardHolderName;
        this.maskedPAN = sale.maskedPAN;
        this.serial = sale.serial;
        this.deviceType = sale.deviceType;
        this.deviceFirmware = sale.deviceFirmware;
        this.dateTime = sale.dateTime;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public CoreTransactionInputMethod getTransactionInputMethod() {
        return transactionInputMethod;
    }

    public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
        this.transactionInputMethod = transactionInputMethod;
    }

    public void setSignatureCollection(SignatureCollection signatureCollection) {
        this.signatureCollection = signatureCollection;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public CoreEmvType getEmvType() {
        return emvType;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    public CoreTip getTip() {
        return tip;
    }

    public void setTip(CoreTip tip) {
        this.tip = tip;
    }

    /** A tip of this amount, not one of the gateway's predefined tips. */
    public void addTipWithAmount(BigDecimal tipAmount) {
        CoreTip coreTip = new CoreTip();
        coreTip.setTipType(TipType.FIXED_AMOUNT);
        coreTip.setAmount(tipAmount);
        this.tip = coreTip;
    }

    public CoreSignature getSignature() {
        return signature;
    }

    public void setSignature(CoreSignature signature) {
        this.signature = signature;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public void setDelayedAuthEnabled(boolean delayedAuthEnabled) {
        this.delayedAuthEnabled = delayedAuthEnabled;
    }

    public void setContactlessMsr(boolean contactlessMsr) {
        this.contactlessMsr = contactlessMsr;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public void setFallbackReason(FallbackReason fallbackReason) {
        this.fallbackReason = fallbackReason;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
