/*
 * Opens the about screen the way a user does, from Main's about button, then checks its title, its
 * version header and the intent each of its four buttons starts. Robolectric queues started
 * activities on each activity's shadow. The test reads that queue right after each click, so every
 * assertion sees only the intent from the click just before it.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.Main;
import com.obdeza.EnterpriseProManagerTrial.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.customer.Customer;
import app.database.CustomerDao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AproposTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void fromMain_showsTheVersion_andEachButtonStartsItsIntent() {
        // Customer row 1 is read, given a new name and written back before Main is built.
        // getCustomer(1) must return a row here, so the database created on first open has to
        // contain a customer with id 1.
        CustomerDao customers = new CustomerDao(app);
        customers.open();
        Customer company = customers.getCustomer(1);
        company.setName("Atelier Dupont");
        customers.updateCustomer(1, company);
        customers.close();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Drops anything Main launched during setup, so the next started activity is the one the
        // about button fires.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.imgBtn_a_propos).performClick();
        // The intent Main queued is replayed to build Apropos, so its extras reach the new
        // activity as they would on a device.
        Apropos about = Robolectric.buildActivity(Apropos.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(app.getString(R.string.Apropos), about.getTitle().toString());
        // The expected header is the app name followed by " v 1.0 ", trailing space included, so
        // any change to that format fails here.
        assertEquals(app.getString(R.string.app_name) + " v 1.0 ", ((TextView) about.findViewById(R.id.lb_header_apropos)).getText().toString());

        about.findViewById(R.id.imgBtn_apropos_app).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.url_full_edition), store.getDataString());

        about.findViewById(R.id.imgBtn_apropos_share).performClick();
        // The share button wraps its send intent in a chooser. The inner ACTION_SEND intent is
        // read back from EXTRA_INTENT and only has to contain the full-edition link somewhere in
        // its text.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.url_full_edition)));

        about.findViewById(R.id.imgBtn_apropos_comment).performClick();
        Intent rating = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals(app.getString(R.string.adm_url_avis), rating.getDataString());

        about.findViewById(R.id.imgBtn_apropos_facebook).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(app.getString(R.string.adm_url_page_web), page.getDataString());
    }
}
