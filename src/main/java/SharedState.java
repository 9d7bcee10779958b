/**
 * A music track: the song as a Standard MIDI File, and while its instruments are being loaded a
 * table of the patches it plays. Each table entry is keyed by patch id (bank << 7 + program, the
 * id MidiSynth gives a channel's program) and holds a 128-byte mask of the notes played with it.
 */
public class SharedState {

	/** The MIDI file. */
	byte[] data;

	/** Patch id to note mask, or null when not built. */
	TimerWheel entries;

	SharedState(byte[] data) {
		this.data = data;
	}

	/** Reads the track from file in group of archive; null when the file is not there. */
	public static SharedState load(Archive archive, int group, int file) {
		byte[] bytes = archive.getFile(group, file, 0);
		return bytes == null ? null : new SharedState(bytes);
	}

	/**
	 * Rebuilds the patch table by walking every track: bank select (controllers 0 and 32) and
	 * program change set a channel's patch, and each note-on with a velocity marks that note in its
	 * patch's mask. Channel 9 starts in bank 128 (drums), the others in bank 0.
	 */
	void clear() {
		// Built from scratch on each call, so no mask from an earlier call is kept.
		this.entries = new TimerWheel(16);
		int[] bank = new int[16];
		int[] patch = new int[16];
		// Channel 9 starts on patch id 128, every other channel on 0.
		bank[9] = 128;
		patch[9] = 128;
		Sequencer reader = new Sequencer();
		reader.load(this.data);
		int trackCount = reader.getTrackCount();
		for (int track = 0; track < trackCount; ++track) {
			reader.prepareTrack(track);
			while (reader.offset < reader.data.length) {
				// The delta time is skipped: only which notes each patch plays matters, not when.
				reader.readVarInt();
				int message = reader.readStatus(track);
				if (message == 1) {
					break;
				}
				// Meta and system events give 0 and have no channel.
				if ((message & 0x80) == 0) {
					continue;
				}
				int channel = message & 0xf;
				int command = message & 0xf0;
				int first = message >> 8 & 0x7f;
				int second = message >> 16 & 0x7f;
				if (command == 0xb0 && first == 0) {
					// Controller 0 sets bits 14-20 and keeps bits 7-13 from controller 32. E.g. 1
					// and 2 with program 5 give 16384 + 256 + 5 = 16645.
					bank[channel] = (second << 14) + (bank[channel] & ~0x1fc000);
				} else if (command == 0xb0 && first == 32) {
					bank[channel] = (bank[channel] & ~0x3f80) + (second << 7);
				} else if (command == 0xc0) {
					// A bank select changes the patch only at the next program change.
					patch[channel] = bank[channel] + first;
				} else if (command == 0x90 && second > 0) {
					ByteNode node = (ByteNode) this.entries.find(patch[channel]);
					if (node == null) {
						node = new ByteNode(new byte[128]);
						this.entries.insertNode(node, patch[channel]);
					}
					node.data[first] = 1;
				}
			}
		}
	}

	/** Drops the patch table once every instrument is loaded. */
	void finish() {
		this.entries = null;
	}
}
