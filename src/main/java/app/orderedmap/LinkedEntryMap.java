package app.orderedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A map that keeps its entries in order of insertion by linking them together in a
 * doubly-linked list.<br/>
 * Iterators handed out by this map are registered so they can be updated when an entry is removed.
 */
public class LinkedEntryMap implements Iterable {

    /**
     * Package-visible because SafeIterator starts from it.
     */
    LinkedNode head = null;
    private LinkedNode tail = null;
    /**
     * Iterators are held as weak keys, so an iterator nobody references drops out without being
     * unregistered. The Boolean values are never read.
     */
    private final WeakHashMap iterators = new WeakHashMap();
    private int count = 0;

    /**
     * Linear walk that calls equals on each stored key, so stored keys must be non-null. A null
     * argument just finds nothing.
     */
    protected LinkedNode findEntry(Object key) {
        LinkedNode current = head;
        while (current != null && !current.key.equals(key))
            current = current.next;
        return current;
    }

    /**
     * Returns a safe-to-use iterator through the map.<br>
     * The safe-ness is provided by changing the traversed references right before each editing
     * operation is executed.
     *
     * @return A safe iterator.
     */
    public SafeIterator safeIterator() {
        final SafeIterator iterator = new SafeIterator(this);
        // Registered so that remove() can adjust it before unlinking a node.
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Returns an iterator that starts from the last entry of the map.
     *
     * @return A reverse iterator.
     */
    public Iterator reverseIterator() {
        // Runs from tail back to head, both included.
        final Iterator iterator = new ReverseIterator(tail, head);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Returns the Map.Entry at the first position of the map (i.e. the oldest entry).
     */
    public Map.Entry getHead() {
        return head;
    }

    /**
     * Returns the Map.Entry at the last position of the map (i.e. the most recent entry).
     */
    public Map.Entry getTail() {
        return tail;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LinkedEntryMap)) {
            return false;
        }
        final LinkedEntryMap otherMap = (LinkedEntryMap) other;
        if (size() != otherMap.size()) {
            return false;
        }
        final Iterator iterator = iterator();
        final Iterator it2 = otherMap.iterator();
        // Entries are compared pairwise in list order, so two maps holding the same entries in a
        // different order are not equal. Each call also registers two iterators.
        while (iterator.hasNext() && it2.hasNext()) {
            final Map.Entry thisItem = (Map.Entry) iterator.next();
            final Object otherItem = it2.next();
            if ((thisItem == null && otherItem != null)
                    || (thisItem != null && !thisItem.equals(otherItem)))
                return false;
        }
        return !iterator.hasNext() && !it2.hasNext();
    }

    /**
     * Inserts a given key-value pair into the map.
     * This method is called internally by other methods. It is returning the newly created
     * {@link Map.Entry} node that has just been inserted.
     *
     * @param key   The newly inserted key.
     * @param value The newly inserted value.
     * @return The newly created node.
     */
    LinkedNode addEntry(Object key, Object value) {
        final LinkedNode newItem = new LinkedNode(key, value);
        count++;
        //as the linkedmap keeps track of its tail, we would only need to updates its pointers
        if (tail == null) {
            head = newItem;
        } else {
            tail.next = newItem;
            newItem.prev = tail;
        }
        tail = newItem;
        return newItem;
    }

    /**
     * Adds an entry if the key is not in the map yet.
     * If the key already corresponds to a value, the map is left untouched.
     *
     * @param key   The key of the entry.
     * @param value The value of the entry.
     * @return The value already attached to the key, or {@code null} if the entry was added.
     */
    public Object put(Object key, Object value) {
        // Linear search. An existing key keeps its value, which is returned.
        final LinkedNode existing = findEntry(key);
        if (existing != null) {
            return existing.value;
        }
        addEntry(key, value);
        return null;
    }

    /**
     * Removes one key from the map, and returns its value if it was found in the map, or null otherwise.
     *
     * @param key Key of the entry to remove.
     * @return The value attached to the key if it was found, or {@code null} otherwise.
     */
    public Object remove(Object key) {
        LinkedNode current = findEntry(key);
        if (current == null) {
            return null; //key not found, skip
        }
        //cascade all of the changes to registered listeners. Listeners can track modifications
        count--;
        // Listeners run before the node is unlinked, so they can still follow its prev and next
        // links. Every registered object must be a ModificationListener, or the cast fails.
        if (!this.iterators.isEmpty()) {
            for (Object key1 : iterators.keySet()) {
                Object listener = (ModificationListener) key1;
                ((ModificationListener) listener).onEntryRemoved(current);
            }
        }

        // links the previous and next entries altogether
        final LinkedNode previous = current.prev;
        final LinkedNode next = current.next;
        // Removing the first or last node moves head or tail instead.
        if (previous != null) previous.next = next;
        else head = next;
        if (next != null) next.prev = previous;
        else tail = previous;
        // helps the gc collect the deleted node
        current.next = null;
        current.prev = null;

        return current.value;
    }


    @Override
    public int hashCode() {
        int sum = 0;
        // The sum does not depend on order, so maps that are equal in order still get equal
        // hashes. Overflow wraps around.
        for (Object entry : this) {
            sum = sum + ((Map.Entry) entry).hashCode();
        }
        return sum;
    }

    @Override
    public Iterator iterator() {
        final Iterator iterator = new ForwardIterator(head, tail);
        iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public int size() {
        return count;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append('[');
        final Iterator iterator = iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            builder.append(entry.toString());
            // The separator is added only between entries: two entries give "[a, b]", and an empty
            // map gives "[]".
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append(']');
        return builder.toString();
    }

}
