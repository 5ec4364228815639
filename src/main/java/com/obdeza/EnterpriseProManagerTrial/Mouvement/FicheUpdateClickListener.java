/*
 * Saves the edited note of the shown movement: it copies the description field into the fiche's
 * MouvementModel, writes the whole model back by movement id, then closes the screen.
 */
package com.obdeza.EnterpriseProManagerTrial.Mouvement;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;

class FicheUpdateClickListener implements View.OnClickListener {
    final MouvementFiche fiche;
    FicheUpdateClickListener(MouvementFiche fiche)
    { this.fiche = fiche; }

    @Override
    public void onClick(View v) {
        // Only the note is taken from the form; the other fields keep the values loaded in
        // onCreate.
        this.fiche.mouvement.setNote(
            AppUtils.getEditTextValue(R.id.txt_mouvement_fiche_desc, this.fiche.activity));

        this.fiche.database.open();
        this.fiche.database.update(this.fiche.movementId, this.fiche.mouvement);
        this.fiche.database.close();
        this.fiche.activity.finish();
    }
}
