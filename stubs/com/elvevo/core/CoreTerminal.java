// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the terminal's identity on the
// gateway (id, secret, URL, ISV token) and its currency; RestConnector signs each request with it.
package com.elvevo.core;

import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.TerminalType;

public class CoreTerminal {
    private String terminalId;
    private String secret;
    private String url;
    private String isvToken;
    private Currency currency;
    private TerminalType terminalType;
    private boolean offlineMode;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsvToken() {
        return isvToken;
    }

    public void setIsvToken(String isvToken) {
        this.isvToken = isvToken;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public boolean getOfflineMode() {
        return offlineMode;
    }
}
