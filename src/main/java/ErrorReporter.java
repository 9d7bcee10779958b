/*
 * Reports an error by printing its stack trace and message, then, when an applet is registered,
 * sending the same text to the applet's code base as a clienterror.ws query; any Exception on the
 * way is swallowed.
 */
import java.io.DataInputStream;
import java.net.URL;

public class ErrorReporter {
		
	public static final int LEVEL_FATAL =
			 4;
	
	public static final int LEVEL_WARN = 
			 3;
	
	public static final int LEVEL_DEBUG =
			 8;
	
	public static final int LEVEL_INFO = 
			1;
	
	public static final int LEVEL_ERROR = 
			 9;
	
	
	public static final int LEVEL_TRACE = 
			 7;
	
	public static final int LEVEL_NOTICE =
			 1;
	
	public static void report(String msg, Throwable err, int severity) {
		try {
		try {
			String stats = "";
			String message = "";
			if ( null != err ) {
				stats = ResourceIndex.formatStackTrace( err, -2145555404 ) ;
			}
			
			if ( null != msg ) {
				// A non-null message at or below this threshold drops the whole report, err
				// included.
				if ( severity <= -1834611519 ) {
					return;
				}
				
				if ( err != null ) {
					stats = stats + " | ";
				}
				stats = stats + msg;
			}
			
			System.out.println( "Error: " + stats );
			// Query-string characters are replaced, since & would start a new parameter and # a
			// fragment: a:b&c becomes a.b_c.
			message = stats.replace ( ':', '.' ).replace ( '@', '_' ).replace ( '&', '_' ).replace ( '#', '_' );
			
			// Without an applet there is no code base to send to, so only the console print
			// happens.
			if ( null == StoreRegistry.applet ) {
				return;
			}
				
			URL request = new URL( StoreRegistry.applet.getCodeBase(), "clienterror.ws?c=" + PacketStrings.counterV * -705129345 + "&u=" + StoreRegistry.userId + "&v1=" + Client.javaVendor + "&v2=" + Client.javaVersion + "&e=" + message );
			
			DataInputStream stream = new DataInputStream( request.openStream() );
			stream.read();
			stream.close();
			
		}
		catch (Exception e) {}
		} catch (RuntimeException internalErr) {
			throw ErrorWrapper.wrapException(   internalErr   ,    ("ft.d(" + ')')  );
		}
		
	}
	
	ErrorReporter()
			throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException internalErr) {
			throw ErrorWrapper.wrapException(   internalErr   ,    ("ft.<init>(" + ')')  );
		}
	}
	
}
