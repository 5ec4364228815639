package app.report;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Listener du bouton de sauvegarde d'un rapport existant
 * Récupère les champs modifiables du rapport, et les enregistre dans la base de données
 * S'il y a eu une erreur, affiche un message et ne ferme pas l'activité
 */
class ReportSaveListener implements View.OnClickListener {
    final View view;
    final ReportFicheFragment source;

    /**
     * view is the fiche layout; fields are read from it, not from the clicked button.
     */
    ReportSaveListener(ReportFicheFragment source, View view) {
        this.source = source;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
            // An empty title or description blocks saving; the error dialog shows and the activity
            // stays open so the user can correct it.
            if (
                AppUtils.getEditTextValueFromView(R.id.txt_report_fiche_title, view).equals("") ||
                AppUtils.getEditTextValueFromView(R.id.txt_report_fiche_desc, view).equals("")
            )
            {
                //Si au moins 1 champ obligatoire n'est pas rempli
                AppUtils.showDialog(source.activity, source.getString(R.string.Champs_obligatoires), MessageType.ERROR);
            }
            else {
                //Mettre à jour le rapport
                source.report.setTitle(AppUtils.getEditTextValueFromView(R.id.txt_report_fiche_title, view));
                source.report.setDescription(AppUtils.getEditTextValueFromView(R.id.txt_report_fiche_desc, view));
                // The report is saved under the event's type id, the same key used to load it in
                // the fragment.
                source.database.updateReport(source.event.getTypeId(), source.report);
                //Fermer l'activité
                source.activity.finish();
            }
        }
}
