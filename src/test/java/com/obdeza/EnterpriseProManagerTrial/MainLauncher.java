package com.obdeza.EnterpriseProManagerTrial;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: Main under Robolectric on a fresh database, then prints what its screen
 * shows. Surefire runs it only when named: mvn -q test -Dtest=MainLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {
    @Test
    public void start() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TextView name = main.findViewById(R.id.lb_main_name_entreprise);
        TextView warning = main.findViewById(R.id.lb_main_warning_stock);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Company name label: \"" + name.getText() + "\"");
        System.out.println("Low-stock warning shown: " + (warning.getVisibility() == View.VISIBLE));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog title: " + shadowOf(dialog).getTitle());
            System.out.println("Dialog message: " + shadowOf(dialog).getMessage());
        } else {
            System.out.println("No dialog open");
        }
    }
}
