package com.sellarel.api.obj.geo;

/**
 * Traffic fetch adjustment policy held (transient) by CredentialsObj; nothing here reads its
 * contents.
 */
public class TrafficFetchAdjPolicyObj {
}
