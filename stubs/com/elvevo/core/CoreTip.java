// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a tip, as a fixed amount or a
// percentage.
package com.elvevo.core;

import com.elvevo.core.common.enums.TipType;

import java.math.BigDecimal;

public class CoreTip extends CoreSetting {
    private TipType tipType;
    private BigDecimal amount;
    private BigDecimal percentage;

    void setTipType(TipType tipType) {
        this.tipType = tipType;
    }

    void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public TipType getTipType() {
        return tipType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }
}
