package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.event.EventFicheFragment;
import app.report.ReportFicheFragment;

public class StockPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int tabId;

    public StockPagerAdapter(Context context, FragmentManager fm, int tabId)
    {
        super(fm);
        this.context = context;
        this.tabId = tabId;
    }
    @Override
    public int getCount()
    {
        // Matches the two cases in getItem.
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Both pages receive the same tabId. Any other position returns the event page.
        switch (position)
        {
            case 0: return EventFicheFragment.newInstance(tabId);
            case 1: return ReportFicheFragment.newInstance( tabId);
        }
        return EventFicheFragment.newInstance(tabId);
    }
}
