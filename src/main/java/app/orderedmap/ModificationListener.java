package app.orderedmap;

/**
 * An iterator told by its map about each entry about to be removed, so it can step past it.
 */
abstract class ModificationListener {
    abstract void onEntryRemoved(LinkedNode entry);
}
