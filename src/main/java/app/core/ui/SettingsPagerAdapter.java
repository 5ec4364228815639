/*
 * Supplies a two-page pager for one product: a product fiche page and a stock fiche page. Both are
 * keyed by the productId that the constructor stores. getItem builds a fresh fragment for each
 * position the pager requests.
 */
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
    int productId;

    public SettingsPagerAdapter(Context context, FragmentManager fm, int productId)
    {
        super(fm);
        this.context = context;
        this.productId = productId;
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
        // Both pages get the same productId. Any other position returns the product fiche.
        switch (position)
        {
            case 0:
                return ProductFicheFragment.newInstance(productId);
            case 1:
                return ProductStockFicheFragment.newInstance(productId);
        }
        return ProductFicheFragment.newInstance(productId);
    }

}
