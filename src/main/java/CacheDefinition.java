/**
 * Builds a definition from a cached file: a cache hit is returned as is; otherwise the file's
 * 12-byte trailer gives the entry count and four header values, the leading string becomes label,
 * and an opcode stream up to the trailer fills the parallel arrays ops, ids and names.
 */
public class CacheDefinition extends Node {

	int flagS;
	/** Name of the script, the leading string of its file; null when the file has none. */
	String label;
	int[] ids;
	/**
	 * String operand of each opcode-3 entry; null at every other index, where ids holds the
	 * operand instead.
	 */
	String[] names;
	static int[] ARRAY_A;
	int widthJ;
	int sizeG;
	int heightF;
	static final int CONST_AT = 50;
	static int counterJv = 0;
	int[] ops;
	// constants
	static final int CONST_BP = 70;
	
	static final int MASK_GB = 2047;
	
	
	static final int CONST_AR = 51;
	
	/**
	 * Holds at most 128 definitions; inserting past that evicts the least recently used one.
	 */
	static HashTable cache = new HashTable( 128 );
	static byte[][] models;
	static Node2 clickedComponent;
	static final int SOME_CONST =
			56;

	static CacheDefinition loadById(int id) {
		CacheDefinition cacheDef = ( CacheDefinition) ((cache.find(id)));
		if ( null != cacheDef ) {
			return cacheDef;
		}
		
		byte[] data = ClientState.pendingBuffer.getFile(id, 0, -486074353);
		// A missing file returns null without caching anything, so a later call tries the fetch
		// again.
		if ( null == data) {
			return null;
		}
		
		cacheDef = new CacheDefinition();
		ByteReader reader = new ByteReader( data );
		// the entry count and the four header values sit in the last 12 bytes
		reader.offset = 910711829 * ( reader.data.length - 12 );
		int count = reader.readInt( ( byte ) -69 );
		cacheDef.sizeG = reader.readUShort ( ( byte ) -105 ) * -1346563663;
		cacheDef.widthJ = reader.readUShort ( ( byte ) -24 ) * -872975275;
		cacheDef.flagS = reader.readUShort ( ( byte ) -80 ) * 381675553;
		cacheDef.heightF = reader.readUShort ( ( byte ) -51 ) * -1733234919;
		// Back to the start; the leading string is read into label.
		reader.offset = 0;
		cacheDef.label = reader.readStringOrNullStrict ( -1676485324 );
		// The arrays are sized by count, so the stream must hold no more than count entries, or
		// the store at index count throws.
		cacheDef.ops = new int[ count ];
		cacheDef.ids = new int[ count ];
		cacheDef.names = new String[ count ];
		int index = 0;
		while ( 853185341 * reader.offset < reader.data.length - 12 ) {
			int opcode = reader.readUShort ( ( byte ) -115 );
			// Opcode 3 carries a string, other opcodes below 100 except 21, 38 and 39 a four-byte
			// int, and the rest one unsigned byte: opcode 5 reads 4 bytes, 21 or 150 reads 1.
			if ( 3 == opcode ) {
				cacheDef.names[index] = reader.readCString ( -1510081834 ); 
			}
			else if ( opcode < 100 && 21 != opcode && opcode != 38 && opcode != 39) {
				cacheDef.ids[index] = reader.readInt ( ( byte ) -92 );
			}
			else {
				cacheDef.ids[index] = reader.readUByte ( -1844638425 );
			}
			cacheDef.ops[index++] = opcode;
		}
		// Keyed by id, so the next call with this id returns this same object.
		cache.insert ( cacheDef, id );
		return cacheDef;
	}
	
	/**
	 * Same cache, fetch and parse as loadById, differing only in the trailing arguments passed to
	 * the reader calls; both share the cache, so either returns what the other stored.
	 */
	static CacheDefinition loadByKey(int id) {
		CacheDefinition cacheDef = ( CacheDefinition) ((cache.find(id)));
		if ( null != cacheDef ) {
			return cacheDef;
		}
		

		
		byte[] data = ClientState.pendingBuffer.getFile ( id, 0, -2144514288 );
		if ( null == data ) {
			return null;
		}
		
		cacheDef = new CacheDefinition();
		ByteReader reader = new ByteReader( data );
		// the entry count and the four header values sit in the last 12 bytes
		reader.offset = 910711829 * ( reader.data.length - 12 );
		int count = reader.readInt ( ( byte ) 7 );
		cacheDef.sizeG = reader.readUShort ( ( byte ) -27 ) * -1346563663;
		cacheDef.widthJ = reader.readUShort ( ( byte ) -67 ) * -872975275;
		cacheDef.flagS = reader.readUShort ( ( byte ) -40 ) * 381675553;
		cacheDef.heightF = reader.readUShort ( ( byte ) -111 ) * -1733234919;
		reader.offset = 0;
		cacheDef.label = reader.readStringOrNullStrict ( -1951829268 );
		cacheDef.ops = new int[ count ];
		cacheDef.ids = new int[ count ];
		cacheDef.names = new String[ count ];
		int index = 0;
		while ( 853185341 * reader.offset < reader.data.length - 12 ) {
			int opcode = reader.readUShort ( ( byte ) -39 );
			if ( 3 == opcode ) {
				cacheDef.names[index] = reader.readCString ( 2087991278 ); 
			}
			else if ( opcode < 100 && 21 != opcode && opcode != 38 && opcode != 39 ) {
				cacheDef.ids[index] = reader.readInt ( ( byte ) -88 );
			}
			else {
				cacheDef.ids[index] = reader.readUByte ( -1826615881 );
			}
			cacheDef.ops[index++] = opcode;
		}
		cache.insert ( cacheDef, id );
		return cacheDef;		
	}
	
	CacheDefinition() {
		super();
	}
}
