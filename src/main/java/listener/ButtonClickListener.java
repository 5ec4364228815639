package listener;

import android.content.Context;

import com.obdeza.EnterpriseProManagerTrial.Share.StorePageListener;

/**
 * Acheter on a trial-limit prompt: opens the full edition's store page.
 */
public class ButtonClickListener extends StorePageListener {
    public ButtonClickListener(Context context) {
        super(context);
    }
}
