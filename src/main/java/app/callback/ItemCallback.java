/*
 * Callback that receives one Item together with the ButtonClickListener to use with it.
 */
package app.callback;

import data.Item;
import listener.ButtonClickListener;

public interface ItemCallback
{
    void deliver(Item item, ButtonClickListener buttonClickListener);
}
