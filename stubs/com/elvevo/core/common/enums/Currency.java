// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the terminal currency,
// with its ISO 4217 numeric code (sent to the reader) and its symbol.
package com.elvevo.core.common.enums;

public enum Currency {
    USD("840", '$'), CAD("124", '$'), EUR("978", '€'), GBP("826", '£');

    private final String currencyCode;
    private final char symbol;

    Currency(String currencyCode, char symbol) {
        this.currencyCode = currencyCode;
        this.symbol = symbol;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public char getSymbol() {
        return symbol;
    }
}
