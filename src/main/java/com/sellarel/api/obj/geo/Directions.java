package com.sellarel.api.obj.geo;

import java.io.Serializable;

/**
 * One entry of DirectionsResult; Serializable like the list. Nothing here reads its contents.
 */
public class Directions implements Serializable {

    private static final long serialVersionUID = 1L;
}
