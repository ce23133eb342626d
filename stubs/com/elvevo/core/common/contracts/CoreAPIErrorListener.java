// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets the errors of the request it listens to.
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreError;

public interface CoreAPIErrorListener {
    void onError(CoreError error, String message);
}
