// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets transaction update answers.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;

public interface CoreAPIUpdateListener extends CoreAPIErrorListener {
    void onRequestUpdateResponse(CoreResponse response);
}
