package app.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.EventDao;
import app.database.ReportDao;
import app.event.Event;

import app.util.AppUtils;
import app.util.MessageType;

/**
 * Fragment gérant l'affichage d'un rapport et de ses informations liée à l'événement
 * Affiche les informations du rapport correspondant à l'événement spécifié en paramètres
 */
public class ReportFicheFragment extends Fragment {

    Activity        activity = null;
    Context         context = null;
    int             eventId;                //id de l'événement sélectionné
    Event           event = null;           //L'événement correspondant
    ReportData report = null;               //Le rapport lié à l'événement
    EventDao dataSource;      //Objet pour manipuler les événements dans la base
    ReportDao database;
    int             pendingCount = 0;
    int             dateFormat = 0;         //format de date

    /**
     * The event id goes into a Bundle under "id_event", the same key read back when the fragment
     * is created.
     */
    public static ReportFicheFragment
    newInstance(int id_event) {
        ReportFicheFragment f = new ReportFicheFragment();

        // Supply id_event as an argument.
        Bundle args = new Bundle();
        args.putInt("id_event", id_event);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments eventId keeps its default of 0.
        if (getArguments() != null) {
            eventId = getArguments().getInt("id_event");
        }
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        View view = inflater.inflate(R.layout.lyt_report_fiche, container, false);

        //Initialisation des variables
        activity = getActivity();
        context = getContext();
        database = new ReportDao(activity);
		dataSource = new EventDao(activity);

        // 1 is passed as the fallback when reading the date format setting.
        dateFormat = AppUtils.parseIntSafe(AppUtils.getSettingValue(context, "FORMAT_DATE"), 1);

        //Récupérer le rapport
        try {
            // The event is loaded first because the report is looked up by the event's type id.
            dataSource.open();
            database.open();
            event = dataSource.getEvent(eventId);
            // The event source is closed right after its lookup; the report source stays open for
            // the query below.
            dataSource.close();
            report = database.getReport(event.getTypeId());
            // Without a report the save button gets no listener, so edits cannot be stored.
            if (report != null) {
                //Insérer les données de l'event dans les txts respectifs de la vue
                AppUtils.setEditTextValueFromView(R.id.txt_report_fiche_title, view, report.getTitle());
                // The date field shows the stored date in the user's chosen format.
                AppUtils.setEditTextValueFromView(R.id.txt_report_fiche_date_export, view, report.getFormattedDate(dateFormat));
                AppUtils.setEditTextValueFromView(R.id.txt_report_fiche_desc, view, report.getDescription());

                final Button btn_maj = (Button) view.findViewById(R.id.btn_report_fiche_maj);
                btn_maj.setOnClickListener(new ReportSaveListener(this, view));
            }
            else {
                AppUtils.showDialog(activity, getString(R.string.Report_Non_enregistre), MessageType.ERROR);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a null event from the lookup, is logged and reported as an
            // unexpected error; the view is still returned.
            AppUtils.addLog("ReportFiche:onCreate:", e);
            AppUtils.showDialog(activity, getString(R.string.erreur_inattendue), MessageType.ERROR);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (database != null) {
            database.close();
        }
        super.onDestroyView();
    }
}
