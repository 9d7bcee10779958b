/**
 * The game this client runs: its name, which the legacy preferences file in the home directory
 * carries, and the login screen built once the title images are loaded.
 */
public final class Game {

	/**
	 * Null until the title images are loaded.
	 */
	static LoginScreen loginScreen;

	final String sessionName;

	Game(String sessionName) {
		this.sessionName = sessionName;
	}
}
