/**
 * The login screen, built at load stage 50 once the title fonts are loaded: the fonts it draws
 * its text with and whether it offers the world-select button.
 */
public final class LoginScreen {
	final MaskedRaster titleFont;
	final MaskedRaster labelFont;
	final boolean worldSelectEnabled;

	LoginScreen(boolean worldSelectEnabled) {
		this.titleFont = Fonts.boldFont;
		this.labelFont = Fonts.plainFont;
		this.worldSelectEnabled = worldSelectEnabled;
	}
}
