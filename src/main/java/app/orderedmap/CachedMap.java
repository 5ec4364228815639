package app.orderedmap;

import java.util.HashMap;

/**
 * A {@link LinkedEntryMap} that also keeps a hash index from each key to its node, so that
 * lookups by key do not have to walk the linked list.
 */
public class CachedMap extends LinkedEntryMap {

    /**
     * Index from key to its LinkedNode. put and remove keep it in step with the linked list, so
     * findEntry never has to walk the list.
     */
    private final HashMap map = new HashMap();

    @Override
    protected LinkedNode findEntry(Object key) {
        return (LinkedNode) map.get(key);
    }

    /**
     * Returns {@code true} if this map contains the specified key as key to an element.
     *
     * @param key The key to lookup.
     * @return {@code true} if this maps contains the key.
     */
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // An existing key is never overwritten: its current value is returned and the map is left
        // unchanged.
        final LinkedNode existing = findEntry(key);
        if (existing != null) {
            return existing.value;
        }
        map.put(key, super.addEntry(key, value));
        return null;
    }

    @Override
    public Object remove(Object key) {
        // super.remove finds the node through findEntry, which reads this index. The index entry
        // must therefore be dropped only after super.remove has run.
        final Object removed = super.remove(key);
        map.remove(key);
        return removed;
    }

    /**
     * Returns the entry inserted just before the entry of the given key, or {@code null} if the
     * key is not in the map or its entry is the first one.
     */
    public java.util.Map.Entry getEntry(Object key) {
        // prev is null for the first entry, so that case also yields null.
        return contains(key) ? ((LinkedNode) map.get(key)).prev : null;
    }
}
