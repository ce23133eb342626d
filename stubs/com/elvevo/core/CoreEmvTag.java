// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: an EMV tag the terminal configures.
package com.elvevo.core;

import java.io.Serializable;

public class CoreEmvTag implements Serializable {
}
