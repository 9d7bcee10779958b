import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Job: the Vorbis sample decoder. Music samples come from the Vorbis archive through
 * ModelLoader.loadModelFallback, which reads the Ogg packets (BitReader.load) and decodes them
 * (setup: Codebook, floors, ResidueDecoder, ToneHeader; then floor, residue, inverse MDCT,
 * overlap-add) into an 8-bit ModelData with the loop points of its comments.
 */
class VorbisTest {

	@Test
	void vorbisSampleDecodesToItsTone() throws IOException {
		// The stand-in's sample, made with oggenc: 0.5 s of a 220 Hz triangle at 0.7 of full
		// scale, 22050 Hz mono, LOOPSTART=2205, LOOPEND=8820.
		int[] budget = { 22050 };
		ModelData sample = new ModelLoader(null, ModelRenderTest.groupsArchive(Files.readAllBytes(Path.of("stubs/standin/sample.ogg"))))
				.loadModelFallback(0, budget, (byte) -1);
		assertEquals(22050, sample.sampleRate);
		// 0.5 s at 22050 Hz is 11025 samples.
		assertEquals(11025, sample.data.length);
		assertEquals(22050 - 11025, budget[0]);
		assertEquals(2205, sample.index2);
		assertEquals(8820, sample.secondIndex);
		int peak = 0;
		int crossings = 0;
		for (int i = 0; i < sample.data.length; i++) {
			peak = Math.max(peak, Math.abs(sample.data[i]));
			crossings += i > 0 && (sample.data[i - 1] < 0) != (sample.data[i] < 0) ? 1 : 0;
		}
		// 220 Hz over 0.5 s is 110 cycles, with two sign changes each.
		assertEquals(220, crossings);
		// 0.7 of the 8-bit full scale of 127 is about 89, and the range allows for coding error.
		assertTrue(peak >= 85 && peak <= 100, "peak " + peak);
	}

	@Test
	void orderedCodeLengthsReadIlogBitsPerRun() {
		// 3 entries in ordered form from length 1: a run of 1 in ilog(3) = 2 bits, then a run of 2
		// in ilog(2) = 2 bits; no lookup table. Fields are packed least significant bit first.
		int[][] fields = { { 0x564342, 24 }, { 1, 16 }, { 3, 24 }, { 1, 1 }, { 0, 5 }, { 1, 2 }, { 2, 2 }, { 0, 4 } };
		byte[] packet = new byte[16];
		int bit = 0;
		for (int[] field : fields) {
			for (int i = 0; i < field[1]; i++, bit++) {
				// Writes bit i of the field at the next packet bit, filling each byte from bit 0
				// up.
				packet[bit >> 3] |= (field[0] >> i & 1) << (bit & 7);
			}
		}
		BitReader.setPacket(packet, 0);
		// The Codebook constructor reads from the packet set just above.
		assertArrayEquals(new int[] { 1, 2, 2 }, new Codebook().codeLengths);
	}
}
