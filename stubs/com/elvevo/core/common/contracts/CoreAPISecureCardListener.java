// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets secure card answers.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSecureCardResponse;

public interface CoreAPISecureCardListener extends CoreAPIErrorListener {
    void onSecureCardResponse(CoreSecureCardResponse response);
}
