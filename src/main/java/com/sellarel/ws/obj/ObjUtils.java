/*
 * Static hash helpers for lists and sets; the private constructor keeps the class from being
 * instantiated elsewhere.
 */
package com.sellarel.ws.obj;

import java.util.List;
import java.util.Set;

public class ObjUtils {

    private ObjUtils(){}

    /**
     * Starting at 1, each element turns the running value into result*32 plus its hash, so [1, 2]
     * gives 33, then 1058. A null or empty list gives 0, and int overflow wraps.
     */
    public static <T> int getHashCode(List<T> list) {
        if (list != null && !list.isEmpty()) {
            final int prime = 31;
            int result = 1;
            for (T t : list) {
                result = result + prime * result +
                ( t == null ? 0 : t.hashCode() );
            }
            return result;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same formula as the list version, so the result follows the set's iteration order.
     */
    public static <T> int getHashCode(Set<T> set) {
        if (set != null && !set.isEmpty()) {
            final int prime = 31;
            int result = 1;
            for (T t : set) {
                result = result + prime * result +
                ( t == null ? 0 : t.hashCode() );
            }
            return result;
        } else {
            return 0;
        }
    }

}
