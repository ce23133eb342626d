/*
 * Builds a colon-joined string from values passed to the append methods and returns it from
 * calcHash; nested WNObject values and arrays contribute their own calcHash result as one value.
 * The result depends on call order, and calcHash needs at least one non-empty value appended
 * first, because the builder is only created then.
 */
package com.elvevo.core.admin.rest;

import java.math.BigDecimal;

abstract class WNObject {

    /**
     * Transient, so the accumulated string stays out of serialized form.
     */
    protected transient StringBuilder hashString;

    public WNObject() {}

    /**
     * Adds string value to the end of hash string.
     */
    public void appendStringToHash(String value){
        if (value != null && !value.isEmpty()) {
            if (hashString == null) {
                hashString = new StringBuilder(value);
            } else {
                // The colon goes only between values: "a" then "b" gives "a:b". Null or empty
                // values add nothing, not even a colon.
                hashString.append(":").append(value);
            }
        }
    }

    /**
     * Adds "true" or "false" if parameter is true or false, accordingly.
     * @param value
     */
    public void appendBooleanToHash(Boolean value){
        if (value != null)
            appendStringToHash(value ? "true" : "false");
    }

    public void appendNumberToHash(BigDecimal value, int precision){
        BigDecimal tenInPowerOfPairs = BigDecimal.TEN.pow(precision);
        BigDecimal shifted = value.multiply(tenInPowerOfPairs);
        // toBigInteger truncates toward zero: 12.345 with precision 2 becomes 1234.5, then "1234".
        String fixed = shifted.toBigInteger().toString();
        appendStringToHash(fixed);
    }

    public void appendObjectToHash(Object object) {
        if (object == null){
            return;
        } else if (object.getClass().isEnum()) {
            appendStringToHash(object.toString());
        } else if (object instanceof WNObject){
            // Types that are neither enum nor WNObject add nothing.
            appendStringToHash(((WNObject)object).calcHash());
        }
    }

    public void appendIntegerToHash(Integer value){
        if (value != null)
            appendStringToHash(value.toString());
    }

    public <T extends WNObject> void appendArrayToHash(WNArray<T> array){
        for (T item : array ){
            appendObjectToHash(item);
        }
    }

    public String calcHash(){
        return hashString.toString();
    };
}
