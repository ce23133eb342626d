// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: why a chip sale fell back to the stripe.
package com.elvevo.core.common.enums;

public enum FallbackReason {
    EMPTY_CANDIDATE_LIST
}
