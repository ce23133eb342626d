/*
 * Builds a password of the requested length, drawing each character uniformly from 62 upper-case
 * letters, lower-case letters and digits with one SecureRandom per instance; a length of 0 gives
 * "".
 */
package com.sellarel;

import java.security.SecureRandom;

/**
 * Random passwords for StringUtils.generatePassword: letters and digits picked with SecureRandom.
 */
public class PasswordGenerator {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();

    public String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
