package pdf;

import com.itextpdf.text.Font;

/**
 * Font family for PdfFont, mapped onto the iText built-in family of the same name.
 */
public enum PdfFontFamily {
    TIMES_ROMAN(Font.FontFamily.TIMES_ROMAN);

    private final Font.FontFamily family;

    PdfFontFamily(Font.FontFamily family) {
        this.family = family;
    }

    public Font.FontFamily getFamily() {
        return family;
    }
}
