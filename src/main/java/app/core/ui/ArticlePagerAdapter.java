/*
 * Supplies a three-page pager: two product lists for one customer and category placed either side
 * of a product summary page. The constructor stores the two ids. The pager then calls getCount and
 * getItem, and getItem builds a new fragment for each position it is asked for.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import product.ProductSummaryFragment;
import com.obdeza.EnterpriseProManagerTrial.Produit.ProductListFragment;

public class ArticlePagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int customerId, categoryId;

    public ArticlePagerAdapter(Context context, FragmentManager fm, int customerId, int categoryId)
    {
        super(fm);
        this.context = context;
        this.customerId = customerId;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount()
    {
        // Must match the cases in getItem. A larger count without new cases would make every extra
        // page repeat the page 0 list.
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Pages 0 and 2 get the same customerId and categoryId and differ only in the last
        // argument, 0 or 1. For example, position 2 calls newInstance(customerId, categoryId, 1).
        switch (position)
        {
            case 0:
                return ProductListFragment.newInstance(customerId, categoryId, 0);
            case 1:
                return ProductSummaryFragment.newInstance();
            case 2:
                return ProductListFragment.newInstance(customerId, categoryId, 1);
        }
        return ProductListFragment.newInstance(customerId, categoryId, 0);
    }
    
}
