/**
 * Archive 14 (sound effects used by the synthesiser), opened at load stage 30.
 */
public final class Particles {
	/**
	 * Null until archive 14 is opened.
	 */
	static Config loader14;
}
