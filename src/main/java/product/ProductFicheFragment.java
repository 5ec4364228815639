/*
 * Shows and edits one product's main sheet. The product id arrives in the arguments, and
 * onCreateView loads the product, fills the category, unit and provider spinners and the text
 * fields, and wires the PDF, image and save buttons. Those listeners work through this fragment's
 * package fields. A picked image returns through onActivityResult, which stores the new path at
 * once, while SaveProductListener later writes the edited fields together with imagePath. Cursors
 * stay open while the spinners use them, and onDestroy closes them along with the product and
 * library DAOs.
 */
package product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import java.io.File;

import app.database.CustomerDao;
import app.database.LibraryDao;
import app.database.ProductDao;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.LibraryType;
import app.util.MessageType;
import app.util.PartyType;

public class ProductFicheFragment  extends Fragment {

    /**
     * Set in onCreateView; the button listeners reach the activity, DAOs, spinners and imagePath
     * through these package fields.
     */
    Activity activity = null;
    Context context = null;
    ProductDao database;

    /**
     * Reloaded before each write so the write starts from the stored row; it is null when no row
     * matches productId.
     */
    Product product = null;
    CustomerDao providerDb;
    Cursor categoryCursor = null;
    Spinner categorySpinner = null;
    LibraryDao libraryDb;
    Spinner unitSpinner = null;
    Cursor unitCursor = null;

    int productId;
    ImageButton imageButton = null;
    /**
     * Current image path, loaded from the product and replaced on each picked image;
     * SaveProductListener writes it back, so it must match what the row should hold.
     */
    String imagePath = null;

    Cursor providerCursor = null;
    Spinner providerSpinner = null;


    /**
     * Creates the sheet for a product id. The id travels in the arguments under id_produit so it
     * survives fragment re-creation, and onCreate reads it back.
     */
    public static ProductFicheFragment newInstance(int id) {
        ProductFicheFragment f = new ProductFicheFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("id_produit", id);
        f.setArguments(args);

        return f;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every successful result is treated as a picked image, whatever the request code; a
        // cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            try{
                Uri uriImage = null;
                uriImage = data.getData();
                // imagePath is assigned before the permission call and the update, so it holds the
                // new path even when a later step throws.
                imagePath = FileUtils.getPathFromUri(context, uriImage);
                // Keeps read access to the picked content after the app restarts; a URI whose
                // provider grants no persistable permission makes this throw, which ends in the
                // generic catch.
                context.getContentResolver().takePersistableUriPermission(uriImage,Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageButton.setImageURI(uriImage);
                database.open();
                // A fresh copy: the stock tab, the movements and the PDF attachment write this
                // product while the sheet stays open.
                product = database.getProduit(productId);
                // Only the image path changes in this step; the fields typed on the sheet are not
                // saved here, only by the save button.
                product.setImagePath(imagePath);
                database.updateProduit(product.getProductId(), product);
                database.close();
            }catch (OutOfMemoryError ex){
                AppUtils.addLog("ProductFicheFragment:onActivityResult:OutOfMemoryError:exception:str:" + ex.toString() + "\nMSG:" + ex.getMessage(), null);
                AppUtils.showDialog(activity, getString(R.string.erreur_image_grande), MessageType.ERROR);
            }catch (Exception ex){
                AppUtils.addLog("ProductFicheFragment:onActivityResult:", ex);
                AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            productId = getArguments().getInt("id_produit");
        }

        // Politique VM sans aucune detection
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // An empty builder detects nothing, and setVmPolicy applies process-wide, so VM checks set
        // earlier stop for the whole app.
        StrictMode.setVmPolicy(builder.build());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_produit_fiche, container,false);

        activity = getActivity();
        context = getContext();

        // Any exception in the loading steps ends here with a log entry and a dialog; the view is
        // still returned partly filled, and a DAO left open is closed by onDestroy.
        try{

            database = new ProductDao(activity);
            providerDb = new CustomerDao(activity);
            libraryDb = new LibraryDao(activity);
            database.open();
            product = database.getProduit(productId);
            imageButton = (ImageButton) view.findViewById(R.id.imgBtn_produit_fiche);
            //Recuperer le chemin sauvegarder auparavant
            imagePath = product == null ? "" : AppUtils.nullToDefault(product.getImagePath(),"");
            File file = new File(imagePath);
            try {
                imageButton.setImageURI(Uri.fromFile(file));

            }catch (OutOfMemoryError ex){
                AppUtils.addLog("ProductFicheFragment:onCreate:OutOfMemoryError:exception:str:" + ex.toString() + "\nMSG:" + ex.getMessage(), null);
                AppUtils.showDialog(activity, getString(R.string.erreur_image_grande), MessageType.ERROR);
            }
            // Spinners, fields and button listeners are set up only for an existing product;
            // otherwise the buttons get no listeners and only the error dialog appears.
            if(product != null) {
                // The library DAO and the unit cursor it returns stay open until onDestroy; the
                // provider DAO below is closed as soon as its cursor is taken.
                libraryDb.open();
                categorySpinner = (Spinner) view.findViewById(R.id.ddl_produit_id_categorie);
                unitSpinner = (Spinner) view.findViewById(R.id.ddl_produit_fiche_id_unit);



                // Each SimpleCursorAdapter maps the named columns to item views and reports a
                // row's id as the spinner's selected item id, which SaveProductListener stores.
                categoryCursor = database.getCategorieCursor(true, " ");
                SimpleCursorAdapter cursorAdapter = new SimpleCursorAdapter(context,
                        R.layout.lyt_categorie_item_spn, categoryCursor, new String[]{"name_categorie"},
                        new int[]{R.id.TV_Name_categorie});
                cursorAdapter.setDropDownViewResource(R.layout.lyt_categorie_item_spn);
                categorySpinner.setAdapter(cursorAdapter);

                unitCursor = libraryDb.getLibraryCursor(true,"", LibraryType.UNIT_PRODUCT.getValue());
                SimpleCursorAdapter spinnerAdapter =  new SimpleCursorAdapter(context,
                        R.layout.lyt_library_item_spn, unitCursor, new String[]{"name_library"},
                        new int[]{R.id.TV_Name_library});
                spinnerAdapter.setDropDownViewResource(R.layout.lyt_library_item_spn);
                unitSpinner.setAdapter(spinnerAdapter);


                // Helper searches of each cursor for the stored id give the positions, so the
                // spinners open on the product's current category, unit and provider.
                int position = database.findPosition(product.getCategoryId(), categoryCursor);

                categorySpinner.setSelection(position);

                position = AppUtils.findPositionByColumn(product.getUnitId(),0,unitCursor);
                unitSpinner.setSelection(position);

                //Recuperer les clients
                providerSpinner = (Spinner) view.findViewById(R.id.ddl_produit_id_provider);
                providerDb.open();
                providerCursor = providerDb.getCustomerCursor(true, " ", PartyType.PROVIDER.getValue(),"");
                SimpleCursorAdapter customerCursorAdapter = new SimpleCursorAdapter(context,
                        R.layout.lyt_customer_item_spn, providerCursor,
                        new String[]{"name_customer", "adresse_customer"},
                        new int[]{R.id.TV_Nom, R.id.TV_Adresse});
                customerCursorAdapter.setDropDownViewResource(R.layout.lyt_customer_item_spn);
                providerSpinner.setAdapter(customerCursorAdapter);

                position = providerDb.indexOfCustomer(product.getProviderId(), providerCursor);

                providerSpinner.setSelection(position);
                providerDb.close();

                // Numbers reach the fields by string concatenation, so id 7 shows as 7 and a unit
                // price of 10 shows as 10.0.
                AppUtils.setEditTextValueFromView(R.id.txt_produit_id_produit, view, product.getProductId()+"");
                AppUtils.setEditTextValueFromView(R.id.txt_produit_ref, view, product.getReference());
                AppUtils.setEditTextValueFromView(R.id.txt_produit_name, view, product.getName());
                AppUtils.setEditTextValueFromView(R.id.txt_produit_pu, view, product.getUnitPrice()+"");
                AppUtils.setEditTextValueFromView(R.id.txt_produit_qt_defaut, view, product.getDefaultQuantity()+"");
                AppUtils.setEditTextValueFromView(R.id.txt_produit_desc, view, product.getDescription());

                //Le prix d'achat
                float purchasePrice = product.getPurchasePrice();
                AppUtils.setEditTextValueFromView(R.id.txt_produit_pua, view, purchasePrice + "");

                //la marge
                float margin = product.getUnitPrice()- purchasePrice;
                AppUtils.setEditTextValueFromView(R.id.txt_produit_margin, view, margin+"");


                Button buttonPdf = (Button)view.findViewById(R.id.btn_produit_fiche_pdf);
                String path = AppUtils.nullToDefault(product.getPdfPath(), "");
                // A null or empty PDF path turns the button text black; otherwise the button keeps
                // its layout color.
                if(path.equals(""))
                    buttonPdf.setTextColor(Color.BLACK);
                buttonPdf.setOnClickListener(new PdfButtonListener(this));

                imageButton.setOnClickListener(new ImageButtonListener(this));


                Button buttonSave = (Button)view.findViewById(R.id.btn_produit_fiche_maj);

                buttonSave.setOnClickListener(new SaveProductListener(this,view));
            }else{
                AppUtils.showDialog(activity,
                        getString(R.string.Produit_Non_enregistre), MessageType.ERROR);
            }
            database.close();
        }catch (Exception ex){
            AppUtils.addLog("ProductFicheFragment:onCreate:", ex);
            AppUtils.showDialog(activity,
                    getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
        return view;
    }

    /**
     * Closes the spinner cursors and the product and library databases, only if they were
     * created, before the superclass call.
     */
    @Override
    public void onDestroy() {

        if(categoryCursor != null)
            categoryCursor.close();
        if(unitCursor != null)
            unitCursor.close();
        if(providerCursor != null)
            providerCursor.close();
        if(database != null)
            database.close();
        if(libraryDb != null)
            libraryDb.close();

        super.onDestroy();
    }


}
