package app.text;

/**
 * Index search and substring before a delimiter, on strings.
 */
class StringIndexKt {

    /**
     * Index of the first occurrence of other in str at or after startIndex, or -1.
     */
    public static final int indexOf(String str, String other, int startIndex, boolean ignoreCase) {
        if (!ignoreCase) {
            return str.indexOf(other, startIndex);
        }
        for (int i = Math.max(startIndex, 0); i <= str.length(); i++) {
            if (str.regionMatches(true, i, other, 0, other.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The part of str before the first delimiter, or missingDelimiterValue when there is none; bit
     * 2 set in mask makes that value str itself.
     */
    public static final String substringBefore(String str, char delimiter, String missingDelimiterValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            missingDelimiterValue = str;
        }
        int index = str.indexOf(delimiter);
        return index == -1 ? missingDelimiterValue : str.substring(0, index);
    }
}
