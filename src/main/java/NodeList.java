/**
 * Circular doubly linked list of Node entries over their chainPrev and chainNext links, closed by
 * a sentinel whose chainNext is the front and chainPrev the back. Most add methods link at the
 * back, three at the front; every read and remove method works on the front. HashTable links
 * entries at the back and evicts from the front.
 */
public final class NodeList {

	    /**
	     * Never an entry itself; chainNext and chainPrev both point to it when the list is empty.
	     */
	    Node sentinel = 
		    new Node();
	
	public void insertBefore( Node node ) {
		// A node still chained elsewhere is detached first, so it is in at most one list at a
		// time.
		if (node.chainPrev  != null) {
			node.unlinkChainB();
		}
		
		node.chainPrev = sentinel.chainPrev;
		node.chainNext = sentinel;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;			
	}
	
	/**
	 * Links node at the back, before the sentinel; HashTable calls this on every insert and hit,
	 * so the back holds the most recent entry.
	 */
	public void insertAfter( Node node ) {
		if ( node.chainPrev != null) {
			node.unlinkChainB();
		}
		
        node.chainPrev = sentinel.chainPrev;
		node.chainNext = sentinel;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;
	}
	
	/**
	 * Links node at the front, right after the sentinel.
	 */
	public void pushFront( Node node ) {
		if ( node.chainPrev != null) {
			node.unlinkChainB();
		}

		node.chainPrev = sentinel;
		node.chainNext = sentinel.chainNext;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;
		
	}
	
	public void pushBack( Node node ) {
		if ( node.chainPrev != null) {
			node.unlinkChainB();
		}
		
		node.chainPrev = sentinel.chainPrev;
		node.chainNext = sentinel;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;
	}
	
	/**
	 * Returns the front without unlinking it, or null when empty.
	 */
	public Node peekFirst() {
		Node node = sentinel.chainNext;
		if ( node == sentinel ) {
			return null;
		}
		return node;
	}
	
	Node removeFirst() {
		Node node = sentinel.chainNext;
		if ( node == sentinel ) {
			return null;
		}
		node.unlinkChainB();
		return node;
	}
	
	public void addFirst( Node node ) {
		if ( node.chainPrev != null ) {
			node.unlinkChainB();
		}

		node.chainPrev = sentinel;
		node.chainNext = sentinel.chainNext;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;
	}
	
	public void addLast( Node node ) {
		if ( node.chainPrev != null ) {
			node.unlinkChainB();
		}
			   
		node.chainPrev = sentinel.chainPrev;
		node.chainNext = sentinel;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;
	}

	public void linkHead( Node node ) {
		if ( node.chainPrev != null ) {
			node.unlinkChainB();
		}

		node.chainPrev = sentinel.chainPrev;
		node.chainNext = sentinel;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;
	}
	
	public void insertHead( Node node ) {
		if ( node.chainPrev != null ) {
			node.unlinkChainB();	
		}
		
		node.chainPrev = sentinel;
			node.chainNext = sentinel.chainNext;
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;	
	}
	
	public void linkTail( Node node ) {
		if ( node.chainPrev != null ) {
			node.unlinkChainB();
		}
		
		node.chainPrev = sentinel.chainPrev;
		node.chainNext = sentinel;			
		node.chainPrev.chainNext = node;
		node.chainNext.chainPrev = node;
	}	

	/**
	 * Self-links the sentinel, the empty state every front check compares against.
	 */
	public NodeList() {
		sentinel.chainNext = sentinel;
		sentinel.chainPrev = sentinel;
	}
	
	/**
	 * Removes the front node, the same as pollFirst.
	 */
	Node takeLast() {
		Node node = sentinel.chainNext;
		if ( node == sentinel) {
			return null;
		}
		node.unlinkChainB();
		return node;
	}

	Node takeFirst() {
		        Node node = sentinel.chainNext;
        if (node == sentinel) {
			return null;
        }
		node.unlinkChainB();
		return node;
	}
	
	/**
	 * Removes and returns the oldest entry in HashTable's use order, or null when empty.
	 */
	Node pollFirst() {
		Node entry = sentinel.chainNext;
		if (entry == sentinel) {
			return null;
		}
		entry.unlinkChainB();
		return entry;
	}
	
	/**
	 * Also reads the front, not the back.
	 */
	public Node peekLast() {
				Node entry = sentinel.chainNext;

		if ( entry == sentinel) {
			return null;
		}
		return entry;
	}
	
	/**
	 * Relies on unlinkChainB taking the node out of the chain, or this would loop forever.
	 */
	void clearList() {
		while (true) {
			Node entry = sentinel.chainNext;
			if ( entry == sentinel) {
				return;
			}
			entry.unlinkChainB();
		}
	}

	public Node getFirst() {
		Node entry = sentinel.chainNext;
		if (entry == sentinel) {
			return null;
		}
		return entry;
	}
	
	void clearAll() {
		while (true) {
			Node node = sentinel.chainNext;
			if ( node == sentinel) {
				return;
			}
			node.unlinkChainB();
		}
	}
}
