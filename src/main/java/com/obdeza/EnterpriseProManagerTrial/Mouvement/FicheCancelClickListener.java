/*
 * Negative button of the delete confirmation dialog in MouvementFiche; it does nothing, so the
 * movement is kept and the fiche stays open.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.content.DialogInterface;

class FicheCancelClickListener implements DialogInterface.OnClickListener {
    final MouvementFiche fiche;
    FicheCancelClickListener(MouvementFiche fiche)
    { this.fiche = fiche; }

    @Override
    public void onClick(DialogInterface dialog, int which) { return; }
}
