/**
 * The game server port chosen with the world (read * -1881108189); the login swaps it with the
 * alternative port after a failure.
 */
public final class ClientStatics {
	/**
	 * Read it only through the factor above; the raw value is not the port.
	 */
	static int gamePort;
}
