/*
 * Handles the positive button of the delete confirmation: it deletes the shown movement by its id
 * through the fiche's database connection, then closes the fiche screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;

//Boutons spécifiques de la fiche mouvement
class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final MouvementFiche fiche;
    ConfirmDeleteClickListener(MouvementFiche fiche)
    { this.fiche = fiche; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fiche.database.delete(fiche.movementId);
        this.fiche.activity.finish();
    }
}
