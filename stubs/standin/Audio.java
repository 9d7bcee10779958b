package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game server's audio: its content and its audio packets. Content: sound effects
 * in the synth format (archive 4, as SoundEffect2, SoundEffect, BandListener and EqualizerFilter
 * read them), one MIDI song (archive 6, named as the title screen looks it up) and one jingle
 * (archive 11), the instruments they play (archive 15, as SoundEnvelope reads them) and their
 * samples: a synth one (archive 4) and a Vorbis one (archive 14, sample.ogg, made once with
 * oggenc). Packets: the song at login, and the `::` commands that play a sound effect, change the
 * song, play a jingle and send a reflection check, whose reply it prints.
 */
final class Audio {

	/** Sound effects (archive 4 groups): the `::sound` chime, the music sample, a loc's area sound, a frame sound. */
	static final int CHIME = 0, MUSIC_SAMPLE = 1, AREA_SOUND = 2, FRAME_SOUND = 3;

	/** Incoming opcodes of the client (its dispatcher's table) and the reflection reply's. */
	static final int SONG = 40, JINGLE = 41, SOUND = 42, REFLECTION_CHECK = 43, REFLECTION_REPLY = 56;

	/** The varp whose client setting (type 3, MouseStateTracker.applyClientSetting) is the music volume: 0 full .. 4 off. */
	static final int MUSIC_VOLUME = 7;

	/** Fade step of the login song and `::song` (master volume units a client cycle). */
	static final int FADE = 4;

	static void addTo(Js5Cache cache) {
		int[] fade = { 0, 0, 4000, 65535, 65535, 0 };
		cache.put(4, CHIME, null, effect(0, 0, instrument(2, 880, 880, fade, 0, 300, 100, 0), instrument(2, 660, 660, fade, 150, 300, 100, 0)));
		// 44 whole cycles of 440 Hz between the loop points (100 to 200 ms).
		cache.put(4, MUSIC_SAMPLE, null, effect(100, 200, instrument(2, 440, 440, new int[] { 0, 65535 }, 0, 300, 100, 0)));
		// Two saw voices 0.2 semitones apart: a slow throb.
		cache.put(4, AREA_SOUND, null, effect(0, 1000, instrument(3, 110, 110, new int[] { 0, 40000 }, 0, 1000, 50, 0, 50, 2)));
		cache.put(4, FRAME_SOUND, null, effect(0, 0, instrument(4, 900, 300, new int[] { 0, 65535, 65535, 0 }, 0, 150, 100, 0)));
		cache.put(6, 0, "scape main", new int[] { 0 }, new String[] { "" }, new byte[][] { song() });
		cache.put(11, 0, null, jingle());
		cache.put(14, 0, null, resource("sample.ogg"));
		// Patch 0: the synth sample (440 Hz is key 69), looped; patch 1: the Vorbis one (220 Hz is key 57).
		cache.put(15, 0, null, patch(69, 1 + (MUSIC_SAMPLE << 2 | 2), 4));
		cache.put(15, 1, null, patch(57, 1 + (0 << 2 | 2 | 1), 0));
	}

	static byte[] resource(String name) {
		try (InputStream in = Audio.class.getResourceAsStream(name)) {
			return in.readAllBytes();
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("stand-in resource " + name + " missing (mvn compile copies it)", e);
		}
	}

	/**
	 * One instrument (SoundEffect.decodeSoundV2): a waveform (1 square, 2 sine, 3 saw, 4 noise)
	 * going from fromHz to toHz, an amplitude envelope (time, level pairs in 0..65535), its start
	 * and length in ms, and voices given as (volume, pitch in tenths of a semitone) pairs.
	 */
	static byte[] instrument(int waveform, int fromHz, int toHz, int[] amplitude, int startMs, int ms, int... voices) {
		ByteBuffer out = ByteBuffer.allocate(128 + amplitude.length * 2);
		out.put((byte) waveform).putInt(fromHz).putInt(toHz).put((byte) 2).putShort((short) 0).putShort((short) 0)
				.putShort((short) 65535).putShort((short) 65535);
		out.put((byte) 0).putInt(0).putInt(0).put((byte) (amplitude.length / 2));
		for (int value : amplitude) {
			out.putShort((short) value);
		}
		out.put(new byte[3]); // no vibrato, tremolo, gate
		for (int voice = 0; voice < voices.length; voice += 2) {
			out.put((byte) voices[voice]).put((byte) (64 + voices[voice + 1])).put((byte) 0); // no delay
		}
		out.put((byte) 0).put((byte) 0).put((byte) 0); // end of voices, no echo
		out.putShort((short) startMs).putShort((short) ms).put((byte) 0); // no filter
		return java.util.Arrays.copyOf(out.array(), out.position());
	}

	/** A sound effect (SoundEffect2): up to ten instruments, then the loop in ms. */
	static byte[] effect(int loopStart, int loopEnd, byte[]... instruments) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int slot = 0; slot < 10; slot++) {
			out.writeBytes(slot < instruments.length ? instruments[slot] : new byte[1]);
		}
		out.write(loopStart >> 8);
		out.write(loopStart);
		out.write(loopEnd >> 8);
		out.write(loopEnd);
		return out.toByteArray();
	}

	/**
	 * An instrument of the MIDI synth (SoundEnvelope): every key plays one sample (ref: 1 + (id
	 * << 2 | 2 when looped | 1 for a Vorbis sample)), key `key` at the sample's own pitch, centred,
	 * at full level; one segment that halves the level every 4 / fade seconds (fade 0: held) and
	 * releases over 300 ms.
	 */
	static byte[] patch(int key, int ref, int fade) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 0, 0, 0, 0, 0 }); // shift runs (one value: none), gain runs (one: centre), segment runs
		out.writeBytes(new byte[] { 2, 0, 0, 0, 0 }); // segment: 2 release points, no gain points; no level or gain curve; key runs
		byte[] starts = new byte[256];
		starts[128] = (byte) key; // high bytes of the starts (key << 8), as deltas
		out.writeBytes(starts);
		out.writeBytes(new byte[] { (byte) ref, 126, 15 }); // sample ref, level 127, scale 16
		out.writeBytes(new byte[] { 64, 0, 14 }); // release levels 64 to 0 (in 64ths), over 15 steps of 20 ms
		out.write(fade);
		out.write(0); // release slope
		if (fade > 0) {
			out.write(0); // fade slope
		}
		out.write(0); // no vibrato
		return out.toByteArray();
	}

	/** A Standard MIDI File, format 1, 96 ticks a quarter note. */
	static byte[] midi(byte[]... tracks) {
		ByteBuffer out = ByteBuffer.allocate(14 + 8 * tracks.length + java.util.Arrays.stream(tracks).mapToInt(t -> t.length).sum());
		out.put("MThd".getBytes()).putInt(6).putShort((short) 1).putShort((short) tracks.length).putShort((short) 96);
		for (byte[] track : tracks) {
			out.put("MTrk".getBytes()).putInt(track.length).put(track);
		}
		return out.array();
	}

	/** A track's events: each note is (key, delta ticks before it, length in ticks); 0 key = rest. */
	static final class Track {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int wait;

		Track event(int... bytes) {
			for (int shift = 21; shift > 0; shift -= 7) {
				if (wait >> shift != 0) {
					out.write(wait >> shift & 127 | 128);
				}
			}
			out.write(wait & 127);
			wait = 0;
			for (int b : bytes) {
				out.write(b);
			}
			return this;
		}

		Track note(int channel, int key, int velocity, int ticks) {
			event(0x90 | channel, key, velocity);
			wait = ticks;
			return event(0x80 | channel, key, 64);
		}

		byte[] end() {
			return event(0xff, 0x2f, 0).out.toByteArray();
		}
	}

	/** 120 beats a minute (500000 microseconds a quarter note). */
	static byte[] tempo() {
		return new Track().event(0xff, 0x51, 3, 0x07, 0xa1, 0x20).end();
	}

	/** The song: C, A minor, F, G, forty times (5 min 20 s; songs do not loop): an arpeggio on patch 0, the roots on patch 1. */
	static byte[] song() {
		int[][] chords = { { 60, 64, 67 }, { 57, 60, 64 }, { 53, 57, 60 }, { 55, 59, 62 } };
		Track lead = new Track().event(0xc0, 0);
		Track bass = new Track().event(0xc1, 1);
		for (int bar = 0; bar < 160; bar++) {
			int[] chord = chords[bar % 4];
			for (int step : new int[] { 0, 1, 2, 3, 2, 1, 3, 2 }) {
				lead.note(0, step == 3 ? chord[0] + 24 : chord[step] + 12, 90, 48);
			}
			bass.note(1, chord[0] - 12, 110, 384);
		}
		return midi(tempo(), lead.end(), bass.end());
	}

	/** The jingle: C, E, G, then a held high C over the bass (2 s). */
	static byte[] jingle() {
		Track lead = new Track().event(0xc0, 0);
		for (int key : new int[] { 72, 76, 79 }) {
			lead.note(0, key, 100, 48);
		}
		lead.note(0, 84, 110, 240);
		return midi(tempo(), lead.end(), new Track().event(0xc1, 1).note(1, 48, 110, 384).end());
	}

	/** At login: the song (u16 song, u8 fade step). */
	static void login(GamePlayer player) {
		player.send(SONG, new Packet().p2(0).p1(FADE));
	}

	/** An entry of a reflection check: its kind, what it asks, the field's decoder (1 for a plain value). */
	record Asked(int kind, String what, int decoder) {
	}

	/** The reflection checks sent and not answered yet, by id. */
	static final Map<Integer, List<Asked>> checks = new ConcurrentHashMap<>();

	static int nextCheck = 1;

	/**
	 * `::sound effect [loops [delay]]`, `::song song` (-1 stops), `::jingle jingle`, `::reflect`:
	 * the sound effect, song, jingle and reflection-check packets; `::musicvol n` sets the music
	 * volume setting (the varp packet Frame.VARP_SMALL: u16 varp, i8 value).
	 */
	static void command(GamePlayer player, String text) {
		String[] words = text.trim().split("\\s+");
		int[] args = { 0, 0, 1, 0 };
		try {
			for (int i = 1; i < words.length && i < 4; i++) {
				args[i] = Integer.parseInt(words[i]);
			}
		} catch (NumberFormatException e) {
			System.out.println("game: ::" + words[0] + " takes numbers");
			return;
		}
		switch (words[0].toLowerCase()) {
		case "sound" -> player.send(SOUND, new Packet().p2(args[1]).p1(args[2]).p2(args[3]));
		case "song" -> player.send(SONG, new Packet().p2(args[1]).p1(FADE));
		case "jingle" -> player.send(JINGLE, new Packet().p2(args[1]));
		case "musicvol" -> player.send(Frame.VARP_SMALL, new Packet().p2(MUSIC_VOLUME).p1(args[1]));
		case "reflect" -> player.send(REFLECTION_CHECK, new Packet().bytes(reflectionCheck()));
		default -> {
		}
		}
	}

	/**
	 * A reflection check (ArraySorter.loadMembers reads it): u8 count, i32 id; per entry u8 kind
	 * and C-strings: 0 read a static int field, 2 a field's modifiers, 3 call a static method
	 * (arguments as serialized objects), 4 a method's modifiers; one field does not exist.
	 */
	static synchronized byte[] reflectionCheck() {
		int id = nextCheck++;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		List<Asked> asked = new ArrayList<>();
		try {
			out.writeByte(6);
			out.writeInt(id);
			// client.gameState is kept times the inverse of 625970999 (the client reads it times 625970999).
			entry(out, asked, new Asked(0, "client.gameState, the game state", 625970999), "client", "gameState");
			entry(out, asked, new Asked(0, "MemberResolver.REPLY_OPCODE", 1), "MemberResolver", "REPLY_OPCODE");
			entry(out, asked, new Asked(2, "modifiers of client.gameState", 1), "client", "gameState");
			entry(out, asked, new Asked(3, "Engine.roundUpPowerOfTwo(100)", 1), "Engine", "roundUpPowerOfTwo", "I");
			out.writeInt(serialized(100).length);
			out.write(serialized(100));
			entry(out, asked, new Asked(4, "modifiers of Engine.roundUpPowerOfTwo", 1), "Engine", "roundUpPowerOfTwo", "I");
			entry(out, asked, new Asked(0, "client.noSuchField (missing)", 1), "client", "noSuchField");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		checks.put(id, asked);
		return bytes.toByteArray();
	}

	static void entry(DataOutputStream out, List<Asked> asked, Asked entry, String className, String member, String... types) throws IOException {
		out.writeByte(entry.kind);
		out.write((className + "\0" + member + "\0").getBytes("ISO-8859-1"));
		if (entry.kind >= 3) {
			out.writeByte(types.length);
			for (String type : types) {
				out.write((type + "\0").getBytes("ISO-8859-1"));
			}
		}
		asked.add(entry);
	}

	static byte[] serialized(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		}
		return bytes.toByteArray();
	}

	/**
	 * The client's reply (opcode 56, MemberResolver.answerPending): i32 id, per entry a status byte
	 * (negative: the client's error code) and its result; printed.
	 */
	static void reply(Packet packet) {
		ByteBuffer in = ByteBuffer.wrap(packet.data);
		int id = in.getInt();
		List<Asked> asked = checks.remove(id);
		System.out.println("reflection check " + id + " reply:");
		for (Asked entry : asked == null ? List.<Asked>of() : asked) {
			int status = in.get();
			String result;
			if (status < 0) {
				result = "error " + status;
			} else if (entry.kind == 3) {
				result = status == 1 ? "number " + in.getLong() : status == 2 ? "string " + cString(in) : status == 4 ? "an object" : "null";
			} else {
				int value = in.getInt();
				result = entry.decoder == 1 ? String.valueOf(value) : value * entry.decoder + " (kept as " + value + ")";
			}
			System.out.println("  " + entry.what + ": " + result);
		}
	}

	static String cString(ByteBuffer in) {
		StringBuilder text = new StringBuilder();
		for (byte b; (b = in.get()) != 0; ) {
			text.append((char) (b & 255));
		}
		return text.toString();
	}
}
