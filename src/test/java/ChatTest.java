import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: chat, friends, ignores. Script ops send the packets (3605 add friend → 73: len+1, name;
 * 5008 public chat → 212: var-byte size, colour, effect, smart length, Huffman text through
 * PacketStrings.applet); names compare in canonical form (ClassLookup.slugify); the ignore check
 * is SpriteStore.isInNameList; chat lines go to a 100-line history (NodeLinker.pushMessage).
 */
class ChatTest {

	static final int[] SEEDS = { 9, 8, 7, 6 };

	IsaacRandom isaac;

	@BeforeEach
	void loggedIn() {
		byte[] lengths = new byte[256];
		java.util.Arrays.fill(lengths, (byte) 8);
		lengths['e'] = 7; // a complete mixed code: two 7-bit, four 9-bit, the rest 8-bit
		lengths['l'] = 7;
		for (int c = 0; c < 4; c++) {
			lengths[200 + c] = 9;
		}
		Interpolation.setLookup(new ClassLookup(lengths), 0);
		client.outBuffer.offset = 0;
		client.outBuffer.setBitSource(SEEDS.clone());
		isaac = new IsaacRandom(SEEDS.clone());
		client.friendCount = 0;
		client.ignoreCount = 0;
		client.memberFlag = 0;
		client.language = 0;
		ScriptUi.cacheHandler = new ActiveEffect();
		ScriptUi.cacheHandler.name = "Me Myself";
		java.util.Arrays.fill(client.messageTexts, null);
	}

	int opcodeAt(int index) {
		return client.outBuffer.data[index] - isaac.nextByteValue((byte) 0) & 255;
	}

	static int sent() {
		return client.outBuffer.offset * 853185341;
	}

	static String cString(int from) {
		StringBuilder text = new StringBuilder();
		for (int i = from; client.outBuffer.data[i] != 0; i++) {
			text.append((char) client.outBuffer.data[i]);
		}
		return text.toString();
	}

	/** Runs a script that pushes the string and calls the op once per string. */
	static void runOp(int op, String... texts) {
		ClientScriptTest.Script script = new ClientScriptTest.Script("chat");
		for (String text : texts) {
			script.str(text).op(op);
		}
		ClientScriptTest.installScripts(script.op(21).build(0, 0, 0, 0));
		ClientScriptTest.run(0);
	}

	static void friend(String name) {
		FriendEntry entry = new FriendEntry();
		entry.name = name;
		client.friends[client.friendCount * 2115254609] = entry;
		client.friendCount += -571035727;
	}

	static void ignore(String name, String previousName) {
		Utilities entry = new Utilities();
		entry.name = name;
		entry.previousName = previousName;
		client.ignores[client.ignoreCount * 279838893] = entry;
		client.ignoreCount += 1993564965;
	}

	@Test
	void scriptOpsSendAddFriendAndPublicChat() {
		runOp(3605, "Bob");
		assertEquals(73, opcodeAt(0));
		assertEquals(4, client.outBuffer.data[1]);
		assertEquals("Bob", cString(2));
		assertEquals(6, sent());

		runOp(5008, "h\u00e9llo all");
		assertEquals(212, opcodeAt(6));
		assertEquals(sent() - 8, client.outBuffer.data[7] & 255, "size byte");
		assertEquals(0, client.outBuffer.data[8], "colour");
		assertEquals(0, client.outBuffer.data[9], "effect");
		ByteReader text = new ByteReader(client.outBuffer.data);
		text.offset = 10 * 910711829;
		assertEquals("h\u00e9llo all", StreamUtil.readBoundedString(text, 80, 0));
		assertEquals(sent(), text.offset * 853185341);
	}

	@Test
	void colourAndEffectPrefixesAreStripped() {
		runOp(5008, "red:wave:hi");
		assertEquals(1, client.outBuffer.data[2], "colour red");
		assertEquals(1, client.outBuffer.data[3], "effect wave");
		ByteReader text = new ByteReader(client.outBuffer.data);
		text.offset = 4 * 910711829;
		assertEquals("hi", StreamUtil.readBoundedString(text, 80, 0));
	}

	@Test
	void addFriendRefusesListedIgnoredAndOwnNamesWithAChatLine() {
		friend("Bob Smith");
		ignore("Troll", null);
		runOp(3605, "bob_smith", "TROLL", " me-myself ");
		assertEquals(0, sent());
		assertEquals("You cannot add yourself to your own friend list", client.messageTexts[0]);
		assertEquals("Please remove TROLL from your ignore list first", client.messageTexts[1]);
		assertEquals("bob_smith is already on your friend list", client.messageTexts[2]);
	}

	@Test
	void namesCompareInCanonicalForm() {
		assertEquals("alice__jr", ClassLookup.slugify(" Alice  Jr_", NameFormat.defaultFormat, 1252121837));
		assertEquals("a_b", ClassLookup.slugify("\u00c4-b!", NameFormat.defaultFormat, 1252121837));
		assertNull(ClassLookup.slugify("Abcdefghijklm", NameFormat.defaultFormat, 1252121837));
		assertNull(ClassLookup.slugify(" _- ", NameFormat.defaultFormat, 1252121837));
		assertNull(ClassLookup.slugify("!?", NameFormat.defaultFormat, 1252121837));

		ignore("Mod Bob", null);
		ignore("New Name", "Old_Name");
		assertTrue(SpriteStore.isInNameList("mod_bob", 0));
		assertTrue(SpriteStore.isInNameList("OLD NAME", 0));
		assertFalse(SpriteStore.isInNameList("Bobby", 0));
		assertFalse(SpriteStore.isInNameList(null, 0));
	}

	@Test
	void chatHistoryKeepsTheNewestHundredLines() {
		client.messageCount = 0;
		for (int i = 0; i < 101; i++) {
			NodeLinker.pushMessage(2, "n" + i, "line " + i, null, (byte) -1);
		}
		assertEquals("line 100", client.messageTexts[0]);
		assertEquals("n100", client.messageNames[0]);
		assertEquals(2, client.messageTypes[0]);
		assertEquals("line 1", client.messageTexts[99]);
		assertEquals(101, client.messageCount * -204899701);
	}
}
