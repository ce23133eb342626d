/*
 * Event that carries a success flag and a result string for a sale response. Both can be replaced
 * through setters.
 */
package com.sellarel.android.driver.eventbus.event;

public class GoChipSaleResponseEvent {
    private boolean saleResponse;
    /**
     * A free-form result string, stored exactly as it was passed in.
     */
    private String salesResult;


    public GoChipSaleResponseEvent(boolean saleResponse, String salesResult) {
        this.saleResponse = saleResponse;
        this.salesResult = salesResult;
    }

    public boolean isSaleResponse() {
        return saleResponse;
    }

    public void setSaleResponse(boolean saleResponse) {
        this.saleResponse = saleResponse;
    }

    public String getSalesResult() {
        return salesResult;
    }

    public void setSalesResult(String salesResult) {
        this.salesResult = salesResult;
    }
}
