package com.obvalin.pangpan.frame.utils;

import java.util.regex.Pattern;

public final class VerifyUtil {

    private VerifyUtil() {
    }

    /** Whether the whole input matches the regular expression. */
    public static boolean regExpVerify(String input, String regex) {
        // Null input gives false; the regex is compiled again on every call.
        return input != null && Pattern.matches(regex, input);
    }
}
