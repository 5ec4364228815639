package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.model.InvoiceListFragment;

public class InvoicePagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int typeId, groupId;

    /**
     * Callers pass groupId before typeId, the reverse of the field order.
     */
    public InvoicePagerAdapter(Context context, FragmentManager fm, int groupId, int typeId)
    {
        super(fm);
        this.context = context;
        this.typeId = typeId;
        this.groupId = groupId;
    }

    @Override
    public int getCount()
    {
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Pages pass 2, 1 and 0 as the first argument, in that order. Other positions repeat page
        // 0.
        switch (position)
        {
            case 0:
                return InvoiceListFragment.newInstance(2, groupId, typeId);
            case 1:
                return InvoiceListFragment.newInstance(1, groupId, typeId);
            case 2:
                return InvoiceListFragment.newInstance(0, groupId, typeId);
        }
        return InvoiceListFragment.newInstance(2, groupId, typeId);
    }

}
