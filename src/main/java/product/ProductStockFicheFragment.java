/*
 * Shows and edits one product's stock data: stock and minimum quantities, the active flag, the
 * barcode and the location. onCreateView loads the product and fills the location spinner and the
 * fields. onResume reloads the product and refreshes only the stock quantity, and onActivityResult
 * puts a scanned barcode into its field. ScanBarcodeListener and SaveStockListener work through
 * this fragment's package fields, and the save listener writes back the product object held here.
 */
package product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.LibraryDao;
import app.database.ProductDao;
import app.util.AppUtils;
import app.util.LibraryType;
import app.util.MessageType;

public class ProductStockFicheFragment extends Fragment {

    Activity activity = null;
    Context context = null;
    ProductDao database;
    /**
     * Replaced on every resume, so SaveStockListener writes the copy loaded at the latest resume.
     */
    Product product = null;
    CheckBox activeCheckBox = null;
    LibraryDao libraryDb;
    Cursor locationCursor = null;
    Spinner locationSpinner = null;

    int productId;
    /**
     * The inflated layout, kept so loadStockQuantity, onActivityResult and SaveStockListener can
     * reach its fields after onCreateView returns.
     */
    View view = null;

    public static ProductStockFicheFragment newInstance(int id) {
        ProductStockFicheFragment f = new ProductStockFicheFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("id_produit", id);
        f.setArguments(args);

        return f;
    }

    /**
     * Replaces product with a fresh read, then sets only the stock quantity field; a missing row
     * leaves the field unchanged and product null.
     */
    private void loadStockQuantity() {
        database.open();
        product = database.getProduit(productId);
        if (product != null)
            AppUtils.setEditTextValueFromView(R.id.txt_produit_qt_stock, view, ""+ product.getStockQuantity());
        database.close();
    }

    @Override
    public void onResume() {
        // onResume runs after onCreateView and after a returning activity's result, so a stock
        // quantity that was typed but not saved is replaced by the stored value, for example after
        // a barcode scan.
        super.onResume();
        //Mise a jour de la quantite du stock de produit
        loadStockQuantity();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the code ScanBarcodeListener uses to start the scanner.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                // A result without the SCAN_RESULT extra gives null, which the concatenation shows
                // as the text null.
                AppUtils.setEditTextValueFromView(R.id.txt_produit_code_barre, view, ""+contents);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            productId = getArguments().getInt("id_produit");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_produit_stock_fiche, container,false);
        this.view = view;

        activity = getActivity();
        context = getContext();

        try{
            database = new ProductDao(activity);
            libraryDb = new LibraryDao(activity);

            database.open();

            activeCheckBox = (CheckBox) view.findViewById(R.id.ckb_produit_qt_stock_actif);
            locationSpinner = (Spinner) view.findViewById(R.id.ddl_produit_emplacement);




            // Loaded after the views are found; when there is no row, the fields stay empty and
            // neither button gets a listener.
            product = database.getProduit(productId);

            if(product != null) {
                libraryDb.open();
                locationCursor = libraryDb.getLibraryCursor(true,"", LibraryType.LOCATION_PRODUCT.getValue());
                SimpleCursorAdapter spinnerAdapter =  new SimpleCursorAdapter(context,
                        R.layout.lyt_library_item_spn, locationCursor, new String[]{"name_library"},
                        new int[]{R.id.TV_Name_library});
                spinnerAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
                locationSpinner.setAdapter(spinnerAdapter);
                // The library DAO is closed once the adapter is set, while the location cursor
                // stays open for the spinner until onDestroy.
                libraryDb.close();

                // Looks up locationId in column 0 of the location cursor to preselect the stored
                // location.
                int position = AppUtils.findPositionByColumn(product.getLocationId(),0,
                        locationCursor);
                locationSpinner.setSelection(position);

                AppUtils.setEditTextValueFromView(R.id.txt_produit_stock_id_produit, view, ""+product.getProductId());
                AppUtils.setEditTextValueFromView(R.id.txt_produit_qt_stock, view, ""+product.getStockQuantity());
                AppUtils.setEditTextValueFromView(R.id.txt_produit_qt_stock_min, view, ""+product.getMinStockQuantity());


                activeCheckBox.setChecked(product.isActive());

                AppUtils.setEditTextValueFromView(R.id.txt_produit_code_barre, view, product.getBarcode());

                ImageView buttonView = (ImageView) view.findViewById(R.id.btn_produit_fiche_scan_code_barre);
                buttonView.setOnClickListener(new ScanBarcodeListener(this));

                Button buttonSave = (Button)view.findViewById(R.id.btn_produit_fiche_maj);
                buttonSave.setOnClickListener(new SaveStockListener(this));
            }else{
                AppUtils.showDialog(activity,
                        getString(R.string.Produit_Non_enregistre), MessageType.ERROR);
            }
            // Closes the product DAO whether or not the product was found; after an exception,
            // onDestroy closes it instead.
            database.close();
        }catch (Exception ex){
            AppUtils.addLog("ProductStockFicheFragment:onCreate:", ex);
            AppUtils.showDialog(activity,
                    getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
        return view;
    }

    @Override
    public void onDestroy() {

        // Each resource is closed only if onCreateView got far enough to create it.
        if(database != null)
            database.close();

        if(locationCursor != null)
            locationCursor.close();

        super.onDestroy();
    }


}
