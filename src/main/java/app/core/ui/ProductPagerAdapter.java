/*
 * Supplies a two-page pager of event lists for one customer type and one customer. The constructor
 * stores both ids and a filter type. getItem gives the filter type to the first page only, and the
 * second page always uses a fixed filter.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.event.EventListFragment;

public class ProductPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int typeCustomerId, customerId, filterType;

    /**
     * filterType reaches page 0 only. If it is 1, both pages request the same list, because page 1
     * always passes 1.
     */
    public ProductPagerAdapter(Context context, FragmentManager fm, int typeCustomerId, int customerId, int filterType)
    {
        super(fm);
        this.context = context;
        this.typeCustomerId = typeCustomerId;
        this.customerId = customerId;
        this.filterType = filterType;
    }

    @Override
    public int getCount()
    {
        // Two pages, matching the two cases in getItem.
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Page 0 lists with the activity's filterType; page 1 ("Next_event") uses filter type 1,
        // the coming AppUtils.defaultLength days. Out-of-range positions fall back to page 0.
        switch (position)
        {
            case 0:
                return EventListFragment.newInstance(typeCustomerId, customerId, filterType);
            case 1: return EventListFragment.newInstance(typeCustomerId, customerId, 1);
        }
        return EventListFragment.newInstance(typeCustomerId, customerId, filterType);
    }

}
