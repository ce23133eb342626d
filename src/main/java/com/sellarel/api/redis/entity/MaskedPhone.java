package com.sellarel.api.redis.entity;

import java.io.Serializable;

/**
 * The masked number of a CachedMaskedPhone; Serializable because that class is. Nothing here
 * reads its contents.
 */
public class MaskedPhone implements Serializable {

    private static final long serialVersionUID = 1L;
}
