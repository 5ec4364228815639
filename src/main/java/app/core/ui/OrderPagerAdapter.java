/*
 * Supplies a two-page pager: an order summary page that takes no arguments, followed by a tab
 * content page for one account. The constructor stores accountId, which only the second page
 * reads.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tab.TabContentFragment;
import ui.OrderSummaryFragment;

public class OrderPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int accountId;

    public OrderPagerAdapter(Context context, FragmentManager fm, int accountId)
    {
        super(fm);
        this.context = context;
        this.accountId = accountId;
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
        // Only the second page takes accountId. Other positions fall back to the summary page.
        switch (position)
        {
            case 0:
                return OrderSummaryFragment.newInstance();
            case 1:
                return TabContentFragment.newInstance(accountId);
        }
        return OrderSummaryFragment.newInstance();
    }

}
