/*
 * Supplies a three-page pager of stock movement lists for one product. All pages share the
 * produitId that the constructor stores and differ only in the movement type passed to the list.
 * getItem picks that type from the position.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import movement.MouvementListFragment;
import app.util.MovementType;

public class ShipmentPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int produitId;

    public ShipmentPagerAdapter(Context context, FragmentManager fm, int produitId)
    {
        super(fm);
        this.context = context;
        this.produitId = produitId;
    }

    @Override
    public int getCount()
    {
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Page 0 passes 0 in place of a MovementType value. Pages 1 and 2 pass the ENTREE and
        // SORTIE values. For example, position 2 calls newInstance(MovementType.SORTIE.getValue(),
        // produitId).
        switch (position)
        {
            case 0:
                return MouvementListFragment.newInstance(0, produitId);
            case 1:
                return MouvementListFragment.newInstance(MovementType.ENTREE.getValue(), produitId);
            case 2:
                return MouvementListFragment.newInstance(MovementType.SORTIE.getValue(), produitId);
        }
        // Positions outside 0 to 2 repeat page 0.
        return MouvementListFragment.newInstance(0, produitId);
    }

}
