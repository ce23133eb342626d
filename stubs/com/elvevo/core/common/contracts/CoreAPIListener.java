// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: all the listeners in one.
package com.elvevo.core.common.contracts;


public interface CoreAPIListener extends CoreAPIDeviceListener, CoreAPISaleListener, CoreAPIReportingListener, CoreAPISecureCardListener,
        CoreAPIRefundListener, CoreAPIReversalListener, CoreAPIUpdateListener, CoreAPIMessageListener, CoreAPILogsListener {

}
