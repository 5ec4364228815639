/*
 * Provides region matching and replace-all with optional case folding, plus an overload whose mask
 * bit 4 forces a case-sensitive replace.
 */
package app.text;

import kotlin.ranges.RangesKt;

class StringImplKt extends StringSupport {

    public static final boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        return !ignoreCase ? str.regionMatches(thisOffset, other, otherOffset, length) : str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final String replace(String str, String oldValue, String newValue, boolean ignoreCase) {
        int indexOf = StringIndexKt.indexOf(str,oldValue,0,ignoreCase);
        if (indexOf < 0) {
            return str;
        }
        int length = oldValue.length();
        // A step of at least 1 makes an empty oldValue still move the search forward.
        int searchStep = RangesKt.coerceAtLeast(length, 1);
        // This is sized for one replacement; a negative value means the int sum overflowed, which
        // ends in OutOfMemoryError.
        int newLength = (str.length() - length) + newValue.length();
        if (newLength >= 0) {
            StringBuilder sb = new StringBuilder(newLength);
            int start = 0;
            do {
                sb.append(str, start, indexOf);
                sb.append(newValue);
                start = indexOf + length;
                // A match at the very end can only come from an empty oldValue, and searching
                // further would pass the end.
                if (indexOf >= str.length()) {
                    break;
                }
                indexOf = StringIndexKt.indexOf(str,oldValue,indexOf + searchStep,ignoreCase);
            } while (indexOf > 0);
            // Copies the text after the last replaced match.
            sb.append(str, start, str.length());
             return sb.toString();
        }
        throw new OutOfMemoryError();
    }

    public static String replace(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        // With mask 4, ignoreCase becomes false whatever was passed; marker is not read.
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return replace(str,oldValue,newValue,ignoreCase);
    }
}
