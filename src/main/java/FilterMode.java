/**
 * Private chat filter mode that the chat-mode script op (5001) sends with opcode 49 and op 5002
 * reads back: 0 on, 1 friends only, 2 off. The id is stored multiplied and read as
 * id * -1884234863.
 */
public class FilterMode {

	static final FilterMode ON = new FilterMode(0);
	static final FilterMode FRIENDS = new FilterMode(1);
	static final FilterMode OFF = new FilterMode(2);
	/** Mode used when a script names an unknown id. */
	static final FilterMode defaultMode = ON;
	/** The current private chat mode; null until the first chat-mode op or server update. */
	static FilterMode chatFilterMode;

	final int id;

	FilterMode(int id) {
		// Stored multiplied, so compare id * -1884234863 rather than the raw field.
		this.id = id * 1362183537;
	}

	/** All modes, in id order. */
	static FilterMode[] filterModes(short guard) {
		// Each call builds a new array where the index equals the id.
		return new FilterMode[] { ON, FRIENDS, OFF };
	}
}
