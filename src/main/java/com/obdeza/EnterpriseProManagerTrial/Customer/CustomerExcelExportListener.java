package com.obdeza.EnterpriseProManagerTrial.Customer;

import android.content.DialogInterface;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.database.ExportDao;
import app.export.ExportParams;
import app.util.AppUtils;
import app.util.DataExporter;
import app.util.DocumentType;
import app.util.ExportFormat;
import app.util.MessageType;
import app.util.PartyType;

/**
 * Gestionnaire de l'évènement : click sur 'oui' lorsque l'utilisateur exporte liste des clients dans fichier excel
 */
class CustomerExcelExportListener implements DialogInterface.OnClickListener
{

	final CustomerList customerList;

	/**
	 * Le constructeur.
	 * 
	 * @param customerList
	 *            Activité de la liste des clients
	 */
	CustomerExcelExportListener(CustomerList customerList)
	{
		this.customerList = customerList;
	}

	/**
	 * Writes the list to an Excel file, then records the export. A null or empty list only logs and
	 * shows an error.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (customerList.customers != null && customerList.customers.size() > 0)
		{
			DataExporter dExport = new DataExporter(customerList.context);
			String path = null;
			try
			{
				// Exécution de l'export
				path = dExport.exportCustomersExcel(customerList.context, customerList.customers, customerList.customerType);
				// A null path means no file was written, so no export record is stored and an
				// error is shown.
				if (path != null)
				{
					// Création de l'enregistrement d'export
					ExportDao exportDb = new ExportDao(customerList.activity);
					exportDb.open();
					ExportParams exportParams = new ExportParams();
					int formatDate = AppUtils.parseIntSafe(AppUtils.getSettingValue(customerList.context,
							"FORMAT_DATE"), 1);
					// Begin and end are both today, so the record describes a one-off snapshot,
					// not a date range.
					exportParams.setDateBegin(AppUtils.todayDate(false, formatDate));
					exportParams.setDateEnd(AppUtils.todayDate(false, formatDate));
					// Only providers map to the supplier document type; every other customerType
					// is recorded as clients.
					if (customerList.customerType == PartyType.PROVIDER.getValue())
						exportParams.setEntityTypeId(DocumentType.FOURNISSEUR.getValue()); // Fournisseurs
					else
						exportParams.setEntityTypeId(DocumentType.CLIENT.getValue()); // Clients
					exportParams.setExportTypeId(ExportFormat.EXCEL.getValue());
					exportParams.setFileName(path);
					exportParams.setFilePath(AppUtils.exportDir);
					exportParams.setEntityCount(customerList.customers.size());
					exportDb.insertExport(exportParams);
					exportDb.close();
					// Afficher message pour aller voir la liste des exports
					AppUtils.showDialog(customerList.activity, customerList.getString(R.string.Export_elem_fait_voir_list_Export),
							MessageType.INFO);
				}
				else
					AppUtils.showDialog(customerList.activity, customerList.getString(R.string.erreur_inattendue), MessageType.ERROR);
			}
			catch (Exception e)
			{
				// Exceptions are logged and an error dialog is shown to the user.
				AppUtils.addLog("CustomerList:ExportExcelClient:", e);
				AppUtils.showDialog(customerList.activity, customerList.getString(R.string.erreur_inattendue), MessageType.ERROR);
			}
		}
		else
		{
			AppUtils.addLog("CustomerList:ExportExcelClient:"
					+ customerList.getString(R.string.pas_element_a_exporter), null);
			AppUtils.showDialog(customerList.activity, customerList.getString(R.string.pas_element_a_exporter),
					MessageType.ERROR);
		}
		// Runs on every path, including after a caught exception.
		customerList.customerDatabase.close();
	}

}// Fin de la classe CustomerExcelExportListener
