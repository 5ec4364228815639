package app.util;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Running header and footer of the order and invoice PDFs. PdfGenerator registers it on the
 * writer and then hands over the logo cell (only when a logo was loaded) and the footer cell. At
 * the end of every page the logo is drawn in the top margin and the footer in the bottom margin,
 * both across the text width.
 */
public class HeaderFooterTable extends PdfPageEventHelper {
    private PdfPCell logoCell = null;
    private PdfPCell footerText = null;

    public void setLogoCell(PdfPCell logoCell) {
        this.logoCell = logoCell;
    }

    public void setFooterText(PdfPCell footerText) {
        this.footerText = footerText;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        float width = document.right() - document.left();
        if (logoCell != null) {
            PdfPTable header = new PdfPTable(1);
            header.setTotalWidth(width);
            header.addCell(logoCell);
            // The table's top edge is given, so it ends just above the top margin line.
            header.writeSelectedRows(0, -1, document.left(), document.top() + header.getTotalHeight() + 10, writer.getDirectContent());
        }
        if (footerText != null) {
            PdfPTable footer = new PdfPTable(1);
            footer.setTotalWidth(width);
            footer.addCell(footerText);
            footer.writeSelectedRows(0, -1, document.left(), document.bottom() - 10, writer.getDirectContent());
        }
    }
}
