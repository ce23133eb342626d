// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the gateway's answer to a secure card request.
package com.elvevo.core;

public class CoreSecureCardResponse extends CoreResponse {
}
