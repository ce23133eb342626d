// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the gateway's answer to a refund.
package com.elvevo.core;

public class CoreRefundResponse extends CoreResponse {
}
