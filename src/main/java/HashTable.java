/**
 * Bounded cache of Node entries keyed by long: table does the lookups and queue keeps use order,
 * oldest first, since each insert or hit relinks the entry at the queue's end. pending counts free
 * slots; an insert with none left first evicts the queue's first entry. The many same-bodied
 * methods fall into four groups: remove by key, clear, insert and look up.
 */
public final class HashTable {

	TimerWheel table;
	
	int capacity;
	
	Node head = 
			    new Node();
	
	/**
	 * Free slots, from capacity down to 0; each removal gives one back.
	 */
	int pending;
	
	NodeList queue = 
			    new NodeList();
	
	public void remove( long key ) {
		Node entry = ( Node ) (table.find ( key ));
		if ( entry != null ) {
			// Both link pairs are cut: unlink for the table side and unlinkChainB for the queue.
			entry.unlink();
			entry.unlinkChainB();
			++pending;
		}
	}
	
	/**
	 * Empties both structures and restores every slot.
	 */
	public void reset() {
		queue.clearList();
		table.clearSlotsC();
		head = new Node();
		pending = capacity;
	}	
	
	public void delete( long key ) {
		Node entry = ( Node ) (table.find ( key ));
		if ( entry != null) {
			entry.unlink();
			entry.unlinkChainB();
			++pending;
		}
	}
	
	public void insert( Node entry, long key ) {
		if ( pending == 0 ) {
			// Evicts the least recently used entry; this needs capacity above 0, as an empty queue
			// yields null here.
			Node prev = queue.pollFirst ();
			prev.unlink();
			prev.unlinkChainB();
			if ( prev == head ) {
				prev = queue.pollFirst ();
				prev.unlink();
				prev.unlinkChainB();
			}
		} else {
			--pending;
		}
		
		table.insertNode ( entry, key );
		queue.insertAfter ( entry );
	}
	
	/**
	 * A hit is relinked at the queue's end, so it will be evicted last.
	 */
	public Node find( long key ) {
		 Node entry = ( Node ) (table.find ( key ));
		 if ( entry != null) {
			 queue.insertAfter ( entry );
		 }
		 return entry;
	}
	
	public Node lookup( long key ) {
		Node entry = ( Node ) (table.find ( key ));
		if ( entry != null ) {
			queue.insertAfter ( entry );
		}
		return entry;
	}
	
	/**
	 * Table size is the smallest power of two k with k + k at least capacity: 128 gives 64, 100
	 * gives 64, 2 gives 1.
	 */
	public HashTable( int capacity ) {
		this.capacity = capacity;
		pending = capacity;
		int k = 1;
		while ( k + k < capacity ) {
			k += k;
		}
		table = new TimerWheel( k );
	}

	public void evict( long key ) {
		Node entry = ( Node ) (table.find ( key ));
		if ( entry != null ) {
			entry.unlink();
			entry.unlinkChainB();
			++pending;
		}
	}
	
	public void put( Node entry, long key ) {
		 if (pending == 0) {
			 Node prev = queue.pollFirst();
			 prev.unlink();
			 prev.unlinkChainB();
			 if (prev == head) {
				 prev = queue.pollFirst();
				 prev.unlink();
				 prev.unlinkChainB();
			 }
		 }
		 else {
			 --pending;
		 }
		 
		 table.insertNode( entry, key );
		 queue.insertAfter( entry );
	}
	
	public void store( Node entry, long key ) {
		if ( pending == 0) {
			Node node = queue.pollFirst();
			node.unlink ();
			node.unlinkChainB();
			if ( node == head ) {
				node = queue.pollFirst();
				node.unlink();
				node.unlinkChainB();	
			}		
		} else {
			--pending;
		}	
		
		table.insertNode( entry, key);
		queue.insertAfter(entry);
	}
	
	public void unlink( long key ) {
		Node entry = (Node) (table.find( key ));
		if ( entry != null) {
			entry.unlink();
			entry.unlinkChainB();
			++pending;
		}
	}
	
	public void flush() {
		queue.clearList();
		table.clearSlotsC();
		head = new Node();
		pending = capacity;
	}
	
	public void clearAll() {
		queue.clearList();
		table.clearSlotsC();
		head = new Node();
		pending = capacity;
	}
	
	public void purge() {
		queue.clearList();
		table.clearSlotsC();
		head = new Node();
		pending = capacity;
	}
	
	public void empty() {
		queue.clearList();
		table.clearSlotsC();
		head = new Node();
		pending = capacity;
	}
	
	public void add( Node entry, long key ) {
		if ( pending == 0 ) {
			Node prev = queue.pollFirst();
			prev.unlink();
			prev.unlinkChainB();
			if ( prev == head ) {
				prev = queue.pollFirst();
				prev.unlink();
				prev.unlinkChainB();
			}
		}
		else {
			--pending;
		} 
		
		table.insertNode ( entry, key );
		queue.insertAfter ( entry );
	}
	
}
