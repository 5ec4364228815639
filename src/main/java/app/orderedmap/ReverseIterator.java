package app.orderedmap;

/**
 * Runs from the last entry to the first. stepForward advances (to prev) and stepBackward moves
 * the end back (to next).
 */
class ReverseIterator extends BidirectionalIterator {
    ReverseIterator(LinkedNode start, LinkedNode end) {
        super(start, end);
    }

    @Override
    LinkedNode stepBackward(LinkedNode node) {
        return node.next;
    }

    @Override
    LinkedNode stepForward(LinkedNode node) {
        return node.prev;
    }
}
