// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a transaction update request.
package com.elvevo.core;

import java.io.Serializable;

public class CoreUpdate implements Serializable {
}
