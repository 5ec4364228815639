package app.legacy;

import app.orderedmap.LinkedEntryMap;

/**
 * Adds no members to LinkedEntryMap. New code should not use it.
 */
@Deprecated
public class LegacyLinkedMap extends LinkedEntryMap {
}
