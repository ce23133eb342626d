// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: one terminal setting from the gateway.
package com.elvevo.core;

import java.io.Serializable;

public class CoreSetting implements Serializable {
}
