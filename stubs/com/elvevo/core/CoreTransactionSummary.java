// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: one entry of the transaction list.
package com.elvevo.core;

import java.io.Serializable;

public class CoreTransactionSummary implements Serializable {
}
