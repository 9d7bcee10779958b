import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.junit.jupiter.api.Test;

/**
 * Job: the Vorbis sample decoder. Music samples come from the Vorbis archive through
 * ModelLoader.loadModelFallback, which reads the Ogg packets (BitReader.load) and decodes them
 * (setup: Codebook, floors, ResidueDecoder, ToneHeader; then floor, residue, inverse MDCT,
 * overlap-add) into an 8-bit ModelData.
 */
class VorbisTest {

	/**
	 * 100 ms of a 440 Hz sine at half scale, 22050 Hz mono, encoded at the lowest quality with the
	 * comments LOOPSTART=100 and LOOPLENGTH=900.
	 */
	static final byte[] SINE = Base64.getDecoder().decode(String.join("",
			"T2dnUwACAAAAAAAAAAAiqykAAAAAAFZqxMMBHgF2b3JiaXMAAAAAASJWAAAAAAAAgD4AAAAAAACqAU9nZ1MAAAAAAAAAAAAAIqsp",
			"AAEAAAD6MTeJDmf///////////////+aA3ZvcmJpczQAAABYaXBoLk9yZyBsaWJWb3JiaXMgSSAyMDIwMDcwNCAoUmVkdWNpbmcg",
			"RW52aXJvbm1lbnQpAgAAAA0AAABMT09QU1RBUlQ9MTAwDgAAAExPT1BMRU5HVEg9OTAwAQV2b3JiaXMiQkNWAQAIAACAIAoZxoDQ",
			"kFUAABAAAEKIRsZQp5QEl4KFEEfEUIeQ81Bq6SB4SmHJmPQUaxBCCN97z7333nsgNGQVAAAEAEAYBQ5i4DEJQgihGMUJUZwpCEII",
			"YTkJlnIeOglC9yCEEC7n3nLuvfceCA1ZBQAAAgAwCCGEEEIIIYQQQgoppRRSiimmmGLKMcccc8wxyCCDDDropJNOMqmkk44yyaij",
			"1FpKLcUUU2y5xVhrrTXn3GtQyhhjjDHGGGOMMcYYY4wxxghCQ1YBACAAAIRBBhlkEEIIIYUUUoopphxzzDHHgNCQVQAAIACAAAAA",
			"AEeRFMmRHMmRJEmyJEvSJM/yLM/yLE8TNVFTRVV1Vdu1fduXfdt3ddm3fdl2dVmXZVl3bVuXdVfXdV3XdV3XdV3XdV3XdV3XdSA0",
			"ZBUAIAEAoCM5jiM5jiM5kiMpkgKEhqwCAGQAAAQA4CiO4jiSIzmWY0mWpEma5Vme5WmeJmqiB4SGrAIAAAEABAAAAAAAoCiK4iiO",
			"I0mWpWma56meKIqmqqqiaaqqqpqmaZqmaZqmaZqmaZqmaZqmaZqmaZqmaZqmaZqmaZqmaZpAaMgqAEACAEDHcRzHURzHcRzJkSQJ",
			"CA1ZBQDIAAAIAMBQFEeRHMuxJM3SLM/yNNEzPVeUTd3UVRsIDVkFAAACAAgAAAAAAMDxHM/xHE/yJM/yHM/xJE/SNE3TNE3TNE3T",
			"NE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TgNCQVQAAAgAAIIhChjEgNGQVAAAEAIAQopEx1CklwaVgIcQRMdQh5DyU",
			"WjoInlJYMiY9xRqEEML33nPvvfceCA1ZBQAAAQAQRoGDGHhMghBCKEZxQhRnCoIQQlhOgqWch06C0D0IIYTLubece++9B0JDVgEA",
			"gAAADEIIIYQQQgghhJBCSimFlGKKKaaYcswxxxxzDDLIIIMOOumkk0wq6aSjTDLqKLWWUksxxRRbbjHWWmvNOfcalDLGGGOMMcYY",
			"Y4wxxhhjjDGC0JBVAAAIAABhkEEGGYQQQkghhZRiiinHHHPMMSA0ZBUAAAgAIAAAAMBRJEVyJEdyJEmSLMmSNMmzPMuzPMvTRE3U",
			"VFFVXdV2bd/2Zd/2XV32bV+2XV3WZVnWXdvWZd3VdV3XdV3XdV3XdV3XdV3XdR0IDVkFAEgAAOhIjuNIjuNIjuRIiqQAoSGrAAAZ",
			"AAABADiKoziO5EiO5ViSJWmSZnmWZ3map4ma6AGhIasAAEAAAAEAAAAAACiKojiK40iSZWma5nmqJ4qiqaqqaJqqqqqmaZqmaZqm",
			"aZqmaZqmaZqmaZqmaZqmaZqmaZqmaZqmaZomEBqyCgCQAADQcRzHcRTHcRxHciRJAkJDVgEAMgAAAgAwFMVRJMdyLEmzNMuzPE30",
			"TM8VZVM3ddUGQkNWAQCAAAACAAAAAABwPMdzPMeTPMmzPMdzPMmTNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3TNE3T",
			"NE3TNE3TNCA0ZCUAAAQAgCDHtIMkCYSgguQZxBzEpBmFoILkOgYlxeQhp6Bi5DnJmEHkgtJFpiIIDVkRAEQBAADGIMYQc8g5J6WT",
			"FDnnpHRSGgihpY5SZ6m0WmLMKJXaUq0NhI5SSC2jVGItrXbUSq0ltgIAAAIcAAACLIRCQ1YEAFEAAIQxSCmkFGKMOcgcRIwx6Bhk",
			"hjEGIXNOQccchVQqBx11UFLDGHOOQaigg1Q6R5WDUFJHnQAAgAAHAIAAC6HQkBUBQJwAgEGSNM3SNM+zNM/zPFFUVU8UVdUSPdP0",
			"TFNVPdNUVVM1ZVdUTVm2PNE0PdNUVc80VVU0Vdk1TdV1PVW1ZdNVdVl0Vd12bdm3XVkWbk9VZVtUXVs3VVfWVVm2fVe2bV8SRVUV",
			"VdV1PVV1XdV1ddt0XV33VFV2TdeVZdN1bdl1ZVtXZVn4NVWVZdN1bdl0Xdl2ZVe3VVnWbdF1fV2VZeE3Zdn3ZVvXfVm3lWF0XdtX",
			"ZVn3TVkWftmWhd3VdV+YRFFVPVWVXVFVXdd0XVtXXde2NdWUXdN1bdlUXVlWZVn3XVfWdU1VZdmUZds2XVeWVVn2dVeWdVt0XV03",
			"ZVn4VVfWdVe3jWO2bV8YXVf3TVnWfVWWdV/WdWGYddvXNVXVfVN2feF0ZV3Yfd8YZl0Xjs91fV+VbeFYZdn4deEXllvXhd9zXV9X",
			"bdkYVtk2ht33jWH2feNYddsYZls3urpOGH5hOG7fOKq2LXR1W1he3Tbqxk+4jd+oqaqvm65r/KYs+7qs28Jw+75yfK7r+6osG78q",
			"28Jv67py7L5P+VzXF1ZZFobVloVh1nVh2YVhqdq6Mry6bxyvrSvD7QuN31eGqm0by6vbwjD7tvDbwm8cu7EzBgAADDgAAASYUAYK",
			"DVkRAMQJAFgkyfMsyxJFy7JEUTRFVRVFUVUtTTNNTfNMU9M80zRNU3VF01RdS9NMU/M009Q8zTRN1XRV0zRlUzRN1zVV03ZFVZVl",
			"1ZVlWXVdXRZN05VF1XRl01RdWXVdV1ZdV5YlTTNNzfNMU/M80zRV05VNU3Vdy/NUU/NE0/VEUVVVU1VdU1VlV/M8U/VETzU9UVRV",
			"0zVl1VRVWTZV05ZNU5Vl01Vt2VVlV5Zd2bZNVZVlUzVd2XRd13Zd13Zd2RV2SdNMU/M809Q8TzVNU3VdU1Vd2fI81fREUVU1TzRV",
			"VVVd1zRVV7Y8z1Q9UVRVTdRU03RdWVZVU1ZF1bRlVVV12TRVWXZl2bZd1XVlU1Vd2VRdWTZVU3ZdV7a5siqrnmnKsqmqtmyqquzK",
			"tm3rruvqtqiasmuaqmyrqqq7smvrvizLtiyqquuarirLpqrKtizLui7LtrCrrmvbpurKuivLdFm1Xd/2bbrquravyq6vu7Js667t",
			"6rJu277vmaYsm6op26aqyrIsu7Zty7IvjKbp2qar2rKpurLtuq6uy7Js26JpyrKpuq5tqqYsy7Js+7Is27bqyrrs2rLtu64s27Jt",
			"C7vsCrOvurKtu7JtC6ur2rbs2z5bV3VVAADAgAMAQIAJZaDQkJUAQBQAAGAMY4xBaJRyzjkIjVLOOQchcw5CCKlkzkEIoaTMOQil",
			"pJQ5B6GUlEIIpaTUWgihlJRaKwAAoMABACDABk2JxQEKDVkJAKQCABgcR9NM03Vl2RgWyxJFVZVl2zaGxbJEUVVl2baFYxNFVZVl",
			"29Z1NFFUVVm2bd1XjlNVZdm2fV04MlVVlm1b130jVZZtW9eFoZIqy7Zt675RSbZtXTeG46gk27bu+75xLPGFobAslfCVXzgqgQAA",
			"8AQHAKACG1ZHOCkaCyw0ZCUAkAEAABiklFFKKaOUUkopxpRSjAkAABhwAAAIMKEMFBqyIgCIAgAAnHPOOeecc84555xzzjnnnHPO",
			"OecYY4wxxhhjjDHGGGOMMcYYY4wxxhhjjDHGGGOMMcYEAOxEOADsRFgIhYasBADCAQAAhBSCklIppZQSOeeklFJKKaWUyEEIpZRS",
			"SimlRNJJKaWUUkoppXFQSimllFJKKaGUUkoppZRSSgmllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRS",
			"SimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoBACYPDgBQCTbOsJJ0VjgaXGjISgAgNwAAUIo5xiSUkEpI",
			"JYQQSuUYhM5JCSm1VkIKrYQKOmido5BSS62VlEpJmYQQQiihhFJaKSW1UjIIoYRQSgghpVJKCaFlUEIKJZSUUkkttFRKySCEUFoJ",
			"qZXUWgollZRBKamEklIqrbWUSkqtg9JSKa211kpKIZWWUgelpJZSKaW1FkprrbVOUiktpNZSa62VVkopnaWUSkmttZZaaymlVkIp",
			"rbTSWikltdZSay2V1FpLraXWUmutpdZKKSWlllprrbWWWioptZRCKaWVkkJqqaXWSiothNBSSaWVVlprKaWUSigllZRaKqm1llJo",
			"pYXSSkklpZZKKiml1FIqoZQSUiqhldRSa6mllkoqLbXUUiuplJZKSqkUAAB04AAAEGBEpYXYacaVR+CIQoYJKAAAEAQAGIiQmUCg",
			"AAoMZADAAUKCFABQWGAoXeiCECJIF0EWD1w4ceOJG07o0AYAGIiQmQChGCIkZAPABEWFdACwuMAoXeiCECJIF0EWD1w4ceOJG07o",
			"0AIBAAAAAMABAB8AAAcGEBHRXIbGBkeHxwdIiAgAAAAAAAAAAAAAAIBPZ2dTAASdCAAAAAAAACKrKQACAAAAK3xTdQYZFxcWGCdq",
			"ceZoUgD6DQJHANo+HAAAQORZHqk5/1sBfnfJnkcAyRehGgEAAABQEgCQvv1CIwB+d8le6wCSB6EaAQAAAFBqAoDa14OEAH53yV6p",
			"AJJvgGoEAAAAgAwATDbPOAB2eeHeRaCc8quIHAHodQAAANTsqWKmbwA2WcldYOkG/c0cYaBb1wIKAwDq/2zadM/eNgHgFZ6KnTSf",
			"2IksCgA="));

	/** The first 20 samples as the reference decoder gives them, in 8 bits. */
	static final int[] REFERENCE = { -2, 5, 13, 20, 27, 34, 40, 45, 50, 55, 58, 61, 62, 63, 62, 61, 59, 56, 51, 46 };

	static Archive archiveOf(byte[] file) {
		Archive archive = new Archive(false, false) {
		};
		archive.files = new Object[][] { { file } };
		return archive;
	}

	@Test
	void vorbisSampleDecodesToTheEncodedSine() {
		int[] budget = { 22050 };
		ModelData sample = new ModelLoader(null, archiveOf(SINE)).loadModelFallback(0, budget, (byte) -1);
		assertEquals(22050, sample.sampleRate);
		assertEquals(2205, sample.data.length);
		assertEquals(22050 - 2205, budget[0]);
		assertEquals(100, sample.index2);
		assertEquals(1000, sample.secondIndex);
		int worst = 0;
		for (int i = 0; i < sample.data.length; i++) {
			int expected = (int) Math.round(64 * Math.sin(2 * Math.PI * 440 * i / 22050));
			worst = Math.max(worst, Math.abs(sample.data[i] - expected));
		}
		assertTrue(worst <= 8, "worst error " + worst);
		for (int i = 0; i < REFERENCE.length; i++) {
			assertTrue(Math.abs(sample.data[i] - REFERENCE[i]) <= 1, "sample " + i + ": " + sample.data[i]);
		}
	}

	@Test
	void spentBudgetDefersTheDecodeAndTheNextCallFinishesIt() {
		ModelLoader loader = new ModelLoader(null, archiveOf(SINE));
		assertNull(loader.loadModelFallback(0, new int[] { 0 }, (byte) -1));
		ModelData sample = loader.loadModelFallback(0, new int[] { 1 }, (byte) -1);
		assertEquals(2205, sample.data.length);
		// Once decoded it is cached and costs nothing.
		assertEquals(sample, loader.loadModelFallback(0, new int[] { 0 }, (byte) -1));
	}

	@Test
	void streamsThatAreNotMonoVorbisAreRefused() {
		byte[] stereo = SINE.clone();
		stereo[28 + 11] = 2; // identification header: channel count
		byte[] notOgg = SINE.clone();
		notOgg[0] = 'X';
		assertNull(BitReader.load(archiveOf(stereo), 0, 0));
		assertNull(BitReader.load(archiveOf(notOgg), 0, 0));
		// Only the first page: the identification header and no setup.
		assertNull(BitReader.load(archiveOf(java.util.Arrays.copyOf(SINE, 58)), 0, 0));
		assertNull(BitReader.load(archiveOf(SINE), 1, 0));
	}

	static byte[] comments(String... entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { 3, 'v', 'o', 'r', 'b', 'i', 's' });
		out.writeInt(Integer.reverseBytes(1));
		out.writeByte('x');
		out.writeInt(Integer.reverseBytes(entries.length));
		for (String entry : entries) {
			out.writeInt(Integer.reverseBytes(entry.length()));
			out.writeBytes(entry);
		}
		return bytes.toByteArray();
	}

	@Test
	void loopPointsComeFromTheComments() throws IOException {
		assertArrayEquals(new int[] { 10, 20 }, BitReader.readLoopPoints(comments("TITLE=a", "loopstart=10", "LOOPEND=20")));
		assertArrayEquals(new int[] { 0, 0 }, BitReader.readLoopPoints(comments("LOOPSTART=x")));
		assertArrayEquals(new int[] { 0, 0 }, BitReader.readLoopPoints(new byte[9]));
	}
}
