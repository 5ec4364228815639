package app.orderedmap;

import java.util.Iterator;
import java.util.Map;

/**
 * An {@link Iterator} over the map that stays valid when entries are removed while iterating.
 */
public class SafeIterator extends ModificationListener implements Iterator {

    /**
     * Last node returned by next(). It is null before the first call.
     */
    private LinkedNode current;
    private boolean isStart = true;
    final LinkedEntryMap owner;

    SafeIterator(LinkedEntryMap owner) {
        this.owner = owner;
    }

    @Override
    void onEntryRemoved(LinkedNode entry) {
        // This runs before the node is unlinked, so current.prev is still valid here. Stepping
        // back makes the next call to next() return the removed node's successor. If there is no
        // predecessor, isStart makes next() begin again from head.
        if (entry == current) {
            //we just remove the current entry, so we set the current to the one before to ensure
            //we can allow call next() without skipping one
            current = current.prev;
            isStart = current == null;
        }
    }

    @Override
    public Map.Entry next() {
        LinkedNode found;
        if (isStart) {
            isStart = false;
            found = owner.head;
        } else {
            found = current != null ? current.next : null;
        }
        current = found;
        return current;
    }

    @Override
    public boolean hasNext() {
        if (isStart) {
            return owner.head != null;
        } else {
            return current != null && current.next != null;
        }
    }
}
