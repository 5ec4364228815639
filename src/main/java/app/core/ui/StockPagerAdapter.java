/*
 * Supplies a two-page pager for one event: an event fiche page and a report fiche page. Both are
 * keyed by the eventId that the constructor stores. getItem builds a fresh fragment for each
 * requested position.
 */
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
    int eventId;

    public StockPagerAdapter(Context context, FragmentManager fm, int eventId)
    {
        super(fm);
        this.context = context;
        this.eventId = eventId;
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
        // Both pages receive the same eventId. Any other position returns the event page.
        switch (position)
        {
            case 0: return EventFicheFragment.newInstance(eventId);
            case 1: return ReportFicheFragment.newInstance( eventId);
        }
        return EventFicheFragment.newInstance(eventId);
    }
}
