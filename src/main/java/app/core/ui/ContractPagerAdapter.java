package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.admin.MonthlyStatisticFragment;
import app.admin.StatisticDayFragment;
import app.admin.StatisticYearFragment;

public class ContractPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int typeId, groupId, kind, level, sequence, limit;
    String label, title;

    public ContractPagerAdapter(Context context, FragmentManager fm, int typeId, int groupId, int kind, int level, int sequence, String label, int limit, String title)
    {
        super(fm);
        this.context = context;
        this.typeId = typeId;
        this.groupId = groupId;
        this.kind = kind;
        this.level = level;
        this.sequence = sequence;
        this.label = label;
        this.limit = limit;
        this.title = title;
    }

    @Override
    public int getCount()
    {
        // Three pages, one each for day, month and year.
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The day page takes label and then limit. The month and year pages take limit and then
        // title and never see label. Other positions repeat the day page.
        switch (position)
        {
            case 0:
                return StatisticDayFragment.newInstance(typeId, groupId, kind, level, sequence, label, limit);
            case 1:
                return MonthlyStatisticFragment.newInstance(typeId, groupId, kind, level, sequence, limit, title);
            case 2:
                return StatisticYearFragment.newInstance(typeId, groupId, kind, level, sequence, limit, title);
        }
        return StatisticDayFragment.newInstance(typeId, groupId, kind, level, sequence, label, limit);
    }
    
}
