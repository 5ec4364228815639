/*
 * Iterates a map's linked nodes from a start node up to and including an end node, with subclasses
 * choosing the direction through stepForward and stepBackward. Because it is a
 * ModificationListener, the map reports each removal to it, and it moves next and last off the
 * removed node.
 */
package app.orderedmap;

import java.util.Iterator;
import java.util.Map;

/**
 * Internal helper for iterating in a map.
 */
abstract class BidirectionalIterator extends ModificationListener implements Iterator {
    LinkedNode next;
    LinkedNode last;

    BidirectionalIterator(LinkedNode start, LinkedNode end) {
        this.last = end;
        this.next = start;
    }

    /**
     * Gives null once next has reached last, which ends the walk after the end node is returned.
     */
    private LinkedNode computeNext() {
        return next != last && last != null ? stepForward(next) : null;
    }

    /**
     * This runs before the map unlinks the node, so stepping from the removed node still follows
     * its old links.
     */
    @Override
    public void onEntryRemoved(LinkedNode entry) {
        if (last == entry && entry == next) {
            this.last = this.next = null;
        }
        if (last == entry) {
            last = stepBackward(last);
        }
        if (next == entry) {
            next = computeNext();
        }
    }

    abstract LinkedNode stepBackward(LinkedNode node);

    abstract LinkedNode stepForward(LinkedNode node);

    @Override
    public Map.Entry next() {
        final LinkedNode outputNext = next;
        next = computeNext();
        return outputNext;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }
}
