// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: an EMV application the terminal accepts.
package com.elvevo.core;

import java.io.Serializable;

public class CoreApplication implements Serializable {
}
