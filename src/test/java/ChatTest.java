import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: chat, friends, ignores. Script ops send the packets (5008 public chat → 212: var-byte
 * size, colour, effect, smart length, Huffman text through PacketStrings.applet; 3605 add friend
 * → 73); public chat comes back in the player update's chat block (ActiveEffect.readUpdateBlock,
 * mask 0x80) as overhead text and a chat line (NodeLinker.addChatLine), unless the speaker is on
 * the ignore list (SpriteStore.isIgnored); the server's friend packets 104-106 fill the lists
 * that the script ops read.
 */
class ChatTest {

	@BeforeEach
	void loggedIn() {
		// Chat packing and unpacking both use this table's codec, so what is sent can be read
		// back.
		Interpolation.setLookup(new ClassLookup(ChatTextTest.table()), 0);
		// Client state is static; it is reset here so friends, ignores and messages from another
		// test do not leak in.
		PacketStreamTest.clearOut();
		client.friendCount = 0;
		client.ignoreCount = 0;
		client.memberFlag = 0;
		client.language = 0;
		ScriptUi.localPlayer = new ActiveEffect();
		// containsName compares names against this one.
		ScriptUi.localPlayer.name = "Me Myself";
		java.util.Arrays.fill(client.messageTexts, null);
	}

	static int sent() {
		return client.outBuffer.offset * 853185341;
	}

	static String cString(int from) {
		StringBuilder text = new StringBuilder();
		// Each byte is cast straight to char, so only ASCII text reads back correctly.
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
		// Op 21 ends the script.
		ClientScriptTest.installScripts(script.op(21).build(0, 0, 0, 0));
		ClientScriptTest.run(0);
	}

	@Test
	void publicChatGoesOutPackedAndComesBackOverheadAndInTheChatBox() {
		// The "red:" and "wave:" prefixes become the colour and effect bytes and are removed from
		// the text.
		runOp(5008, "red:wave:h\u00e9llo all");
		assertEquals(212, PacketStreamTest.sentOpcode(0));
		// Byte 0 is the opcode; the size byte counts every byte after itself.
		assertEquals(sent() - 2, client.outBuffer.data[1] & 255, "size byte");
		assertEquals(1, client.outBuffer.data[2], "colour red");
		assertEquals(1, client.outBuffer.data[3], "effect wave");

		// The server sends the packed text back in Bob's update block: colour << 8 | effect, rights.
		ActiveEffect bob = new ActiveEffect();
		bob.name = "Bob";
		bob.appearance = new PlayerAppearance();
		// The block is colour, effect, a rights byte of 0, then the smart length and packed text.
		// That is the 4-byte packet header dropped and 3 bytes added: sent() - 1.
		byte[] block = new byte[sent() - 1];
		block[0] = 1;
		block[1] = 1;
		System.arraycopy(client.outBuffer.data, 4, block, 3, sent() - 4);
		System.arraycopy(block, 0, client.inBuffer.data, 0, block.length);
		client.inBuffer.offset = 0;
		ActiveEffect.readUpdateBlock(1, bob, 0x80, (byte) 0);
		// The whole block must be consumed, or the fields that follow in an update would be
		// misread.
		assertEquals(block.length, client.inBuffer.offset * 853185341);
		assertEquals("h\u00e9llo all", bob.nameText);
		assertEquals("h\u00e9llo all", client.messageTexts[0]);
		assertEquals("Bob", client.messageNames[0]);
		assertEquals(2, client.messageTypes[0]);

		// Once Bob is ignored (the server's list, packet 106), his chat shows nowhere.
		InterfaceTest.packet(106, new byte[] { 1, 'b', 'o', 'b', 0, 0 });
		System.arraycopy(block, 0, client.inBuffer.data, 0, block.length);
		client.inBuffer.offset = 0;
		// Cleared first, so the null check proves the second read set nothing.
		bob.nameText = null;
		ActiveEffect.readUpdateBlock(1, bob, 0x80, (byte) 0);
		assertNull(bob.nameText);
		assertNull(client.messageTexts[1]);
	}

	@Test
	void friendListFromTheServerIsWhatScriptsRead() {
		InterfaceTest.packet(105, new byte[] { 1 });
		// Op 3600 stores the friend count in varc 30, 3601 stores friend 0's name in varc string
		// 30, and 3602 stores friend 0's world in varc 31.
		ClientScriptTest.installScripts(new ClientScriptTest.Script("friends").op(3600).op(43, 30).op(0, 0).op(3601).op(48, 30)
				.op(0, 0).op(3602).op(43, 31).op(21).build(0, 0, 0, 0));
		ClientScriptTest.run(0);
		assertEquals(-1, client.varcInts[30], "connecting");

		InterfaceTest.packet(104, new byte[] { 'B', 'o', 'b', 0, 0, 0, 71, 0 });
		ClientScriptTest.run(0);
		assertEquals(1, client.varcInts[30]);
		assertEquals("Bob", client.varcStrings[30]);
		assertEquals(71, client.varcInts[31], "Bob's world");
		// The same name again updates the existing entry; the count stays 1.
		InterfaceTest.packet(104, new byte[] { 'B', 'o', 'b', 0, 0, 0, 0, 0 });
		ClientScriptTest.run(0);
		assertEquals(1, client.varcInts[30]);
		assertEquals(0, client.varcInts[31], "offline");

		// Adding him again is refused by the script op; another name is sent (73).
		runOp(3605, "bob", "Carol");
		assertEquals("bob is already on your friend list", client.messageTexts[0]);
		assertEquals(73, PacketStreamTest.sentOpcode(0));
		// The name starts after the opcode and size bytes.
		assertEquals("Carol", cString(2));
	}

	/** Public chat mode 1 and script op 3609: the local player ("Me Myself") counts as listed. */
	@Test
	void theLocalPlayerIsListedByItsNameInAnyForm() {
		assertTrue(MixerChannel.containsName("Me Myself", (byte) 0));
		// The underscore-and-lower-case form of the name still matches.
		assertTrue(MixerChannel.containsName("me_myself", (byte) 0));
		assertFalse(MixerChannel.containsName("Bob", (byte) 0));
	}
}
