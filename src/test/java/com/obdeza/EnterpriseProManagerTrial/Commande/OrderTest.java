package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

import app.customer.Customer;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.model.OrderDetails;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.PartyType;
import app.util.LibraryType;
import app.model.Library;
import app.database.LibraryDao;
import app.model.OrderLine;
import app.database.OrderLineDao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshLabels() {
        AppUtils.labelCache = new Hashtable();
    }

    private int party(String name, PartyType type) {
        Customer c = new Customer();
        c.setName(name);
        c.setAddress("1 rue " + name);
        c.setTypeId(type.getValue());
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        int id = (int) dao.insertCustomer(c);
        dao.close();
        return id;
    }

    private int order(int customerId, String code, boolean valid) {
        OrderDetails o = new OrderDetails();
        o.setCustomerId(customerId);
        o.setCode(code);
        o.setDateCommande("01/02/2024");
        o.setDelivered(valid);
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        dao.assignNextNumber(o);
        int id = (int) dao.insertCommande(o);
        dao.close();
        return id;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(androidx.fragment.app.FragmentActivity a, int pager, int page) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page);
        return f.getView().findViewById(android.R.id.list);
    }

    private static String codes(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.TV_code_commande_item)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void orderList_showsCustomerAndProviderOrdersInTwoTabs_andOnePartnersOrdersByValidity() {
        int dupont = party("Dupont", PartyType.CUSTOMER);
        int martin = party("Martin", PartyType.CUSTOMER);
        int acme = party("Acme", PartyType.PROVIDER);
        order(dupont, "C1", false);
        order(martin, "C2", true);
        int c3 = order(dupont, "C3", true);
        order(acme, "F1", false);

        OrderListActivityTab tabs = Robolectric.buildActivity(OrderListActivityTab.class).setup().get();
        idle();
        assertEquals("C3 C2 C1", codes(list(tabs, R.id.view_pager, 0)));
        assertEquals("F1", codes(list(tabs, R.id.view_pager, 1)));

        OrderPartnerListActivityTab partner = Robolectric.buildActivity(OrderPartnerListActivityTab.class,
                new Intent(app, OrderPartnerListActivityTab.class).putExtra("id_customer", dupont)
                        .putExtra("id_type_customer", PartyType.CUSTOMER.getValue())).setup().get();
        idle();
        assertEquals("C3 C1", codes(list(partner, R.id.view_pager, 0)));
        ListView validated = list(partner, R.id.view_pager, 1);
        assertEquals("C3", codes(validated));
        ((TabLayout) partner.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        assertEquals("C1", codes(list(partner, R.id.view_pager, 2)));

        // filter and open
        EditText filter = partner.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView().findViewById(R.id.txt_commande_list_filtre_name);
        filter.setText("C3");
        idle();
        ListView all = list(partner, R.id.view_pager, 0);
        assertEquals("C3", codes(all));
        shadowOf(all).performItemClick(0);
        Intent open = shadowOf(partner).getNextStartedActivity();
        assertEquals(OrderFicheActivityTab.class.getName(), open.getComponent().getClassName());
        assertEquals(c3, open.getIntExtra("id_commande", -1));
    }

    private static android.app.AlertDialog dialog() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private void assertStorePage(android.app.Activity from) {
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
    }

    private java.util.List orders(PartyType type) {
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        java.util.List list = dao.listCommandes(0, type.getValue(), 2, "");
        dao.close();
        return list;
    }

    @Test
    public void newProviderOrder_fromTheProviderTab_checksTheTax_savesAndOpensTheOrder_andStopsAtTenWithTheBuyPrompt() {
        int acme = party("Acme", PartyType.PROVIDER);
        OrderListActivityTab tabs = Robolectric.buildActivity(OrderListActivityTab.class).setup().get();
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        shadowOf(tabs).clickMenuItem(android.view.Menu.FIRST);
        Intent create = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommandeNew.class.getName(), create.getComponent().getClassName());

        CommandeNew form = Robolectric.buildActivity(CommandeNew.class, create).setup().get();
        ((EditText) form.findViewById(R.id.txt_commande_fiche_new_code)).setText("F-01");
        ((EditText) form.findViewById(R.id.txt_commande_fiche_new_frais_port)).setText("5");
        form.findViewById(R.id.btn_commande_fiche_new_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.Champs_obligatoires), message());
        assertEquals(null, orders(PartyType.PROVIDER));

        ((android.widget.Spinner) form.findViewById(R.id.ddl_commande_new_id_tva_commande)).setSelection(2);
        form.findViewById(R.id.btn_commande_fiche_new_ok).performClick();
        idle();
        OrderDetails saved = (OrderDetails) orders(PartyType.PROVIDER).get(0);
        assertEquals(acme, saved.getCustomerId());
        assertEquals("F-01", saved.getCode());
        assertEquals(DocumentType2.ORDER_PROVIDER.getValue(), saved.getTvaTypeId());
        assertEquals(true, saved.isStockUpdated());
        assertEquals(5f, saved.getTotalNet(), 0f);
        assertEquals(1, saved.getOrderNumber());
        assertEquals(20f, saved.getTaxRate1(), 0f);
        Intent fiche = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderFicheActivityTab.class.getName(), fiche.getComponent().getClassName());
        assertEquals(saved.getOrderId(), fiche.getIntExtra("id_commande", -1));

        for (int i = 1; i < 10; i++) order(acme, "F" + i, i % 2 == 0);
        form = Robolectric.buildActivity(CommandeNew.class, create).setup().get();
        ((android.widget.Spinner) form.findViewById(R.id.ddl_commande_new_id_tva_commande)).setSelection(1);
        form.findViewById(R.id.btn_commande_fiche_new_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.Limit_add_entity), message());
        assertEquals(10, orders(PartyType.PROVIDER).size());
        assertStorePage(form);
    }

    private int library(String name, LibraryType type) {
        Library l = new Library();
        l.setName(name);
        l.setTypeId(type.getValue());
        LibraryDao dao = new LibraryDao(app);
        dao.open();
        int id = (int) dao.insertLibrary(l);
        dao.close();
        return id;
    }

    private void line(int orderId, String desc, float total) {
        OrderLine l = new OrderLine();
        l.setOrderId(orderId);
        l.setDescription(desc);
        l.setUnitPrice(total);
        l.setQuantity(1);
        l.setTotal(total);
        OrderLineDao dao = new OrderLineDao(app);
        dao.open();
        dao.insert(l);
        dao.close();
    }

    private OrderDetails find(int id) {
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        OrderDetails o = dao.findById(id);
        dao.close();
        return o;
    }

    private OrderFicheActivityTab fiche(int orderId) {
        OrderFicheActivityTab tab = Robolectric.buildActivity(OrderFicheActivityTab.class,
                new Intent(app, OrderFicheActivityTab.class).putExtra("id_commande", orderId)).setup().get();
        idle();
        return tab;
    }

    @Test
    public void orderHeader_savesShippingStatePaymentDeliveryAndValidation_andRecomputesTheTotals() {
        int dupont = party("Dupont", PartyType.CUSTOMER);
        int cheque = library("Chèque", LibraryType.METHODE_PAYMENT);
        int sent = library("Expédiée", LibraryType.STATE_INVOICE_ORDER);
        int id = order(dupont, "C1", false);
        line(id, "Vis", 120);
        line(id, "Clous", 80);

        OrderFicheActivityTab tab = fiche(id);
        android.view.View form = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        ((android.widget.Spinner) form.findViewById(R.id.ddl_commande_fiche_id_tva_commande)).setSelection(2);
        ((android.widget.Spinner) form.findViewById(R.id.ddl_commande_fiche_id_tva2_commande)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(R.id.ddl_commande_fiche_id_paiement)).setSelection(1);
        ((android.widget.Spinner) form.findViewById(R.id.ddl_commande_fiche_id_state_commande)).setSelection(1);
        ((EditText) form.findViewById(R.id.txt_commande_fiche_frais_port)).setText("7");
        ((EditText) form.findViewById(R.id.txt_commande_fiche_remise)).setText("10");
        ((android.widget.CheckBox) form.findViewById(R.id.ckb_commande_fiche_livree)).setChecked(true);
        form.findViewById(R.id.btn_commande_fiche_date_livraison).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        form.findViewById(R.id.btn_commande_fiche_maj).performClick();
        idle();

        OrderDetails saved = find(id);
        assertEquals(180f, saved.getTotalHt(), 0.001f);
        assertEquals(234f, saved.getTotalTtc(), 0.001f);
        assertEquals(241f, saved.getTotalNet(), 0.001f);
        assertEquals(7f, saved.getShippingFee(), 0f);
        assertEquals(cheque, saved.getPaymentId());
        assertEquals(sent, saved.getStateId());
        assertEquals("15/03/2024", saved.getDateLivraison());
        assertEquals(true, saved.isDelivered());
        assertEquals(true, tab.isFinishing());
    }

    @Test
    public void linesTab_listsAndFiltersTheOrdersLines_opensOne_andItsMenuAddsALine() {
        int dupont = party("Dupont", PartyType.CUSTOMER);
        int id = order(dupont, "C1", false);
        int other = order(dupont, "C2", false);
        line(id, "Vis", 120);
        line(id, "Clous", 80);
        line(other, "Vis longues", 10);

        OrderFicheActivityTab tab = fiche(id);
        ((TabLayout) tab.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        Fragment page = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        ListView lines = page.getView().findViewById(android.R.id.list);
        assertEquals(2, lines.getAdapter().getCount());
        ((EditText) page.getView().findViewById(R.id.txt_ligne_commande_list_filtre_name)).setText("Clou");
        idle();
        assertEquals(1, lines.getAdapter().getCount());
        TextView desc = lines.getAdapter().getView(0, null, lines).findViewById(R.id.TV_desc_ligne_commande_item);
        assertEquals("Clous", desc.getText().toString());

        shadowOf(lines).performItemClick(0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(com.obdeza.EnterpriseProManagerTrial.LigneCommande.LigneCommandeFiche.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("id_ligne_commande", -1));

        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST + 9);
        Intent add = shadowOf(tab).getNextStartedActivity();
        assertEquals(com.obdeza.EnterpriseProManagerTrial.LigneCommande.LigneCommandeNew.class.getName(), add.getComponent().getClassName());
        assertEquals(id, add.getIntExtra("id_commande", -1));
    }

    @Test
    public void deleteOrder_afterConfirmation_removesItAndItsLines() {
        int dupont = party("Dupont", PartyType.CUSTOMER);
        int id = order(dupont, "C1", false);
        int kept = order(dupont, "C2", false);
        line(id, "Vis", 10);
        line(kept, "Clous", 10);

        OrderFicheActivityTab tab = fiche(id);
        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST);
        idle();
        assertEquals(app.getString(R.string.confirmDelCommande), message());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(true, tab.isFinishing());
        assertEquals(null, find(id));
        assertEquals(1, orders(PartyType.CUSTOMER).size());
        OrderLineDao lines = new OrderLineDao(app);
        lines.open();
        assertEquals(null, lines.listByOrder(id, ""));
        assertEquals(1, lines.listByOrder(kept, "").size());
        lines.close();
    }

    @Test
    public void stockUpdateInvoiceConversionAndSignatureSave_eachShowTheBuyPrompt() {
        int dupont = party("Dupont", PartyType.CUSTOMER);
        int id = order(dupont, "C1", false);
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        OrderDetails o = dao.findById(id);
        o.setTvaTypeId(DocumentType2.ORDER_CUSTOMER.getValue());
        dao.updateCommande(id, o);
        dao.close();

        OrderFicheActivityTab tab = fiche(id);
        android.view.View form = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        form.findViewById(R.id.btn_commande_fiche_maj_stock).performClick();
        idle();
        assertEquals(app.getString(R.string.Message_acheter_app), message());
        assertStorePage(tab);
        assertEquals(null, find(id).getDateMajStock());

        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(app);
        tab.onCreateOptionsMenu(menu);
        assertEquals(true, menu.findItem(android.view.Menu.FIRST + 3) != null);
        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST + 3);
        idle();
        assertEquals(app.getString(R.string.Message_acheter_app), message());
        assertStorePage(tab);

        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST + 1);
        Intent sign = shadowOf(tab).getNextStartedActivity();
        assertEquals(id, sign.getIntExtra("id_commande", -1));
        com.obdeza.EnterpriseProManagerTrial.Administration.Signature signature =
                Robolectric.buildActivity(com.obdeza.EnterpriseProManagerTrial.Administration.Signature.class, sign).setup().get();
        shadowOf(signature).clickMenuItem(1);
        idle();
        assertEquals(app.getString(R.string.Message_acheter_app), message());
        assertStorePage(signature);
        assertEquals(null, find(id).getNote());
    }

    @Test
    public void orderPdf_isGeneratedFromTheDatabase_thenViewedAndSent() throws Exception {
        CustomerDao customers = new CustomerDao(app);
        customers.open();
        Customer company = customers.getCustomer(1);
        company.setName("Atelier Dupont");
        company.setEmail("atelier@example.com");
        customers.updateCustomer(1, company);
        customers.close();
        int martin = party("Martin", PartyType.CUSTOMER);
        customers.open();
        Customer c = customers.getCustomer(martin);
        c.setEmail("martin@example.com");
        customers.updateCustomer(martin, c);
        customers.close();
        int id = order(martin, "C-77", false);
        OrderLine l = new OrderLine();
        l.setOrderId(id);
        l.setDescription("Vis inox");
        l.setUnitPrice(100);
        l.setQuantity(1);
        l.setDiscountPercent(10);
        l.recompute();
        OrderLineDao lines = new OrderLineDao(app);
        lines.open();
        lines.insert(l);
        lines.close();
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        OrderDetails o = dao.findById(id);
        o.setTvaId(10);
        o.setTva2Id(9);
        dao.recalculateTotals(o, true);
        dao.updateCommande(id, o);
        dao.close();

        OrderFicheActivityTab tab = fiche(id);
        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST + 6);
        idle();
        assertEquals(app.getString(R.string.commande_non_generee), message());

        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST + 4);
        idle();
        assertEquals(app.getString(R.string.confirmGeneratePdfCommande), message());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        OrderDetails saved = find(id);
        assertEquals(AppUtils.ordersDir, saved.getPathFile());
        java.io.File pdf = new java.io.File(saved.getPathFile() + saved.getNameFile());
        assertEquals(true, pdf.exists());
        com.itextpdf.text.pdf.PdfReader reader = new com.itextpdf.text.pdf.PdfReader(pdf.getPath());
        String text = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertEquals(true, text.contains("Vis inox"));
        assertEquals(true, text.contains("C-77"));
        assertEquals(true, text.contains("Martin"));
        assertEquals(true, text.contains(app.getString(R.string.STR_TOTAL_NET)));
        assertEquals(true, text.contains("117"));

        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST + 6);
        Intent view = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getPath(), view.getData().getPath());

        shadowOf(tab).clickMenuItem(android.view.Menu.FIRST + 5);
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.obdeza.EnterpriseProManagerTrial", stream.getAuthority());
        assertEquals("martin@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("atelier@example.com", send.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals(app.getString(R.string.Commande), send.getStringExtra(Intent.EXTRA_SUBJECT));

        android.view.View form = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        assertEquals(pdf.getPath(), ((EditText) form.findViewById(R.id.txt_commande_fiche_path_name_file)).getText().toString());
        ((android.widget.Spinner) form.findViewById(R.id.ddl_commande_fiche_id_tva_commande)).setSelection(1);
        form.findViewById(R.id.btn_commande_fiche_maj).performClick();
        idle();
        assertEquals(108f, find(id).getTotalTtc(), 0.001f);
    }
}
