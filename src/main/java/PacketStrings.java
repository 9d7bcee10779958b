/**
 * Holds the ClassLookup used to unpack strings and reads length-prefixed strings from a
 * ByteReader, either through StreamUtil or by decoding at most a given number of bytes and falling
 * back to a fixed string on any failure.
 */
public class PacketStrings {

	/**
	 * Sent, scaled, as the c parameter of ErrorReporter's report URL.
	 */
	static int counterV = 0;
	public static ClassLookup applet;
	
	static final int CONST_F =
			1;
	
	public static void setApplet( ClassLookup applet ) {
		PacketStrings.applet = applet;
	}
	
	public static void setAppletAlt( ClassLookup applet ) {
		PacketStrings.applet = applet;
	}
	
	public static String readPacketString(ByteReader reader) {
		return StreamUtil.readBoundedString ( reader, 32767, -173533287 ) ;
	}
	
	public static String readPacketStringAlt( ByteReader reader ) {
		return StreamUtil.readBoundedString ( reader, 2055322131, 755085999 ) ;
	}
	
	PacketStrings() throws Throwable {
			try {
				throw new Error();
			} catch (RuntimeException internalErr) {
			throw ErrorWrapper.wrapException(   internalErr   ,    ("gd.<init>(" + ')')  );
			}
	}

	/**
	 * Clamps the read size to length, so 300 with length 80 gives 80 bytes; an unset applet, a
	 * negative size or bad data throws inside the try, and the caller gets the fallback string
	 * instead.
	 */
	static String readLimitedString(ByteReader reader, int length) {
		try {
			int j = reader.readSmartOffset ( -1433556275 );
			if ( j > length) {
				j = length;
			}
			
		
			
			byte[] string = new byte[ j ];
			reader.offset += applet.decodeBits( reader.data,  reader.offset * 853185341, string, 0, j, 1010063441 ) * 910711829;
			return Cp1252Codec.decodeCp1252(string, 0, j);		
		} catch (Exception ex) {
			return "Cabbage";
		}
	}
	
	static String readLimitedStringAlt( ByteReader reader, int length  ) {
		try {
			int j = reader.readSmartOffset ( 2133605890 );
			if ( j > length) {
				j = length;
			}
			
		
			
			byte[] string = new byte[ j ];
			reader.offset += applet.decodeBits( reader.data,  reader.offset * 853185341, string, 0, j, 1312238587 ) * 910711829;
			return Cp1252Codec.decodeCp1252(string, 0, j);		
		} catch (Exception ex) {
			return "Cabbage";
		}
		
	}
	
	public static String readShortString( ByteReader reader ) {
		return StreamUtil.readBoundedString ( reader, 32767, -1600432251 ) ;
	}
	
}
