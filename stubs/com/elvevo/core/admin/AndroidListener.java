// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the terminal's dispatcher of
// events to the app's listeners.
package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.CoreAPIListener;

class AndroidListener extends AdminListenerBase {
    AndroidListener() {
        super();
    }

    AndroidListener(CoreAPIListener listener) {
        super(listener);
    }
}
