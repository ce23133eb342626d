// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a sale paid from a phone wallet,
// whose payload the app gives with the sale.
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreAndroidWallet extends CoreSale {
    public CoreAndroidWallet(BigDecimal amount, String orderId) {
        super(amount, orderId);
    }
}
