package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.v1_2;

import app.event.EventListFragment;

public class ProductPagerAdapter extends v1_2
{
    private final Context context;
    int typeId, groupId, kind;

    public ProductPagerAdapter(Context context, FragmentManager fm, int typeId, int groupId, int kind)
    {
        super(fm);
        this.context = context;
        this.typeId = typeId;
        this.groupId = groupId;
        this.kind = kind;
    }

    @Override
    public int getCount()
    {
        // Two pages, both built in getItem from the same three arguments.
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Every position, in range or not, gets a list built from typeId, groupId and kind.
        switch (position)
        {
            case 0:
                return EventListFragment.newInstance(typeId, groupId, kind);
            case 1: return EventListFragment.newInstance(typeId, groupId, kind);
        }
        return EventListFragment.newInstance(typeId, groupId, kind);
    }

}
