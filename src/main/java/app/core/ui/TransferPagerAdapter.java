/*
 * Supplies a three-page pager of order lists for one customer type and one customer. The pages
 * differ only in a third argument that counts down from 2. The constructor stores the ids and
 * srcPage, and getItem passes them unchanged to every page.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model.OrderListFragment;

public class TransferPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int customerType, customerId;
    String srcPage;

    /**
     * Parameter order, customerType then customerId, is the order in which getItem passes them to
     * OrderListFragment.newInstance. The two ints can be swapped with no compile error.
     */
    public TransferPagerAdapter(Context context, FragmentManager fm, int customerType, int customerId, String srcPage)
    {
        super(fm);
        this.context = context;
        this.customerType = customerType;
        this.customerId = customerId;
        this.srcPage = srcPage;
    }

    @Override
    public int getCount()
    {
        // Three pages, matching the three cases in getItem. A larger count would make the extra
        // pages repeat page 0.
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Pages pass 2, 1 and 0 as the third argument, in that order. customerType, customerId and
        // srcPage stay the same for all pages.
        switch (position)
        {
            case 0:
                return OrderListFragment.newInstance(customerType, customerId, 2, srcPage);
            case 1:
                return OrderListFragment.newInstance(customerType, customerId, 1, srcPage);
            case 2:
                return OrderListFragment.newInstance(customerType, customerId, 0, srcPage);
        }
        // Positions outside 0 to 2 get the page 0 list, with 2 as the third argument.
        return OrderListFragment.newInstance(customerType, customerId, 2, srcPage);
    }

}
