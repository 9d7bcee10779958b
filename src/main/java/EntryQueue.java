/**
 * Keeps BaseCodec nodes in a circular doubly linked list closed by the anchor sentinel, whose
 * nextNode is the front and prevNode the back; an empty queue has both pointing at anchor. Many
 * methods repeat one of a few operations: link at the front or back, remove from the front or
 * back, clear, or walk with the cursor field, which a start call sets and each step call advances,
 * so the caller may unlink the node just returned without losing its place.
 */
public class EntryQueue {

	/**
	 * Next node of a walk; anchor once the last node has been returned, null after the walk has
	 * finished or before one starts.
	 */
	BaseCodec cursor;
	
	public BaseCodec anchor =
          new BaseCodec();

	/**
	 * Puts obj directly before anchor, between it and its old prevNode; anchor must have a
	 * non-null prevNode, which is written through.
	 */
	public static void linkBefore( BaseCodec obj, BaseCodec anchor ) {		
		// A node still linked elsewhere is detached first, so it is never in two lists.
		if ( obj.prevNode != null) {
            obj.unlink();
		}
        obj.prevNode = anchor.prevNode;
		obj.nextNode = anchor;
        obj.prevNode.nextNode = obj;
        obj.nextNode.prevNode = obj;		
	}
	
	/**
	 * Unlinks the front until anchor links to itself, then drops the cursor; the loop ends only
	 * because unlink takes the node out of the chain.
	 */
	public void clearDeque() {
		while (true) {
			BaseCodec obj = anchor.nextNode;
			if ( obj == anchor ) {
				cursor = null;
				return;
			}
			obj.unlink();
		}
	}
	
	public void resetDeque() {
		while ( true ) {
			BaseCodec node = anchor.nextNode;
			if ( node == anchor){
				cursor = null;
				return;
			}
			node.unlink();
		}
	}	
	
	/**
	 * Links node at the front, right after anchor.
	 */
	public void pushTail( BaseCodec node ) {
		if ( node.prevNode != null) {
			node.unlink();
		}
		
		node.prevNode = anchor;
		node.nextNode = anchor.nextNode;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node;
	}
	
	/**
	 * Same placement as linkBefore: obj goes directly before anchor.
	 */
	public static void linkAfter( BaseCodec obj, BaseCodec anchor ) {
		if ( obj.prevNode != null) {
			obj.unlink();
		}
		
		obj.prevNode =  anchor.prevNode;
		obj.nextNode = anchor;
		obj.prevNode.nextNode = obj;
		obj.nextNode.prevNode = obj;
		}
	
	/**
	 * Removes and returns the front, or null when empty.
	 */
	public BaseCodec popHead() {
		BaseCodec node = anchor.nextNode;
		if ( node == anchor) {
			return null;
		}
		node.unlink();
		return node;
	}
	
	/**
	 * Removes and returns the back node, not just reading it; null when empty.
	 */
	public BaseCodec peekNext() {
		BaseCodec  node = anchor.prevNode;
		if ( node == anchor) {
			return null;
		}
		node.unlink();
		return node;
	}

	/**
	 * Starts a forward walk: returns the front and points cursor at the node after it.
	 */
	public BaseCodec takeHead() {
		BaseCodec node = anchor.nextNode;
		if ( node == anchor) {
			cursor = null;
			return null;
		}
		
		cursor = node.nextNode;
		return node;
	}
	
	/**
	 * Starts a backward walk from the back node.
	 */
	public BaseCodec takeTail() {
		BaseCodec node = anchor.prevNode;
		if ( node == anchor) {
			cursor = null;
			return null;
		}
		cursor = node.prevNode;
		return node;
	}
	
	/**
	 * Forward step; needs a prior start call, since a null cursor is dereferenced: a list A, B
	 * gives A from takeHead, then B here, then null.
	 */
	public BaseCodec nextCursor() {
		BaseCodec node = cursor;
		if ( node == anchor) {
			cursor = null;
			return null;
		}
		cursor = node.nextNode;
		return node;
	}

	/**
	 * Backward step, with the same need for a start call.
	 */
	public BaseCodec prevCursor() {
		BaseCodec node = cursor;
		if ( node == anchor) {
			cursor = null;
			return null;
		}
		cursor = node.prevNode;
		return node;
	}

	public BaseCodec peekTail() {
		BaseCodec node = anchor.prevNode;
		if ( node == anchor) {
			return null;
		}
		node.unlink();
		return node	;
	}

	/**
	 * Links node at the back, just before anchor.
	 */
	public void pushHead( BaseCodec node ) {
		if ( node.prevNode != null) {
			node.unlink();
		}
		
		node.prevNode = anchor.prevNode;
		node.nextNode = anchor;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node;
	}

	/**
	 * Same clearing as clearDeque.
	 */
	public void drainAll() {
		while (true) {
			BaseCodec node = anchor.nextNode;
			if ( node == anchor ) {
				cursor = null;
				return;
			}
			
			node.unlink();
		}
	}
	
	public void drainRest() {
		while ( true ) {
			BaseCodec node = anchor.nextNode;
			if ( node == anchor ) {
				cursor = null;
				return;
			}
			
			node.unlink();
		}
	}

	/**
	 * Front insert, as pushTail.
	 */
	public void appendNode( BaseCodec node ) {
		if ( node.prevNode != null) {
			node.unlink();
		}
		node.prevNode = anchor;
		node.nextNode = anchor.nextNode;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node;
	}
	
	/**
	 * Back insert, as pushHead.
	 */
	public void prependNode( BaseCodec node ) {
		if ( node.prevNode != null) {
			node.unlink();
		}
		node.prevNode = anchor.prevNode;
		node.nextNode = anchor;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node	;
	}
	
	public void enqueueNode( BaseCodec node ) {
		if ( node.prevNode != null) {
			node.unlink();
		}
		
		node.prevNode = anchor.prevNode;
		node.nextNode = anchor;
		node.prevNode.nextNode = node;
		node.nextNode.prevNode = node;
	}
	
	public void offerNode( BaseCodec obj ) {
		if ( obj.prevNode != null) {
			obj.unlink();
		}
		
		obj.prevNode = anchor.prevNode;
		obj.nextNode = anchor;
		obj.prevNode.nextNode = obj;
		obj.nextNode.prevNode = obj;
	}
	
	/**
	 * Removes the back node, like peekNext.
	 */
	public BaseCodec headNode() {
		BaseCodec obj = anchor.prevNode;
		if ( obj == anchor) {
			return null;
		}
	
		obj.unlink();
		return obj;
	}
	
	public void insertTail( BaseCodec codec ) {
		if ( codec.prevNode != null) {
			codec.unlink();
		}
		
		codec.prevNode = anchor;
		codec.nextNode = anchor.nextNode;
		codec.prevNode.nextNode = codec;
		codec.nextNode.prevNode = codec;
	}
	
	
	/**
	 * Starts a backward walk without removing anything.
	 */
	public BaseCodec removeTail() {
		BaseCodec codec = anchor.prevNode;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
		
		cursor = codec.prevNode;
		return codec;
	}
	
	public BaseCodec firstNode() {
		BaseCodec codec = anchor.prevNode;
		if ( codec == anchor) {
			return null;
		}
		codec.unlink();
		return codec;
	}
	
	/**
	 * Places codec directly before codec2, like linkBefore.
	 */
	public static void linkRelative( BaseCodec codec, BaseCodec codec2 ) {
		if ( codec.prevNode != null) {
			codec.unlink();
		}
		
		codec.prevNode = codec2.prevNode;
		codec.nextNode = codec2;
		codec.prevNode.nextNode = codec;
		codec.nextNode.prevNode = codec;		
	}
	
	/**
	 * Removes the front node, like popHead.
	 */
	public BaseCodec lastNode() {
		BaseCodec codec = anchor.nextNode;
		if ( codec == anchor ) {
			return null;
		}
		codec.unlink();
		return codec;
	}

	public BaseCodec tailNode() {
		BaseCodec codec = anchor.nextNode;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}

		cursor = codec.nextNode;
		return codec;
	}

	/**
	 * Forward step, as nextCursor.
	 */
	public BaseCodec currentNode() {
		BaseCodec codec = cursor;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
        cursor = codec.nextNode;
		return codec;				 
	}

	public BaseCodec peekHead() {
		BaseCodec codec = anchor.prevNode;
		if (codec == anchor) {
			return null;
		}
		
		codec.unlink();
		return codec;
	}
	
	public BaseCodec pollHead() {
		BaseCodec codec = anchor.prevNode;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
		
		cursor = codec.prevNode;
		return codec;
	}
	
	public BaseCodec pollTail() {
		BaseCodec codec = anchor.nextNode;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
 		cursor = codec.nextNode;
		return codec;
	}
	
	/**
	 * Backward step, as prevCursor.
	 */
	public BaseCodec backNode() {
		BaseCodec codec = cursor;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
		cursor = codec.prevNode;
		return codec;
	}
	
	/**
	 * Starts a forward walk at the front, like takeHead.
	 */
	public BaseCodec stepBack() {
		BaseCodec codec = anchor.nextNode;
		if (codec == anchor) {
			cursor = null;
			return null;
		}

		cursor = codec.nextNode;
		return codec;
	}

	public void clearAll2() {
		while (true) {
			BaseCodec codec = anchor.nextNode;
			if ( codec == anchor ) {
				cursor = null;
				return;
			}
			codec.unlink();
		}
	}

	public void addHead( BaseCodec codec ) {
		if ( codec.prevNode != null) {
			codec.unlink();
		}
		
		codec.prevNode = anchor.prevNode;
		codec.nextNode = anchor;
		codec.prevNode.nextNode = codec;
		codec.nextNode.prevNode = codec;
	}
	
	public BaseCodec dequeueTail() {
		BaseCodec codec = anchor.prevNode;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
		
		cursor = codec.prevNode;
		return codec;
	}
	
	public void addTail( BaseCodec codec ) {
		if ( codec.prevNode != null) {
			codec.unlink();
		}
		
		codec.prevNode = anchor.prevNode;
		codec.nextNode = anchor;
		codec.prevNode.nextNode = codec;
		codec.nextNode.prevNode = codec;
	}

	public BaseCodec cursorPrev() {
		BaseCodec codec = cursor;
		if ( codec == anchor ) {
			cursor = null;
			return null;
		}
		
		cursor = codec.prevNode;
		return codec;
	}
	
	/**
	 * Steps backward, to prevNode, like prevCursor.
	 */
	public BaseCodec cursorNext() {
		BaseCodec codec = cursor;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
		
		cursor = codec.prevNode;
		return codec;
	}
	
	public BaseCodec cursorStep() {
		BaseCodec codec = cursor;
		if ( codec == anchor) {
			cursor = null;
			return null;
		}
		
		cursor = codec.prevNode;
		return codec;
	}
	
	/**
	 * Points anchor at itself both ways, the empty state every other method tests for.
	 */
	public EntryQueue() {
		anchor.nextNode = anchor;
		anchor.prevNode = anchor;
	}
	
}
