package com.sellarel.api.obj.geo;

/**
 * An address entry of AddressList and of DoeTripObj's stops; nothing here reads its contents.
 */
public class Address {
}
