/*
 * Opens the new-movement screen for the fragment's product and movement type when its button is
 * clicked.
 */
package movement;

import android.content.Intent;
import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.Mouvement.MouvementNew;

class NewMouvementClickListener implements View.OnClickListener{
    final MouvementListFragment fragment;

    NewMouvementClickListener(MouvementListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Values are read from the fragment at click time, and the extra keys match the fragment's
        // own argument keys.
        Intent intent = new Intent(this.fragment.context, MouvementNew.class);
        intent.putExtra("id_produit", this.fragment.produitId);
        intent.putExtra("id_type_mouvement", this.fragment.typeMouvementId);
        this.fragment.startActivity(intent);
    }
}
