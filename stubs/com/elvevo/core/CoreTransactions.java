// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the transaction list the
// gateway returned.
package com.elvevo.core;

import java.util.ArrayList;
import java.util.HashMap;

public class CoreTransactions {
    private final ArrayList<CoreTransactionSummary> transactions;

    @SuppressWarnings("unchecked")
    public CoreTransactions(HashMap<String, Object> eventData) {
        this.transactions = (ArrayList<CoreTransactionSummary>) eventData.get("transactions");
    }
}
