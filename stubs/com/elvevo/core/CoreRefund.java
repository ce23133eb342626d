// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a referenced refund request.
package com.elvevo.core;

import java.io.Serializable;

public class CoreRefund implements Serializable {
}
