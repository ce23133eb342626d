// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a filter for the transaction list.
package com.elvevo.core;

import java.io.Serializable;

public class CoreTransactionFilter implements Serializable {
}
