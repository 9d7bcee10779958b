/*
 * Provides a javax.sound.sampled mixer, offered only when no other installed provider has a source
 * line, whose lines queue 16-bit mono or stereo PCM. Each write, start, stop or close first lets
 * the mixer sum the frames due by elapsed time from the running lines, clip them and append them
 * to a WAV file whose header is rewritten each time; the first line opened fixes the file's
 * format.
 */
package wavdevice;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for the machine's sound device, for machines that have none: a javax.sound.sampled
 * mixer (found through META-INF/services) whose source lines play in real time, mixed, into a WAV
 * file (16-bit PCM at the rate and channel count of the first line opened). It is offered only
 * when no other installed mixer has a source line, so a machine with a real device uses that.
 * Setting: system property audio.wav, the file (default /tmp/program-audio.wav); an empty value
 * turns the stand-in off.
 */
public final class WavMixerProvider extends MixerProvider {

	static final Mixer.Info INFO = new Mixer.Info("WAV file", "stand-in", "Writes what it plays to a WAV file", "1") {
	};

	static final DataLine.Info LINES = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 2, 4, AudioSystem.NOT_SPECIFIED, false) },
			256, AudioSystem.NOT_SPECIFIED);

	static Boolean otherDevice;

	static WavMixer mixer;

	static boolean offered() {
		if (System.getProperty("audio.wav", "/tmp/program-audio.wav").isEmpty()) {
			return false;
		}
		synchronized (INFO) {
			if (otherDevice == null) {
				otherDevice = false;
				Line.Info source = new Line.Info(SourceDataLine.class);
				for (MixerProvider provider : ServiceLoader.load(MixerProvider.class)) {
					if (provider instanceof WavMixerProvider) {
						continue;
					}
					for (Mixer.Info info : provider.getMixerInfo()) {
						if (provider.getMixer(info).getSourceLineInfo(source).length > 0) {
							otherDevice = true;
						}
					}
				}
			}
		}
		return !otherDevice;
	}

	@Override
	public Mixer.Info[] getMixerInfo() {
		return offered() ? new Mixer.Info[] { INFO } : new Mixer.Info[0];
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info != INFO && info != null || !offered()) {
			throw new IllegalArgumentException("no such mixer: " + info);
		}
		synchronized (INFO) {
			return mixer != null ? mixer : (mixer = new WavMixer());
		}
	}

	/** What a line and the mixer both are: no controls, no listeners. */
	abstract static class BaseLine implements Line {
		boolean open;

		public boolean isOpen() {
			return open;
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type type) {
			return false;
		}

		public Control getControl(Control.Type type) {
			throw new IllegalArgumentException("no controls");
		}

		/**
		 * Listeners added here are never called, unlike javax.sound.sampled lines, which send
		 * OPEN, CLOSE, START and STOP events to their listeners.
		 */
		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	/**
	 * The device: a clock that starts when the first line opens; each time it is looked at, the
	 * frames due since then are taken from the running lines, summed, clipped and appended to
	 * the file (a line with nothing queued gives silence).
	 */
	static final class WavMixer extends BaseLine implements Mixer {
		final List<WavLine> lines = new ArrayList<>();
		AudioFormat format;
		RandomAccessFile file;
		long start;
		long frames;

		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { LINES };
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		public boolean isLineSupported(Line.Info info) {
			return info.matches(LINES);
		}

		public Line getLine(Line.Info info) throws LineUnavailableException {
			if (!isLineSupported(info)) {
				throw new IllegalArgumentException("not supported: " + info);
			}
			return new WavLine(this);
		}

		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		public synchronized Line[] getSourceLines() {
			return lines.toArray(new Line[0]);
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("no synchronization");
		}

		public void unsynchronize(Line[] lines) {
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		public void open() {
			open = true;
		}

		public void close() {
			open = false;
		}

		/** Adds an opened line; the first one fixes the file's format and starts the clock. */
		synchronized void add(WavLine line, AudioFormat wanted) throws LineUnavailableException {
			if (format == null) {
				try {
					file = new RandomAccessFile(System.getProperty("audio.wav", "/tmp/program-audio.wav"), "rw");
					file.setLength(0);
					file.write(new byte[44]);
					format = new AudioFormat(wanted.getSampleRate(), 16, wanted.getChannels(), true, false);
					header();
				} catch (IOException e) {
					throw (LineUnavailableException) new LineUnavailableException("cannot write the WAV file").initCause(e);
				}
				start = System.nanoTime();
			} else if (!format.matches(wanted)) {
				throw new LineUnavailableException("the WAV file is " + format + ", not " + wanted);
			}
			lines.add(line);
		}

		synchronized void remove(WavLine line) {
			advance();
			lines.remove(line);
		}

		/** Plays the frames due by now into the file. */
		synchronized void advance() {
			if (file == null) {
				return;
			}
			long due = (long) ((System.nanoTime() - start) / 1e9 * format.getSampleRate());
			int channels = format.getChannels();
			try {
				while (frames < due) {
					int count = (int) Math.min(due - frames, 4096);
					int[] sum = new int[count * channels];
					for (WavLine line : lines) {
						line.take(sum);
					}
					byte[] bytes = new byte[sum.length * 2];
					for (int i = 0; i < sum.length; i++) {
						int value = Math.max(-32768, Math.min(32767, sum[i]));
						bytes[2 * i] = (byte) value;
						bytes[2 * i + 1] = (byte) (value >> 8);
					}
					file.seek(file.length());
					file.write(bytes);
					frames += count;
				}
				header();
			} catch (IOException e) {
				file = null;
			}
		}

		void header() throws IOException {
			int channels = format.getChannels();
			int rate = (int) format.getSampleRate();
			long data = frames * channels * 2;
			java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
			header.put("RIFF".getBytes()).putInt((int) (36 + data)).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
					.putShort((short) channels).putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2))
					.putShort((short) 16).put("data".getBytes()).putInt((int) data);
			file.seek(0);
			file.write(header.array());
		}
	}

	/** A source line: a queue of frames the mixer plays in real time while the line runs. */
	static final class WavLine extends BaseLine implements SourceDataLine {
		final WavMixer device;
		AudioFormat format;
		byte[] queue = new byte[0];
		int head, queued;
		boolean running;

		WavLine(WavMixer device) {
			this.device = device;
		}

		public Line.Info getLineInfo() {
			return LINES;
		}

		public void open() throws LineUnavailableException {
			open(new AudioFormat(22050, 16, 1, true, false));
		}

		public void open(AudioFormat format) throws LineUnavailableException {
			open(format, (int) format.getSampleRate() / 2 * format.getFrameSize());
		}

		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			if (open) {
				return;
			}
			if (!format.matches(new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false))
					|| format.getChannels() > 2) {
				throw new LineUnavailableException("only 16-bit signed little-endian mono or stereo: " + format);
			}
			device.add(this, format);
			this.format = format;
			queue = new byte[Math.max(bufferSize, 256 * format.getFrameSize()) / format.getFrameSize() * format.getFrameSize()];
			open = true;
		}

		public void close() {
			if (open) {
				device.remove(this);
				open = running = false;
			}
		}

		/** Adds up to sum.length samples from the queue into sum (called by the device). */
		void take(int[] sum) {
			if (!running) {
				return;
			}
			int count = Math.min(sum.length, queued / 2);
			for (int i = 0; i < count; i++) {
				sum[i] += (short) (queue[head] & 255 | queue[(head + 1) % queue.length] << 8);
				head = (head + 2) % queue.length;
			}
			queued -= count * 2;
		}

		public int write(byte[] bytes, int offset, int length) {
			// A length that is not a whole number of frames is quietly cut down to one here,
			// unlike SourceDataLine.write, which throws IllegalArgumentException for it.
			length -= length % format.getFrameSize();
			int written = 0;
			while (written < length && open) {
				synchronized (device) {
					device.advance();
					int count = Math.min(length - written, queue.length - queued);
					for (int i = 0; i < count; i++) {
						queue[(head + queued + i) % queue.length] = bytes[offset + written + i];
					}
					queued += count;
					written += count;
				}
				if (written < length) {
					sleep();
				}
			}
			return written;
		}

		public int available() {
			synchronized (device) {
				device.advance();
				return queue.length - queued;
			}
		}

		public void drain() {
			while (running && available() < queue.length) {
				sleep();
			}
		}

		public void flush() {
			synchronized (device) {
				queued = 0;
			}
		}

		public void start() {
			synchronized (device) {
				device.advance();
				running = true;
			}
		}

		public void stop() {
			synchronized (device) {
				device.advance();
				running = false;
			}
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running && queued > 0;
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return queue.length;
		}

		/** The positions: nothing the program or AudioSystem calls. */
		public int getFramePosition() {
			// Unlike a DataLine, whose position calls report the frames played, these three calls
			// always throw.
			throw new UnsupportedOperationException();
		}

		public long getLongFramePosition() {
			throw new UnsupportedOperationException();
		}

		public long getMicrosecondPosition() {
			throw new UnsupportedOperationException();
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		static void sleep() {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
