/*
 * Public entry points that pass all their arguments, mask and marker included, straight to
 * StringImplKt.replace and StringIndexKt.substringBefore.
 */
package app.text;

public final class StringsKt extends StringBase {

    public static String replace(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringImplKt.replace(str,oldValue,newValue,ignoreCase,mask,marker);
    }

    public static String substringBefore(String str, char delimiter, String defaultValue, int mask, Object marker) {
        return StringIndexKt.substringBefore(str, delimiter, defaultValue, mask, marker);
    }
}
