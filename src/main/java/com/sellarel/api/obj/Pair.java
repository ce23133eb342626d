/*
 * Holds one matrix cell's two elements and its key.
 */
package com.sellarel.api.obj;

public class Pair<T> {

    public PairKey key;
    public T x;
    public T y;
}
