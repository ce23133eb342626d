package com.sellarel.api.obj;

import java.util.Objects;

/**
 * Row and column index of one LSMatrix cell. Keys compare by value, so a new key for the same
 * cell finds and removes an entry in LSMatrix's empty-key set.
 */
public class PairKey {

    public int x;
    public int y;

    public PairKey(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PairKey && ((PairKey) o).x == x && ((PairKey) o).y == y;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }
}
