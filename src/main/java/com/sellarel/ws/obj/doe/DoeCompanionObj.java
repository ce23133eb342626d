package com.sellarel.ws.obj.doe;

/**
 * A previous companion of DoePrevInfoObj; nothing here reads its contents.
 */
public class DoeCompanionObj {
}
