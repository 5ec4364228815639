package pdf;

import com.itextpdf.text.Font;

/**
 * An iText font built from a PdfFontFamily, a size in points and an iText style (Font.NORMAL,
 * Font.BOLD, ...).
 */
public class PdfFont extends Font {
    public PdfFont(PdfFontFamily family, float size, int style) {
        super(family.getFamily(), size, style);
    }
}
