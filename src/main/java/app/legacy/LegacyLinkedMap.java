package app.legacy;

import base.BaseLinkedMap;

/**
 * Adds no members to BaseLinkedMap. New code should not use it.
 */
@Deprecated
public class LegacyLinkedMap extends BaseLinkedMap {
}
