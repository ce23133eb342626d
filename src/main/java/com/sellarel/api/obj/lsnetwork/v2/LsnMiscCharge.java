package com.sellarel.api.obj.lsnetwork.v2;

/**
 * One misc charge of an LsnFare; nothing here reads its contents.
 */
public class LsnMiscCharge {
}
