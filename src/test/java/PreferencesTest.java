import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job: the preferences file (ClientState.savePreferences through ByteReader.openPreferences: three
 * bytes, format 2, roofs, title music off) and random.dat (ArraySorter.writeRandomDat writes the
 * 24-byte id, CacheManager.readMainHeader puts it in the login block), in a temp cache dir.
 */
class PreferencesTest {
	@TempDir
	Path dir;

	/**
	 * Puts a state holding the two flags where savePreferences reads them, then writes the file.
	 * The record is the format byte 2, then roofs, then music off.
	 */
	static void savePreferences(boolean roofs, boolean musicOff) {
		ClientState state = new ClientState();
		state.flagOne = roofs;
		state.flagTwo = musicOff;
		ScriptInterpreter.roofState = state;
		ClientState.savePreferences();
	}

	static PagedFile openRandom(File file) throws IOException {
		// As client.openCache opens it: a 25-byte capped file, 24-byte window, no write buffer.
		return new PagedFile(new FileBuffer(file, "rw", 25L), 24, 0);
	}

	static byte[] header() {
		ByteReader block = new ByteReader(24);
		CacheManager.readMainHeader(block);
		return block.data;
	}

	/**
	 * Saved and read back. Format byte rules: above 2 is rejected, 1 carries only the first flag;
	 * an over-cap file is dropped on open.
	 */
	@Test
	void savesPreferencesAndReadsThemBack() throws IOException {
		// The save goes under workDir, so this keeps preferences.dat in the temp dir, where the
		// asserts read it.
		ClassLookup.workDir = dir.toFile();
		client.session = new Game("test");
		savePreferences(true, false);
		Path file = dir.resolve("preferences.dat");
		assertArrayEquals(new byte[] { 2, 1, 0 }, Files.readAllBytes(file));
		// A fresh state, so the asserts below pass only if loadPreferences read the file.
		ScriptInterpreter.roofState = new ClientState();
		client.loadPreferences();
		assertTrue(ScriptInterpreter.roofState.flagOne);
		assertFalse(ScriptInterpreter.roofState.flagTwo);

		// Format 3 is above the highest accepted, so the whole record is ignored and flagOne stays
		// false even though its byte is 1.
		assertFalse(new ClientState(new ByteReader(new byte[] { 3, 1, 1 })).flagOne);
		ClientState formatOne = new ClientState(new ByteReader(new byte[] { 1, 1, 1 }));
		assertTrue(formatOne.flagOne);
		assertFalse(formatOne.flagTwo);
		// 10000 bytes is over the cap, so the file is dropped on open and the save writes exactly
		// three bytes.
		Files.write(file, new byte[10000]);
		savePreferences(true, true);
		assertArrayEquals(new byte[] { 2, 1, 1 }, Files.readAllBytes(file));
	}

	/** No store, an empty file or an all-zero id: the login block gets 24 bytes of 0xFF; then an id is kept. */
	@Test
	void randomDatKeepsTheIdForTheLoginBlock() throws IOException {
		byte[] ones = new byte[24];
		Arrays.fill(ones, (byte) -1);
		assertArrayEquals(ones, header());
		File file = dir.resolve("random.dat").toFile();
		CacheManager.randomStore = openRandom(file);
		assertArrayEquals(ones, header());
		Files.write(file.toPath(), new byte[24]);
		CacheManager.randomStore = openRandom(file);
		assertArrayEquals(ones, header());

		ByteReader packet = new ByteReader(30);
		// Bytes 1..30, so a wrong offset or length shows in the id.
		for (int i = 0; i < 30; i++) {
			packet.data[i] = (byte) (i + 1);
		}
		// Takes the 24 bytes from offset 3, which are the values 4..27.
		ArraySorter.writeRandomDat(packet, 3, 0);
		byte[] id = Arrays.copyOfRange(packet.data, 3, 27);
		assertArrayEquals(id, header());
		// Reopening shows the id reached the disk, and the file holds exactly those 24 bytes.
		CacheManager.randomStore = openRandom(file);
		assertArrayEquals(id, header());
		assertArrayEquals(id, Files.readAllBytes(file.toPath()));
	}
}
