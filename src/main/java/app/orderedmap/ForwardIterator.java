package app.orderedmap;

/**
 * Runs from the first entry to the last. stepForward advances (to next) and stepBackward moves
 * the end back (to prev).
 */
class ForwardIterator extends BidirectionalIterator {
    ForwardIterator(LinkedNode start, LinkedNode end) {
        super(start, end);
    }

    @Override
    LinkedNode stepBackward(LinkedNode node) {
        return node.prev;
    }

    @Override
    LinkedNode stepForward(LinkedNode node) {
        return node.next;
    }
}
