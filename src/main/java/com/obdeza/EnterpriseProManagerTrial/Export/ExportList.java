package com.obdeza.EnterpriseProManagerTrial.Export;

import android.os.Bundle;
import android.widget.ListView;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.adapters.ExportListAdapter;
import app.database.ExportDao;

/**
 * History of the exports: one row per file written, newest first.
 */
public class ExportList extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_export_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ExportDao exportDao = new ExportDao(this);
        exportDao.open();
        ListView list = (ListView) findViewById(R.id.lst_export);
        list.setAdapter(new ExportListAdapter(this, exportDao.getExports()));
        exportDao.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
