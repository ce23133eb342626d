/*
 * Provides static string helpers for capitalising words, formatting numbers, extracting digits,
 * generating passwords and null or blank checks. It also selects the entries of a sorted set that
 * start with a given prefix. Password generation is delegated to a single shared
 * PasswordGenerator.
 */
package com.sellarel;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.NavigableSet;
import java.util.TreeSet;

public class StringUtils {
    private static PasswordGenerator passwordGen = new PasswordGenerator();

    public static String capitalizeWords(String input){
        if (input == null) {
            return null;
        }

        // Splitting on single spaces keeps empty tokens, so runs of spaces survive. For example,
        // "hELLO  wORLD" becomes "Hello  World".
        String[] arr = input.split(" ");
        for (int i=0; i<arr.length; i++){
            if (arr[i].length() > 0){
                arr[i] = arr[i].toUpperCase().charAt(0) + arr[i].substring(1, arr[i].length()).toLowerCase();
            }
        }
        return String.join(" ", arr);
    }

    public static String formatToDigits(Double value, int digits){
        if (value == null){
            value = 0.0;
        }

        // With digits 2 the pattern is "#.00", so 3.14159 gives "3.14" and 0.5 gives ".50".
        String format = "#.";
        for (int i=0; i < digits; i ++){
            format += "0";
        }
        DecimalFormat df = new DecimalFormat(format);
        return df.format(value);
    }

    public static NavigableSet<String> subSetWithPrefix(NavigableSet<String> list, String prefix) {
        String start = list.ceiling(prefix);  // first in the list equal to or greater than 'prefix'

        char[] ch = prefix.toCharArray();
        // Incrementing the last character gives the smallest string above every string with this
        // prefix, for example "ab" becomes "ac". With an empty prefix, end is found only if the
        // set contains the empty string itself.
        if (ch.length >0 ) ch[ch.length-1]++;   // last letter is made further
        String end = ch.length > 0 ? list.lower(new String(ch)) : list.floor(prefix);  // last in the list less than 'end'

        if(start==null || end==null || end.compareTo(start)<0) {
            // There are no entries in the list between start and end
            return new TreeSet<>();
        }
        boolean fromInclusive = true;
        boolean toInclusive = true;
        return list.subSet(start, fromInclusive , end, toInclusive);
    }

    public static String extractDigits(String source){
        // Keeps only the ASCII digits, so "+1 (555) 010" becomes "1555010".
        return source.replaceAll("[^0-9]","");
    }

    public static String generatePassword(int length){
        return passwordGen.generate(length);
    }

    public static String formatNumber(double num, int precision){
        // Negative values also return "0". Precision counts significant digits with half-up
        // rounding: 1234.5 with precision 2 gives "1200", and 0.46 gives "0.5".
        if (num < 0.1){
            return "0";
        }

        if (num < 1){
            precision = 1;
        }

        double rounded = new BigDecimal(num)
                .round(new MathContext(precision))
                .doubleValue();

        return rounded == (long) rounded ?
                String.format("%d", (long) rounded) :
                String.format("%s", rounded);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isBlankString(String string) {
        // trim() strips every character up to U+0020, so strings made only of whitespace count as
        // blank.
        return string == null || string.trim().length() == 0;
    }
}
