/*
 * Supplies a two-page pager for one invoice: an invoice fiche page and a list of that invoice's
 * lines. Both are keyed by the invoiceId that the constructor stores. getItem builds a fresh
 * fragment for each requested position.
 */
package app.core.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.model.InvoiceFicheFragment;
import app.ui.invoiceline.InvoiceLineListFragment;

public class ReportPagerAdapter extends FragmentPagerAdapter
{
    private final Context context;
    int invoiceId;

    public ReportPagerAdapter(Context context, FragmentManager fm, int invoiceId)
    {
        super(fm);
        this.context = context;
        this.invoiceId = invoiceId;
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
        // Both pages get the same invoiceId. Positions outside 0 and 1 fall back to the fiche page.
        switch (position)
        {
            case 0:
                return InvoiceFicheFragment.newInstance(invoiceId);
            case 1: return InvoiceLineListFragment.newInstance(invoiceId);
        }
        return  InvoiceFicheFragment.newInstance(invoiceId);
    }

}
