/*
 * Holds the flags for a directions request, compared by value, and turns some of them into URL
 * query parameters. equals and hashCode cover all twelve fields, while toQueryString reads only
 * seven of them.
 */
package com.sellarel.driver.utils;

import java.util.Objects;

public class DirectionsParams {
    public boolean traffic;
    public boolean calcPoints;
    public boolean decodePoints;
    public boolean parseToLegs;
    public boolean avoidHighways;
    public boolean avoidFerries;
    public boolean avoidTolls;
    public boolean alternatives;
    public boolean fetch;
    /**
     * Has three states. Null writes no shortest parameter, and true or false writes yes or no.
     * Objects.equals treats two nulls as equal.
     */
    public Boolean shortest;
    public boolean usedForVerification;
    public boolean instructions;


    /**
     * A field added to the class must go into both equals and hashCode, so that equal objects keep
     * equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DirectionsParams)) return false;
        DirectionsParams that = (DirectionsParams) o;
        return traffic == that.traffic &&
                calcPoints == that.calcPoints &&
                decodePoints == that.decodePoints &&
                parseToLegs == that.parseToLegs &&
                avoidHighways == that.avoidHighways &&
                avoidFerries == that.avoidFerries &&
                avoidTolls == that.avoidTolls &&
                alternatives == that.alternatives &&
                fetch == that.fetch &&
                Objects.equals(shortest, that.shortest) &&
                usedForVerification == that.usedForVerification &&
                instructions == that.instructions;
    }

    @Override
    public int hashCode() {
        return Objects.hash(traffic, calcPoints, decodePoints, parseToLegs, avoidHighways, avoidFerries,
                avoidTolls, alternatives, fetch, shortest, usedForVerification, instructions);
    }


    /**
     * Each set flag appends a fragment that starts with "&", so the result follows an existing
     * query; with nothing set it is "". Example: traffic true and shortest false give
     * "&traffic=yes&shortest=no".
     */
    public String toQueryString () {

        String out = "";
        // The sense is inverted: decodePoints asks for encoded=no.
        if (decodePoints)
            out += "&encoded=no";
        if (traffic)
            out += "&traffic=yes";
        if (alternatives)
            out += "&alternatives=yes";
        if (fetch)
            out += "&fetch=yes";
        if (avoidHighways)
            out += "&highways=no";
        if (avoidFerries)
            out += "&ferries=no";
        if (shortest != null)
            out += "&shortest=" + (shortest?"yes":"no");
        return out;
    }
}
