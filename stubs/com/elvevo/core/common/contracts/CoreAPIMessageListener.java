// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets the messages shown to the user while a device works.
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreMessage;

public interface CoreAPIMessageListener extends CoreAPIErrorListener {
    void onMessage(CoreMessage message);
}
