/*
 * Shows the about screen: a header built from the application name and version in AppUtils, and
 * four image buttons. Each button gets its own click listener class, built with this activity,
 * which performs that button's action.
 */
package com.obdeza.EnterpriseProManagerTrial.Administration;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdeza.EnterpriseProManagerTrial.R;
import com.obdeza.EnterpriseProManagerTrial.Share.BaseActivity;

import app.util.AppUtils;

public class Apropos extends BaseActivity {
    TextView header;

    private Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_admin_apropos);
        setTitle(getString(R.string.Apropos));

        header = (TextView) findViewById(R.id.lb_header_apropos);
        // For example a name "App" and version "2.1" give the header "App v 2.1 " with a trailing
        // space.
        String appInfo = AppUtils.appName + " v " + AppUtils.versionName + " ";
        header.setText(appInfo);
        ImageView appButton = (ImageView) findViewById(R.id.imgBtn_apropos_app);
        ImageView shareButton = (ImageView) findViewById(R.id.imgBtn_apropos_share);
        ImageView commentButton = (ImageView) findViewById(R.id.imgBtn_apropos_comment);
        ImageView facebookButton = (ImageView) findViewById(R.id.imgBtn_apropos_facebook);

        // Each listener receives this activity, so it can use it as a context when clicked.
        appButton.setOnClickListener(new AdminfrPermissionOK(this));
        shareButton.setOnClickListener(new AdminfrPermissionShare(this));
        commentButton.setOnClickListener(new AdminfrPermissionComment(this));
        facebookButton.setOnClickListener(new AdminfrPermissionFacebook(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
