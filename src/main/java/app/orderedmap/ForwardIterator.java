package app.orderedmap;

/**
 * Runs from the first entry to the last. stepBackward advances (to next) and stepForward moves
 * the end back (to prev), as BidirectionalIterator names them.
 */
class ForwardIterator extends BidirectionalIterator {
    ForwardIterator(LinkedNode start, LinkedNode end) {
        super(start, end);
    }

    @Override
    LinkedNode stepForward(LinkedNode node) {
        return node.prev;
    }

    @Override
    LinkedNode stepBackward(LinkedNode node) {
        return node.next;
    }
}
