/*
 * Supplies a three-page pager of invoice lists. All pages share one invoice type and one customer
 * and differ only in a first argument of 2, 1 or 0. The constructor stores both ids, and getItem
 * builds the list for the requested position.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.model.InvoiceListFragment;

public class InvoicePagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int customerId, invoiceTypeId;

    /**
     * Callers pass invoiceTypeId before customerId, the reverse of the field order.
     */
    public InvoicePagerAdapter(Context context, FragmentManager fm, int invoiceTypeId, int customerId)
    {
        super(fm);
        this.context = context;
        this.customerId = customerId;
        this.invoiceTypeId = invoiceTypeId;
    }

    @Override
    public int getCount()
    {
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The first argument counts down with position, so position 0 passes 2 and position 2
        // passes 0. For example, position 1 calls newInstance(1, invoiceTypeId, customerId). Other
        // positions repeat page 0.
        switch (position)
        {
            case 0:
                return InvoiceListFragment.newInstance(2, invoiceTypeId, customerId);
            case 1:
                return InvoiceListFragment.newInstance(1, invoiceTypeId, customerId);
            case 2:
                return InvoiceListFragment.newInstance(0, invoiceTypeId, customerId);
        }
        return InvoiceListFragment.newInstance(2, invoiceTypeId, customerId);
    }

}
