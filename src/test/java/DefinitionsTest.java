import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Definitions decoded from the config archive and cached: loc (group 6, EntityUtil.loadDefinition),
 * NPC (9, ObjectDefinitions.loadDefinition), item (10, ClientRenderer.loadDefinition), sequence
 * (12, PageEntry.getDefinition), spot anim (13, ErrorWrapper.loadDefinition) and varbit (14,
 * FloorType via FlagChecker.readVarbit). The archive is filled the way the network archive is:
 * its reference table goes through Archive.parseIndexChecked and each group arrives as a packed
 * container that Archive.decodeGroup splits into files.
 */
class DefinitionsTest {

	/** Files by group and file id, packed into an archive on build(). */
	static final class ConfigArchive {
		/**
		 * TreeMaps keep group and file ids ascending, so every delta written by build() is
		 * non-negative.
		 */
		final Map<Integer, Map<Integer, byte[]>> groups = new TreeMap<>();

		ConfigArchive file(int group, int file, byte[] data) {
			groups.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
			return this;
		}

		ConfigArchive file(int group, int file, int... bytes) {
			byte[] data = new byte[bytes.length];
			for (int i = 0; i < bytes.length; i++) {
				data[i] = (byte) bytes[i];
			}
			return file(group, file, data);
		}

		/** Gives archive a version-5 reference table and one container per group (one chunk of all files). */
		<A extends Archive> A build(A archive) {
			ByteBuffer index = ByteBuffer.allocate(4096);
			// Version 5, a flags byte of 0, then the u16 group count.
			index.put((byte) 5).put((byte) 0).putShort((short) groups.size());
			int last = 0;
			for (int group : groups.keySet()) {
				// Group ids are written as differences from the previous id, starting from 0.
				index.putShort((short) (group - last));
				last = group;
			}
			for (int i = 0; i < groups.size() * 2; i++) {
				// All zero: first every group's CRC, then every group's version.
				index.putInt(0); // crcs, then versions
			}
			for (Map<Integer, byte[]> files : groups.values()) {
				// File counts per group come first, then each group's file id deltas.
				index.putShort((short) files.size());
			}
			for (Map<Integer, byte[]> files : groups.values()) {
				int lastFile = 0;
				for (int file : files.keySet()) {
					index.putShort((short) (file - lastFile));
					lastFile = file;
				}
			}
			// The reference table goes in as an uncompressed container, as
			// Archive.parseIndexChecked expects.
			archive.parseIndexChecked(ContainerTest.container(0, java.util.Arrays.copyOf(index.array(), index.position()), 0), 0);
			for (Map.Entry<Integer, Map<Integer, byte[]>> group : groups.entrySet()) {
				// Groups go straight into loadedGroups, so no fetch is needed.
				archive.loadedGroups[group.getKey()] = ContainerTest.container(0, pack(group.getValue()), 0);
			}
			return archive;
		}

		private static byte[] pack(Map<Integer, byte[]> files) {
			// A group with one file holds just its bytes, with no chunk trailer.
			if (files.size() == 1) {
				return files.values().iterator().next();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			files.values().forEach(out::writeBytes);
			int previous = 0;
			for (byte[] data : files.values()) {
				// Each entry is this file's length minus the previous file's length; lengths 5 and
				// 8 give 5 and 3. This matches how the decoder adds them up.
				out.writeBytes(ByteBuffer.allocate(4).putInt(data.length - previous).array());
				previous = data.length;
			}
			// One chunk follows all the chunk sizes.
			out.write(1);
			return out.toByteArray();
		}
	}

	static int[] text(String text) {
		// The extra trailing 0 ends the string.
		int[] bytes = new int[text.length() + 1];
		for (int i = 0; i < text.length(); i++) {
			bytes[i] = text.charAt(i);
		}
		return bytes;
	}

	static int[] join(int[]... parts) {
		return java.util.Arrays.stream(parts).flatMapToInt(java.util.Arrays::stream).toArray();
	}

	/**
	 * Points every definition loader at the config archive of the tests (one or more definitions
	 * of each kind) and empties their caches.
	 */
	static void install() {
		Archive archive = new ConfigArchive()
				// locs: a door (size 2x1, sequence 500, one action, varbit 5 picks 101 or nothing)
				.file(6, 100, join(new int[] { 2 }, text("Door"), new int[] { 14, 2, 15, 1, 24, 1, 244, 30 }, text("Open"),
						new int[] { 77, 0, 5, 255, 255, 1, 0, 101, 255, 255, 0 }))
				.file(6, 101, join(new int[] { 2 }, text("Open door"), new int[] { 0 }))
				// NPCs: a guard (size 2, level 21, "hidden" second option, varbit 5 picks 4 or 3)
				.file(9, 3, join(new int[] { 2 }, text("Guard"), new int[] { 12, 2, 95, 0, 21, 30 }, text("Talk-to"),
						new int[] { 31 }, text("hidden"), new int[] { 106, 0, 5, 255, 255, 1, 0, 4, 0, 3, 0 }))
				.file(9, 4, join(new int[] { 2 }, text("Captain"), new int[] { 12, 1, 0 }))
				// items: coins with two count variants, the variants, a note of the coins, the template
				.file(10, 1000, join(new int[] { 2 }, text("Coins"), new int[] { 12, 0, 0, 0, 1, 100, 3, 233, 0, 2, 101, 3, 234, 0, 5, 0 }))
				.file(10, 1001, join(new int[] { 2 }, text("Coins 2"), new int[] { 0 }))
				.file(10, 1002, join(new int[] { 2 }, text("Coins 5"), new int[] { 0 }))
				.file(10, 1003, 97, 3, 232, 98, 3, 236, 0)
				.file(10, 1004, join(new int[] { 1, 9, 125, 4, 4, 76, 2 }, text("Bank note"), new int[] { 0 }))
				.file(10, 1005, join(new int[] { 2 }, text("Wool scarf"), new int[] { 16, 30 }, text("Wear"), new int[] { 0 }))
				// sequences: two frames (delays 4, 5; frames 3:1, 3:2), priority 6, reply mode 2;
				// one empty; one with an empty interleave list (opcode 3)
				.file(12, 7, 1, 0, 2, 0, 4, 0, 5, 0, 1, 0, 2, 0, 3, 0, 3, 5, 6, 11, 2, 0)
				.file(12, 8, 0)
				.file(12, 9, 3, 0, 0)
				// spot anim: model 77, sequence 7
				.file(13, 4, 1, 0, 77, 2, 0, 7, 0)
				// varbit 5: varp 3, bits 4..7
				.file(14, 5, 1, 0, 3, 4, 7, 0)
				.build(new Archive(false, false) {
				});
		// Every loader reads its own static archive and cache; new caches keep definitions from
		// other tests out.
		ObjectDefinition2.sourcePrimary = archive;
		ObjectDefinition2.cache = new HashTable(64);
		ObjectDefinition.archive = archive;
		ObjectDefinition.cache = new HashTable(64);
		EntityDefinition.archive = archive;
		EntityDefinition.cache = new HashTable(64);
		ResourceIndex.handler = archive;
		PageEntry.definitionCache = new HashTable(64);
		ScriptUi.configStore = archive;
		ScriptUi.definitionCache = new HashTable(64);
		FloorType.archive = archive;
		FloorType.cache = new HashTable(64);
	}

	@BeforeEach
	void membersWorld() {
		install();
		// Set to a members world, so the members item keeps its name and options until the test
		// turns the flag off.
		EntityDefinition.activeFlag = true;
	}

	@Test
	void everyKindDecodesFromItsGroupAndIsCached() {
		ObjectDefinition2 door = EntityUtil.loadDefinition(100, -814281546);
		assertEquals("Door", door.name);
		// Each field is stored encoded and read through its own multiplier.
		assertEquals(2, door.sizeX * -1845540741);
		assertEquals(1, door.sizeY * -1180477837);
		assertEquals(500, door.animationId * -739583571);
		assertEquals("Open", door.actions[0]);
		assertEquals(1, door.interactType * -2084334569);
		// The same instance comes back, which shows the cache is used.
		assertSame(door, EntityUtil.loadDefinition(100, -814281546));

		ObjectDefinition guard = ObjectDefinitions.loadDefinition(3, -111009558);
		assertEquals("Guard", guard.name);
		assertEquals(2, guard.sizeX * 1791215097);
		assertEquals(21, guard.brightness * 2123810335);
		assertArrayEquals(new String[] { "Talk-to", null, null, null, null }, guard.actions);
		assertSame(guard, ObjectDefinitions.loadDefinition(3, -111009558));

		EntityDefinition coins = ClientRenderer.loadDefinition(1000, 0);
		assertEquals("Coins", coins.name);
		assertEquals(1, coins.cost * 1411542865);
		assertEquals(1, coins.stackable * -1355570147);
		assertSame(coins, ClientRenderer.loadDefinition(1000, 0));

		PageEntry sequence = PageEntry.getDefinition(7);
		assertArrayEquals(new int[] { 4, 5 }, sequence.textures);
		assertArrayEquals(new int[] { 3 << 16 | 1, 3 << 16 | 2 }, sequence.modelColors);
		assertEquals(6, sequence.length * -1171026055);
		assertEquals(2, sequence.ambientAlt * 1187063979);
		assertSame(sequence, PageEntry.getDefinition(7));

		ScriptUi spot = ErrorWrapper.loadDefinition(4, 2050597529);
		assertEquals(77, spot.modelFileId * 407536627);
		assertEquals(7, spot.animationId * 1665042757);
		assertSame(spot, ErrorWrapper.loadDefinition(4, 2050597529));

		VarpTable.keysB[3] = 0xa5;
		// Bits 4..7 of 0xa5 are (0xa5 >> 4) & 15 = 0xa.
		assertEquals(0xa, FlagChecker.readVarbit(5, 0));
		assertSame(FloorType.loadFloor(5), FloorType.loadFloor(5));
	}

	/** Locs and NPCs show the variant their varbit selects; out of range: the last (locs) or none. */
	@Test
	void variantsFollowTheirVarbit() {
		ObjectDefinition2 door = EntityUtil.loadDefinition(100, -814281546);
		ObjectDefinition guard = ObjectDefinitions.loadDefinition(3, -111009558);

		// Value 0 of the varbit: the door becomes 101 and the guard becomes 4.
		VarpTable.keysB[3] = 0x0f;
		assertEquals("Open door", door.resolveTransform(0).name);
		assertEquals("Captain", guard.resolveVariant((byte) 101).name);
		// Value 1: the door's entry is nothing, and the guard becomes 3.
		VarpTable.keysB[3] = 0x10;
		assertNull(door.resolveTransform(0));
		assertEquals("Guard", guard.resolveVariant((byte) 101).name);
		// Value 5 is past both lists.
		VarpTable.keysB[3] = 0x50;
		assertNull(door.resolveTransform(0));
		assertNull(guard.resolveVariant((byte) 101));
	}

	/**
	 * A note takes the template's look and the linked item's name and value; a stack shows the
	 * last count variant it reaches; members items lose name and options on a free world.
	 */
	@Test
	void itemNotesCountVariantsAndMembersItems() {
		EntityDefinition note = ClientRenderer.loadDefinition(1003, 0);
		assertEquals("Coins", note.name);
		assertEquals(1, note.cost * 1411542865);
		assertEquals(2429, note.modelId);
		assertEquals(1100, note.zoom * 1505276809);
		assertEquals(1, note.stackable * -1355570147);

		EntityDefinition coins = ClientRenderer.loadDefinition(1000, 0);
		// A count of 1 is below every variant's threshold, so the item itself comes back.
		assertSame(coins, coins.getCountVariant(1, 0));
		assertEquals("Coins 2", coins.getCountVariant(4, 0).name);
		assertEquals("Coins 5", coins.getCountVariant(1000, 0).name);

		assertEquals("Wear", ClientRenderer.loadDefinition(1005, 0).options[0]);
		EntityDefinition.activeFlag = false;
		// The flag applies at decode time, so the cache is replaced to decode the scarf again.
		EntityDefinition.cache = new HashTable(64);
		EntityDefinition scarf = ClientRenderer.loadDefinition(1005, 0);
		assertEquals(StringConstants.membersOnlyName, scarf.name);
		assertNull(scarf.options);
	}

	/** A missing file gives a cached default; sequence icon defaults depend on opcode 3. */
	@Test
	void missingFilesAndSequenceDefaults() {
		ObjectDefinition2 missing = EntityUtil.loadDefinition(102, -814281546);
		// A missing file still yields a definition, which is cached like a real one.
		assertEquals("null", missing.name);
		assertEquals(0, missing.interactType * -2084334569);
		assertSame(missing, EntityUtil.loadDefinition(102, -814281546));
		assertEquals("null", ObjectDefinitions.loadDefinition(5, -111009558).name);

		PageEntry plain = PageEntry.getDefinition(8);
		assertEquals(0, plain.minimapIcon * -1138657957);
		assertEquals(0, plain.mapIcon * 305700651);
		PageEntry interleaved = PageEntry.getDefinition(9);
		// Opcode 3 with an empty list changes both icon defaults from 0 to 2.
		assertEquals(2, interleaved.minimapIcon * -1138657957);
		assertEquals(2, interleaved.mapIcon * 305700651);
	}
}
