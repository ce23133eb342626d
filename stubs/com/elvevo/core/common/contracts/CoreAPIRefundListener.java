// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets refund answers.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreRefundResponse;

public interface CoreAPIRefundListener extends CoreAPIErrorListener {
    void onRefundResponse(CoreRefundResponse response);
}
