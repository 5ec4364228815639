package product;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Tools.FileBrowser;

import app.util.ExportFormat;

/**
 * PDF button of the product sheet. It opens FileBrowser to attach a PDF data sheet to this
 * product (TypeImport 10, mode 1). Started without a result: the fragment's onActivityResult
 * takes every result as a picked image.
 */
class PdfButtonListener implements View.OnClickListener {
    final ProductFicheFragment fragment;

    PdfButtonListener(ProductFicheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, FileBrowser.class);
        intent.putExtra("TypeImport", 10);
        intent.putExtra("BrowserParam", 1);
        intent.putExtra("ExtensionFile", ExportFormat.PDF.getValue());
        intent.putExtra("id_produit", fragment.productId);
        fragment.startActivity(intent);
    }
}
