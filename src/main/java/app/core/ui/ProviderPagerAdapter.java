/*
 * Supplies a two-page pager of order lists, the first for customers and the second for providers.
 * The constructor stores srcPage. getItem chooses the partner type from the position and passes
 * it, with the same other arguments, to one factory call.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model.OrderListFragment;
import app.util.PartyType;

public class ProviderPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    String srcPage;

    public ProviderPagerAdapter(Context context, FragmentManager fm, String srcPage)
    {
        super(fm);
        this.context = context;
        this.srcPage = srcPage;
    }

    @Override
    public int getCount()
    {
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {

        // Defaults to CUSTOMER. The switch has only one case, so position 1 gives PROVIDER and
        // every other position, 0 included, keeps CUSTOMER.
        PartyType type = PartyType.CUSTOMER;
        switch (position)
        {
            // As the last case it needs no break. A case added after it would need one, or
            // position 1 would fall through to it.
            case 1: type = PartyType.PROVIDER;
        }
        // Both pages share the arguments 0, 2 and srcPage and differ only in partner type.
        return OrderListFragment.newInstance(type.getValue(), 0, 2, srcPage);
    }

}
