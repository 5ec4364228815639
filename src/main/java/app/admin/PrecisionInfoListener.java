/*
 * Click handler that shows the detail_info_precision string as an information dialog, using the
 * context of the AdminDiversFragment it was built with.
 */
package app.admin;

import android.view.View;

import com.obdeza.EnterpriseProManagerTrial.R;

import app.util.AppUtils;
import app.util.MessageType;

class PrecisionInfoListener implements View.OnClickListener
{

    final   AdminDiversFragment fragment;


    /*****************************************************************/
    PrecisionInfoListener(AdminDiversFragment fragment)
    {

        this.fragment       = fragment;

    }


    @Override
    public void onClick(View v)
    {

        // Nothing is read from the clicked view; the message comes only from the string resource.
        AppUtils.showDialog(fragment.context, fragment.getString(R.string.detail_info_precision), MessageType.INFO);

    }

}
