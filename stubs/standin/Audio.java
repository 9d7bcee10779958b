package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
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
		cache.put(6, 0, "scape main", song());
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
		Packet out = new Packet().p1(waveform).p4(fromHz).p4(toHz).p1(2).p2(0).p2(0).p2(65535).p2(65535);
		out.p1(0).p4(0).p4(0).p1(amplitude.length / 2);
		for (int value : amplitude) {
			out.p2(value);
		}
		out.bytes(new byte[3]); // no vibrato, tremolo, gate
		for (int voice = 0; voice < voices.length; voice += 2) {
			out.p1(voices[voice]).p1(64 + voices[voice + 1]).p1(0); // no delay
		}
		out.p1(0).p1(0).p1(0); // end of voices, no echo
		return out.p2(startMs).p2(ms).p1(0).toBytes(); // no filter
	}

	/** A sound effect (SoundEffect2): up to ten instruments, then the loop in ms. */
	static byte[] effect(int loopStart, int loopEnd, byte[]... instruments) {
		Packet out = new Packet();
		for (int slot = 0; slot < 10; slot++) {
			out.bytes(slot < instruments.length ? instruments[slot] : new byte[1]);
		}
		return out.p2(loopStart).p2(loopEnd).toBytes();
	}

	/**
	 * An instrument of the MIDI synth (SoundEnvelope): every key plays one sample (ref: 1 + (id
	 * << 2 | 2 when looped | 1 for a Vorbis sample)), key `key` at the sample's own pitch, centred,
	 * at full level; one segment that halves the level every 4 / fade seconds (fade 0: held) and
	 * releases over 300 ms.
	 */
	static byte[] patch(int key, int ref, int fade) {
		Packet out = new Packet();
		out.bytes(new byte[] { 0, 0, 0, 0, 0 }); // shift runs (one value: none), gain runs (one: centre), segment runs
		out.bytes(new byte[] { 2, 0, 0, 0, 0 }); // segment: 2 release points, no gain points; no level or gain curve; key runs
		byte[] starts = new byte[256];
		starts[128] = (byte) key; // high bytes of the starts (key << 8), as deltas
		out.bytes(starts);
		out.bytes(new byte[] { (byte) ref, 126, 15 }); // sample ref, level 127, scale 16
		out.bytes(new byte[] { 64, 0, 14 }); // release levels 64 to 0 (in 64ths), over 15 steps of 20 ms
		out.p1(fade).p1(0); // release slope
		if (fade > 0) {
			out.p1(0); // fade slope
		}
		return out.p1(0).toBytes(); // no vibrato
	}

	/** A Standard MIDI File, format 1, 96 ticks a quarter note. */
	static byte[] midi(byte[]... tracks) {
		Packet out = new Packet().bytes("MThd".getBytes()).p4(6).p2(1).p2(tracks.length).p2(96);
		for (byte[] track : tracks) {
			out.bytes("MTrk".getBytes()).p4(track.length).bytes(track);
		}
		return out.toBytes();
	}

	/** A track's events: each note is (key, delta ticks before it, length in ticks); 0 key = rest. */
	static final class Track {
		final Packet out = new Packet();
		int wait;

		Track event(int... bytes) {
			for (int shift = 21; shift > 0; shift -= 7) {
				if (wait >> shift != 0) {
					out.p1(wait >> shift & 127 | 128);
				}
			}
			out.p1(wait & 127);
			wait = 0;
			for (int b : bytes) {
				out.p1(b);
			}
			return this;
		}

		Track note(int channel, int key, int velocity, int ticks) {
			event(0x90 | channel, key, velocity);
			wait = ticks;
			return event(0x80 | channel, key, 64);
		}

		byte[] end() {
			return event(0xff, 0x2f, 0).out.toBytes();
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
		int number = Frame.number(words, 1, 0);
		switch (words[0].toLowerCase()) {
		case "sound" -> player.send(SOUND, new Packet().p2(number).p1(Frame.number(words, 2, 1)).p2(Frame.number(words, 3, 0)));
		case "song" -> player.send(SONG, new Packet().p2(number).p1(FADE));
		case "jingle" -> player.send(JINGLE, new Packet().p2(number));
		case "musicvol" -> player.send(Frame.VARP_SMALL, new Packet().p2(MUSIC_VOLUME).p1(number));
		case "reflect" -> player.send(REFLECTION_CHECK, reflectionCheck());
		}
	}

	/**
	 * A reflection check (ArraySorter.readReflectionCheck reads it): u8 count, i32 id; per entry u8 kind
	 * and C-strings: 0 read a static int field, 2 a field's modifiers, 3 call a static method
	 * (arguments as serialized objects), 4 a method's modifiers; one field does not exist.
	 */
	static synchronized Packet reflectionCheck() {
		int id = nextCheck++;
		Packet out = new Packet().p1(6).p4(id);
		List<Asked> asked = new ArrayList<>();
		// client.gameState is kept times the inverse of 625970999 (the client reads it times 625970999).
		entry(out, asked, new Asked(0, "client.gameState, the game state", 625970999), "client", "gameState");
		entry(out, asked, new Asked(0, "MemberResolver.REPLY_OPCODE", 1), "MemberResolver", "REPLY_OPCODE");
		entry(out, asked, new Asked(2, "modifiers of client.gameState", 1), "client", "gameState");
		entry(out, asked, new Asked(3, "Engine.roundUpPowerOfTwo(100)", 1), "Engine", "roundUpPowerOfTwo", "I");
		byte[] argument = serialized(100);
		out.p4(argument.length).bytes(argument);
		entry(out, asked, new Asked(4, "modifiers of Engine.roundUpPowerOfTwo", 1), "Engine", "roundUpPowerOfTwo", "I");
		entry(out, asked, new Asked(0, "client.noSuchField (missing)", 1), "client", "noSuchField");
		checks.put(id, asked);
		return out;
	}

	static void entry(Packet out, List<Asked> asked, Asked entry, String className, String member, String... types) {
		out.p1(entry.kind).str(className).str(member);
		if (entry.kind >= 3) {
			out.p1(types.length);
			for (String type : types) {
				out.str(type);
			}
		}
		asked.add(entry);
	}

	static byte[] serialized(Object value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * The client's reply (opcode 56, MemberResolver.answerPending): i32 id, per entry a status byte
	 * (negative: the client's error code) and its result; printed.
	 */
	static void reply(Packet in) {
		int id = in.g4();
		List<Asked> asked = checks.remove(id);
		System.out.println("reflection check " + id + " reply:");
		for (Asked entry : asked == null ? List.<Asked>of() : asked) {
			int status = (byte) in.g1();
			String result;
			if (status < 0) {
				result = "error " + status;
			} else if (entry.kind == 3) {
				result = status == 1 ? "number " + ((long) in.g4() << 32 | in.g4() & 0xffffffffL) : status == 2 ? "string " + in.gstr()
						: status == 4 ? "an object" : "null";
			} else {
				int value = in.g4();
				result = entry.decoder == 1 ? String.valueOf(value) : value * entry.decoder + " (kept as " + value + ")";
			}
			System.out.println("  " + entry.what + ": " + result);
		}
	}
}
