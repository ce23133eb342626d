// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets the terminal settings from the gateway.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSettings;

public interface CoreAPISettingsListener extends CoreAPIErrorListener {
    void onSettingsRetrieved(CoreSettings settings);
}
