// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a CA public key the gateway
// lists, named by RID and a two character index.
package com.elvevo.core;

import java.io.Serializable;

public class CoreCaCertificate implements Serializable {
    private String rid;

    public String getRid() {
        return rid;
    }
}
