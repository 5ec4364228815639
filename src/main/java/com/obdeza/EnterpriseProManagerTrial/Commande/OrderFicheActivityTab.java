/*
 * Shows one order as two tabs, the order sheet and its detail lines, with menu actions that depend
 * on the selected tab. The order id, party type and source page come from the intent. The order
 * and its customer are loaded in onCreate, and onResume reloads the order so later actions see
 * current data. The PDF actions form a chain: generatePdf writes the file and records its folder
 * and name on the order, and the view and send actions open that recorded file. Storage permission
 * is checked before generating, and a permission result with code 200 either resumes or abandons
 * generation. Delete, buy, PDF and permission prompts go through dialogs whose listener classes
 * receive this activity.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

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
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.Administration.Signature;
import com.obdeza.EnterpriseProManagerTrial.LigneCommande.LigneCommandeNew;
import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import java.io.File;
import java.util.List;

import app.core.ui.CustomerPagerAdapter;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.LibraryDao;
import app.customer.Customer;
import app.model.OrderDetails;
import app.model.OrderFicheFragment;
import app.model.Setting;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.MessageType;
import app.util.PdfGenerator;

public class OrderFicheActivityTab extends BaseActivity {

    /**
     * activity is declared before customerDao, so that DAO's field initializer gets a non-null
     * reference.
     */
    Context context = this;
    Activity activity = this;
    TabLayout tabLayout;
    CommandeDao commandeDao = new CommandeDao(this);
    CustomerDao customerDao = new CustomerDao(activity);

    /**
     * The order shown by this screen. It is replaced on each onResume, updated in place by
     * generatePdf, and read by the menu and its actions.
     */
    OrderDetails commande = null;
    /**
     * The order's customer, looked up once in onCreate.
     */
    Customer thirdParty = null;

    int idCommande = 0;
    int idTypeCustomer = 0;
    /**
     * Source page from the intent, handed to the pager adapter; it stays empty when src_page is
     * missing.
     */
    String from = "";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_order_fiche_tab);

        // Reset the VM policy so that file URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Bundle extras = getIntent().getExtras();
        //------------ID Commande-------------
        try {
            // A null bundle makes these reads throw. Each empty catch keeps the field's default,
            // so a missing id leaves idCommande at 0.
            idCommande = extras.getInt("id_commande");
        } catch (Exception e) {
        }
        //-----------Type tiers----------------
        try {
            idTypeCustomer = extras.getInt("id_type_customer");
        } catch (Exception e) {
        }
        //----------src_page-----------
        try {
            // containsKey covers a bundle that exists but lacks the key, where getString would
            // return null.
            if (extras.containsKey("src_page")) {
                from = extras.getString("src_page");
            } else
                from = "";
        } catch (Exception e) {
        }

        commandeDao.open();
        customerDao.open();

        // The DAOs are opened only around these two lookups and closed right after.
        commande = commandeDao.findById(idCommande);
        thirdParty = customerDao.getCustomer(commande.getCustomerId());

        commandeDao.close();
        customerDao.close();

        // The adapter gets the order id and source page. The tab setup below dereferences
        // getTabAt(1), so the adapter must provide at least two pages.
        CustomerPagerAdapter adapter = new CustomerPagerAdapter(context, getSupportFragmentManager(), idCommande, from);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setTag("fiche");
        tabLayout.getTabAt(0).setText(getString(R.string.fiche_commande));
        tabLayout.getTabAt(1).setTag("details");
        tabLayout.getTabAt(1).setText(getString(R.string.details));

        setTitle(getString(R.string.fiche_commande));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // TabSelectionListener receives this activity; onCreateOptionsMenu reads the selected tab
        // position to choose its items.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Tab 1 (details) gets only the add-line item, and any other tab gets the document
        // actions. The quit item is added in both cases.
        if (tabLayout.getSelectedTabPosition() == 1) {
            menu.add(0, Menu.FIRST + 9, 0, R.string.ajouter_ligne)
                    .setIcon(R.drawable.menu_ajouter);
        } else {

            // The convert-to-invoice item appears only when the order's getTvaTypeId equals the
            // ORDER_CUSTOMER value.
            if (commande.getTvaTypeId() == DocumentType2.ORDER_CUSTOMER.getValue())
                menu.add(0, Menu.FIRST + 3, 0, R.string.transformer_en_facture)
                        .setIcon(R.drawable.menu_transf_devis);

            menu.add(0, Menu.FIRST + 1, 0, R.string.Signer)
                    .setIcon(R.drawable.menu_signature);

            menu.add(0, Menu.FIRST + 4, 0, R.string.generer_pdf)
                    .setIcon(R.drawable.menu_generer_pdf);
            menu.add(0, Menu.FIRST + 6, 0, R.string.visualiser_pdf)
                    .setIcon(R.drawable.menu_visualiser_pdf);

            menu.add(0, Menu.FIRST + 5, 0, R.string.envoyer_pdf)
                    .setIcon(R.drawable.menu_envoi_doc);

            menu.add(0, Menu.FIRST, 0, R.string.supprimer)
                    .setIcon(R.drawable.menu_supprimer);
        }

        menu.add(0, Menu.FIRST + 8, 0, R.string.quitter)
                .setIcon(R.drawable.menu_quitter);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled case returns true, except the signature case, which breaks out and reaches
        // return false.
        switch (item.getItemId()) {

            case Menu.FIRST + 5:
                // Sending needs a recorded file name, an existing file and a network connection.
                // Each failed check shows its own error dialog and still consumes the event.
                if (commande.getNameFile() != null && !commande.getNameFile().equals("")) {

                    // The path is built by plain concatenation, so the stored folder must end with
                    // a separator for the file to be found. generatePdf stores AppUtils.ordersDir
                    // as that folder.
                    File file = new File(commande.getPathFile() + commande.getNameFile());

                    if (file.exists()) {
                        try {
                            if (AppUtils.isNetworkConnected(activity)) {

                                LibraryDao libraryDao = new LibraryDao(activity);
                                libraryDao.open();
                                Setting sObjet = libraryDao.getParametrage("OBJET_COMMANDE");
                                Setting sMessage = libraryDao.getParametrage("MESSAGE_COMMANDE");
                                libraryDao.close();

                                // A null or empty subject or body setting falls back to the
                                // default order strings below.
                                String objet = sObjet.getValue();
                                String message = sMessage.getValue();

                                if (AppUtils.nullToDefault(objet, "").equals("")) {
                                    objet = getString(R.string.Commande);
                                }
                                if (AppUtils.nullToDefault(message, "").equals("")) {
                                    message = getString(R.string.email_body_envoi_commande);
                                }

                                customerDao.open();

                                Customer rec = customerDao.getCustomer(commande.getCustomerId());
                                // The company's own record (AppUtils.initialStatus) supplies the CC
                                // address.
                                Customer comp = customerDao.getCustomer(AppUtils.initialStatus);

                                customerDao.close();

                                String title = getString(R.string.envoi_commande);

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                // The file is shared through FileProvider under this authority,
                                // and the grant flags let the receiving app open the URI.
                                Uri uri = FileProvider.getUriForFile(activity, "com.obdeza.EnterpriseProManagerTrial", file);

                                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setDataAndType(uri, getContentResolver().getType(uri));

                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("text/plain");

                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, objet);
                                // The To address is the order customer's email; the CC address is
                                // the company record's email.
                                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{rec.getEmail()});
                                shareIntent.putExtra(Intent.EXTRA_CC, new String[]{comp.getEmail()});
                                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                                // A chooser lets the user pick the sending app, with the
                                // send-order string as its title.
                                startActivity(Intent.createChooser(shareIntent, title));
                                return true;
                            } else {
                                AppUtils.showDialog(activity, getString(R.string.pas_connexion_internet), MessageType.ERROR);
                                return true;
                            }
                        } catch (Exception e) {
                            // Any exception while building or starting the send, such as a missing
                            // setting or customer, is logged and shown as an unexpected-error
                            // dialog.
                            AppUtils.addLog("OrderFicheActivityTab:envoyer_pdf:", e);
                            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
                            return true;
                        }
                    } else {
                        AppUtils.showDialog(activity, getString(R.string.pdf_inexistant), MessageType.ERROR);
                        return true;
                    }
                } else {
                    AppUtils.showDialog(activity, getString(R.string.commande_non_generee), MessageType.ERROR);
                    return true;
                }

            case Menu.FIRST + 6:
                // Viewing applies the same file-name and existence checks as sending.
                if (commande.getNameFile() != null && !commande.getNameFile().equals("")) {

                    File file = new File(commande.getPathFile() + commande.getNameFile());

                    if (file.exists()) {
                        // Unlike sending, this hands a raw file URI to the viewer, which relies on
                        // the VM policy replaced in onCreate.
                        Uri target = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(target, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        try {
                            // If no app can show a PDF, startActivity throws; the catch reports
                            // this instead of crashing.
                            startActivity(intent);
                        } catch (Exception e) {
                            AppUtils.addLog("OrderFicheActivityTab:visualiser_pdf:", e);
                            AppUtils.showDialog(activity, getString(R.string.pas_application_pdf), MessageType.ERROR);
                        }
                        return true;
                    } else {
                        AppUtils.showDialog(activity, getString(R.string.pdf_inexistant), MessageType.ERROR);
                        return true;
                    }
                } else {
                    AppUtils.showDialog(activity, getString(R.string.commande_non_generee), MessageType.ERROR);
                    return true;
                }

            case Menu.FIRST + 4:
                // Generation starts only after the user confirms in the dialog.
                confirmGeneratePdf();
                return true;

            // The convert-to-invoice item opens a purchase prompt instead of converting. The buy
            // and cancel listeners receive this activity.
            case Menu.FIRST + 3:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(OrderFicheActivityTab.this, R.style.AlertDialogCustomStyle);
                builder2.setTitle(getString(R.string.information));
                builder2.setIcon(getResources().getDrawable(R.drawable.dialog_trial));
                builder2.setMessage(getString(R.string.Message_acheter_app));
                builder2.setPositiveButton(getString(R.string.Acheter), new BuyClickListener(this));
                builder2.setNegativeButton(getString(R.string.Cancel), new NeutralDialogListener(this));
                builder2.show();

                return true;

            case Menu.FIRST + 1:
                Intent signature = new Intent(activity, Signature.class);
                // The signature screen receives the order id under the same key this screen reads.
                signature.putExtra("id_commande", commande.getOrderId());
                startActivity(signature);
                break;

            case Menu.FIRST:
                // Deletion happens only if the user confirms; the yes listener receives this
                // activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderFicheActivityTab.this, R.style.AlertDialogCustomStyle);
                builder.setMessage(R.string.confirmDelCommande);
                builder.setTitle(R.string.confirmer);
                builder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
                builder.setPositiveButton(getString(R.string.Oui), new ConfirmDeleteOrderListener(this));
                builder.setNegativeButton(getString(R.string.Non), new CloseDialogListener(this));
                builder.show();

                return true;

            case Menu.FIRST + 8:
                this.finish();
                return true;

            case Menu.FIRST + 9:
                // New lines are attached to this order through the id_commande extra.
                Intent addLine = new Intent(context, LigneCommandeNew.class);
                addLine.putExtra("id_commande", idCommande);
                startActivity(addLine);
                return true;
        }
        return false;
    }

    //------------Boite de dialogue generer pdf--------
    private void confirmGeneratePdf() {

        // Yes is handled by ConfirmActionListener and No by DismissDialogListener, both given this
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setMessage(R.string.confirmGeneratePdfCommande);
        builder.setTitle(R.string.confirmer);
        builder.setIcon(activity.getResources().getDrawable(R.drawable.dialog_interro));
        builder.setPositiveButton(getString(R.string.Oui), new ConfirmActionListener(this));
        builder.setNegativeButton(getString(R.string.Non), new DismissDialogListener(this));
        builder.show();
    }

    /**
     * Request code 200 must match the case in onRequestPermissionsResult, which runs generatePdf
     * only when every permission is granted.
     */
    final void checkStoragePermission() {
        int permissionCheck1 = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck2 = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The request path runs only when both permissions are denied. If either one is granted,
        // generation goes ahead directly.
        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED && permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            // When the system advises a rationale for both permissions, a dialog explains the need
            // and its yes listener makes the request; otherwise the request is made at once.
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.permission_necessary));
                builder.setMessage(R.string.storage_permission_is_encessary_to_wrote_event);
                builder.setPositiveButton(android.R.string.yes, new RequestStoragePermissionListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
            }
        } else {
            generatePdf();
        }
    }

    final boolean canSavePdf() {
        return true;
    }

    /**
     * Writes the PDF into AppUtils.ordersDir. It then stores the folder and file name both in the
     * database and on the in-memory order, so send and view work without a reload.
     */
    final void generatePdf() {

        // Reads the customer and company records fresh, to pass them to the PDF generator.
        customerDao.open();

        Customer rec = customerDao.getCustomer(commande.getCustomerId());
        Customer comp = customerDao.getCustomer(AppUtils.initialStatus);

        customerDao.close();

        // Folders must exist before generateOrder writes into ordersDir.
        AppUtils.prepareFolders(context);
        // The PDF title and "Commande pour" label come from the strings, as loadInvoiceLabels does for invoices.
        AppUtils.loadOrderLabels(context);

        PdfGenerator pdfGenerator = new PdfGenerator(rec, commande, comp, activity);

        String folder = AppUtils.ordersDir;
        // A null or empty returned name means generation failed and leads to the error dialog.
        String fileName = pdfGenerator.generateOrder(folder);

        if (fileName != null && !fileName.equals("")) {

            commandeDao.open();

            // The order is reloaded before updating, so only the path and name change on the
            // stored record.
            OrderDetails c = commandeDao.findById(idCommande);
            c.setPathFile(folder);
            c.setNameFile(fileName);
            commandeDao.updateCommande(idCommande, c);

            commande.setPathFile(folder);
            commande.setNameFile(fileName);

            commandeDao.close();

            Toast.makeText(activity, getString(R.string.commande_generee), Toast.LENGTH_LONG).show();

            Intent intent = new Intent(context, OrderFicheActivityTab.class);

            // Only the sheet fragment is refreshed, and only while tab 0 is selected. The loop
            // stops at the first match.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {

                if (f instanceof OrderFicheFragment) {
                    int pos = tabLayout.getSelectedTabPosition();
                    if (pos == 0) {
                        OrderFicheFragment fr = (OrderFicheFragment) f;
                        fr.refreshFilePath();
                        break;
                    }
                }
            }
        } else {
            AppUtils.showDialog(activity, getString(R.string.probleme_pdf), MessageType.ERROR);
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // granted starts true, and any entry that is not granted clears it.
        boolean granted = true;
        switch (requestCode) {
            case 200:
                // Empty arrays arise when the request is interrupted. The activity then finishes,
                // as it does on any denial.
                if (permissions.length > 0 && grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++)
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                        }
                    if (granted) {
                        generatePdf();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the order each time the screen returns to the foreground, so the menu and file
        // checks use current data, including changes made by screens launched from here.
        commandeDao.open();

        commande = commandeDao.findById(idCommande);
        commandeDao.close();
    }

}
