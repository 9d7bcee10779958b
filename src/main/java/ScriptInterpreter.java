import java.util.Calendar;
import java.util.TimeZone;

/**
 * State of the client-script interpreter (ErrorWrapper.execute): the int and string operand
 * stacks, the string locals of the running script (its int locals are MemberResolver.sizes), the
 * call frames saved by op 40 and restored by op 21, the script arrays of ops 44-46, and the two
 * components that the component ops address (operand 1 selects selectedComponent).
 */
public class ScriptInterpreter {

	/** Int operand stack; execute keeps its own depth and starts each run at 0. */
	static int[] intStack = new int[1000];
	/** String operand stack; execute keeps its own depth and starts each run at 0. */
	static String[] stringStack = new String[1000];
	/** String locals of the running script, sized by its header. */
	static String[] stringLocals;
	/** Number of saved frames, read as frameDepth * -123322033. */
	static int frameDepth = 0;
	/** Frames of the callers of the running script, as op 40 pushes them. */
	static NodeLinker[] frames = new NodeLinker[50];
	/** Length of each script array (op 44), at most 5000. */
	static int[] arraySizes = new int[5];
	/** Contents of each script array. */
	static int[][] arrayData = new int[5][5000];
	/** Component that ops with operand 0 address (set by ops 100, 200 and 201). */
	static Node2 defaultComponent;
	/** Component that ops with operand 1 address. */
	static Node2 selectedComponent;
	/** Calendar that op 4104 formats a day number with; day numbers count whole GMT days. */
	static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	/** Month names as the date op writes them. */
	static final String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec" };
	/**
	 * Saved preferences (flagOne hides roofs, flagTwo turns the title music off); ::toggleroof
	 * flips flagOne and ClientState.savePreferences writes it to the preferences file.
	 */
	static ClientState roofState = new ClientState();
}
