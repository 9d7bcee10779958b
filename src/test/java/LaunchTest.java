import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: launched as the launcher starts it, the program runs its first loading stages. */
class LaunchTest {

    @Test
    void launcherRunsTheFirstLoadingStages(@TempDir Path cacheDir) throws Exception {
        System.setProperty("param.cachedir", cacheDir.toString());
        Launcher.main(new String[] {"http://localhost/"});
        List<String> seen = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 30000L;
        while (!seen.contains(StringConstants.STATUS_ARCHIVES_OPENED) && System.currentTimeMillis() < deadline) {
            String status = ConfigState.statusMessage;
            if (!status.isEmpty() && (seen.isEmpty() || !status.equals(seen.get(seen.size() - 1)))) {
                seen.add(status);
            }
            Thread.sleep(1L);
        }
        for (Frame frame : Frame.getFrames()) {
            ((client) frame.getComponent(0)).destroy();
            frame.dispose();
        }
        assertEquals(List.of(StringConstants.STATUS_MAPS_ALLOCATED, StringConstants.STATUS_LIGHTING_READY,
                StringConstants.STATUS_ARCHIVES_OPENED), seen);
    }
}
