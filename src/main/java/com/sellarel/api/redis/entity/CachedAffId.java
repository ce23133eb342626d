/*
 * Serializable key that pairs a company id with a system company value. equals compares both
 * fields null-safely, and hashCode is built from the same two fields, so equal keys always hash
 * alike.
 */
package com.sellarel.api.redis.entity;

import java.io.Serializable;
import java.util.Objects;

public class CachedAffId implements Serializable {

    private static final long serialVersionUID = 5107701908009371915L;

    private String compId;

    private String systemComp;

    public CachedAffId() {
    }

    public CachedAffId(String compId, String systemComp) {
        this.compId = compId;
        this.systemComp = systemComp;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getSystemComp() {
        return systemComp;
    }

    public void setSystemComp(String systemComp) {
        this.systemComp = systemComp;
    }

    @Override
    public int hashCode() {

        // Concatenation turns a null field into the text "null", so this never throws. Different
        // pairs can share a hash and still be unequal: compId "23" with systemComp "1" hashes the
        // same as compId "3" with systemComp "12", since both join to "123".
        return (systemComp + compId).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CachedAffId) {
            CachedAffId other = (CachedAffId) obj;
            return Objects.equals(other.compId, this.compId) && Objects.equals(other.systemComp, this.systemComp);
        }
        // Any object that is not a CachedAffId falls back to Object identity comparison.
        return super.equals(obj);
    }
}
