/**
 * The login screen, built at load stage 50 once the title fonts are loaded.
 */
public final class LoginScreen {

	/**
	 * The constructor keeps nothing, so worldSelectEnabled has no effect here.
	 */
	LoginScreen(boolean worldSelectEnabled) {
	}
}
