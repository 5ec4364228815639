/*
 * Supplies a five-page admin dashboard pager: company, miscellaneous, email, log and library
 * pages. None of the pages takes arguments. getItem maps each position to a fresh fragment from
 * that page's newInstance.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.admin.AdminDiversFragment;
import app.admin.AdminEmailFragment;
import app.admin.AdminLibraryFragment;
import app.admin.AdminLogFragment;
import app.admin.MyCompanyFragment;

public class DashboardPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;

    public DashboardPagerAdapter(Context context, FragmentManager fm)
    {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // Must stay equal to the number of cases in getItem. A larger count would make the extra
        // pages fall back to the company page.
        return 5;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0: return MyCompanyFragment.newInstance();
            case 1: return AdminDiversFragment.newInstance();
            case 2: return AdminEmailFragment.newInstance();
            case 3: return AdminLogFragment.newInstance();
            case 4: return AdminLibraryFragment.newInstance();
        }
        // Positions outside 0 to 4 get the company page, the same as position 0.
        return MyCompanyFragment.newInstance();
    }

}
