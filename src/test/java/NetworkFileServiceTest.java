import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.StandIn;

/**
 * Job: the network file service, with the stand-in as host. The client connects as
 * client.connectFileService does and opens archive 10 as the loading stages do: the master index
 * (255/255), the reference table (255/10), then the "huffman" group; Config2.pumpNetwork checks
 * each one's CRC as it arrives and Archive.decodeGroup unpacks the group.
 */
@Timeout(60)
class NetworkFileServiceTest {

	/** The network and disk part of each game cycle (client.runCycle), until the condition holds. */
	static void cycleUntil(BooleanSupplier done) throws InterruptedException {
		while (!done.getAsBoolean()) {
			client.connectFileService();
			Config2.pumpNetwork();
			WorkerThread.drainResults();
			Thread.sleep(2);
		}
	}

	@Test
	void groupAskedForReceivedCheckedAndUnpacked() throws Exception {
		StandIn standIn = StandIn.start(0, 0, 0);
		try {
			CacheNode.sprites = new Client();
			SceneHelper2.tempText = "127.0.0.1";
			SpriteLoader.counter = standIn.gamePort * -1668890705;
			Config archive = ClientRenderer.createSprite(10, false, true, true, 0);
			cycleUntil(() -> archive.groupIds != null);
			cycleUntil(() -> archive.hasFileByName("huffman", "", (byte) -100));
			assertEquals(256, archive.getFileByName("huffman", "", 730102352).length);
			assertEquals(0, Config2.xorKey, "a CRC mismatch changes the key");
			assertEquals(3, StandIn.requestsServed());
		} finally {
			Config2.closeConnection();
			standIn.stop();
		}
	}
}
