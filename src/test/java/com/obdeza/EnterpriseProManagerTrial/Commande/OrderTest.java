/*
 * Drives the order screens under Robolectric: the customer and provider order lists, one partner's
 * order list, the new-order form, and the order sheet with its header tab, lines tab, menu, PDF
 * and share intents. Helpers write parties, orders, order lines and library rows straight through
 * the DAOs. Each test then builds an activity from an intent shaped like the one its caller sends
 * and works its views. Every UI helper idles the main looper after acting, so listeners, dialogs
 * and started intents are in place before an assertion reads them. Prompts are read from the
 * latest alert dialog and confirmed with its positive button. Screens the code asks for are
 * checked through getNextStartedActivity rather than run, except the sheet and the signature
 * screen, which are built from those intents.
 */
package com.obdeza.EnterpriseProManagerTrial.Commande;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.obdeza.EnterpriseProManagerTrial.Administration.Signature;
import com.obdeza.EnterpriseProManagerTrial.LigneCommande.LigneCommandeFiche;
import com.obdeza.EnterpriseProManagerTrial.LigneCommande.LigneCommandeNew;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import app.customer.Customer;
import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.LibraryDao;
import app.database.OrderLineDao;
import app.model.Library;
import app.model.OrderDetails;
import app.model.OrderLine;
import app.model.Setting;
import app.util.AppUtils;
import app.util.DocumentType2;
import app.util.LibraryType;
import app.util.PartyType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order jobs, each from its screen as the program starts it, on a fresh database. On a fresh
 * database the tax library rows are id 9 (10 %) and id 10 (20 %).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Context for every DAO helper and intent below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The label cache is static: a previous test's library rows must not leak into this one. */
    @Before
    public void freshLabels() {
        AppUtils.labelCache = new Hashtable();
    }

    /**
     * Inserts a party of the given type, with an address built from its name, and returns its id.
     * The email matters only where an order is shared.
     */
    private int party(String name, PartyType type, String email) {
        Customer c = new Customer();
        c.setName(name);
        c.setAddress("1 rue " + name);
        c.setEmail(email);
        c.setTypeId(type.getValue());
        CustomerDao dao = new CustomerDao(app);
        dao.open();
        int id = (int) dao.insertCustomer(c);
        dao.close();
        return id;
    }

    /**
     * Inserts an order dated 01/02/2024 whose document type is always customer order, even for a
     * provider party; the lists still place it by the party's type. valid is stored as the
     * delivered flag, which the partner list's two validity tabs split on. assignNextNumber runs
     * before the insert so the row gets its order number.
     */
    private int order(int customerId, String code, boolean valid) {
        OrderDetails o = new OrderDetails();
        o.setCustomerId(customerId);
        o.setCode(code);
        o.setDateCommande("01/02/2024");
        o.setDelivered(valid);
        o.setTvaTypeId(DocumentType2.ORDER_CUSTOMER.getValue());
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        dao.assignNextNumber(o);
        int id = (int) dao.insertCommande(o);
        dao.close();
        return id;
    }

    /**
     * Inserts a one-unit line. recompute derives its totals from price and discount before the
     * insert, so 100 at 10 % stores 90.
     */
    private void line(int orderId, String desc, float price, float discount) {
        OrderLine l = new OrderLine();
        l.setOrderId(orderId);
        l.setDescription(desc);
        l.setUnitPrice(price);
        l.setQuantity(1);
        l.setDiscountPercent(discount);
        l.recompute();
        OrderLineDao dao = new OrderLineDao(app);
        dao.open();
        dao.insert(l);
        dao.close();
    }

    /**
     * Inserts a library row of the given type and returns its id; on a fresh database it is the
     * row the header spinners list at position 1.
     */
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

    /**
     * Reads an order back; it returns null once the row is deleted.
     */
    private OrderDetails find(int id) {
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        OrderDetails o = dao.findById(id);
        dao.close();
        return o;
    }

    /**
     * Lists the orders of one party type. It returns null rather than an empty list when there are
     * none, which the refused-save checks rely on.
     */
    private List orders(PartyType type) {
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        List list = dao.listCommandes(0, type.getValue(), 2, "");
        dao.close();
        return list;
    }

    /**
     * Lists one order's lines, or null when it has none.
     */
    private List lines(int orderId) {
        OrderLineDao dao = new OrderLineDao(app);
        dao.open();
        List list = dao.listByOrder(orderId, "");
        dao.close();
        return list;
    }

    /**
     * Runs everything queued on the main looper: listeners, posted work and dialog callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds a pager page by the tag FragmentPagerAdapter gives its fragments.
     */
    private static View page(FragmentActivity a, int position) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    /**
     * Selecting the tab and idling builds its page if the pager has not built it yet, as the
     * partner list's page 2 needs.
     */
    private static void selectTab(Activity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
    }

    /** The order codes of a list page, in the order shown. */
    private static String codes(FragmentActivity a, int position) {
        // Builds each row through the adapter, so the codes are the ones the list would display,
        // in its order.
        ListView list = page(a, position).findViewById(android.R.id.list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.TV_code_commande_item)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Setting the text fires the screen's text watchers, which refilter lists and spinners; idling
     * lets that finish.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Selects by position, so what each position holds depends on the rows the test inserted.
     */
    private static void select(View root, int id, int position) {
        ((Spinner) root.findViewById(id)).setSelection(position);
        idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Latest alert dialog shown by any screen; message() reads its text and yes() presses its
     * positive button.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Acheter on the prompt shown opens the full edition's store page, and only that. */
    private void assertBuyPromptOpensTheStore(Activity from) {
        assertEquals(app.getString(R.string.Message_acheter_app), message());
        yes();
        // The store is reached through a view intent whose data is the full-edition link from
        // resources.
        Intent store = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.url_full_edition), store.getDataString());
    }

    /**
     * Opens the order sheet on one order the way the lists do, with its id in id_commande.
     */
    private OrderFicheActivityTab fiche(int orderId) {
        OrderFicheActivityTab tab = Robolectric.buildActivity(OrderFicheActivityTab.class,
                new Intent(app, OrderFicheActivityTab.class).putExtra("id_commande", orderId)).setup().get();
        idle();
        return tab;
    }

    @Test
    public void orderLists_showCustomerAndProviderOrders_andOnePartnersOrdersByValidity_filterAndOpen() {
        int dupont = party("Dupont", PartyType.CUSTOMER, "");
        int martin = party("Martin", PartyType.CUSTOMER, "");
        int acme = party("Acme", PartyType.PROVIDER, "");
        // Two customer orders of one party, one of another and one provider order, each written in
        // this order so the lists show them newest first.
        order(dupont, "C1", false);
        int c2 = order(martin, "C2", true);
        order(dupont, "C3", true);
        order(acme, "F1", false);

        OrderListActivityTab tabs = Robolectric.buildActivity(OrderListActivityTab.class).setup().get();
        idle();
        // The customer tab lists C3 C2 C1 whatever their validity; the provider tab holds only F1.
        assertEquals("C3 C2 C1", codes(tabs, 0));
        assertEquals("F1", codes(tabs, 1));
        // The name filter narrows the customer tab to the matching party's order, and clicking it
        // opens the sheet with that order's id.
        type(page(tabs, 0), R.id.txt_commande_list_filtre_name, "Martin");
        assertEquals("C2", codes(tabs, 0));
        shadowOf((ListView) page(tabs, 0).findViewById(android.R.id.list)).performItemClick(0);
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(OrderFicheActivityTab.class.getName(), open.getComponent().getClassName());
        assertEquals(c2, open.getIntExtra("id_commande", -1));
        // New on the provider tab opens the new-order form with the provider party type.
        click(page(tabs, 1), R.id.btn_new);
        Intent create = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommandeNew.class.getName(), create.getComponent().getClassName());
        assertEquals(PartyType.PROVIDER.getValue(), create.getIntExtra("id_type_customer", -1));

        // One customer's order list: tab 0 holds all its orders, tab 1 the validated C3 and tab 2
        // the unvalidated C1.
        OrderPartnerListActivityTab partner = Robolectric.buildActivity(OrderPartnerListActivityTab.class,
                new Intent(app, OrderPartnerListActivityTab.class).putExtra("id_customer", dupont)
                        .putExtra("id_type_customer", PartyType.CUSTOMER.getValue())).setup().get();
        idle();
        assertEquals(app.getString(R.string.Client_Commandes), partner.getTitle().toString());
        assertEquals("C3 C1", codes(partner, 0));
        assertEquals("C3", codes(partner, 1));
        selectTab(partner, 2);
        assertEquals("C1", codes(partner, 2));
    }

    @Test
    public void newProviderOrder_fromTheProviderTab_needsATax_savesAndOpensTheOrder_andPastTenShowsTheBuyPrompt() {
        // A second provider gives the name filter something to leave out.
        party("Bolt", PartyType.PROVIDER, "");
        int acme = party("Acme", PartyType.PROVIDER, "");
        OrderListActivityTab tabs = Robolectric.buildActivity(OrderListActivityTab.class).setup().get();
        selectTab(tabs, 1);
        // Menu item FIRST on the provider tab asks for the new-order form.
        shadowOf(tabs).clickMenuItem(Menu.FIRST);
        Intent create = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CommandeNew.class.getName(), create.getComponent().getClassName());

        CommandeNew form = Robolectric.buildActivity(CommandeNew.class, create).setup().get();
        View root = form.getWindow().getDecorView();
        // Part of a name leaves only the matching provider in the party spinner.
        type(root, R.id.txt_commande_new_filtre_name, "Acm");
        assertEquals(1, ((Spinner) root.findViewById(R.id.ddl_commande_fiche_new_id_customer)).getAdapter().getCount());
        type(root, R.id.txt_commande_fiche_new_code, "F-01");
        type(root, R.id.txt_commande_fiche_new_frais_port, "5");
        // With no tax chosen, the required-fields prompt appears and nothing is saved.
        click(root, R.id.btn_commande_fiche_new_ok);
        assertEquals(app.getString(R.string.Champs_obligatoires), message());
        assertNull(orders(PartyType.PROVIDER));

        // Tax position 2 stores tax row 10.
        select(root, R.id.ddl_commande_new_id_tva_commande, 2);
        click(root, R.id.btn_commande_fiche_new_ok);
        // The saved order is a provider order with stock marked as updated and number 1. Its net
        // of 5 is the shipping fee alone, since it has no lines.
        OrderDetails saved = (OrderDetails) orders(PartyType.PROVIDER).get(0);
        assertEquals(acme, saved.getCustomerId());
        assertEquals("F-01", saved.getCode());
        assertEquals(DocumentType2.ORDER_PROVIDER.getValue(), saved.getTvaTypeId());
        assertTrue(saved.isStockUpdated());
        assertEquals(5f, saved.getTotalNet(), 0f);
        assertEquals(1, saved.getOrderNumber());
        assertEquals(10, saved.getTvaId());
        // After saving, the form opens the new order's sheet.
        Intent fiche = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderFicheActivityTab.class.getName(), fiche.getComponent().getClassName());
        assertEquals(saved.getOrderId(), fiche.getIntExtra("id_commande", -1));

        // The limit counts every order of the party type, validated or not.
        for (int i = 1; i < 10; i++) order(acme, "F" + i, i % 2 == 0);
        // A new form from the same intent with ten provider orders stored: the eleventh save is
        // refused with the limit prompt, the count stays 10, and confirming opens the store.
        form = Robolectric.buildActivity(CommandeNew.class, create).setup().get();
        root = form.getWindow().getDecorView();
        select(root, R.id.ddl_commande_new_id_tva_commande, 1);
        click(root, R.id.btn_commande_fiche_new_ok);
        assertEquals(app.getString(R.string.Limit_add_entity), message());
        assertEquals(10, orders(PartyType.PROVIDER).size());
        yes();
        assertEquals(app.getString(R.string.url_full_edition), shadowOf(form).getNextStartedActivity().getDataString());
    }

    @Test
    public void untaxedOrders_needAPartyButNoTax_andTheirTotalsCarryNoTax() {
        // IS_TAXABLE set to 0 before any screen reads it.
        LibraryDao settings = new LibraryDao(app);
        settings.open();
        Setting taxable = settings.getParametrage("IS_TAXABLE");
        taxable.setValue("0");
        settings.updateParametrage(taxable.getId(), taxable);
        settings.close();
        Intent create = new Intent(app, CommandeNew.class).putExtra("id_type_customer", PartyType.CUSTOMER.getValue());

        CommandeNew form = Robolectric.buildActivity(CommandeNew.class, create).setup().get();
        // Even untaxed, saving with no party in the database is refused.
        click(form.getWindow().getDecorView(), R.id.btn_commande_fiche_new_ok);
        assertEquals(app.getString(R.string.Champs_obligatoires), message());
        assertNull(orders(PartyType.CUSTOMER));

        party("Dupont", PartyType.CUSTOMER, "");
        // Once a party exists, the form's default selections are enough to save.
        form = Robolectric.buildActivity(CommandeNew.class, create).setup().get();
        click(form.getWindow().getDecorView(), R.id.btn_commande_fiche_new_ok);
        int id = ((OrderDetails) orders(PartyType.CUSTOMER).get(0)).getOrderId();
        line(id, "Vis", 50, 0);

        OrderFicheActivityTab tab = fiche(id);
        View header = page(tab, 0);
        // Choosing a tax on an untaxed sheet stores none: TTC stays the line's 50 and the net adds
        // the 4 shipping, 54.
        select(header, R.id.ddl_commande_fiche_id_tva_commande, 2);
        type(header, R.id.txt_commande_fiche_frais_port, "4");
        click(header, R.id.btn_commande_fiche_maj);
        OrderDetails saved = find(id);
        assertEquals(0, saved.getTvaId());
        assertEquals(50f, saved.getTotalTtc(), 0f);
        assertEquals(54f, saved.getTotalNet(), 0f);
    }

    @Test
    public void orderHeader_savesShippingStatePaymentDeliveryAndValidation_andRecomputesTheTotals() {
        int dupont = party("Dupont", PartyType.CUSTOMER, "");
        // A payment method and an order state, so position 1 of those spinners is each new row.
        int cheque = library("Chèque", LibraryType.METHODE_PAYMENT);
        int sent = library("Expédiée", LibraryType.STATE_INVOICE_ORDER);
        int id = order(dupont, "C1", false);
        line(id, "Vis", 120, 0);
        line(id, "Clous", 80, 0);

        OrderFicheActivityTab tab = fiche(id);
        View header = page(tab, 0);
        // Position 0 of the party spinner counts as no party and brings the required-fields
        // prompt.
        select(header, R.id.ddl_commande_fiche_id_customer, 0);
        click(header, R.id.btn_commande_fiche_maj);
        assertEquals(app.getString(R.string.Champs_obligatoires), message());

        select(header, R.id.ddl_commande_fiche_id_customer, 1);
        // Tax position 2 is row 10 and second-tax position 1 is row 9; the 10 % discount applies
        // before both taxes.
        select(header, R.id.ddl_commande_fiche_id_tva_commande, 2);
        select(header, R.id.ddl_commande_fiche_id_tva2_commande, 1);
        select(header, R.id.ddl_commande_fiche_id_paiement, 1);
        select(header, R.id.ddl_commande_fiche_id_state_commande, 1);
        type(header, R.id.txt_commande_fiche_frais_port, "7");
        type(header, R.id.txt_commande_fiche_remise, "10");
        ((CheckBox) header.findViewById(R.id.ckb_commande_fiche_livree)).setChecked(true);
        // DatePicker month 2 is March, and the delivery date is stored day-first.
        click(header, R.id.btn_commande_fiche_date_livraison);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(header, R.id.btn_commande_fiche_maj);

        // Lines 200, less 10 % = 180; taxes 20 % and 10 % of 180; net adds the shipping.
        OrderDetails saved = find(id);
        assertEquals(180f, saved.getTotalHt(), 0.001f);
        assertEquals(234f, saved.getTotalTtc(), 0.001f);
        assertEquals(241f, saved.getTotalNet(), 0.001f);
        assertEquals(7f, saved.getShippingFee(), 0f);
        assertEquals(cheque, saved.getPaymentId());
        assertEquals(sent, saved.getStateId());
        assertEquals("15/03/2024", saved.getDateLivraison());
        assertTrue(saved.isDelivered());
        // Saving the header also closes the sheet.
        assertTrue(tab.isFinishing());
    }

    @Test
    public void linesTab_listsAndFiltersTheOrdersLines_opensOne_andItsMenuAddsALine() {
        int dupont = party("Dupont", PartyType.CUSTOMER, "");
        int id = order(dupont, "C1", false);
        int other = order(dupont, "C2", false);
        line(id, "Vis", 120, 0);
        line(id, "Clous", 80, 0);
        // A line of another order, which must stay out of this order's lines tab.
        line(other, "Vis longues", 10, 0);

        OrderFicheActivityTab tab = fiche(id);
        selectTab(tab, 1);
        ListView list = page(tab, 1).findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The description filter leaves one of the two lines.
        type(page(tab, 1), R.id.txt_ligne_commande_list_filtre_name, "Clou");
        assertEquals(1, list.getAdapter().getCount());
        TextView desc = list.getAdapter().getView(0, null, list).findViewById(R.id.TV_desc_ligne_commande_item);
        assertEquals("Clous", desc.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(LigneCommandeFiche.class.getName(), open.getComponent().getClassName());
        // Clous was the second line inserted on a fresh database, so its id is 2.
        assertEquals(2, open.getIntExtra("id_ligne_commande", -1));

        // onCreateOptionsMenu on a RoboMenu proves the add-line item exists; clicking it opens the
        // line form for this order.
        RoboMenu menu = new RoboMenu(app);
        tab.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(Menu.FIRST + 9));
        shadowOf(tab).clickMenuItem(Menu.FIRST + 9);
        Intent add = shadowOf(tab).getNextStartedActivity();
        assertEquals(LigneCommandeNew.class.getName(), add.getComponent().getClassName());
        assertEquals(id, add.getIntExtra("id_commande", -1));
    }

    @Test
    public void deleteOrder_afterConfirmation_removesItAndItsLinesOnly() {
        int dupont = party("Dupont", PartyType.CUSTOMER, "");
        int id = order(dupont, "C1", false);
        int kept = order(dupont, "C2", false);
        line(id, "Vis", 10, 0);
        line(kept, "Clous", 10, 0);

        OrderFicheActivityTab tab = fiche(id);
        // Menu item FIRST asks for confirmation before deleting.
        shadowOf(tab).clickMenuItem(Menu.FIRST);
        idle();
        assertEquals(app.getString(R.string.confirmDelCommande), message());
        yes();
        assertTrue(tab.isFinishing());
        // The order and its lines are gone, while the other order and its line remain.
        assertNull(find(id));
        assertNull(lines(id));
        assertEquals(1, orders(PartyType.CUSTOMER).size());
        assertEquals(1, lines(kept).size());
    }

    @Test
    public void stockUpdateInvoiceConversionAndSignatureSave_eachShowTheBuyPrompt() {
        int id = order(party("Dupont", PartyType.CUSTOMER, ""), "C1", false);

        OrderFicheActivityTab tab = fiche(id);
        // Updating stock shows the buy prompt and leaves the stock date unset.
        click(page(tab, 0), R.id.btn_commande_fiche_maj_stock);
        assertBuyPromptOpensTheStore(tab);
        assertNull(find(id).getDateMajStock());

        RoboMenu menu = new RoboMenu(app);
        tab.onCreateOptionsMenu(menu);
        // Item FIRST + 3 is present in the menu and brings the same prompt.
        assertNotNull(menu.findItem(Menu.FIRST + 3));
        shadowOf(tab).clickMenuItem(Menu.FIRST + 3);
        idle();
        assertBuyPromptOpensTheStore(tab);

        // Item FIRST + 1 opens the signature screen for this order; saving there brings the prompt
        // and leaves the order's note null.
        shadowOf(tab).clickMenuItem(Menu.FIRST + 1);
        Intent sign = shadowOf(tab).getNextStartedActivity();
        assertEquals(id, sign.getIntExtra("id_commande", -1));
        Signature signature = Robolectric.buildActivity(Signature.class, sign).setup().get();
        shadowOf(signature).clickMenuItem(1);
        idle();
        assertBuyPromptOpensTheStore(signature);
        assertNull(find(id).getNote());
    }

    @Test
    public void orderPdf_isGeneratedFromTheDatabase_thenViewedAndSent_andTheHeaderStillSaves() throws Exception {
        CustomerDao customers = new CustomerDao(app);
        customers.open();
        // The party with id 1 is edited here, and its email is the one the share intent puts in
        // CC.
        Customer company = customers.getCustomer(1);
        company.setName("Atelier Dupont");
        company.setEmail("atelier@example.com");
        customers.updateCustomer(1, company);
        customers.close();
        int id = order(party("Martin", PartyType.CUSTOMER, "martin@example.com"), "C-77", false);
        line(id, "Vis inox", 100, 10);
        CommandeDao dao = new CommandeDao(app);
        dao.open();
        OrderDetails o = dao.findById(id);
        // Tax rows 10 and 9 are set, and recalculateTotals computes the totals from them and the
        // discounted line before updateCommande writes them, so the PDF reads them from the
        // database.
        o.setTvaId(10);
        o.setTva2Id(9);
        dao.recalculateTotals(o, true);
        dao.updateCommande(id, o);
        dao.close();

        OrderFicheActivityTab tab = fiche(id);
        // Viewing before any PDF exists only shows the not-generated message.
        shadowOf(tab).clickMenuItem(Menu.FIRST + 6);
        idle();
        assertEquals(app.getString(R.string.commande_non_generee), message());

        // Item FIRST + 4 generates the PDF after confirmation and stores the orders folder as the
        // path.
        shadowOf(tab).clickMenuItem(Menu.FIRST + 4);
        idle();
        assertEquals(app.getString(R.string.confirmGeneratePdfCommande), message());
        yes();
        OrderDetails saved = find(id);
        assertEquals(AppUtils.ordersDir, saved.getPathFile());
        File pdf = new File(saved.getPathFile() + saved.getNameFile());
        assertTrue(pdf.exists());
        // The first page's text, extracted with iText, holds the line, the code and the party
        // name.
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(text.contains("Vis inox"));
        assertTrue(text.contains("C-77"));
        assertTrue(text.contains("Martin"));
        // A discounted line and a second tax: the totals rows still end with the net total (90 + 18 + 9).
        assertTrue(text.contains(app.getString(R.string.STR_TOTAL_NET)));
        assertTrue(text.contains("117"));

        // Viewing now starts a PDF view intent on the generated file.
        shadowOf(tab).clickMenuItem(Menu.FIRST + 6);
        Intent view = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getPath(), view.getData().getPath());
        // checkActivities(true) makes Robolectric refuse intents nothing resolves, so viewing
        // shows the no-PDF-app message; it is switched off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(tab).clickMenuItem(Menu.FIRST + 6);
        idle();
        assertEquals(app.getString(R.string.pas_application_pdf), message());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Sharing wraps a send intent in a chooser. The file goes as a content Uri under the app's
        // authority, to the party's email, with the id-1 party's email in CC and the order
        // subject.
        shadowOf(tab).clickMenuItem(Menu.FIRST + 5);
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.obdeza.EnterpriseProManagerTrial", stream.getAuthority());
        assertEquals("martin@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("atelier@example.com", send.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        assertEquals(app.getString(R.string.Commande), send.getStringExtra(Intent.EXTRA_SUBJECT));

        View header = page(tab, 0);
        // The header shows the file's full path. Resaving with tax position 1 (row 9) recomputes
        // TTC as 90 + 9 + 9 = 108.
        assertEquals(pdf.getPath(), ((EditText) header.findViewById(R.id.txt_commande_fiche_path_name_file)).getText().toString());
        select(header, R.id.ddl_commande_fiche_id_tva_commande, 1);
        click(header, R.id.btn_commande_fiche_maj);
        assertEquals(108f, find(id).getTotalTtc(), 0.001f);
    }
}
