/*
 * Activity that opens the system document picker as soon as it is created, resolves the chosen
 * document to a filesystem path, checks its extension against the expected format, and asks the
 * user to confirm before importing. onCreate reads the import options from the launch extras and
 * then calls openFilePicker. onActivityResult receives the picked Uri, stores selectedFile and
 * passes control to handleSelectedFile. The confirmation dialog passes control to
 * ImportClickListener or CancelClickListener, which read this activity's package-private fields.
 * Every dialog this class shows is given finishCallback, which finishes the activity when it is
 * invoked.
 */
package com.obdeza.EnterpriseProManagerTrial.Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.database.ProductDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

import product.Product;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.MessageType;
import app.util.ExportFormat;

public class FileBrowser extends BaseActivity {
    /**
     * Self reference that the listener and callable helpers use to finish this activity.
     */
    protected Activity activity = this;
    /**
     * Expected format code, compared with the picked file's extension; it stays Excel unless the
     * ExtensionFile extra overrides it.
     */
    int fileType = ExportFormat.EXCEL.getValue();

    Context context = this;
    /**
     * Set in onActivityResult before handleSelectedFile runs; handleSelectedFile and
     * attachFileToProduct both dereference it.
     */
    private File selectedFile = null;
    /**
     * Selects the confirmation text here and the action in ImportClickListener: 1 products, 2
     * customers, 3 providers, 4 database restore, 10 PDF attachment.
     */
    int importType = 0;
    /**
     * Passed to attachFileToProduct as its mode; only the value 1 attaches the file.
     */
    int browserParam = 0;
    int customerId = 0;
    /**
     * Product that receives the PDF path; 0 means none, and attachFileToProduct then does nothing.
     */
    private int productId = 0;
    /**
     * Filesystem path resolved from the picked Uri; null when FileUtils cannot resolve it.
     */
    String realPath = "";
    /**
     * Created in onCreate and handed to every result dialog so that closing the dialog can finish
     * the activity.
     */
    Callable finishCallback = null;

    /**
     * Writes the picked file's path into the product's PDF path, but only when mode is 1 and a
     * product id was supplied. It opens the DAO, reads the product, updates it and closes the DAO
     * in that order. For example, mode 1 with productId 7 rewrites product 7, while mode 0 or
     * productId 0 leaves the database untouched.
     */
    final void attachFileToProduct(int mode) {
        if (mode == 1 && productId != 0) {
            ProductDao bddProduit = new ProductDao(context);
            bddProduit.open();
            Product produit = bddProduit.getProduit(productId);
            produit.setPdfPath(selectedFile.getPath());
            bddProduit.updateProduit(productId,produit);
            bddProduit.close();
        }
    }

    /**
     * Maps importType to the confirmation string. Values 1 to 4 have their own message, 10 uses
     * the generic action message, and any other value, including the default 0, uses the default
     * import message.
     */
    private String getConfirmMessage() {
        int messageId;
        switch (importType) {
            case 1:
                messageId = R.string.ConfirmImportFichier;
                break;
            case 2:
                messageId = R.string.ConfirmImportFichierClient;
                break;
            case 3:
                messageId = R.string.ConfirmImportFichierFournisseurs;
                break;
            case 4:
                messageId = R.string.ConfirmRestaurerBDD;
                break;
            case 10:
                return getDefaultConfirmMessage();
            default:
                messageId = R.string.ConfirmImportFichierDefaut;
                break;
        }
        return getString(messageId);
    }

    private String getDefaultConfirmMessage() {
        return getString(R.string.ConfirmActionDefaut);
    }

    /**
     * Copies the whole stream into destFile in 1024-byte chunks through a FileChannel, overwriting
     * the file. The finally block closes the input stream, the channel and the output stream even
     * when an IOException propagates, so callers must not reuse inputStream afterwards.
     */
    public static void copyStreamToFile(InputStream inputStream, File destFile) throws IOException {
        FileOutputStream fileOutputStream = null;
        FileChannel fileChannel = null;
        try {
            fileOutputStream = new FileOutputStream(destFile);
            fileChannel = fileOutputStream.getChannel();
            byte[] buf = new byte[1024];
            while(true) {
                int c = inputStream.read(buf);
                // A read returning -1 marks the end of the stream; a result of 0 also stops the
                // copy.
                if (c <= 0) break;
                // Wraps only the c bytes just read, so a short final chunk writes no leftover
                // bytes from the previous pass.
                ByteBuffer b = ByteBuffer.wrap(buf, 0, c);
                fileChannel.write(b);
            }
        } catch (IOException ioex)
        {
            throw ioex;
        }finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (fileChannel != null) {
                fileChannel.close();
            }

            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Compares the selected file's extension with the one expected for fileType. On a match, it
     * shows a Yes/No confirmation whose Yes runs the import for this Uri and whose No finishes the
     * activity. On a mismatch, it shows an error naming the expected format: PDF, database, or
     * otherwise Excel. Any exception is logged and reported as an unexpected error.
     */
    private void handleSelectedFile(Uri uri) {
        try {
            if (AppUtils.fileExtension(selectedFile.getPath()).equals(AppUtils.extensionForExportType(fileType))) {

                AlertDialog.Builder alerte = new AlertDialog.Builder(context, R.style.AlertDialogCustomStyle);
                alerte.setIcon(R.drawable.dialog_interro);
                alerte.setTitle(getString(R.string.confirmer));
                alerte.setMessage(getConfirmMessage());
                alerte.setPositiveButton(getString(R.string.Oui), new ImportClickListener(this,uri));
                alerte.setNegativeButton(getString(R.string.Non), new CancelClickListener(this));
                alerte.show();
            } else {
                if (fileType == ExportFormat.PDF.getValue()) {
                    AppUtils.showDialogWithCallback(context,
                            getString(R.string.Fichier_non_pdf),
                            MessageType.ERROR,
                            finishCallback);
                } else if (fileType == ExportFormat.DB.getValue()) {
                    AppUtils.showDialogWithCallback(context,
                            getString(R.string.Fichier_non_db),
                            MessageType.ERROR,
                            finishCallback);
                }
                else {
                    AppUtils.showDialogWithCallback(context, getString(R.string.Fichier_non_excel),
                            MessageType.ERROR,
                            finishCallback);
                }
            }
        } catch (Exception e) {
            AppUtils.addLog("FileBrowser:getListView().setOnItemClickListener:", e);
            AppUtils.showDialogWithCallback(context,
                    getString(R.string.erreur_inattendue),
                    MessageType.ERROR,
                    finishCallback);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens the system picker for any openable document; request code 2 is the code
     * onActivityResult checks for.
     */
    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*"); // Choisir tous les types de fichiers
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (data != null) {
                Uri uri = data.getData();
               realPath = FileUtils.getRealPath(context, uri);
               // Takes a persistable read grant so the Uri stays readable for the later import,
               // which opens it through the content resolver.
               context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Without a resolvable path the extension cannot be checked, so the user is asked
                // to move the file into the documents directory.
                if (realPath == null) {
                    AppUtils.addLog("FileBrowser:onActivityResult:realPathFile is null: uri path:" + uri.getPath(), null);
                    AppUtils.showDialogWithCallback(context,
                            AppUtils.formatPlaceholders(getString(R.string.move_file_to_documents), AppUtils.documentsDir),
                            MessageType.ERROR,
                            finishCallback);
                } else {
                    // Must be set before handleSelectedFile, which reads its path.
                    selectedFile = new File(realPath);
                    handleSelectedFile(uri);

                }


            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Parcourir);
        setContentView(R.layout.lyt_file_browser);
        // Created before the picker opens so that every later dialog can finish this activity.
        finishCallback = new FinishActivityCallable(this);
        // Each extra is read inside its own try block. A null bundle therefore leaves every field
        // at its default, and a missing int key reads as 0.
        Bundle b = getIntent().getExtras();
        try {
            importType = b.getInt("TypeImport");
        } catch (Exception ignored) {
        }
        try {
            browserParam = b.getInt("BrowserParam");
        } catch (Exception ignored) {
        }

        try {
            // The containsKey check keeps the Excel default when the extra is absent, since getInt
            // would otherwise return 0.
            fileType = b.containsKey("ExtensionFile") ? b.getInt("ExtensionFile") : fileType;
        } catch (Exception ignored) {
        }

        try {
            customerId = b.getInt("id_type_customer");
        } catch (Exception ignored) {
        }

        try {
            productId = b.getInt("id_produit");
        } catch (Exception ignored) {
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The picker opens at once; the rest of the flow continues in onActivityResult.
        openFilePicker();
        }
    }
