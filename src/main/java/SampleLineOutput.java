import java.awt.Component;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Audio output over a javax.sound.sampled line: signed 16-bit little-endian PCM at
 * ArraySorter.sampleRate, mono or stereo as Scene.stereo says. When no line can be opened the
 * exception reaches Animator.createAudioPlayer, which falls back to the host's audio driver
 * (ComponentRenderer, Client.audioDevice: no host gives one here) and so to silence.
 */
public class SampleLineOutput extends ArraySorter {

	AudioFormat format;

	SourceDataLine line;

	/** Line buffer size, in sample frames. */
	int lineFrames;

	byte[] bytes;

	/** Bytes per sample frame: 2 in mono, 4 in stereo. */
	int frameBytes() {
		return Scene.stereo ? 4 : 2;
	}

	@Override
	void attach(Component component) throws Exception {
		this.format = new AudioFormat((float) (-783034687 * ArraySorter.sampleRate), 16, Scene.stereo ? 2 : 1, true, false);
		this.bytes = new byte[256 * this.frameBytes()];
	}

	/** (Re)opens the line with room for size sample frames and starts it. */
	@Override
	void resize(int size) throws Exception {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
		DataLine.Info info = new DataLine.Info(SourceDataLine.class, this.format, size * this.frameBytes());
		SourceDataLine opened = (SourceDataLine) AudioSystem.getLine(info);
		opened.open(this.format, size * this.frameBytes());
		opened.start();
		this.line = opened;
		// The line may round the buffer; what it really holds is what getRemaining counts against.
		this.lineFrames = opened.getBufferSize() / this.frameBytes();
	}

	/** Sample frames written to the line and not yet played. */
	@Override
	int getRemaining() throws Exception {
		// available counts free bytes, so what is left to play is the buffer minus the free
		// frames.
		return this.lineFrames - this.line.available() / this.frameBytes();
	}

	/** Writes the 256 mixed frames in mixBuffer to the line, clipped to 16 bits. */
	@Override
	void step() throws Exception {
		// Stereo frames hold two interleaved samples each.
		int count = 256 * (Scene.stereo ? 2 : 1);
		for (int index = 0; index < count; ++index) {
			int value = this.mixBuffer[index];
			// A value outside -32768..32767 leaves bits above 16 after the offset. value >> 31 is
			// 0 or -1, so the xor gives 32767 or -32768; 40000 becomes 32767 and -40000 becomes
			// -32768.
			if ((value + 32768 & ~0xffff) != 0) {
				value = value >> 31 ^ 0x7fff;
			}
			// Low byte first, as the little-endian format asks.
			this.bytes[index * 2] = (byte) value;
			this.bytes[index * 2 + 1] = (byte) (value >> 8);
		}
		this.line.write(this.bytes, 0, count * 2);
	}

	/** Drops what the line still holds. */
	@Override
	void refresh() throws Exception {
		if (this.line != null) {
			this.line.flush();
		}
	}

	@Override
	void reset() {
		if (this.line != null) {
			this.line.close();
			this.line = null;
		}
	}
}
