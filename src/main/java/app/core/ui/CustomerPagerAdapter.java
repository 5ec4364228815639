/*
 * Supplies a two-page pager for one order: an order fiche page and a customer category page. Both
 * pages are keyed by the orderId that the constructor stores. The fiche page also gets srcPage.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import customer.CustomerCategoryFragment;
import app.model.OrderFicheFragment;
import app.model.OrderListFragment;
import app.util.PartyType;

public class CustomerPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    String srcPage;
    int orderId;

    public CustomerPagerAdapter(Context context, FragmentManager fm, int orderId, String srcPage)
    {
        super(fm);
        this.context = context;
        this.srcPage = srcPage;
        this.orderId = orderId;
    }

    @Override
    public int getCount()
    {
        // Only positions 0 and 1 are requested, and both have a case in getItem.
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                return OrderFicheFragment.newInstance(orderId, srcPage);
            case 1:
                return CustomerCategoryFragment.newInstance(orderId);
        }
        // Reached only for a position other than 0 or 1. It returns a customer order list with the
        // fixed arguments 0 and 2 and the same srcPage, not either of the two pages.
        return OrderListFragment.newInstance(PartyType.CUSTOMER.getValue(), 0, 2, srcPage);
    }

}
