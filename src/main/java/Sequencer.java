/**
 * Reads a Standard MIDI File (MThd header, MTrk chunks) track by track for MidiSynth. Each track
 * keeps its read offset, running status and the tick time of its next event; times are turned
 * into the synth's time units (ticks times microseconds per quarter note) through the tempo changes
 * met so far.
 */
public class Sequencer {

	/**
	 * Microseconds per quarter note before the first tempo event, the MIDI default (120 quarter
	 * notes a minute).
	 */
	static final int DEFAULT_TEMPO = 500000;

	/** The MIDI file, or null when nothing is loaded. */
	byte[] data;

	/** Read offset into data. */
	int offset;

	/** Ticks per quarter note, from the file header. */
	int tempoBase;

	/** Tick time of each track's next event; -1 once the track has ended. */
	int[] trackTimes;

	/**
	 * Offset of each track's first delta time, just past its MTrk header; 0 when the file holds
	 * fewer track chunks than the header counts.
	 */
	int[] trackStarts;

	/**
	 * Read offset of each track's next unread byte, saved by updateTrack.
	 */
	int[] trackOffsets;

	/**
	 * Last channel status byte of each track, used when an event starts with a data byte.
	 */
	int[] runningStatus;

	/** The track whose event is being read. */
	int currentTrack;

	/** Microseconds per quarter note in force since tempoTick. */
	int tempo;

	/**
	 * Tick at which tempo came in force; tempoTime is the synth time of that tick.
	 */
	int tempoTick;

	long tempoTime;

	public void load(byte[] midi) {
		this.data = midi;
		// Offset 10 skips "MThd", the header length and the format word, leaving the track count
		// and then the division.
		this.offset = 10;
		int trackCount = this.readUShort();
		this.tempoBase = this.readUShort();
		// The first chunk starts after the 8-byte chunk header plus the header length stored in
		// bytes 4-7.
		this.offset = 8 + ((midi[4] & 0xff) << 24 | (midi[5] & 0xff) << 16 | (midi[6] & 0xff) << 8 | midi[7] & 0xff);
		this.trackStarts = new int[trackCount];
		for (int track = 0; track < trackCount; ++track) {
			// A chunk needs its 8-byte header; once the data runs out, the remaining tracks keep
			// start 0.
			while (this.offset + 8 <= midi.length) {
				int chunkType = this.readInt();
				int chunkLength = this.readInt();
				// 0x4d54726b is "MTrk" in ASCII; chunks of any other type are skipped whole.
				if (chunkType == 0x4d54726b) {
					this.trackStarts[track] = this.offset;
					this.offset += chunkLength;
					break;
				}
				this.offset += chunkLength;
			}
		}
		this.trackTimes = new int[trackCount];
		this.trackOffsets = new int[trackCount];
		this.runningStatus = new int[trackCount];
		this.restart(0L);
	}

	/** Puts every track back at its start with time 0; the tempo map restarts at time base. */
	void restart(long base) {
		for (int track = 0; track < this.trackStarts.length; ++track) {
			this.trackOffsets[track] = this.trackStarts[track];
			this.trackTimes[track] = 0;
			this.runningStatus[track] = 0;
		}
		this.tempo = DEFAULT_TEMPO;
		this.tempoTick = 0;
		this.tempoTime = base;
	}

	/**
	 * After this isPlaying is false, and the track methods must not be called until the next load.
	 */
	public void reset() {
		this.data = null;
		this.trackStarts = null;
		this.trackTimes = null;
		this.trackOffsets = null;
		this.runningStatus = null;
	}

	public boolean isPlaying() {
		return this.data != null;
	}

	public int getTrackCount() {
		return this.trackStarts.length;
	}

	/** Selects track and moves the read offset to its next unread byte. */
	public void prepareTrack(int track) {
		this.currentTrack = track;
		this.offset = this.trackOffsets[track];
	}

	/** Stores the read offset of the selected track back. */
	public void updateTrack(int track) {
		this.trackOffsets[track] = this.offset;
	}

	/** Reads the delta time in front of the track's next event and adds it to its time. */
	public void nextEvent(int track) {
		this.trackTimes[track] += this.readVarInt();
	}

	/**
	 * Reads the event at the read offset. A channel message comes back packed as status | data1
	 * << 8 | data2 << 16 (bit 0x80 set); end of track gives 1; tempo changes are applied here and,
	 * like other meta and system events, give 0.
	 */
	public int readStatus(int track) {
		int status = this.data[this.offset] & 0xff;
		// A data byte here means running status: the track's previous channel status applies, and
		// the byte stays as data1.
		if (status < 0x80) {
			status = this.runningStatus[track];
		} else {
			++this.offset;
		}
		// Meta event: a type byte, a variable-length length, then the body.
		if (status == 0xff) {
			int type = this.data[this.offset++] & 0xff;
			int length = this.readVarInt();
			if (type == 0x2f) {
				this.offset += length;
				return 1;
			}
			if (type == 0x51 && length == 3) {
				int value = (this.data[this.offset] & 0xff) << 16 | (this.data[this.offset + 1] & 0xff) << 8 | this.data[this.offset + 2] & 0xff;
				int tick = this.trackTimes[track];
				// The change's time is taken at the old tempo, so earlier events keep their times.
				// E.g. at 500000 from base 0, a change at tick 960 sets tempoTime to 960 * 500000
				// = 480000000.
				this.tempoTime = this.getTrackTime(tick);
				this.tempoTick = tick;
				this.tempo = value;
			}
			this.offset += length;
			return 0;
		}
		// System exclusive: the variable-length length is read and the body skipped.
		if (status == 0xf0 || status == 0xf7) {
			this.offset += this.readVarInt();
			return 0;
		}
		// Only channel statuses are kept for running status; meta and system events leave it as it
		// was.
		this.runningStatus[track] = status;
		int command = status & 0xf0;
		int first = this.data[this.offset++] & 0x7f;
		// Program change and channel pressure carry one data byte, the others two.
		if (command == 0xc0 || command == 0xd0) {
			return status | first << 8;
		}
		int second = this.data[this.offset++] & 0x7f;
		return status | first << 8 | second << 16;
	}

	/** Marks the selected track as ended. */
	public void consumeEvent() {
		this.trackTimes[this.currentTrack] = -1;
	}

	public boolean hasEnded() {
		for (int track = 0; track < this.trackTimes.length; ++track) {
			if (this.trackTimes[track] >= 0) {
				return false;
			}
		}
		return true;
	}

	/** The unended track whose next event comes first (track 0 when all have ended). */
	public int findNextTrack() {
		int best = 0;
		int bestTime = Integer.MAX_VALUE;
		for (int track = 0; track < this.trackTimes.length; ++track) {
			int time = this.trackTimes[track];
			// Strict less-than: on equal times the lower track wins.
			if (time >= 0 && time < bestTime) {
				best = track;
				bestTime = time;
			}
		}
		return best;
	}

	/** Tick time to synth time units through the tempo in force since the last tempo change. */
	public long getTrackTime(int tick) {
		// The long cast keeps ticks times tempo from overflowing; at 500000 an int would overflow
		// past 4294 ticks.
		return this.tempoTime + (long) (tick - this.tempoTick) * this.tempo;
	}

	/** Loops the song: all tracks restart, continuing from synth time base. */
	public void setPendingTime(long base) {
		this.restart(base);
		// Each track's first delta time is read, so trackTimes holds the time of its first event.
		for (int track = 0; track < this.trackStarts.length; ++track) {
			this.prepareTrack(track);
			this.nextEvent(track);
			this.updateTrack(track);
		}
	}

	int readUShort() {
		int value = (this.data[this.offset] & 0xff) << 8 | this.data[this.offset + 1] & 0xff;
		this.offset += 2;
		return value;
	}

	int readInt() {
		int value = (this.data[this.offset] & 0xff) << 24 | (this.data[this.offset + 1] & 0xff) << 16 | (this.data[this.offset + 2] & 0xff) << 8 | this.data[this.offset + 3] & 0xff;
		this.offset += 4;
		return value;
	}

	int readVarInt() {
		int value = 0;
		int next;
		do {
			// Seven bits a byte, most significant first; a byte with bit 0x80 set (negative as a
			// Java byte) means more follow. E.g. 0x81 0x00 gives 128.
			next = this.data[this.offset++];
			value = value << 7 | next & 0x7f;
		} while (next < 0);
		return value;
	}
}
