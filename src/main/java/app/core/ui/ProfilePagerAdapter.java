/*
 * Supplies a two-page pager for one account: a profile page and a tab content page. Both pages are
 * built from the accountId that the constructor stores. getItem creates a fresh fragment for each
 * requested position.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tab.TabContentFragment;
import ui.ProfileFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int accountId;

    public ProfilePagerAdapter(Context context, FragmentManager fm, int accountId)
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
        // Both pages get the same accountId. Any other position falls back to the profile page.
        switch (position)
        {
            case 0:
                return ProfileFragment.newInstance(accountId);
            case 1:
                return TabContentFragment.newInstance(accountId);
        }
        return ProfileFragment.newInstance(accountId);
    }

}
