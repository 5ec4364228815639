package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model.OrderListFragment;

public class TransferPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int groupId, kind;
    String code;

    public TransferPagerAdapter(Context context, FragmentManager fm, int groupId, int kind, String code)
    {
        super(fm);
        this.context = context;
        this.groupId = groupId;
        this.kind = kind;
        this.code = code;
    }

    @Override
    public int getCount()
    {
        // Three pages, one for each case in getItem.
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Pages pass 2, 1 and 0 as the third argument, in that order. Groupid, kind and code stay
        // the same for all pages.
        switch (position)
        {
            case 0:
                return OrderListFragment.newInstance(groupId, kind, 2, code);
            case 1:
                return OrderListFragment.newInstance(groupId, kind, 1, code);
            case 2:
                return OrderListFragment.newInstance(groupId, kind, 0, code);
        }
        return OrderListFragment.newInstance(groupId, kind, 2, code);
    }

}
