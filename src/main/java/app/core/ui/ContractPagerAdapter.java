/*
 * Supplies a three-page statistics pager with day, month and year views. All three pages are built
 * from one set of filters that the constructor stores. getItem passes each page the customer,
 * order type, invoice state and statistic type unchanged, then adds the date, tax flag or year
 * that the page needs.
 */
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
    int customerId, customerType, typeCommande, stateInvoice, statType, withTax;
    String statDate, statYear;

    /**
     * Parameter order is not the field order: statDate comes before withTax and statYear comes
     * last. The two Strings can be swapped with no compile error, and each page would then get the
     * wrong date or year.
     */
    public ContractPagerAdapter(Context context, FragmentManager fm, int customerId, int customerType, int typeCommande, int stateInvoice, int statType, String statDate, int withTax, String statYear)
    {
        super(fm);
        this.context = context;
        this.customerId = customerId;
        this.customerType = customerType;
        this.typeCommande = typeCommande;
        this.stateInvoice = stateInvoice;
        this.statType = statType;
        this.statDate = statDate;
        this.withTax = withTax;
        this.statYear = statYear;
    }

    @Override
    public int getCount()
    {
        // Three pages, one per case in getItem: day, month and year.
        return 3;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The day page takes statDate and then withTax. The month and year pages take withTax and
        // then statYear and never see statDate. Other positions repeat the day page.
        switch (position)
        {
            case 0:
                return StatisticDayFragment.newInstance(customerId, customerType, typeCommande, stateInvoice, statType, statDate, withTax);
            case 1:
                return MonthlyStatisticFragment.newInstance(customerId, customerType, typeCommande, stateInvoice, statType, withTax, statYear);
            case 2:
                return StatisticYearFragment.newInstance(customerId, customerType, typeCommande, stateInvoice, statType, withTax, statYear);
        }
        return StatisticDayFragment.newInstance(customerId, customerType, typeCommande, stateInvoice, statType, statDate, withTax);
    }
    
}
