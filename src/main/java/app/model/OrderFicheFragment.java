/*
 * Displays and edits one order. onCreate takes the order id and source page from the arguments
 * that newInstance puts there. onCreateView opens the three repositories, loads the order and its
 * customer, applies the tax settings, fills four cursor-backed spinners and the form fields, and
 * wires the buttons. SaveOrderListener then reads these package-private fields and views back to
 * save the order. onResume and refreshFilePath reload the order from the still-open order
 * repository and redraw the derived fields, and onDestroy closes every cursor and repository.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.CommandeDao;
import app.database.CustomerDao;
import app.database.LibraryDao;

import app.util.AppUtils;
import app.util.LibraryType;
import app.util.MessageType;

import app.customer.Customer;
import app.model.Setting;

public class OrderFicheFragment extends Fragment {

  /**
   * Captured in onCreateView and used by the button listeners, which keep a reference to this
   * fragment.
   */
  Activity activity = null;
  Context context = null;

  /**
   * Backs the customer spinner, so it must stay open while the spinner is shown; onDestroy closes
   * it.
   */
  Cursor customerCursor = null;

  /**
   * Replaced with a fresh instance on every reload; SaveOrderListener writes the form values into
   * whichever instance is current.
   */
  OrderDetails order = null;

  Spinner customerSpinner = null;
  CheckBox deliveredCheckBox = null;
  EditText noteEditText = null;

  /**
   * Falls back to 0 when the argument is missing, because Bundle.getInt returns 0 for an absent
   * key.
   */
  int orderId;
  String srcPage = "";

  /**
   * Used only to choose which customer type fills the customer spinner.
   */
  Customer customer = null;
  CommandeDao orderRepository;
  CustomerDao customerRepository;
  LibraryDao libraryRepository;

  Cursor paymentCursor = null;
  Cursor stateCursor = null;

  Spinner paymentSpinner = null;
  Spinner stateSpinner = null;

  /**
   * One cursor feeds both the first and the second tax spinner, so both spinners list the same tax
   * rows.
   */
  Cursor taxCursor = null;

  Spinner tvaSpinner = null;
  Spinner tva2Spinner = null;

  View rootView = null;
  /**
   * Becomes false only when the IS_TAXABLE setting is exactly "0"; SaveOrderListener then no
   * longer requires a tax to be selected.
   */
  boolean taxable = true;
  /**
   * Value of the FORMAT_DATE setting; it becomes 1 when the setting does not parse as an int.
   */
  int dateFormat = 0;


  /**
   * The argument keys must match the ones onCreate reads: "id_commande" and "src_page".
   */
  public static OrderFicheFragment newInstance(int orderId, String srcPage) {
    final OrderFicheFragment orderFicheFragment = new OrderFicheFragment();
    final Bundle args = new Bundle();
    args.putInt("id_commande", orderId);
    args.putString("src_page", srcPage);
    orderFicheFragment.setArguments(args);
    return orderFicheFragment;
  }

  /*
   * Recharger la commande et rafraichir les totaux affiches
   * */
  private void bindOrderFields() {
    // Reopens the order repository on each refresh and leaves it open, because the save button's
    // listener uses the same repository instance.
    orderRepository.open();
    order = orderRepository.findById(orderId);
    // When no row matches orderId, order becomes null and the fields keep whatever text they
    // already had.
    if (order == null) return;
    // The totals are redrawn from the stored row, so values recalculated by the repository replace
    // what was typed.
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_total_ht,
        rootView, "" + order.getTotalHt());
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_total_ttc,
        rootView, "" + order.getTotalTtc());
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_val_tva,
        rootView, "" + order.computeTax1Amount());
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_val_tva2,
        rootView, "" + order.computeTax2Amount());
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_frais_port,
        rootView, "" + order.getShippingFee());
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_total_net,
        rootView, "" + order.getTotalNet());
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_remise,
        rootView, "" + order.getDiscount());
    // The path and the name are joined with no separator, and null parts count as empty; for
    // example "/docs/" + "a.pdf" gives "/docs/a.pdf", and a null path with "a.pdf" gives "a.pdf".
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_path_name_file,
        rootView, AppUtils.nullToDefault(order.getPathFile(), "")
            + AppUtils.nullToDefault(order.getNameFile(), ""));
  }

  @Override
  public void onResume() {
    // Also runs right after the first onCreateView, so the totals are filled twice on first
    // display; when the user returns from another screen, it picks up changes saved there.
    super.onResume();
  /*
   * Recharger la commande apres retour
   * */
    bindOrderFields();
  }

  /**
   * Refreshes only the attached file path. The repository stays open, as after bindOrderFields,
   * because the save button uses it; onDestroy closes it.
   */
  public void refreshFilePath() {
    orderRepository.open();
    // Re-reads the whole order but redraws only the attachment field, so the other fields show the
    // older values until bindOrderFields runs.
    order = orderRepository.findById(orderId);
    /* Rafraichir le nom du fichier joint */
    AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_path_name_file,
        rootView, AppUtils.nullToDefault(order.getPathFile(), "")
            + AppUtils.nullToDefault(order.getNameFile(), ""));
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, srcPage stays "" and orderId stays 0.
    if (getArguments() != null) {
      srcPage = getArguments().containsKey("src_page") ? getArguments().getString(
          "src_page") : "";
      orderId = getArguments().getInt("id_commande");
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
                 final ViewGroup container, final Bundle savedInstanceState) {
    /* Recuperer les elements de la vue */
    rootView = inflater.inflate(R.layout.lyt_commande_fiche, container, false);

    activity = getActivity();
    context = getContext();
    // Any exception during setup is logged and reported as an unexpected error, but rootView is
    // still returned, so the layout shows whatever was filled before the failure.
    try {
      orderRepository = new CommandeDao(activity);
      customerRepository = new CustomerDao(activity);
      libraryRepository = new LibraryDao(activity);
      orderRepository.open();
      customerRepository.open();
      order = orderRepository.findById(orderId);
      // The customer is looked up only when the order exists; its type later limits the customer
      // spinner.
      customer = order != null ? customerRepository.getCustomer(order.getCustomerId()) : null;
      // Closed here and reopened before the customer cursor is built, because that cursor needs an
      // open repository.
      customerRepository.close();
      deliveredCheckBox = (CheckBox) rootView.findViewById(R.id.ckb_commande_fiche_livree);

      dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(this.context,
          "FORMAT_DATE"), 1);

      libraryRepository.open();
      Setting tax1Setting = libraryRepository.getParametrage("NAME_TAX");
      Setting tax2Setting = libraryRepository.getParametrage("NAME_TAX2");
      Setting taxableSetting = libraryRepository.getParametrage("IS_TAXABLE");

      // A missing setting or a null value leaves taxable true; only the exact string "0" turns it
      // off.
      if (taxableSetting != null && AppUtils.nullToDefault(taxableSetting
              .getValue(), "").equals("0")) taxable = false;
      // Surcharger le libelle des tax si name tax est renseigne
      if (tax1Setting != null && !AppUtils.nullToDefault(tax1Setting.getValue(), "").equals("")) {
        ((TextView) rootView.findViewById(R.id.lb_commande_fiche_id_tva)).setText(tax1Setting.getValue()
            + "(%):*");
        ((TextInputLayout) rootView.findViewById(R.id.ti_commande_fiche_val_tva))
            .setHint(tax1Setting.getValue() + ":");
      }
      // Renames the second tax field; its label has no "*" because SaveOrderListener does not
      // require a second tax.
      if (tax2Setting != null && !AppUtils.nullToDefault(tax2Setting.getValue(), "").equals("")) {
        ((TextView) rootView.findViewById(R.id.lb_commande_fiche_id_tva2)).setText(tax2Setting
            .getValue() + "(%):");
        ((TextInputLayout) rootView.findViewById(R.id.ti_commande_fiche_val_tva2))
            .setHint(tax2Setting.getValue() + ":");
      }
      // All spinner, field and button setup happens only for an existing order, so without one the
      // spinners stay null and no save or stock listener is attached.
      if (order != null) {
        /* Recuperer les elements du layout*/
        customerSpinner = (Spinner) rootView.findViewById(R.id.ddl_commande_fiche_id_customer);
        paymentSpinner = (Spinner) rootView.findViewById(R.id.ddl_commande_fiche_id_paiement);
        stateSpinner = (Spinner) rootView.findViewById(R.id.ddl_commande_fiche_id_state_commande);
        tvaSpinner = (Spinner) rootView.findViewById(R.id.ddl_commande_fiche_id_tva_commande);
        tva2Spinner = (Spinner) rootView.findViewById(R.id.ddl_commande_fiche_id_tva2_commande);
        /* Afficher les customers */
        customerRepository.open();
        // Only customers of the current customer's type are listed, so this screen cannot move the
        // order to a customer of another type.
        customerCursor = customerRepository.getCustomerCursor(true, " ", customer.getTypeId(), "");
        final String[] from_columnsd = new String[]{"name_customer", "adresse_customer"};
        final int[] to_idsd = new int[]{R.id.TV_Nom, R.id.TV_Adresse};

        // SimpleCursorAdapter needs an "_id" column in the cursor, and getSelectedItemId returns
        // that value, which SaveOrderListener stores as the customer id.
        final SimpleCursorAdapter customerAdapterd = new SimpleCursorAdapter(context, R.layout.lyt_customer_item_spn, customerCursor, from_columnsd, to_idsd);
        customerAdapterd.setDropDownViewResource(R.layout.lyt_customer_item_spn);
        customerSpinner.setAdapter(customerAdapterd);
        /* Afficher les etats*/
        stateCursor = libraryRepository.getLibraryCursor(true, "",
            LibraryType.STATE_INVOICE_ORDER.getValue());
        final String[] from_columns2 = new String[]{"name_library"};
        final int[] to_ids2 = new int[]{R.id.TV_Name_library};

        final SimpleCursorAdapter stateAdapter = new SimpleCursorAdapter(context,
            R.layout.lyt_library_item_spn, stateCursor, from_columns2, to_ids2);
        stateAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        stateSpinner.setAdapter(stateAdapter);
        /* Afficher les TVAs */
        taxCursor = libraryRepository.getLibraryCursor(true, "", LibraryType.TAX.getValue());
        final String[] from_columns3 = new String[]{"name_library"};
        final int[] to_ids3 = new int[]{R.id.TV_Name_library};

        final SimpleCursorAdapter tvaAdapter = new SimpleCursorAdapter(context,
            R.layout.lyt_library_item_spn, taxCursor, from_columns3, to_ids3);
        tvaAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        tvaSpinner.setAdapter(tvaAdapter);
        /* Afficher les TVA 2*/
        final SimpleCursorAdapter tva2Adapter = new SimpleCursorAdapter(context,
            R.layout.lyt_library_item_spn, taxCursor, from_columns3, to_ids3);
        tva2Adapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        tva2Spinner.setAdapter(tva2Adapter);
        /* Afficher les modes de paiement */
        paymentCursor = libraryRepository.getLibraryCursor(true, "",
            LibraryType.METHODE_PAYMENT.getValue());
        final String[] from_columnsA = new String[]{"name_library"};
        final int[] to_idsA = new int[]{R.id.TV_Name_library};

        final SimpleCursorAdapter paymentAdapter = new SimpleCursorAdapter(context,
            R.layout.lyt_library_item_spn, paymentCursor, from_columnsA, to_idsA);
        paymentAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
        paymentSpinner.setAdapter(paymentAdapter);
        /*Selectionner la ligne du spinner de customer*/
        int position_selected = customerRepository.indexOfCustomer(order.getCustomerId(),
            customerCursor);
        customerSpinner.setSelection(position_selected);

        /* Selectionner la ligne du spinner de state*/
        position_selected = AppUtils.findPositionByColumn(order.getStateId(), 0, stateCursor);
        stateSpinner.setSelection(position_selected);
        /*Selectionner la ligne du spinner de payment*/
        position_selected = AppUtils.findPositionByColumn(order.getPaymentId(), 0, paymentCursor);
        paymentSpinner.setSelection(position_selected);
        /*Selectionner la ligne du spinner de tva*/
        position_selected = AppUtils.findPositionByColumn(order.getTvaId(), 0, taxCursor);
        tvaSpinner.setSelection(position_selected);
        /*Selectionner la ligne du spinner de tva2*/
        position_selected = AppUtils.findPositionByColumn(order.getTva2Id(), 0, taxCursor);
        tva2Spinner.setSelection(position_selected);
        /* Mettre les infos remises dans les champs appropries*/
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_code, rootView, order.getCode());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_num_commande, rootView, "" + order.getOrderNumber());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_total_ht, rootView, "" + order.getTotalHt());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_total_ttc, rootView, "" + order.getTotalTtc());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_footer, rootView, order.getFooter());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_val_tva, rootView, "" + order.computeTax1Amount());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_val_tva2, rootView, "" + order.computeTax2Amount());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_path_name_file, rootView, AppUtils
            .nullToDefault(order.getPathFile(), "") + AppUtils.nullToDefault(order.getNameFile(), ""));
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_frais_port, rootView, "" + order.getShippingFee());
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_total_net, rootView, "" + order.getTotalNet());
        /* Mettre la date de mise a jour du stock, les dates de commande et de livraison */
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_date_maj_stock,
            rootView, order.formatDateMajStock(dateFormat));
        AppUtils.setButtonTextFromView(R.id.btn_commande_fiche_date_commande,
            rootView, order.formatDateCommande(dateFormat));
        AppUtils.setButtonTextFromView(R.id.btn_commande_fiche_date_livraison,
            rootView, order.formatDateLivraison(dateFormat));
        /* Remise */
        AppUtils.setEditTextValueFromView(R.id.txt_commande_fiche_remise, rootView,
            "" + order.getDiscount());
        /* Cocher ou decocher la case representant le fait que la commande soit livree */
        deliveredCheckBox.setChecked(order.isDelivered());
        /* Rechercher les boutons de modification */
        final Button btnMaj = (Button) rootView.findViewById(R.id.btn_commande_fiche_maj);
        final Button btnaddStock = (Button) rootView.findViewById(R.id.btn_commande_fiche_maj_stock);
        final Button buttonDateCommande = (Button) rootView.findViewById(R.id.btn_commande_fiche_date_commande);
        final Button buttonDateLivraison = (Button) rootView.findViewById(R.id.btn_commande_fiche_date_livraison);
        /* Selectionner les listeners des boutons */
        buttonDateCommande.setOnClickListener(AppUtils.createDateButtonListener(activity, context,
            null, dateFormat));
        buttonDateLivraison.setOnClickListener(AppUtils.createDateButtonListener(activity, context,
            null, dateFormat));
        // The save listener reads the spinners, fields and the order field of this fragment
        // directly.
        btnMaj.setOnClickListener(new SaveOrderListener(this));
        // The stock-update button does not touch stock here; it only opens the purchase prompt.
        btnaddStock.setOnClickListener(new BuyTrialDialogListener(this));
      } else {
        // The layout is still returned, without data and without button listeners.
        AppUtils.showDialog(activity, getString(R.string.Commande_non_enregistre), MessageType.ERROR);
      }
    } catch (Exception e) {
      AppUtils.addLog("OrderFicheFragment:onCreate:", e);
      AppUtils.showDialog(activity,getString(R.string.erreur_inattendue), MessageType.ERROR);
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Each field is null-checked because setup may have stopped early or skipped the order block;
    // the cursors are closed before the repositories that produced them.
    if (customerCursor != null) customerCursor.close();
    if (stateCursor != null) stateCursor.close();
    if (taxCursor != null) taxCursor.close();
    if (paymentCursor != null) paymentCursor.close();
    if (customerRepository != null) customerRepository.close();
    if (orderRepository != null) orderRepository.close();
    if (libraryRepository != null) libraryRepository.close();
    super.onDestroy();
  }
}
