/*
 * Shows one quote or invoice in a two-tab pager, with a header fiche and its detail lines, and
 * runs the actions on it from the options menu. The record is loaded by the id from the launching
 * intent in onCreate and reloaded in onResume, so the invoice field picks up edits made by screens
 * started from here. The menu is built from the selected tab and the document type, and
 * onOptionsItemSelected handles each item id, mostly by opening dialogs whose button listeners
 * carry out the follow-up work. PDF output goes through generatePdf, which stores the file path
 * and name on both the database row and the in-memory invoice that the send and view actions read.
 */
package com.obdeza.EnterpriseProManagerTrial.Invoice;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.Administration.Signature;
import com.obdeza.EnterpriseProManagerTrial.LigneInvoice.LigneInvoiceNew;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import java.io.File;

import app.core.ui.ReportPagerAdapter;
import app.core.model.Invoice;
import app.core.model.InvoiceFicheFragment;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.MessageType;
import app.util.PdfGenerator;
import app.customer.Customer;
import app.database.CustomerDao;
import app.database.InvoiceDao;
import app.database.LibraryDao;
import app.model.Setting;

public class InvoiceFicheActivityTab extends BaseActivity {

        TabLayout tabLayout;

        /**
         * The toolbar up arrow does the same as the back button rather than navigating to a
         * declared parent screen.
         */
        @Override
        public boolean onSupportNavigateUp() {
            onBackPressed();
            return true;
        }

        /**
         * Both alias this activity and are passed wherever a Context or an Activity is expected.
         */
        Context context= this;
        Activity activity=this;

        /**
         * Opened and closed around each use rather than held open for the activity's lifetime.
         */
        InvoiceDao repository;
        /**
         * Null until onCreate loads it; the menu, send, view and PDF code all read this copy, so
         * generatePdf and onResume keep it in step with the database.
         */
        Invoice invoice=null;
        /**
         * Stays 0 when the intent has no extras bundle, because the resulting exception is
         * swallowed in onCreate.
         */
        int invoiceID=0;
        /**
         * Starts as the invoice type and is replaced by the loaded record's type in onCreate; the
         * delete, PDF-confirmation and error texts are chosen from it.
         */
        int idTypeInvoice = DocumentType2.INVOICE.getValue();

        TabHost tabHost=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_invoice_fiche_tab);
        // Get the Intent that contains data
        Intent myIntent = getIntent();
        Bundle extras = myIntent.getExtras();
        //Get invoice ID
        try{
            // Bundle.getInt also yields 0 when the key is absent.
            invoiceID = extras.getInt("id_invoice");
        }
        catch(Exception e){
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A VmPolicy built with no detections replaces the default one, so the plain file URI sent
        // to the PDF viewer in case 7 does not trip the platform's file-URI exposure check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Amounts are resolved while the repository is open, and then it is closed; onResume
        // repeats this sequence and runs right after onCreate, so the first display loads the
        // record twice.
        repository = new InvoiceDao (activity);
        repository.open();
        invoice = repository.findById (invoiceID);
        AppUtils.resolveAmounts(activity, invoice);
        repository.close();

        // From here on, the document type comes from the record, and quotes and invoices get
        // different titles and tab labels.
        idTypeInvoice = invoice.getType();
        String tName=AppUtils.selectByDocumentType(idTypeInvoice, getString(R.string.Devis), getString(R.string.facture));
        setTitle(tName);

        // The adapter receives only the invoice id; tabs 0 and 1 are read below without a null
        // check, so it must supply at least two pages.
        ReportPagerAdapter adapter = new ReportPagerAdapter(context,getSupportFragmentManager(), invoiceID);
        // Set up the ViewPager with the tab adapter.
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(adapter);

        // Locate the TabLayout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(pager);

        //Fiche
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        // setupWithViewPager above builds the tabs from the adapter, so labels must be set after
        // it. Tab 0 is the header fiche and tab 1 the lines, and both onCreateOptionsMenu and
        // generatePdf rely on these positions.
        tab.setTag("fiche");
        tab.setText(AppUtils.selectByDocumentType(idTypeInvoice, getString(R.string.fiche_devis), getString(R.string.fiche_facture)));
        //Details
        tab = tabLayout.getTabAt(1);
        tab.setTag("details");
        tab.setText(getString(R.string.details));
        // Set title
        tName=AppUtils.selectByDocumentType(idTypeInvoice, getString(R.string.fiche_devis), getString(R.string.fiche_facture));
        // This replaces the title set a few lines above with the fiche label for the same type.
        setTitle(tName);

        // The options menu depends on the selected tab, so it matches the tab only when it is
        // rebuilt after the selection changes.
        tabLayout.addOnTabSelectedListener(new InvoiceTabSelectedListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Position 1, the lines tab, offers only adding a line; any other position gets the header
        // actions.
        int pos=tabLayout.getSelectedTabPosition();
        if(pos==1){//Lines
            MenuItem tmpItm = menu.add(Menu.NONE, 10, Menu.NONE, R.string.ajouter_ligne);
            tmpItm.setIcon(R.drawable.menu_ajouter);

        }else{// Header
            // Only quotes can be converted or signed. A quote's menu holds ids 4, 8, 2, 5, 7, 6,
            // 1, 9 in that order, while an invoice's holds 5, 7, 6, 1, 9.
            if(invoice.getType()==DocumentType2.QUOTE.getValue()){//Quote
                MenuItem itmOpenInvoice = menu.add(Menu.NONE, 4, Menu.NONE, R.string.transformer_en_facture);
                itmOpenInvoice.setIcon(R.drawable.menu_transf_devis);
                MenuItem itmOpenOrder = menu.add(Menu.NONE, 8, Menu.NONE, R.string.transformer_en_commande);
                itmOpenOrder.setIcon(R.drawable.menu_transf_commande);
                MenuItem tmpItm = menu.add(Menu.NONE, 2, Menu.NONE, R.string.Signer);
                tmpItm.setIcon(R.drawable.menu_signature);
            }
            MenuItem itmExportPDF = menu.add(Menu.NONE, 5, Menu.NONE, R.string.generer_pdf);
            itmExportPDF.setIcon(R.drawable.menu_generer_pdf);
            MenuItem itmReadPDF = menu.add(Menu.NONE, 7, Menu.NONE, R.string.visualiser_pdf);
            itmReadPDF.setIcon(R.drawable.menu_visualiser_pdf);
            MenuItem itmSendPDF = menu.add(Menu.NONE, 6, Menu.NONE, R.string.envoyer_pdf);
            itmSendPDF.setIcon(R.drawable.menu_envoi_doc);
            MenuItem itmDelete = menu.add(Menu.NONE, 1, Menu.NONE, R.string.supprimer);
            itmDelete.setIcon(R.drawable.menu_supprimer);
            MenuItem itmCanel= menu.add(Menu.NONE, 9, Menu.NONE, R.string.quitter);
            itmCanel.setIcon(R.drawable.menu_quitter);
        }
        return true;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }


    /**
     * Triggered on click options
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each id matches one added in onCreateOptionsMenu. Dialog cases return as soon as the
        // dialog is shown, and the work happens in the button listeners.
        switch (item.getItemId()) {

            case 1://Delete
            {
                // The confirmation text depends on the type; the deletion itself is left to the
                // listener given for Yes.
                AlertDialog.Builder aldialog = new AlertDialog.Builder(this,R.style.AlertDialogCustomStyle);
                //Definir le message
                aldialog.setMessage(idTypeInvoice == DocumentType2.QUOTE.getValue() ? R.string.confirmDelDevis : R.string.confirmDelInvoice);
                aldialog.setTitle(R.string.confirmer);
                aldialog.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
                aldialog.setPositiveButton(getString(R.string.Oui), new SaveAndCloseListener(InvoiceFicheActivityTab.this));
                aldialog.setNegativeButton(getString(R.string.Non), new TabDismissListener(InvoiceFicheActivityTab.this));
                aldialog.show();
                return true;
            }
            case 2://Sign
            {
                Intent intent = new Intent(activity, Signature.class);
                intent.putExtra("id_invoice", invoice.getId());
                startActivity(intent);
                // Unlike the other cases, break leaves the switch, so the method returns false
                // after starting the signature screen.
                break;
            }
            case 4:// Open invoice / transform quote in invoice
            {
                // The repository must be open for the search below.
                repository.open();

                AlertDialog.Builder aldialog;
                String title;
                String message;

                // Trial cap: if the invoice search returns 10 or more rows, a purchase prompt
                // replaces the conversion. With 9 rows the conversion dialog appears; with 10 it
                // does not. The search runs twice, once for the null check and once for the size.
                if (repository.searchInvoices(0, DocumentType2.INVOICE.getValue(), 2, "")!=null && repository.searchInvoices(0, DocumentType2.INVOICE.getValue(), 2, "").size() >= 10){
                    final String VAL_ACHAT		= getString(R.string.Acheter);
                    final String VAL_ANNULER   	= getString(R.string.Cancel);
                    aldialog = new AlertDialog.Builder(activity,R.style.AlertDialogCustomStyle);
                    title = getString(R.string.information);
                    message = getString(R.string.Limit_add_entity);

                    aldialog.setTitle(title);
                    aldialog.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
                    aldialog.setMessage(message);
                    aldialog.setPositiveButton(VAL_ACHAT, new BuyLimitListener(InvoiceFicheActivityTab.this));
                    aldialog.setNegativeButton(VAL_ANNULER, new TabIgnoreListener(InvoiceFicheActivityTab.this));
                    aldialog.show();

                }else {
                    aldialog = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);

                    //Definir le message
                    aldialog.setMessage(R.string.confirmTransfDevis);
                    aldialog.setTitle(R.string.confirmer);
                    aldialog.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));

                    // The checkbox is handed to the Yes listener, which can read its tag (the
                    // invoice id) and whether the user ticked it; it starts unticked.
                    final CheckBox checkDelete = new CheckBox(activity);
                    checkDelete.setTag(invoiceID);
                    checkDelete.setText(R.string.Delete_quote);
                    aldialog.setView(checkDelete);
                    checkDelete.setChecked(false);

                    aldialog.setPositiveButton(getString(R.string.Oui), new OpenInvoiceListener(InvoiceFicheActivityTab.this, checkDelete));
                    aldialog.setNegativeButton(getString(R.string.Non), new TabNeutralListener(InvoiceFicheActivityTab.this));
                    aldialog.show();
                }
                // show() does not block, so the repository is already closed by the time either
                // button is pressed.
                repository.close();
                return true;
            }
            case 5:// PDF generate
                confirmGeneratePdf();
                return true;
            case 6://Send PDF
            {
                // A file name is stored only after generatePdf succeeds; without one, the user is
                // told the document has not been generated yet.
                if(invoice.getFileName()!=null && !invoice.getFileName().equals("")){//with path & filename
                    // Path and name are joined with no separator, so the stored path must end with
                    // one.
                    File file = new File(invoice.getPath()+invoice.getFileName());
                    if(file.exists()){
                        try{
                            String subject="";
                            String body="";

                            if(!AppUtils.isNetworkConnected(activity)) {
                                AppUtils.showDialog(activity, getString(R.string.pas_connexion_internet), MessageType.ERROR);

                            }else {

                                LibraryDao paramDao = new LibraryDao(activity);
                                CustomerDao custDao = new CustomerDao(activity);
                                paramDao.open();
                                // All four settings are read in one open/close pass, and the pair
                                // used depends on the type. An empty or null value falls back to a
                                // built-in string; for example, a quote with an empty OBJET_DEVIS
                                // value gets the Devis string as its subject.
                                Setting objInvoice = paramDao.getParametrage("OBJET_INVOICE");
                                Setting msgInvoice = paramDao.getParametrage("MESSAGE_INVOICE");
                                Setting objQuote = paramDao.getParametrage("OBJET_DEVIS");
                                Setting msgQuote = paramDao.getParametrage("MESSAGE_DEVIS");
                                paramDao.close();

                                if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                                    subject = objQuote.getValue();
                                } else {
                                    subject = objInvoice.getValue();
                                }
                                if (AppUtils.nullToDefault(subject, "").equals("")) {
                                    if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                                        subject = getString(R.string.Devis);
                                    } else {
                                        subject = getString(R.string.facture);
                                    }
                                }
                                if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                                    body = msgQuote.getValue();
                                } else {
                                    body = msgInvoice.getValue();
                                }
                                if (AppUtils.nullToDefault(body, "").equals("")) {
                                    if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                                        body = getString(R.string.email_body_envoi_devis);
                                    } else {
                                        body = getString(R.string.email_body_envoi_facture);
                                    }
                                }

                                custDao.open();
                                try {
                                // The customer receives the To address, and the record at
                                // AppUtils.initialStatus, used here as the company, receives the
                                // CC.
                                Customer Customer = custDao.getCustomer(invoice.getCustomerId());
                                Customer company = custDao.getCustomer(AppUtils.initialStatus);
                                String title;
                                if (invoice.getType() == DocumentType2.QUOTE.getValue()) {
                                    title = getString(R.string.envoi_devis);
                                } else {
                                    title = getString(R.string.envoi_facture);
                                }

                                Intent i = new Intent(Intent.ACTION_SEND);
                                // getUriForFile throws if this authority or the file's directory
                                // is not declared for the provider; the outer catch then shows the
                                // unexpected-error dialog.
                                Uri contentUri = FileProvider.getUriForFile(activity, "com.obdeza.EnterpriseProManagerTrial", file);
                                // These grants let the receiving app open the content URI.
                                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                i.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                                i.putExtra(Intent.EXTRA_STREAM, contentUri);
                                // setType clears the data set by setDataAndType, so the attachment
                                // reaches the receiving app only through EXTRA_STREAM.
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{Customer.getEmail()});
                                i.putExtra(Intent.EXTRA_CC, new String[]{company.getEmail()});
                                i.putExtra(Intent.EXTRA_TEXT, body);
                                startActivity(Intent.createChooser(i, title));
                                } finally {
                                    custDao.close();
                                }
                            }
                        }catch (Exception e){
                            // Any exception from the settings lookup through startActivity is
                            // logged and reported as an unexpected error.
                            AppUtils.addLog("InvoiceFiche:envoyer_pdf:", e);
                            AppUtils.showDialog(activity,getString(R.string.erreur_inattendue), MessageType.ERROR);
                        }
                    }else{
                        AppUtils.showDialog(activity,getString(R.string.pdf_inexistant), MessageType.ERROR);
                    }
                }else{
                    AppUtils.showDialog(activity,AppUtils.selectByDocumentType(idTypeInvoice,getString(R.string.devis_non_genere), getString(R.string.facture_non_generee)), MessageType.ERROR);
                }
                return true;
            }
            case 10://Add Line
            {
                // On return from the line editor, onResume reloads the invoice.
                Intent i = new Intent(context, LigneInvoiceNew.class);
                i.putExtra("id_invoice", invoiceID);
                startActivity(i);
                return true;
            }
            case 7://Read PDF
            {
                if(invoice.getFileName()!=null && !invoice.getFileName().equals("")){//with path & filename
                    File file = new File(invoice.getPath()+invoice.getFileName());
                    if(file.exists()){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A plain file URI works here because of the VM policy set in onCreate;
                        // setFlags replaces any flags already on the intent rather than adding to
                        // them.
                        Uri uri = Uri.fromFile(file);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try{
                            // startActivity throws when no installed app handles PDF, and that is
                            // reported as a missing PDF application.
                            startActivity(intent);
                        }catch(Exception e){
                            AppUtils.addLog("InvoiceFiche:visualiser_pdf:", e);
                            AppUtils.showDialog(activity,getString(R.string.pas_application_pdf), MessageType.ERROR);
                        }
                    }else{
                        AppUtils.showDialog(activity,getString(R.string.pdf_inexistant), MessageType.ERROR);
                    }

                }else{
                    AppUtils.showDialog(activity,AppUtils.selectByDocumentType(idTypeInvoice,getString(R.string.devis_non_genere), getString(R.string.facture_non_generee)), MessageType.ERROR);
                }
                return true;
            }
            case 9: //Quit
                finish();
                return true;
            // Converting to an order is not carried out here; the item only shows a purchase
            // prompt.
            case 8: // Order
            {
                AlertDialog.Builder aldialog = new AlertDialog.Builder (activity,R.style.AlertDialogCustomStyle);
                String title = getString(R.string.information);
                String message = getString(R.string.Message_acheter_app);
                final String VAL_COMMANDER   = getString(R.string.Acheter);
                final String VAL_CANCEL=getString(R.string.Cancel);

                aldialog.setTitle(title);
                aldialog.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
                //Definir le message
                aldialog.setMessage(message);

                aldialog.setPositiveButton(VAL_COMMANDER, new BuyAppListener(InvoiceFicheActivityTab.this));
                aldialog.setNegativeButton(VAL_CANCEL, new TabSkipListener(InvoiceFicheActivityTab.this));

                aldialog.show();
                return true;
            }
        }
        // Unhandled ids, and case 2 after its break, return false so the framework can pass the
        // item on.
        return false;
    }

    final boolean isPdfAllowed(){
        return true;
    }

    /**
     * Generates the PDF at once unless both storage permissions are missing, so the check passes
     * when only one of them is granted. When both are missing, a rationale dialog appears if the
     * system wants one for both; otherwise the system prompt is raised with request code 200.
     */
    final void requestStoragePermission(){
        // Check whether the permission is already granted or not.
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ){
            // Explain why the permission is needed before asking again
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)){
                AlertDialog.Builder aldialog = new AlertDialog.Builder(this,R.style.AlertDialogCustomStyle);

                //Definir la boite d'alert
                aldialog.setCancelable(true);

                //Definir le titre de la boite de dialog
                aldialog.setTitle(getString(R.string.permission_necessary));

                //Definir le message
                aldialog.setMessage(R.string.storage_permission_is_encessary_to_wrote_event);
                // Only a Yes button is set; a cancelled dialog requests nothing.
                aldialog.setPositiveButton(android.R.string.yes,new StoragePermissionListener(InvoiceFicheActivityTab.this));
                AlertDialog alert = aldialog.create();
                //Afficher la boite d'alert
                alert.show();
            }else{
                // 200 must match the case handled in onRequestPermissionsResult.
                activity.requestPermissions(new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
            }
        }else{
            generatePdf();
        }
    }

    /**
     * Asks for confirmation only; nothing is generated here, and the work is left to the Yes
     * listener.
     */
    private void confirmGeneratePdf(){
        AlertDialog.Builder aldialog = new AlertDialog.Builder(this,R.style.AlertDialogCustomStyle);

        //Definir le message
        aldialog.setMessage(idTypeInvoice==DocumentType2.QUOTE.getValue()?R.string.confirmGeneratePdfDevis:R.string.confirmGeneratePdfFacture);
        aldialog.setTitle(R.string.confirmer);
        aldialog.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));

        aldialog.setPositiveButton(getString(R.string.Oui), new TabExitDialogListener(InvoiceFicheActivityTab.this));
        aldialog.setNegativeButton(getString(R.string.Non), new TabCancelListener(InvoiceFicheActivityTab.this));

        aldialog.show();
    }

    /**
     * Loads the customer and the company record, builds the PDF into the directory for the
     * document type and, on success, records the file on the database row and in memory and
     * refreshes the header tab.
     */
    final void generatePdf(){
        CustomerDao custRepo= new CustomerDao(activity);
        custRepo.open();
        Customer myCustomer = custRepo.getCustomer(invoice.getCustomerId());
        //company
        Customer myCompany = custRepo.getCustomer(AppUtils.initialStatus);
        // Labels for the document type are loaded before the generator is created and run.
        AppUtils.loadInvoiceLabels(activity, idTypeInvoice);

        //Create an instance of the PDF generator class
        PdfGenerator mypdf = new PdfGenerator(myCustomer,invoice,myCompany, activity);
        //Call the create function of the PDF generator class
        String PATH=invoice.getType()==DocumentType2.QUOTE.getValue()?AppUtils.quotesDir:AppUtils.invoicesDir;
        // Quotes and invoices are written to separate directories, and a null or empty returned
        // name means generation failed.
        String filename = mypdf.generateInvoice(PATH);
        if(filename != null && !filename.equals("")){
            //Save filename
            repository.open();
            // The row is re-read and only its path and name change before the update. The
            // in-memory invoice gets the same two values, so the send and view actions see the
            // file without waiting for onResume.
            Invoice invfinale=repository.findById(invoiceID);
            invfinale.setPath(PATH);
            invfinale.setFileName(filename);
            repository.update(invoiceID, invfinale);
            invoice.setPath(PATH);
            invoice.setFileName(filename);
            repository.close();

            String message=AppUtils.selectByDocumentType(idTypeInvoice,getString(R.string.devis_generee), getString(R.string.facture_generee));
            Toast.makeText(	activity, message,
                    Toast.LENGTH_LONG).show();

            //Refresh the first header fragment
            for (Fragment tmpFrg:getSupportFragmentManager().getFragments()){
                // Only the header fragment is refreshed, and only while tab 0 is selected; the
                // loop stops at the first match.
                if(tmpFrg instanceof InvoiceFicheFragment){
                    int pos=tabLayout.getSelectedTabPosition();
                    if(pos==0){//Fiche
                        ((InvoiceFicheFragment)tmpFrg).refreshFileName();
                        break;
                    }
                }

            }

        }else{
            String message=getString(R.string.probleme_pdf);
            AppUtils.showDialog(activity, message, MessageType.ERROR);
        }
        // The customer DAO stays open for the whole generation and is closed on success and
        // failure alike.
        custRepo.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 200 is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case 200: {
                boolean interdit=false;
                // If request is cancelled, the result arrays are empty.
                if (permissions.length > 0 && grantResults.length > 0) {

                        // Empty arrays mean the prompt was cancelled. Any single denied entry, for
                        // example write granted but read denied, counts as refusal. Refusal or
                        // cancellation closes the activity; otherwise the PDF is generated.
                        for (int i = 0; i < grantResults.length; i++){
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                interdit=true;
                            }
                        }

                        if(!interdit){

                            generatePdf();

                        }else{
                            //pas de permission importer
                            finish();
                        }
                }else {// if the permission is not grant finish activity
                    finish();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Reloads after returning from screens such as signature or line entry, so the menu and
        // actions see current data.
        super.onResume();
        repository.open();
        invoice = repository.findById (invoiceID);
        AppUtils.resolveAmounts(activity, invoice);
        repository.close();
    }

}
