/*
 * Holds one final key and value plus the next and prev links that the map and its iterators walk;
 * ForwardIterator follows next and ReverseIterator follows prev.
 */
package app.orderedmap;

import java.util.Map;
import java.util.Objects;

/**
 * One entry of a LinkedEntryMap, linked to the entries inserted just before and after it.
 */
class LinkedNode implements Map.Entry {
    final Object key;
    final Object value;
    LinkedNode next;
    LinkedNode prev;

    LinkedNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        // Key and value are final, so changing a value takes a new node.
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) other;
        // key is dereferenced directly and must not be null; value may be null. Equality with any
        // Map.Entry holding equal key and value matches hashCode below.
        return key.equals(entry.getKey()) && Objects.equals(value, entry.getValue());
    }

    @Override
    public int hashCode() {
        return key.hashCode() ^ Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
