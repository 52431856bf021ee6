// Stand-in for the platform's string helper.
package com.calnera.vplm.parameterizationUtilities;

import java.util.Arrays;
import java.util.regex.Pattern;

public class StringUtilities {

    /** The non-empty pieces of text between separators. */
    public static String[] splitString(String text, String separator) {
        return Arrays.stream(text.split(Pattern.quote(separator))).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }
}
