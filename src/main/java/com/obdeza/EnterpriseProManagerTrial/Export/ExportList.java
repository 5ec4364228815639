package com.obdeza.EnterpriseProManagerTrial.Export;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.adapters.ExportListAdapter;
import app.database.ExportDao;

/**
 * History of the exports: one row per file written, newest first. Its menu opens a new export of
 * documents (ExportNew); a long press deletes a row; the list is read again whenever the screen
 * comes back.
 */
public class ExportList extends BaseActivity {
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_export_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        list = (ListView) findViewById(R.id.lst_export);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setOnItemLongClickListener(new DeleteExportListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    void refreshList() {
        ExportDao exportDao = new ExportDao(this);
        exportDao.open();
        list.setAdapter(new ExportListAdapter(this, exportDao.getExports()));
        exportDao.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.Exporter).setIcon(R.drawable.menu_exporter);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, ExportNew.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
