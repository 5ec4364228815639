package data;

/**
 * An item handed to an ItemCallback. It has no members.
 */
public class Item {
}
