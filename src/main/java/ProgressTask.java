/**
 * The mouse recorder started at load stage 110.
 */
public final class ProgressTask {
	static SampleRecorder task;
}
