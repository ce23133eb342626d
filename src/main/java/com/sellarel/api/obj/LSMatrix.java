/*
 * Stores one result for each pairing of an element of x with an element of y, in a grid indexed by
 * PairKey coordinates. Every cell starts as null and its key is placed in emptyKeys; setResult
 * keeps that set in step with the grid. getPair turns a key back into its two elements, and
 * getResults lists the non-null results in row order.
 */
package com.sellarel.api.obj;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LSMatrix<S, T> {

    private T[] x;
    private T[] y;
    /**
     * x.length rows of y.length entries each; null means no result.
     */
    private ArrayList<ArrayList<S>> results;
    private Set<PairKey> emptyKeys; //ключи для элементов без результатов

    public LSMatrix(T[] x, T[] y) {
        this.x = x;
        this.y = y;
        // For example, 2 x elements and 3 y elements give two rows of three nulls and six empty
        // keys.
        results = new ArrayList<>(x.length * y.length);
        emptyKeys = new HashSet<>();
        for (int i = 0; i < x.length; i++) {
            ArrayList<S> row = new ArrayList<>();
            for (int j = 0; j < y.length; j++) {
                row.add(null);
                emptyKeys.add(new PairKey(i, j));
            }
            results.add(row);
        }

    }

    public int size() {
        // Counts cells, not stored results.
        return x.length * y.length;
    }

    public Set<PairKey> getEmpty() {
        // Returns a copy, so changes made by the caller do not reach emptyKeys.
        return new HashSet<>(emptyKeys);
    }

    public Pair<T> getPair(PairKey key) {
        if (key != null) {
            if (key.x >= 0 && key.y >= 0
                    && key.x < x.length
                    && key.y < y.length) {
                Pair<T> pair = new Pair<>();
                pair.x = x[key.x];
                pair.y = y[key.y];
                pair.key = key;
                return pair;
            }
        }
        return null;
    }

    public S getResult(PairKey key) {
        if (key != null && key.x >= 0 && key.x < results.size()) {
            ArrayList<S> row = results.get(key.x);
            if (row != null && key.y >= 0 && row.size() > key.y) {
                return row.get(key.y);
            }
        }
        return null;
    }

    /**
     * A null or out-of-range key is ignored. Storing null marks the cell empty again.
     */
    public void setResult(PairKey key, S result) {
        if (key != null && key.x >= 0 && key.x < x.length
                && key.y >= 0 && key.y < y.length) {
            results.get(key.x).set(key.y, result);
            if (result == null) {
                emptyKeys.add(key);
            } else {
                emptyKeys.remove(key);
            }
        }
    }

    public Map<PairKey, S> getResults() {
        // Insertion order gives row-major output; for example, results at (1,0) and (0,2) come out
        // as (0,2) and then (1,0).
        Map<PairKey, S> map = new LinkedHashMap<>();
        for (int i = 0; i < results.size(); i++) {
            List<S> row = results.get(i);
            if (row != null) {
                for (int j = 0; j < row.size(); j++) {
                    S result = row.get(j);
                    if (result != null) {
                        map.put(new PairKey(i, j), result);
                    }
                }
            }
        }
        return map;
    }
}
