/*
 * Declares one public static final int constant and nothing else.
 */
package d0;

public final class a_2 {

    public static final int view_tree_lifecycle_owner = 2131231898;
}
