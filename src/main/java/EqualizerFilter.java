/**
 * Holds two channels of up to four bands, each with a start and an end raw frequency and
 * attenuation read from a ByteReader, plus a start and end raw gain. The read methods fill these
 * tables. The coefficient methods then blend start and end by a factor x, multiply one two-term
 * factor per band into a polynomial, scale channel 0 by the gain, and publish 16.16 fixed-point
 * copies in outputs. The coefficient tables, outputs, gain and fixedGain are static, so every
 * instance shares and overwrites them. Until a read method runs, both band counts are zero and
 * coefficient calls only refresh the channel 0 gain.
 */
public class EqualizerFilter {

	/**
	 * Per-channel polynomial with its leading 1 left implicit: entries 2i and 2i+1 hold the terms
	 * of degree 2i+1 and 2i+2, so eight entries fit four bands.
	 */
	static float[][] coefficients = new float[2][8];
	final static float scaleFactor = 8.0F;
	/**
	 * Indexed [channel][0 for start, 1 for end][band]; raw values blended by x and then turned
	 * into radians per sample by bandFrequency.
	 */
	int[][][] frequencyParams;
	/**
	 * Same layout as frequencyParams; blended raw values feed the k formula of each band.
	 */
	int[][][] attenuationParams;
	final static float baseFrequency = 32.703197F;
	/**
	 * Linear gain set by the last coefficient call for channel 0; a blended raw gain of 0 gives
	 * 1.0.
	 */
	static float gain;
	/**
	 * Raw start (index 0) and end (index 1) gain; both become 0 when a read finds no bands.
	 */
	int gains[];
	/**
	 * Bands per channel, at most 4 each as enforced by setBandCounts; each band fills two
	 * coefficient entries.
	 */
	int bandCounts[] = new int[2];
	/**
	 * Fixed-point copies of coefficients with 16 fractional bits, truncated toward zero; entries
	 * past twice the band count keep values from earlier calls.
	 */
	static int[][] outputs = new int[2][8];
	final static int bandShift = 4;
	/**
	 * gain × 65536 truncated to int, so a gain of 1.0 stores 65536.
	 */
	static int fixedGain;
	final static float maxValue = 100.0F;

	/**
	 * Convert an octave offset above 32.703197 Hz to radians per sample
	 * (11025 Hz maps to pi radians).
	 */
	static float octavesToRadians(float x) {
		// Example: x = 0 gives 32.703197 × π / 11025 ≈ 0.0093188, and x = 1 doubles it to ≈
		// 0.0186376.
		return baseFrequency * (float) Math.pow(2.0D, x) * (float) Math.PI / 11025.0F;
	}

	/**
	 * Convert an octave offset above 32.703197 Hz to radians per sample
	 * (11025 Hz maps to pi radians).
	 */
	static float centsToRadians(float x) {
		// Computes the same value as octavesToRadians; the band frequency methods pass raw
		// frequency × 0.00012207031 here, so a raw 8192 becomes x = 1.0.
		return baseFrequency * (float) Math.pow(2.0D, x) * (float) Math.PI / 11025.0F;
	}

	/**
	 * Rebuild the coefficient table of a channel, interpolating the band
	 * parameters by x. Returns the number of coefficients.
	 */
	int computeBandCoefficients(int channelIdx, float x) {
		// Only a channel 0 call refreshes the static gain and fixedGain, and it does so before the
		// band count check, so it runs even when channel 0 has no bands.
		if (channelIdx == 0) {
			// Linear blend of the raw gains: start 0, end 6554 and x 0.5 give 3277.
			float computedGain =
				gains[0]
				+ x
				* ((float) (gains[1] - gains[0]));
			// Equals 10^(−raw × 0.0030517578 / 20): raw 0 gives 1.0, and raw 6554 gives about 0.1
			// because 6554 × 0.0030517578 ≈ 20.
			gain = (float) Math.pow(0.1D, 0.0030517578F * computedGain / 20.0F);
			fixedGain = (int) (gain * 65536.0F);
		}
		// A channel with no bands leaves its coefficients and outputs untouched and reports 0
		// entries.
		if (bandCounts[channelIdx] == 0)
			return 0;
		float computedGain =
			attenuationParams[channelIdx][0][0]
			+ x
			* ((float) (attenuationParams[channelIdx][1][0] - attenuationParams[channelIdx][0][0]));
		float omega =
			bandFrequency(channelIdx, 0, x);
		// k = 1 − 10^(−raw × 0.0015258789 / 20): raw 0 gives k = 0, which makes this band's factor
		// exactly 1, and larger raw values move k toward 1.
		float k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
		// The first band's factor 1 + linear·t + k²·t², with linear = −2k·cos(omega), seeds the
		// polynomial directly.
		coefficients[channelIdx][0] = -2.0F * k * (float) Math.cos(omega);
		coefficients[channelIdx][1] = k * k;

		// Each further band multiplies the polynomial by 1 + linear·t + y·t², adding two degrees
		// and two entries.
		for (int i = 1; i < bandCounts[channelIdx]; i++) {
			computedGain =
				attenuationParams[channelIdx][0][i]
				+ x
				* ((float) (attenuationParams[channelIdx][1][i] - attenuationParams[channelIdx][0][i]));
			omega = bandFrequency(channelIdx, i, x);
			k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain) / 20.0F);

			float linear = -2.0F * k * (float) Math.cos(omega);
			float y = k * k;
			// The two new top-degree terms are written first because they read entries that the
			// loop below overwrites.
			coefficients[channelIdx][i * 2 + 1] =
				y * coefficients[channelIdx][i * 2 - 1];
			coefficients[channelIdx][i * 2] =
				linear * coefficients[channelIdx][(i * 2 - 1)] + y
				* coefficients[channelIdx][i * 2 - 2];

			// Descending order keeps entries j−1 and j−2 at their values from before this
			// multiplication while entry j is updated; ascending order would mix in
			// already-updated terms.
			for (int j = i * 2 - 1; j >= 2; j--)
				coefficients[channelIdx][j] +=
					linear * coefficients[channelIdx][j - 1] + y
					* coefficients[channelIdx][j - 2];

			// Degree 2 adds y times the implicit leading 1, and degree 1 just adds linear.
			// Example: a first band giving [a, b] and a second band with linear L and y Y give
			// [a+L, b+aL+Y, bL+aY, bY].
			coefficients[channelIdx][1] +=
				linear * coefficients[channelIdx][0] + y;
			coefficients[channelIdx][0] += linear;
		}

		// Only channel 0 is scaled by gain, and the implicit leading 1 stays unscaled.
		if (channelIdx == 0) {
			for (int i = 0; i < bandCounts[0] * 2; i++)
				coefficients[0][i] *= gain;
		}

		// Example: a coefficient of −1.5 stores −98304, and 0.00001 truncates to 0.
		for (int i = 0; i < bandCounts[channelIdx] * 2; i++) {
			outputs[channelIdx][i] = (int) (coefficients[channelIdx][i] * 65536.0F);
		}
		// Count of entries written, two per band; outputs entries beyond it still hold earlier
		// results.
		return bandCounts[channelIdx] * 2;
	}

	/**
	 * Find a band's attenuation.
	 */
	float bandAttenuation(int channelIdx, int i, float x) {
		// Linear blend: start 1000, end 3000 and x 0.25 give 1500; an x outside 0 to 1
		// extrapolates.
		float computedGain =
			attenuationParams[channelIdx][0][i]
			+ x
			* ((float) (attenuationParams[channelIdx][1][i] - attenuationParams[channelIdx][0][i]));
		// The same k formula that most coefficient methods inline; refreshCoefficients calls this
		// method instead.
		return 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
	}

	/**
	 * Find a band's omega value
	 */
	float bandOmega(int channelIdx, int bandIdx, float x) {
		// Gives the same result as bandFrequency.
		float computedFrequency =
			frequencyParams[channelIdx][0][bandIdx]
			+ x
			* ((float) (frequencyParams[channelIdx][1][bandIdx] - frequencyParams[channelIdx][0][bandIdx]));
		return centsToRadians(0.00012207031F * computedFrequency);
	}

	/**
	 * Sizes every band table for four bands per channel, the limit setBandCounts checks against.
	 */
	EqualizerFilter() {
		frequencyParams = new int[2][2][4];
		attenuationParams = new int[2][2][4];
		gains = new int[2];
	}

	/**
	 * Splits the count byte into nibbles, high for channel 0 and low for channel 1: 0x32 gives 3
	 * and 2.
	 */
	private void setBandCounts(int config) {
		int first = config >> 4;
		int second = config & 0xf;
		// The check runs before any assignment, so a rejected value such as 0x50 throws and leaves
		// the previous counts in place.
		if (first > frequencyParams[0][0].length || second > frequencyParams[1][0].length)
			throw new IllegalArgumentException("Too many bands: " + config);
		bandCounts[0] = first;
		bandCounts[1] = second;
	}

	/**
	 * Find a band's frequency in radians per sample.
	 */
	float bandFrequency(int channelIdx, int bandIdx, float x) {
		// Example: raw start 0, end 16384 and x 0.5 give 8192, that is 1.0 octave, so 65.4064 Hz
		// or about 0.018638 radians per sample.
		float computedFrequency =
			frequencyParams[channelIdx][0][bandIdx]
			+ x
			* ((float) (frequencyParams[channelIdx][1][bandIdx] - frequencyParams[channelIdx][0][bandIdx]));
		return centsToRadians(0.00012207031F * computedFrequency);
	}

	/**
	 * Rebuild the coefficient table of a channel, interpolating the band
	 * parameters by x.
	 */
	int computeCoefficients(int channelIdx, float x) {
		// Same steps and results as computeBandCoefficients: shared gain update, band polynomial
		// product, channel 0 scaling and fixed-point copy.
		if (channelIdx == 0) {
			float computedGain =
				gains[0]
				+ x
				* ((float) (gains[1] - gains[0]));
			gain = (float) Math.pow(0.1D, 0.0030517578F * computedGain / 20.0F);
			fixedGain = (int) (gain * 65536.0F);
		}
		if (bandCounts[channelIdx] == 0)
			return 0;
		float computedGain =
			attenuationParams[channelIdx][0][0]
			+ x
			* ((float) (attenuationParams[channelIdx][1][0] - attenuationParams[channelIdx][0][0]));
		float omega =
			bandFrequency(channelIdx, 0, x);
		float k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
		coefficients[channelIdx][0] = -2.0F * k * (float) Math.cos(omega);
		coefficients[channelIdx][1] = k * k;

		for (int bandIdx = 1; bandIdx < bandCounts[channelIdx]; bandIdx++) {
			computedGain =
				attenuationParams[channelIdx][0][bandIdx]
				+ x
				* ((float) (attenuationParams[channelIdx][1][bandIdx] - attenuationParams[channelIdx][0][bandIdx]));
			omega = bandFrequency(channelIdx, bandIdx, x);
			k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain) / 20.0F);

			float linear = -2.0F * k * (float) Math.cos(omega);
			float y = k * k;
			coefficients[channelIdx][bandIdx * 2 + 1] =
				y * coefficients[channelIdx][bandIdx * 2 - 1];
			coefficients[channelIdx][bandIdx * 2] =
				linear * coefficients[channelIdx][(bandIdx * 2 - 1)] + y
				* coefficients[channelIdx][bandIdx * 2 - 2];

			// Must stay descending for the same reason as in computeBandCoefficients.
			for (int j = bandIdx * 2 - 1; j >= 2; j--)
				coefficients[channelIdx][j] +=
					linear * coefficients[channelIdx][j - 1] + y
					* coefficients[channelIdx][j - 2];

			coefficients[channelIdx][1] +=
				linear * coefficients[channelIdx][0] + y;
			coefficients[channelIdx][0] += linear;
		}

		if (channelIdx == 0) {
			for (int bandIdx = 0; bandIdx < bandCounts[0] * 2; bandIdx++)
				coefficients[0][bandIdx] *= gain;
		}

		for (int bandIdx = 0; bandIdx < bandCounts[channelIdx] * 2; bandIdx++) {
			outputs[channelIdx][bandIdx] = (int) (coefficients[channelIdx][bandIdx] * 65536.0F);
		}
		return bandCounts[channelIdx] * 2;
	}

	/**
	 * Reads band counts, gains and band parameters.
	 */
	final void readFilterParams(ByteReader reader, BandListener bandListener) {
		// An over-limit value makes setBandCounts throw after this byte has already been consumed.
		int bandCount = reader.readUByte(-1825050585);
		setBandCounts(bandCount);
		// A zero byte ends the record here and leaves the band tables as they were.
		if (bandCount != 0) {
			gains[0] = reader.readUShort((byte) -79);
			gains[1] = reader.readUShort((byte) -1);
			// Bit i*4 + bandIdx marks a band whose end values follow; for example 0x21 flags
			// channel 0 band 0 and channel 1 band 1.
			int secondaryFlags = reader.readUByte(-2061978114);
			// All start pairs come first, channel 0 before channel 1, with frequency before
			// attenuation in each band.
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					frequencyParams[i][0][bandIdx] = reader.readUShort((byte) -34);
					attenuationParams[i][0][bandIdx] = reader.readUShort((byte) -20);
				}
			}
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					// Shifts apply left to right, so this tests bit i*4 + bandIdx; unflagged bands
					// copy start into end, so blending by any x returns the start value.
					if ((secondaryFlags & 1 << i*4 << bandIdx) != 0) {
						frequencyParams[i][1][bandIdx] = reader.readUShort((byte) -41);
						attenuationParams[i][1][bandIdx] = reader.readUShort((byte) -87);
					} else {
						frequencyParams[i][1][bandIdx] = frequencyParams[i][0][bandIdx];
						attenuationParams[i][1][bandIdx] = attenuationParams[i][0][bandIdx];
					}
				}
			}
			// The listener gets the reader, positioned after the band values, only when something
			// varies with x: a flagged band or differing gains.
			if ((secondaryFlags != 0) || (gains[1] != gains[0])) {
				bandListener.readPoints(reader);
			}
		} else {
			// Zeroed gains make a later channel 0 coefficient call set gain to 1.0 and fixedGain
			// to 65536.
			gains[1] = 0;
			gains[0] = 0;
		}
	}

	/**
	 * Returns the same value as bandAttenuation.
	 */
	float bandGain(int channelIdx, int i, float x) {
		float computedGain =
			attenuationParams[channelIdx][0][i]
			+ x
			* ((float) (attenuationParams[channelIdx][1][i] - attenuationParams[channelIdx][0][i]));
		return 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
	}

	/**
	 * Find a band's attenuation.
	 */
	float bandLevel(int channelIdx, int bandIdx, float x) {
		// Returns the same value as bandAttenuation.
		float computedGain =
			attenuationParams[channelIdx][0][bandIdx]
			+ x
			* ((float) (attenuationParams[channelIdx][1][bandIdx] - attenuationParams[channelIdx][0][bandIdx]));
		return 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
	}

	/**
	 * Find a band's attenuation.
	 */
	float bandResponse(int channelIdx, int bandIdx, float x) {
		// Returns the same value as bandAttenuation.
		float computedGain =
			attenuationParams[channelIdx][0][bandIdx]
			+ x
			* ((float) (attenuationParams[channelIdx][1][bandIdx] - attenuationParams[channelIdx][0][bandIdx]));
		return 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
	}

	/**
	 * Find a band's frequency in radians.
	 */
	float bandPhase(int channelIdx, int bandIdx, float x) {
		// Returns the same value as bandFrequency.
		float computedFrequency =
			frequencyParams[channelIdx][0][bandIdx]
			+ x
			* ((float) (frequencyParams[channelIdx][1][bandIdx] - frequencyParams[channelIdx][0][bandIdx]));
		return centsToRadians(0.00012207031F * computedFrequency);
	}

	/**
	 * Find a band's theta value.
	 */
	float bandTheta(int channelIdx, int bandIdx, float x) {
		// Returns the same value as bandFrequency.
		float computedFrequency =
			frequencyParams[channelIdx][0][bandIdx]
			+ x
			* ((float) (frequencyParams[channelIdx][1][bandIdx] - frequencyParams[channelIdx][0][bandIdx]));
		return centsToRadians(0.00012207031F * computedFrequency);
	}

	/**
	 * Compute a band's attenuation.
	 */
	float bandMagnitude(int channelIdx, int bandIdx, float x) {
		// Returns the same value as bandAttenuation.
		float computedGain =
			attenuationParams[channelIdx][0][bandIdx]
			+ x
			* ((float) (attenuationParams[channelIdx][1][bandIdx] - attenuationParams[channelIdx][0][bandIdx]));
		return 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
	}

	/**
	 * Rebuild the coefficient table
	 */
	int updateCoefficients(int channelIdx, float x) {
		// Same computation and side effects as computeBandCoefficients.
		if (channelIdx == 0) {
			float computedGain = gains[0]
								 + x
								 * ((float) (gains[1] - gains[0]));
			gain = (float) Math.pow(0.1D, 0.0030517578F * computedGain / 20.0F);
			fixedGain = (int) (gain * 65536.0F);
		}
		if (bandCounts[channelIdx] == 0)
			return 0;
		float computedGain =
			attenuationParams[channelIdx][0][0]
			+ x
			* ((float) (attenuationParams[channelIdx][1][0] - attenuationParams[channelIdx][0][0]));
		float omega =
			bandFrequency(channelIdx, 0, x);
		float k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
		coefficients[channelIdx][0] = -2.0F * k * (float) Math.cos(omega);
		coefficients[channelIdx][1] = k * k;

		for (int bandIdx = 1; bandIdx < bandCounts[channelIdx]; bandIdx++) {
			computedGain = attenuationParams[channelIdx][0][bandIdx]
						   + x
						   * ((float) (attenuationParams[channelIdx][1][bandIdx] - attenuationParams[channelIdx][0][bandIdx]));
			omega = bandFrequency(channelIdx, bandIdx, x);
			k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain) / 20.0F);

			float linear = -2.0F * k * (float) Math.cos(omega);
			float y = k * k;
			coefficients[channelIdx][bandIdx * 2 + 1] =
				y * coefficients[channelIdx][bandIdx * 2 - 1];
			coefficients[channelIdx][bandIdx * 2] =
				linear * coefficients[channelIdx][(bandIdx * 2 - 1)] + y
				* coefficients[channelIdx][bandIdx * 2 - 2];

			for (int j = bandIdx * 2 - 1; j >= 2; j--)
				coefficients[channelIdx][j] +=
					linear * coefficients[channelIdx][j - 1] + y
					* coefficients[channelIdx][j - 2];

			coefficients[channelIdx][1] +=
				linear * coefficients[channelIdx][0] + y;
			coefficients[channelIdx][0] += linear;
		}

		if (channelIdx == 0) {
			for (int bandIdx = 0; bandIdx < bandCounts[0] * 2; bandIdx++)
				coefficients[0][bandIdx] *= gain;
		}

		for (int bandIdx = 0; bandIdx < bandCounts[channelIdx] * 2; bandIdx++) {
			outputs[channelIdx][bandIdx] = (int) (coefficients[channelIdx][bandIdx] * 65536.0F);
		}
		return bandCounts[channelIdx] * 2;
	}

	/**
	 * Rebuild the coefficient table of a channel, interpolating the band
	 * parameters by frequency.
	 */
	int refreshCoefficients(int channelIdx, float frequency) {
		// Same results as computeBandCoefficients, but k and omega come from bandAttenuation and
		// bandFrequency; the parameter named frequency is the blend factor.
		if (channelIdx == 0) {
			float computedGain = gains[0] + frequency * (gains[1] - gains[0]);
			gain = (float) Math.pow(0.1D, computedGain * 0.0030517578F / 20.0F);
			fixedGain = (int) (gain * 65536.0F);
		}
		if (bandCounts[channelIdx] == 0)
			return 0;
		float k = bandAttenuation(channelIdx, 0, frequency);
		coefficients[channelIdx][0] = -2.0F * k *
									  (float) Math.cos(bandFrequency(channelIdx, 0, frequency));
		coefficients[channelIdx][1] = k * k;

		for (int i = 1; i < bandCounts[channelIdx]; i++) {
			k = bandAttenuation(channelIdx, i, frequency);
			// Here x holds the linear term of this band's factor, not the blend factor.
			float x = -2.0F * k * (float) Math.cos(bandFrequency(channelIdx, i, frequency));
			float y = k * k;
			coefficients[channelIdx][i * 2 + 1] =
				y * coefficients[channelIdx][i * 2 - 1];
			coefficients[channelIdx][i * 2] =
				x * coefficients[channelIdx][(i * 2 - 1)] + y * coefficients[channelIdx][i * 2 - 2];

			for (int j = i * 2 - 1; j >= 2; j--)
				coefficients[channelIdx][j] +=
					x * coefficients[channelIdx][j - 1] + y * coefficients[channelIdx][j - 2];

			coefficients[channelIdx][1] += x * coefficients[channelIdx][0] + y;
			coefficients[channelIdx][0] += x;
		}

		if (channelIdx == 0) {
			for (int i = 0; i < bandCounts[0] * 2; i++)
				coefficients[0][i] *= gain;
		}

		for (int i = 0; i < bandCounts[channelIdx] * 2; i++) {
			outputs[channelIdx][i] = (int) (coefficients[channelIdx][i] * 65536.0F);
		}
		return bandCounts[channelIdx] * 2;
	}

	/**
	 * Rebuild the coefficient table of a channel; also updates gain and
	 * fixedGain for channel 0.
	 */
	int recalculateCoefficients(int channelIdx, float x) {
		// Same computation and side effects as computeBandCoefficients.
		if (channelIdx == 0) {
			float computedGain =
				gains[0]
				+ x
				* ((float) (gains[1] - gains[0]));
			gain = (float) Math.pow(0.1D, 0.0030517578F * computedGain / 20.0F);
			fixedGain = (int) (gain * 65536.0F);
		}
		if (bandCounts[channelIdx] == 0)
			return 0;
		float computedGain =
			attenuationParams[channelIdx][0][0]
			+ x
			* ((float) (attenuationParams[channelIdx][1][0] - attenuationParams[channelIdx][0][0]));
		float omega =
			bandFrequency(channelIdx, 0, x);
		float k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain)
					/ 20.0F);
		coefficients[channelIdx][0] = -2.0F * k
									  * (float) Math.cos(omega);
		coefficients[channelIdx][1] = k * k;

		for (int bandIdx = 1; bandIdx < bandCounts[channelIdx]; bandIdx++) {
			computedGain = attenuationParams[channelIdx][0][bandIdx]
						   + x
						   * ((float) (attenuationParams[channelIdx][1][bandIdx] - attenuationParams[channelIdx][0][bandIdx]));
			omega = bandFrequency(channelIdx, bandIdx, x);
			k = 1.0F - (float) Math.pow(10.0D, -(0.0015258789F * computedGain) / 20.0F);

			float linear = -2.0F * k * (float) Math.cos(omega);
			float y = k * k;
			coefficients[channelIdx][bandIdx * 2 + 1] =
				y * coefficients[channelIdx][bandIdx * 2 - 1];
			coefficients[channelIdx][bandIdx * 2] = linear * coefficients[channelIdx][(bandIdx * 2 - 1)] +
													y * coefficients[channelIdx][bandIdx * 2 - 2];

			for (int j = bandIdx * 2 - 1; j >= 2; j--)
				coefficients[channelIdx][j] += linear * coefficients[channelIdx][j - 1] +
											   y * coefficients[channelIdx][j - 2];

			coefficients[channelIdx][1] += linear * coefficients[channelIdx][0] + y;
			coefficients[channelIdx][0] += linear;
		}

		if (channelIdx == 0) {
			for (int bandIdx = 0; bandIdx < bandCounts[0] * 2; bandIdx++)
				coefficients[0][bandIdx] *= gain;
		}

		for (int bandIdx = 0; bandIdx < bandCounts[channelIdx] * 2; bandIdx++) {
			outputs[channelIdx][bandIdx] = (int) (coefficients[channelIdx][bandIdx] * 65536.0F);
		}
		return bandCounts[channelIdx] * 2;
	}

	/**
	 * Reads band counts, gains and band parameters.
	 */
	final void readFilterSettings(ByteReader reader, BandListener bandListener) {
		// Reads the same byte layout as readFilterParams into the same fields; only the values
		// passed to the reader calls differ.
		int bandCount = reader.readUByte(-2044568901);
		setBandCounts(bandCount);
		if (bandCount != 0) {
			gains[0] = reader.readUShort((byte) -105);
			gains[1] = reader.readUShort((byte) -23);
			int secondaryFlags = reader.readUByte(-1853686560);
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					frequencyParams[i][0][bandIdx] = reader.readUShort((byte) -8);
					attenuationParams[i][0][bandIdx] = reader.readUShort((byte) -14);
				}
			}
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					if ((secondaryFlags & 1 << i*4 << bandIdx) != 0) {
						frequencyParams[i][1][bandIdx] = reader.readUShort((byte) -92);
						attenuationParams[i][1][bandIdx] = reader.readUShort((byte) -76);
					} else {
						frequencyParams[i][1][bandIdx] = frequencyParams[i][0][bandIdx];
						attenuationParams[i][1][bandIdx] = attenuationParams[i][0][bandIdx];
					}
				}
			}
			if ((secondaryFlags != 0) || (gains[1] != gains[0]))
				bandListener.readPoints(reader);
		} else {
			gains[1] = 0;
			gains[0] = 0;
		}
	}

	/**
	 * Read equalizer settings.
	 */
	final void readFilterConfig(ByteReader reader, BandListener bandListener) {
		// Same layout and handling as readFilterParams.
		int bandConfig = reader.readUByte(-2042956588);
		setBandCounts(bandConfig);
		if (bandConfig != 0) {
			gains[0] = reader.readUShort((byte) -72);
			gains[1] = reader.readUShort((byte) -79);
			int flags = reader.readUByte(-1845342846);

			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					frequencyParams[i][0][bandIdx] = reader.readUShort((byte) -47);
					attenuationParams[i][0][bandIdx] = reader.readUShort((byte) -100);
				}
			}

			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					if ((flags & 1 << i * 4 << bandIdx) != 0) {
						frequencyParams[i][1][bandIdx] = reader.readUShort((byte) -90);
						attenuationParams[i][1][bandIdx] = reader.readUShort((byte) -4);
					} else {
						frequencyParams[i][1][bandIdx] = frequencyParams[i][0][bandIdx];
						attenuationParams[i][1][bandIdx] = attenuationParams[i][0][bandIdx];
					}
				}
			}

			// As in readFilterParams, the listener gets the reader only when a band is flagged or
			// the gains differ.
			if ((flags != 0) || (gains[1] != gains[0])) {
				bandListener.readPoints(reader);
			}
		} else {
			gains[1] = 0;
			gains[0] = 0;
		}
	}

	final void readFilterState(ByteReader reader, BandListener bandListener) {
		// Same layout and handling as readFilterParams.
		int bandCount = reader.readUByte(-1811802633);
		setBandCounts(bandCount);
		if (bandCount != 0) {
			gains[0] = reader.readUShort((byte) -90);
			gains[1] = reader.readUShort((byte) -27);
			int secondaryFlags = reader.readUByte(-2095934352);
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					frequencyParams[i][0][bandIdx] = reader.readUShort((byte) -68);
					attenuationParams[i][0][bandIdx] = reader.readUShort((byte) -40);
				}
			}
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					if ((secondaryFlags & 1 << i*4 << bandIdx) != 0) {
						frequencyParams[i][1][bandIdx] = reader.readUShort((byte) -88);
						attenuationParams[i][1][bandIdx] = reader.readUShort((byte) -106);
					} else {
						frequencyParams[i][1][bandIdx] = frequencyParams[i][0][bandIdx];
						attenuationParams[i][1][bandIdx] = attenuationParams[i][0][bandIdx];
					}
				}
			}
			if ((secondaryFlags != 0) || (gains[1] != gains[0])) {
				bandListener.readPoints(reader);
			}
		} else {
			// Zeroed gains give a channel 0 gain of 1.0 on the next coefficient call.
			gains[1] = 0;
			gains[0] = 0;
		}
	}

	final void readFilterData(ByteReader reader, BandListener bandListener) {
		// Same layout and handling as readFilterParams.
		int bandCount = reader.readUByte(-1983124464);
		setBandCounts(bandCount);
		if (bandCount != 0) {
			gains[0] = reader.readUShort((byte) -10);
			gains[1] = reader.readUShort((byte) -22);
			int secondaryFlags = reader.readUByte(-2001226784);
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					frequencyParams[i][0][bandIdx] = reader.readUShort((byte) -95);
					attenuationParams[i][0][bandIdx] = reader.readUShort((byte) -106);
				}
			}
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					if ((secondaryFlags & 1 << i*4 << bandIdx) != 0) {
						frequencyParams[i][1][bandIdx] = reader.readUShort((byte) -25);
						attenuationParams[i][1][bandIdx] = reader.readUShort((byte) -83);
					} else {
						frequencyParams[i][1][bandIdx] = frequencyParams[i][0][bandIdx];
						attenuationParams[i][1][bandIdx] = attenuationParams[i][0][bandIdx];
					}
				}
			}
			if ((secondaryFlags != 0) || (gains[1] != gains[0]))
				bandListener.readPoints(reader);
		} else {
			gains[1] = 0;
			gains[0] = 0;
		}
	}

	/**
	 * Updates band counts, gains and band parameters.
	 */
	final void readFilterBands(ByteReader reader, BandListener bandCallback) {
		// Same layout and handling as readFilterParams, with the listener passed as bandCallback.
		int bandCount = reader.readUByte(-2131228084);
		setBandCounts(bandCount);
		if (bandCount != 0) {
			gains[0] = reader.readUShort((byte) -62);
			gains[1] = reader.readUShort((byte) -24);
			int secondaryFlags = reader.readUByte(-2049045866);

			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					frequencyParams[i][0][bandIdx] = reader.readUShort((byte) -47);
					attenuationParams[i][0][bandIdx] = reader.readUShort((byte) -83);
				}
			}
			for(int i = 0; i < 2; i++) {
				for (int bandIdx = 0; bandIdx < bandCounts[i]; bandIdx++) {
					if ((secondaryFlags & 1 << i*4 << bandIdx) != 0) {
						frequencyParams[i][1][bandIdx] = reader.readUShort((byte) -126);
						attenuationParams[i][1][bandIdx] = reader.readUShort((byte) -101);
					} else {
						frequencyParams[i][1][bandIdx] = frequencyParams[i][0][bandIdx];
						attenuationParams[i][1][bandIdx] = attenuationParams[i][0][bandIdx];
					}
				}
			}
			// The callback gets the reader only when a band is flagged or the start and end gains
			// differ.
			if ((secondaryFlags != 0) || (this.gains[1] != gains[0]))
				bandCallback.readPoints(reader);
		} else {
			gains[1] = 0;
			gains[0] = 0;
		}
	}
}
