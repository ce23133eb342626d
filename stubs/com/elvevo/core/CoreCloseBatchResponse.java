// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the gateway's answer to closing the batch.
package com.elvevo.core;

public class CoreCloseBatchResponse extends CoreResponse {
}
