package app.orderedmap;

/**
 * Runs from the last entry to the first. stepBackward advances (to prev) and stepForward moves
 * the end back (to next), as BidirectionalIterator names them.
 */
class ReverseIterator extends BidirectionalIterator {
    ReverseIterator(LinkedNode start, LinkedNode end) {
        super(start, end);
    }

    @Override
    LinkedNode stepForward(LinkedNode node) {
        return node.next;
    }

    @Override
    LinkedNode stepBackward(LinkedNode node) {
        return node.prev;
    }
}
