package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import product.ProductFicheFragment;
import product.ProductStockFicheFragment;

public class SettingsPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int tabId;

    public SettingsPagerAdapter(Context context, FragmentManager fm, int tabId)
    {
        super(fm);
        this.context = context;
        this.tabId = tabId;
    }

    @Override
    public int getCount()
    {
        // Matches getItem's two cases.
        return 2;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Both pages get the same tabId. Any other position returns the product fiche.
        switch (position)
        {
            case 0:
                return ProductFicheFragment.newInstance(tabId);
            case 1:
                return ProductStockFicheFragment.newInstance(tabId);
        }
        return ProductFicheFragment.newInstance(tabId);
    }

}
