package movement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obdeza.EnterpriseProManagerTrial.Mouvement.MouvementFiche;
import com.obdeza.EnterpriseProManagerTrial.R;

import app.adapters.MovementAdapter;
import app.database.ProductDao;
import app.database.StockMovementDao;
import app.util.AppUtils;
import app.util.MessageType;

import java.util.Hashtable;
import java.util.List;

/**
 * Lists stock movements filtered by type, product and the filter box text. A typeMouvementId of 0
 * hides the "new" button.
 */
public class MouvementListFragment extends ListFragment {
    public int typeMouvementId = 0;

    Activity activity = null;
    Context context = null;
    StockMovementDao dataHelper = null;
    EditText filterEdit = null;
    List mouvements = null;
    MovementAdapter adapter = null;
    int produitId = 0;
    View rootView = null;

    private static final String ARG_TYPE_ID = "id_type_mouvement";
    private static final String ARG_PRODUCT_ID = "id_produit";


    /**
     * The fragment is recreated through this no-argument constructor, so its parameters travel
     * only in the arguments bundle.
     */
    public MouvementListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param typeId The ID of the desired type of moovements.
     * @param produitId The ID of the product related to the moovement, if any.
     *
     * @return A new instance of fragment MouvementListFragment.
     */
    public static MouvementListFragment newInstance(int typeId, int produitId) {
        MouvementListFragment fragment = new MouvementListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE_ID, typeId);
        args.putInt(ARG_PRODUCT_ID, produitId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        // Reloads with the current filter text so that edits made on other screens show on return.
        // This requires onCreateView to have set dataHelper, adapter and rootView.
        super.onResume();
        if (this.adapter == null) {
            return;
        }
        this.dataHelper.open();
        this.mouvements = this.dataHelper.search(AppUtils.getEditTextValueFromView(R.id.txt_mvt_list_filtre_name, this.rootView), this.typeMouvementId, this.produitId);
        this.dataHelper.close();
        this.adapter.setListData(this.mouvements);
        this.adapter.notifyDataSetChanged();
    }


    /**
     * This method is called when a list item obtained when we select a line in the Mouvement list
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // Ids below zero open nothing. Any failure, such as an item of another type, is logged
            // and shown as an error dialog.
            int idLine=((MouvementModel) this.getListAdapter().getItem(position)).getMouvementId();
            if (idLine >= 0) {
                Intent intent = new Intent(this.context, MouvementFiche.class);
                intent.putExtra("id_mouvement",idLine);
                startActivity(intent);
            }
        } catch (Exception e) {
            AppUtils.addLog("MouvementListActivityTab:onListItemClick().setOnItemClickListener:", e);
            AppUtils.showDialog(this.activity, this.getString(R.string.erreur_inattendue), MessageType.ERROR);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 0 carries a scanned code in SCAN_RESULT, which is written into the
            // filter box.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String contents = data.getStringExtra("SCAN_RESULT"); // this is the barcode
                    AppUtils.setEditTextValueFromView(R.id.txt_mvt_list_filtre_name,this.rootView,contents+"");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both ids stay 0.
        if (getArguments() != null) {
            this.typeMouvementId = getArguments().getInt(ARG_TYPE_ID);
            this.produitId = getArguments().getInt(ARG_PRODUCT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mouvement_list, container, false);
        this.activity = this.getActivity();
        this.context = this.getContext();
        this.filterEdit = rootView.findViewById(R.id.txt_mvt_list_filtre_name);
        FloatingActionButton btnNew = rootView.findViewById(R.id.btn_new);

        this.dataHelper = new StockMovementDao(this.context);
        // The database stays open through the first search and is closed only after the product
        // names load.
        this.dataHelper.open();

        try {
            // Get the list of movements
            this.mouvements = this.dataHelper.search("", this.typeMouvementId,this.produitId);

            // On charge les noms de produits:
            ProductDao productDataHelper = new ProductDao(this.context);
            productDataHelper.open();
            // Product references are handed to the adapter for display.
            Hashtable products= productDataHelper.getProductRefMap();
            productDataHelper.close();

            this.dataHelper.close();

            // Lie les données à l'affichage
            this.adapter = new MovementAdapter(this.context, this.mouvements, products);
            this.setListAdapter(this.adapter);
        } catch (Exception e) {
            AppUtils.addLog("MouvementListActivityTab:onCreate:", e);
            AppUtils.showDialog(this.activity,this.getString(R.string.erreur_inattendue), MessageType.ERROR);
        }

        // Ecouteur qui va permettre d'ajouter un nouveau mouvement
        btnNew.setOnClickListener(new NewMouvementClickListener(this));
        // To hide the "new stock movement" button when needed
        if (this.typeMouvementId==0) btnNew.setVisibility(View.INVISIBLE);

        // Permet de faire évoluer la liste des mouvements au fur et à mesure que l'on tape des caractères dans la zone de filtrage
        this.filterEdit.addTextChangedListener(new FilterTextWatcher(this));


        // By here the filter watcher is attached. It fires only on later edits, so the first load
        // is not repeated.
        return rootView;
    }

}
