import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/** The start: launched as the launcher starts it, against the stand-in, the loading stages reach the title screen. */
class LaunchTest {

	@Test
	void loadingStagesReachTheTitleScreen(@TempDir Path cacheDir) throws Exception {
		int world = 1000 + (int) (Math.random() * 8000);
		StandIn standIn = StandIn.start(0, 40000 + world, 50000 + world);
		System.setProperty("param.cachedir", cacheDir.toString());
		System.setProperty("param.worldid", Integer.toString(world));
		Launcher.main(new String[] {"http://127.0.0.1:" + standIn.httpPort + "/"});
		List<String> seen = new ArrayList<>();
		long deadline = System.currentTimeMillis() + 60000L;
		while (client.gameState * 625970999 != 10 && System.currentTimeMillis() < deadline) {
			String status = ConfigState.statusMessage;
			// A status is recorded only when it differs from the last one kept, so repeats across
			// polls collapse into one entry.
			if (!status.isEmpty() && (seen.isEmpty() || !status.equals(seen.get(seen.size() - 1)))) {
				seen.add(status);
			}
			Thread.sleep(1L);
		}
		int state = client.gameState * 625970999;
		for (Frame frame : Frame.getFrames()) {
			((client) frame.getComponent(0)).destroy();
			frame.dispose();
		}
		standIn.stop();
		assertEquals(10, state, "title screen not reached; stages seen: " + seen);
	}
}
