package com.sellarel.ws.obj.affiliate;

/**
 * An affiliate of a job or car price request; nothing here reads its contents.
 */
public class Ws_Affiliate {
}
