/*
 * Compares two chars, optionally ignoring case through uppercase and then lowercase-of-uppercase
 * forms, so 'a' and 'A' match.
 */
package app.text;

class CharsKt extends TextHelper {

    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        return first == second || (ignoreCase && (Character.toUpperCase(first) == Character.toUpperCase(second) || Character.toLowerCase(Character.toUpperCase(first)) == Character.toLowerCase(Character.toUpperCase(second))));
    }
}
