// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets reversal answers.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;

public interface CoreAPIReversalListener extends CoreAPIErrorListener {
    void onReversalRetrieved(CoreResponse response);
}
