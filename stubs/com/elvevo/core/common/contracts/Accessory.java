// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: marks a DeviceEnum constant
// that is an accessory rather than a payment device.
package com.elvevo.core.common.contracts;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Accessory {
}
