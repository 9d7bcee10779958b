/*
 * Synthesizes one sound from decoded parameters into integer samples clamped to the signed 16-bit
 * range. A decode method first reads the primary and amplitude BandListener envelopes, optional
 * vibrato, tremolo and gate envelope pairs, a voice list, echo settings and an EqualizerFilter
 * from a ByteReader. A generate method then resets the envelopes, sums up to five delayed voices
 * sample by sample, zeroes gated stretches, adds echo, filters in place and clamps. Decoding must
 * come first, since generation uses primaryEnvelope, amplitudeEnvelope and filter without null
 * checks. The waveform methods turn a phase that wraps at 32768 and an amplitude into a square,
 * sine, ramp or noise value from tables built in the static initializer. The output buffer and
 * per-voice working arrays are static, so all instances share them and each generate call
 * overwrites the array an earlier call returned.
 */
import java.util.Random;

/**
 * Each instance carries only one sound's decoded settings; all synthesis scratch space is static,
 * so a generate call on any instance overwrites the scratch state and output of every other.
 */
public class SoundEffect
{

    /**
     * Defaults hold until a decode method overwrites them: reverbDelay 0 keeps echo off, since
     * generation requires reverbDelay > 0. The envelopes and filter stay null here, so a generate
     * call with durationMs of at least 10 before any decode throws NullPointerException at
     * primaryEnvelope.reset().
     */
    SoundEffect()
    {
        reverbDelay = 0;
        reverbMix = 100;
        startPosition = 500;
        durationMs = 0;
    }

    /**
     * Reads one sound definition in stream order: primary and amplitude envelopes, three optional
     * envelope pairs each behind a flag byte, a voice list ended by a zero volume, echo delay and
     * mix, two unsigned shorts, then the filter with its own envelope. The order must match the
     * stream exactly, because the reads consume it consecutively.
     */
    final void decodeSound(ByteReader stream)
    {
        // These two envelopes are always present and always replaced, so generation uses them
        // without null checks.
        primaryEnvelope = new BandListener();
        primaryEnvelope.decode(stream);
        amplitudeEnvelope = new BandListener();
        amplitudeEnvelope.decode(stream);
        // A zero flag byte leaves vibratoEnvelope and vibratoDepthEnvelope as they were (null on a
        // fresh instance), and the generate methods skip vibrato whenever vibratoEnvelope is null.
        if(stream.readUByte(-2006480515) != 0)
        {
            stream.offset -= 910711829;
            vibratoEnvelope = new BandListener();
            vibratoEnvelope.decode(stream);
            vibratoDepthEnvelope = new BandListener();
            vibratoDepthEnvelope.decode(stream);
        }
        // Same flag pattern for the tremolo pair; generation tests only tremoloEnvelope, so the
        // two are always set together.
        if(stream.readUByte(-1886086716) != 0)
        {
            stream.offset -= 910711829;
            tremoloEnvelope = new BandListener();
            tremoloEnvelope.decode(stream);
            tremoloDepthEnvelope = new BandListener();
            tremoloDepthEnvelope.decode(stream);
        }
        // Same flag pattern for the gate pair; only gateEnvelope is null-checked later, so both
        // are always set together here.
        if(stream.readUByte(-2056869335) != 0)
        {
            stream.offset -= 910711829;
            gateEnvelope = new BandListener();
            gateEnvelope.decode(stream);
            gateRateEnvelope = new BandListener();
            gateRateEnvelope.decode(stream);
        }
        // Voices arrive as volume, pitch, delay triples until a volume of zero; that zero is not
        // stored, so the entry at its index keeps its prior value (zero on a fresh instance),
        // which generation treats as a silent voice.
        for(int i = 0; i < 10; i++)
        {
            int vol = stream.readSmartOffset(2035905483);
            if(vol == 0)
                break;
            voiceVolumes[i] = vol;
            voicePitches[i] = stream.readSmallSmart((byte) 34);
            voiceDelays[i] = stream.readSmartOffset(1980251005);
        }
        
        // Generation multiplies reverbDelay by samples per millisecond and applies reverbMix as a
        // percentage of the delayed sample.
        reverbDelay = stream.readSmartOffset(276313793);
        reverbMix = stream.readSmartOffset(-1118941492);
        startPosition = stream.readUShort((byte) -101);
        durationMs = stream.readUShort((byte) -23);
        // A fresh EqualizerFilter and envelope are created on every decode and filled together by
        // readFilterSettings; generation evaluates filterEnvelope to drive the coefficient
        // rebuilds.
        filter = new EqualizerFilter();
        filterEnvelope = new BandListener();
        filter.readFilterSettings(stream, filterEnvelope);
    }

    /**
     * Renders sampleCount samples spanning durationMs milliseconds and returns the static
     * sampleBuffer itself, its first sampleCount entries clamped to the signed 16-bit range. The
     * parameter durationMs shadows the field of the same name. Stages run in a fixed order
     * (voices, gate, echo, filter, clamp), each working in place on what the earlier ones left.
     */
    final int[] generateSamples(int sampleCount, int durationMs)
    {
        // Voices accumulate with += and the static buffer still holds the previous call's output,
        // so the requested length is cleared first; entries past sampleCount are left as they
        // were.
        ArrayUtil.clear(sampleBuffer, 0, sampleCount);
        // Durations below 10 ms return the cleared buffer without synthesis, which also keeps a
        // zero duration from dividing by zero on the next line.
        if(durationMs < 10)
            return sampleBuffer;
        // For example 22050 samples over 1000 ms gives 22.05 samples per millisecond, the factor
        // that turns every millisecond value into samples and every rate into a per-sample step.
        double samplesPerMs = (double) sampleCount / ((double) durationMs + 0.0D);
        // Envelopes are reset before the frame loop because it calls evaluate once per sample in
        // sequence from here on.
        primaryEnvelope.reset();
        amplitudeEnvelope.reset();
        int vibratoStart = 0;
        int vibratoDeltaPerMs = 0;
        int vibratoPhase = 0;
        if(vibratoEnvelope != null)
        {
            vibratoEnvelope.reset();
            vibratoDepthEnvelope.reset();
            // 32.768 is 32768 / 1000: the waveform phase wraps at 32768, so adding N * 32.768 /
            // samplesPerMs per sample advances N full cycles every 1000 ms. vibratoPhase is the
            // speed range (end minus start), weighted each sample by the vibrato envelope value,
            // and vibratoDeltaPerMs the fixed part from start.
            vibratoPhase = (int)((double)(vibratoEnvelope.end - vibratoEnvelope.start) * 32.768D / samplesPerMs);
            vibratoDeltaPerMs = (int)((double)vibratoEnvelope.start * 32.768D / samplesPerMs);
        }
        int tremoloStart = 0;
        int tremoloDeltaPerMs = 0;
        int tremoloPhase = 0;
        if(tremoloEnvelope != null)
        {
            tremoloEnvelope.reset();
            tremoloDepthEnvelope.reset();
            tremoloPhase = (int)((double)(tremoloEnvelope.end - tremoloEnvelope.start) * 32.768D / samplesPerMs);
            tremoloDeltaPerMs = (int)((double)tremoloEnvelope.start * 32.768D / samplesPerMs);
        }
        // Setup runs only for voices 0 to 4 with a nonzero volume; results go to the static
        // per-voice arrays the frame loop reads.
        for(int v = 0; v < 5; v++)
        {
            if(voiceVolumes[v] == 0)
                continue;
            voicePhase[v] = 0;
            // Delay becomes a sample offset: 100 ms at 22.05 samples per ms starts the voice at
            // sample 2205.
            voiceStart[v] = (int)((double) voiceDelays[v] * samplesPerMs);
            // Volume 100 maps to (100 << 14) / 100 = 16384, and volume 50 to 8192.
            voiceGain[v] = (voiceVolumes[v] << 14) / 100;
            // The frequency span (end minus start) is converted to phase units per sample like the
            // vibrato rate, then multiplied by 1.0057929410678534 raised to the voice's pitch, so
            // pitch 0 leaves it unchanged and positive pitches raise it. Only this span is
            // pitch-scaled; voiceStep is not.
            voiceIncrement[v] = (int)((double)(primaryEnvelope.end - primaryEnvelope.start) * 32.768D * Math.pow(1.0057929410678534D, voicePitches[v]) / samplesPerMs);
            // Base step from primaryEnvelope.start: start 440 at 22.05 samples per ms gives
            // (int)(440 * 32.768 / 22.05) = 653 units per sample, about 439 cycles per 22050
            // samples.
            voiceStep[v] = (int)((double)primaryEnvelope.start * 32.768D / samplesPerMs);
        }

        for(int frame = 0; frame < sampleCount; frame++)
        {
            // currentPhase weights each voice's frequency span and currentAmp sets loudness for
            // this sample; both envelopes advance one evaluation per frame whether or not any
            // voice is sounding yet.
            int currentPhase = primaryEnvelope.evaluate(sampleCount);
            int currentAmp = amplitudeEnvelope.evaluate(sampleCount);
            if(vibratoEnvelope != null)
            {
                int vibPos = vibratoEnvelope.evaluate(sampleCount);
                int vibDepth = vibratoDepthEnvelope.evaluate(sampleCount);
                int vibVal = waveformSample(vibratoStart, vibDepth, vibratoEnvelope.waveform);
                // Half the vibrato waveform value is added to currentPhase, shifting every voice's
                // frequency for this sample; vibratoDepthEnvelope sets how far.
                currentPhase += vibVal >> 1;
                // The vibrato's own phase advances like a voice's: envelope value times the speed
                // range, shifted down 16, plus the fixed start step.
                vibratoStart += (vibPos * vibratoPhase >> 16) + vibratoDeltaPerMs;
            }
            if(tremoloEnvelope != null)
            {
                int tremPos = tremoloEnvelope.evaluate(sampleCount);
                int tremDepth = tremoloDepthEnvelope.evaluate(sampleCount);
                int tremVal = waveformSample(tremoloStart, tremDepth, tremoloEnvelope.waveform);
                // Tremolo scales currentAmp by (tremVal / 2 + 32768) / 32768: tremVal 0 leaves it
                // unchanged, 16384 gives 40960 / 32768 = 1.25 times, and -16384 gives 0.75 times.
                currentAmp = currentAmp * ((tremVal >> 1) + 32768) >> 15;
                tremoloStart += (tremPos * tremoloPhase >> 16) + tremoloDeltaPerMs;
            }
            for(int v = 0; v < 5; v++)
            {
                if(voiceVolumes[v] == 0)
                    continue;
                // A delayed voice writes at frame plus its offset, so its last frames fall past
                // the end and are dropped; its phase does not advance for those frames.
                int frameIdx = frame + voiceStart[v];
                if(frameIdx < sampleCount)
                {
                    // All voices add into the same slot with amplitude currentAmp * voiceGain >>
                    // 15; currentAmp 32768 at volume 100 gives 32768 * 16384 >> 15 = 16384.
                    sampleBuffer[frameIdx] += waveformSample(voicePhase[v], currentAmp * voiceGain[v] >> 15, primaryEnvelope.waveform);
                    // With currentPhase 65536 the voice gains its whole pitch-scaled span per
                    // sample on top of voiceStep; with 0 it moves by voiceStep alone.
                    voicePhase[v] += (currentPhase * voiceIncrement[v] >> 16) + voiceStep[v];
                }
            }
        }
        // The gate acts on the mixed voices, zeroing alternating stretches whose lengths the two
        // gate envelopes set.
        if(gateEnvelope != null)
        {
            gateEnvelope.reset();
            gateRateEnvelope.reset();
            int gateSamples = 0;
            int gateElapsed = 0;
            // gateOpen starts true and samples are zeroed while it is true, so output is silent
            // until the first flip.
            boolean gateOpen = true;
            for(int i = 0; i < sampleCount; i++)
            {
                int gatePos = gateEnvelope.evaluate(sampleCount);
                int gateMod = gateRateEnvelope.evaluate(sampleCount);
                int gateThreshold;
                // The threshold interpolates between gateEnvelope.start and end by an envelope
                // value out of 256: gateEnvelope times the true state and gateRateEnvelope the
                // false state, both within gateEnvelope's start and end. Start 0, end 2560 and a
                // value of 256 give 2560, a flip every 10 samples.
                if(gateOpen)
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gatePos >> 8);
                else
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gateMod >> 8);
                // The counter gains 256 per sample and returns to zero at each flip; the flip
                // happens before the zeroing test, so the sample where it occurs already follows
                // the new state.
                gateElapsed += 256;
                if(gateElapsed >= gateThreshold)
                {
                    gateElapsed = 0;
                    gateOpen = !gateOpen;
                }
                if(gateOpen)
                    sampleBuffer[i] = 0;
            }

        }
        // Echo needs both settings positive; the constructor's reverbDelay 0 leaves it off.
        if(reverbDelay > 0 && reverbMix > 0)
        {
            int echoDelay = (int)((double) reverbDelay * samplesPerMs);
            // The loop runs forward in place, so sample i may already carry an earlier echo and
            // echoes repeat, each weaker by reverbMix percent: with 10 ms at 22.05 samples per ms
            // (220) and mix 50, sample 440 gains half of sample 220, which already holds half of
            // sample 0. A delay rounding to 0 adds reverbMix percent of each sample to itself; one
            // of sampleCount or more adds nothing.
            for(int i = echoDelay; i < sampleCount; i++)
                sampleBuffer[i] += (sampleBuffer[i - echoDelay] * reverbMix) / 100;

        }
        // Filtering runs only when either side has bands; bandCounts is filled by
        // readFilterSettings.
        if(filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0)
        {
            filterEnvelope.reset();
            // filterEnvelope is reset and then evaluated once per output sample; its value divided
            // by 65536 is the float handed to computeCoefficients.
            int nSamples = filterEnvelope.evaluate(sampleCount + 1);
            // computeCoefficients returns how many taps its side uses. Side 0 feeds forward from
            // input samples ahead of i, and side 1 feeds back from already-filtered samples before
            // i.
            int order1 = filter.computeCoefficients(0, (float)nSamples / 65536F);
            int order2 = filter.computeCoefficients(1, (float)nSamples / 65536F);
            // When the buffer is shorter than both tap counts together, filtering is skipped and
            // the echoed samples remain.
            if(sampleCount >= order1 + order2)
            {
                int i;
                // Start-up: fewer than order2 outputs exist before i, so the feedback sum uses
                // only the i outputs already written.
                for(i = 0; i < order2; i++)
                {
                    // Start-up ends early once the look-ahead i + order1 would pass the end; the
                    // tail loop takes over from there.
                    if(i >= sampleCount - order1)
                        break;
                    // The filter works in place: feed-forward terms read indices i through i +
                    // order1, none overwritten yet, so they are still input samples, while
                    // feedback terms read indices below i, which already hold outputs. Products
                    // are taken in long and shifted right 16, so fixedGain and outputs act as
                    // coefficients scaled by 65536.
                    int sum = (int)((long)sampleBuffer[i + order1] * EqualizerFilter.fixedGain >> 16);
                    for(int k = 0; k < order1; k++)
                        sum += (int)((long) sampleBuffer[(i + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                    for(int k = 0; k < i; k++)
                        sum -= (int)((long) sampleBuffer[(i - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                    sampleBuffer[i] = sum;
                    // Keeps filterEnvelope one evaluation per output sample, so its latest value
                    // is ready when coefficients are rebuilt.
                    nSamples = filterEnvelope.evaluate(sampleCount + 1);
                }

                // filter coefficients are rebuilt after every block of 128 samples
                int rampTo = 128;
                while(true)
                {
                    // Each block ends at the next multiple of 128 or at sampleCount - order1, the
                    // last point where the full look-ahead still lies in the buffer.
                    if(rampTo > sampleCount - order1)
                        rampTo = sampleCount - order1;
                    for(; i < rampTo; i++)
                    {
                        int sum = (int)((long) sampleBuffer[i + order1] * EqualizerFilter.fixedGain >> 16);
                        for(int k = 0; k < order1; k++)
                            sum += (int)((long) sampleBuffer[(i + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                        for(int k = 0; k < order2; k++)
                            sum -= (int)((long) sampleBuffer[(i - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                        sampleBuffer[i] = sum;
                        nSamples = filterEnvelope.evaluate(sampleCount + 1);
                    }

                    // Once no full look-ahead remains, the tail loop finishes the buffer and the
                    // outer loop ends; coefficients are not rebuilt for the tail.
                    if(i >= sampleCount - order1)
                    {
                        for(; i < sampleCount; i++)
                        {
                            int sum = 0;
                            // Tail samples drop the fixedGain term and skip taps past the end:
                            // with sampleCount 1000, order1 4 and i 998, k starts at 2 and only
                            // indices 999 and 998 are read.
                            for(int k = (i + order1) - sampleCount; k < order1; k++)
                                sum += (int)((long) sampleBuffer[(i + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                            for(int k = 0; k < order2; k++)
                                sum -= (int)((long) sampleBuffer[(i - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                            sampleBuffer[i] = sum;
                            filterEnvelope.evaluate(sampleCount + 1);
                        }
                        break;
                    }

                    // Coefficients are recomputed from the envelope value reached at the block's
                    // end; tap counts may change, and the block cap at the loop top then uses the
                    // new order1.
                    order1 = filter.computeCoefficients(0, (float)nSamples / 65536F);
                    order2 = filter.computeCoefficients(1, (float)nSamples / 65536F);
                    rampTo += 128;
                }

            }
        }
        // Clamping comes last because echo and filtering can both push sums past the signed 16-bit
        // range.
        for(int i = 0; i < sampleCount; i++)
        {
            if(sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if(sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        // Only the first sampleCount entries belong to this call; the next generate call on any
        // instance overwrites them.
        return sampleBuffer;
    }

    /**
     * Produces the same samples as generateSamples for the same arguments and state; every stage
     * matches step for step, and changes to a stage here do not reach the other generate methods.
     */
    final int[] generateSamplesWithBias(int sampleCount, int durationMs)
    {
        ArrayUtil.clear(sampleBuffer, 0, sampleCount);
        if(durationMs < 10)
            return sampleBuffer;
        double samplesPerMs = (double) sampleCount / ((double) durationMs + 0.0D);
        primaryEnvelope.reset();
        amplitudeEnvelope.reset();
        int vibratoStart = 0;
        int vibratoDelta = 0;
        int vibratoPos = 0;
        if(vibratoEnvelope != null)
        {
            vibratoEnvelope.reset();
            vibratoDepthEnvelope.reset();
            vibratoPos = (int)((double)(vibratoEnvelope.end - vibratoEnvelope.start) * 32.768D / samplesPerMs);
            vibratoDelta = (int)((double)vibratoEnvelope.start * 32.768D / samplesPerMs);
        }
        int tremoloStart = 0;
        int tremoloDelta = 0;
        int tremoloPos = 0;
        if(tremoloEnvelope != null)
        {
            tremoloEnvelope.reset();
            tremoloDepthEnvelope.reset();
            tremoloPos = (int)((double)(tremoloEnvelope.end - tremoloEnvelope.start) * 32.768D / samplesPerMs);
            tremoloDelta = (int)((double)tremoloEnvelope.start * 32.768D / samplesPerMs);
        }
        for(int v = 0; v < 5; v++)
        {
            if(voiceVolumes[v] == 0)
                continue;
            voicePhase[v] = 0;
            voiceStart[v] = (int)((double) voiceDelays[v] * samplesPerMs);
            voiceGain[v] = (voiceVolumes[v] << 14) / 100;
            voiceIncrement[v] = (int)((double)(primaryEnvelope.end - primaryEnvelope.start) * 32.768D * Math.pow(1.0057929410678534D, voicePitches[v]) / samplesPerMs);
            voiceStep[v] = (int)((double)primaryEnvelope.start * 32.768D / samplesPerMs);
        }

        for(int frame = 0; frame < sampleCount; frame++)
        {
            int currentPhase = primaryEnvelope.evaluate(sampleCount);
            int currentAmp = amplitudeEnvelope.evaluate(sampleCount);
            if(vibratoEnvelope != null)
            {
                int vibSpeed = vibratoEnvelope.evaluate(sampleCount);
                int vibDepth = vibratoDepthEnvelope.evaluate(sampleCount);
                int vibVal = waveformSample(vibratoStart, vibDepth, vibratoEnvelope.waveform);
                currentPhase += vibVal >> 1;
                vibratoStart += (vibSpeed * vibratoPos >> 16) + vibratoDelta;
            }
            if(tremoloEnvelope != null)
            {
                int tremSpeed = tremoloEnvelope.evaluate(sampleCount);
                int tremDepth = tremoloDepthEnvelope.evaluate(sampleCount);
                int tremVal = waveformSample(tremoloStart, tremDepth, tremoloEnvelope.waveform);
                currentAmp = currentAmp * ((tremVal >> 1) + 32768) >> 15;
                tremoloStart += (tremSpeed * tremoloPos >> 16) + tremoloDelta;
            }
            for(int v = 0; v < 5; v++)
            {
                if(voiceVolumes[v] == 0)
                    continue;
                int frameIdx = frame + voiceStart[v];
                if(frameIdx < sampleCount)
                {
                    sampleBuffer[frameIdx] += waveformSample(voicePhase[v], currentAmp * voiceGain[v] >> 15, primaryEnvelope.waveform);
                    voicePhase[v] += (currentPhase * voiceIncrement[v] >> 16) + voiceStep[v];
                }
            }
        }
        if(gateEnvelope != null)
        {
            gateEnvelope.reset();
            gateRateEnvelope.reset();
            int gatePos = 0;
            int gateSpeed = 0;
            boolean gateState = true;
            for(int i = 0; i < sampleCount; i++)
            {
                int gateMinLevel = gateEnvelope.evaluate(sampleCount);
                int gateMaxLevel = gateRateEnvelope.evaluate(sampleCount);
                int gateThreshold;
                // As in generateSamples, gateRateEnvelope's value sets the length of the false
                // state while gateEnvelope's start and end bound both states.
                if(gateState)
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gateMinLevel >> 8);
                else
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gateMaxLevel >> 8);
                gatePos += 256;
                if(gatePos >= gateThreshold)
                {
                    gatePos = 0;
                    gateState = !gateState;
                }
                if(gateState)
                    sampleBuffer[i] = 0;
            }

        }
        if(reverbDelay > 0 && reverbMix > 0)
        {
            int delaySamples = (int)((double) reverbDelay * samplesPerMs);
            // Forward in-place echo, so the output at i can already include echoes of earlier
            // echoes.
            for(int i = delaySamples; i < sampleCount; i++)
                sampleBuffer[i] += (sampleBuffer[i - delaySamples] * reverbMix) / 100;

        }
        if(filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0)
        {
            filterEnvelope.reset();
            int filterVal = filterEnvelope.evaluate(sampleCount + 1);
            int order1 = filter.computeCoefficients(0, (float)filterVal / 65536F);
            int order2 = filter.computeCoefficients(1, (float)filterVal / 65536F);
            // Below order1 + order2 samples the filter is not applied at all.
            if(sampleCount >= order1 + order2)
            {
                int boundary;
                for(boundary = 0; boundary < order2; boundary++)
                {
                    if(boundary >= sampleCount - order1)
                        break;
                    int sum = (int)((long) sampleBuffer[boundary + order1] * EqualizerFilter.fixedGain >> 16);
                    for(int k = 0; k < order1; k++)
                        sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                    // During start-up the feedback is limited to the boundary outputs already
                    // written.
                    for(int k = 0; k < boundary; k++)
                        sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                    sampleBuffer[boundary] = sum;
                    filterVal = filterEnvelope.evaluate(sampleCount + 1);
                }

                // filter coefficients are rebuilt after every block of 128 samples
                int i = 128;
                while(true)
                {
                    if(i > sampleCount - order1)
                        i = sampleCount - order1;
                    // boundary is the sample being filtered; i here is the end of the current
                    // block, not a sample index.
                    for(; boundary < i; boundary++)
                    {
                        int sum = (int)((long) sampleBuffer[boundary + order1] * EqualizerFilter.fixedGain >> 16);
                        for(int k = 0; k < order1; k++)
                            sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                        for(int k = 0; k < order2; k++)
                            sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                        sampleBuffer[boundary] = sum;
                        filterVal = filterEnvelope.evaluate(sampleCount + 1);
                    }

                    if(boundary >= sampleCount - order1)
                    {
                        for(; boundary < sampleCount; boundary++)
                        {
                            int sum = 0;
                            // Taps whose input would lie at sampleCount or beyond are skipped by
                            // starting k at boundary + order1 - sampleCount.
                            for(int k = (boundary + order1) - sampleCount; k < order1; k++)
                                sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                            for(int k = 0; k < order2; k++)
                                sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                            sampleBuffer[boundary] = sum;
                            filterEnvelope.evaluate(sampleCount + 1);
                        }
                        break;
                    }

                    order1 = filter.computeCoefficients(0, (float)filterVal / 65536F);
                    order2 = filter.computeCoefficients(1, (float)filterVal / 65536F);
                    i += 128;
                }

            }
        }
        // Final clamp to -32768..32767 after all stages.
        for(int i = 0; i < sampleCount; i++)
        {
            if(sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if(sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        return sampleBuffer;
    }

    /**
     * Another renderer whose stages match generateSamples one for one; it fills and returns the
     * same shared sampleBuffer with the same contents for the same inputs.
     */
    final int[] generateSamplesSoft(int sampleCount, int durationMs)
    {
        ArrayUtil.clear(sampleBuffer, 0, sampleCount);
        // Short durations return the cleared buffer, avoiding the division by durationMs.
        if(durationMs < 10)
            return sampleBuffer;
        double samplesPerMs = (double) sampleCount / ((double) durationMs + 0.0D);
        primaryEnvelope.reset();
        amplitudeEnvelope.reset();
        int vibratoStart = 0;
        int vibratoDelta = 0;
        int vibratoPos = 0;
        if(vibratoEnvelope != null)
        {
            vibratoEnvelope.reset();
            vibratoDepthEnvelope.reset();
            vibratoPos = (int)((double)(vibratoEnvelope.end - vibratoEnvelope.start) * 32.768D / samplesPerMs);
            vibratoDelta = (int)((double)vibratoEnvelope.start * 32.768D / samplesPerMs);
        }
        int tremoloStart = 0;
        int tremoloDelta = 0;
        int tremoloPos = 0;
        if(tremoloEnvelope != null)
        {
            tremoloEnvelope.reset();
            tremoloDepthEnvelope.reset();
            tremoloPos = (int)((double)(tremoloEnvelope.end - tremoloEnvelope.start) * 32.768D / samplesPerMs);
            tremoloDelta = (int)((double)tremoloEnvelope.start * 32.768D / samplesPerMs);
        }
        for(int v = 0; v < 5; v++)
        {
            if(voiceVolumes[v] == 0)
                continue;
            voicePhase[v] = 0;
            voiceStart[v] = (int)((double) voiceDelays[v] * samplesPerMs);
            voiceGain[v] = (voiceVolumes[v] << 14) / 100;
            voiceIncrement[v] = (int)((double)(primaryEnvelope.end - primaryEnvelope.start) * 32.768D * Math.pow(1.0057929410678534D, voicePitches[v]) / samplesPerMs);
            voiceStep[v] = (int)((double)primaryEnvelope.start * 32.768D / samplesPerMs);
        }

        for(int frame = 0; frame < sampleCount; frame++)
        {
            int currentPhase = primaryEnvelope.evaluate(sampleCount);
            int currentAmp = amplitudeEnvelope.evaluate(sampleCount);
            if(vibratoEnvelope != null)
            {
                int vibSpeed = vibratoEnvelope.evaluate(sampleCount);
                int vibDepth = vibratoDepthEnvelope.evaluate(sampleCount);
                int vibVal = waveformSample(vibratoStart, vibDepth, vibratoEnvelope.waveform);
                currentPhase += vibVal >> 1;
                vibratoStart += (vibSpeed * vibratoPos >> 16) + vibratoDelta;
            }
            if(tremoloEnvelope != null)
            {
                int tremSpeed = tremoloEnvelope.evaluate(sampleCount);
                int tremDepth = tremoloDepthEnvelope.evaluate(sampleCount);
                int tremVal = waveformSample(tremoloStart, tremDepth, tremoloEnvelope.waveform);
                currentAmp = currentAmp * ((tremVal >> 1) + 32768) >> 15;
                tremoloStart += (tremSpeed * tremoloPos >> 16) + tremoloDelta;
            }
            for(int v = 0; v < 5; v++)
            {
                if(voiceVolumes[v] == 0)
                    continue;
                int frameIdx = frame + voiceStart[v];
                if(frameIdx < sampleCount)
                {
                    // Each active voice adds its waveform value at its delayed index, scaled by
                    // the current amplitude and its gain.
                    sampleBuffer[frameIdx] += waveformSample(voicePhase[v], currentAmp * voiceGain[v] >> 15, primaryEnvelope.waveform);
                    voicePhase[v] += (currentPhase * voiceIncrement[v] >> 16) + voiceStep[v];
                }
            }
        }

        if(gateEnvelope != null)
        {
            gateEnvelope.reset();
            gateRateEnvelope.reset();
            int gatePos = 0;
            int gateSpeed = 0;
            boolean gateState = true;
            for(int i = 0; i < sampleCount; i++)
            {
                int gateMinLevel = gateEnvelope.evaluate(sampleCount);
                int gateMaxLevel = gateRateEnvelope.evaluate(sampleCount);
                int gateThreshold;
                // The threshold mixes gateEnvelope's start and end by whichever envelope matches
                // the current state.
                if(gateState)
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gateMinLevel >> 8);
                else
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gateMaxLevel >> 8);
                gatePos += 256;
                if(gatePos >= gateThreshold)
                {
                    gatePos = 0;
                    gateState = !gateState;
                }
                if(gateState)
                    sampleBuffer[i] = 0;
            }

        }
        if(reverbDelay > 0 && reverbMix > 0)
        {
            int delaySamples = (int)((double) reverbDelay * samplesPerMs);
            // Echo reads samples that may already hold echo, so repeats decay by reverbMix percent
            // each pass.
            for(int i = delaySamples; i < sampleCount; i++)
                sampleBuffer[i] += (sampleBuffer[i - delaySamples] * reverbMix) / 100;

        }
        if(filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0)
        {
            filterEnvelope.reset();
            int filterVal = filterEnvelope.evaluate(sampleCount + 1);
            int order1 = filter.computeCoefficients(0, (float)filterVal / 65536F);
            int order2 = filter.computeCoefficients(1, (float)filterVal / 65536F);
            if(sampleCount >= order1 + order2)
            {
                int boundary;
                for(boundary = 0; boundary < order2; boundary++)
                {
                    if(boundary >= sampleCount - order1)
                        break;
                    int sum = (int)((long) sampleBuffer[boundary + order1] * EqualizerFilter.fixedGain >> 16);
                    for(int k = 0; k < order1; k++)
                        sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                    for(int k = 0; k < boundary; k++)
                        sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                    sampleBuffer[boundary] = sum;
                    filterVal = filterEnvelope.evaluate(sampleCount + 1);
                }

                // filter coefficients are rebuilt after every block of 128 samples
                int i = 128;
                while(true)
                {
                    if(i > sampleCount - order1)
                        i = sampleCount - order1;
                    for(; boundary < i; boundary++)
                    {
                        int sum = (int)((long) sampleBuffer[boundary + order1] * EqualizerFilter.fixedGain >> 16);
                        for(int k = 0; k < order1; k++)
                            sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                        for(int k = 0; k < order2; k++)
                            sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                        sampleBuffer[boundary] = sum;
                        filterVal = filterEnvelope.evaluate(sampleCount + 1);
                    }

                    if(boundary >= sampleCount - order1)
                    {
                        for(; boundary < sampleCount; boundary++)
                        {
                            int sum = 0;
                            // Tail taps skip input positions at or past sampleCount.
                            for(int k = (boundary + order1) - sampleCount; k < order1; k++)
                                sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                            for(int k = 0; k < order2; k++)
                                sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                            sampleBuffer[boundary] = sum;
                            filterEnvelope.evaluate(sampleCount + 1);
                        }
                        break;
                    }

                    order1 = filter.computeCoefficients(0, (float)filterVal / 65536F);
                    order2 = filter.computeCoefficients(1, (float)filterVal / 65536F);
                    i += 128;
                }

            }
        }
        // Clamp to the signed 16-bit range.
        for(int i = 0; i < sampleCount; i++)
        {
            if(sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if(sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        // Returns the shared static buffer, valid until the next generate call.
        return sampleBuffer;
    }

    /**
     * Reads the same layout as decodeSound, field for field and in the same order, into the same
     * fields.
     */
    final void decodeSoundV2(ByteReader stream)
    {
        primaryEnvelope = new BandListener();
        primaryEnvelope.decode(stream);
        amplitudeEnvelope = new BandListener();
        amplitudeEnvelope.decode(stream);
        // The vibrato pair follows only when this flag byte is nonzero.
        if(stream.readUByte(-2058083015) != 0)
        {
            stream.offset -= 910711829;
            vibratoEnvelope = new BandListener();
            vibratoEnvelope.decode(stream);
            vibratoDepthEnvelope = new BandListener();
            vibratoDepthEnvelope.decode(stream);
        }
        if(stream.readUByte(-1910746747) != 0)
        {
            stream.offset -= 910711829;
            tremoloEnvelope = new BandListener();
            tremoloEnvelope.decode(stream);
            tremoloDepthEnvelope = new BandListener();
            tremoloDepthEnvelope.decode(stream);
        }
        if(stream.readUByte(-2134241179) != 0)
        {
            stream.offset -= 910711829;
            gateEnvelope = new BandListener();
            gateEnvelope.decode(stream);
            gateRateEnvelope = new BandListener();
            gateRateEnvelope.decode(stream);
        }
        // Voice triples end at the first zero volume, which is not stored.
        for(int i = 0; i < 10; i++)
        {
            int vol = stream.readSmartOffset(-1433054905);
            if(vol == 0)
                break;
            voiceVolumes[i] = vol;
            voicePitches[i] = stream.readSmallSmart((byte) 110);
            voiceDelays[i] = stream.readSmartOffset(-352472848);
        }

        reverbDelay = stream.readSmartOffset(1117645564);
        reverbMix = stream.readSmartOffset(1792332871);
        startPosition = stream.readUShort((byte) -66);
        durationMs = stream.readUShort((byte) -109);
        // Filter and its envelope are replaced on every decode.
        filter = new EqualizerFilter();
        filterEnvelope = new BandListener();
        filter.readFilterSettings(stream, filterEnvelope);
    }

    /**
     * Renders exactly as generateSamples does, stage for stage, into the shared static buffer.
     */
    final int[] generateSamplesRaw(int sampleCount, int durationMs)
    {
        // The shared buffer is cleared over the requested length before voices accumulate into it.
        ArrayUtil.clear(sampleBuffer, 0, sampleCount);
        if(durationMs < 10)
            return sampleBuffer;
        double samplesPerMs = (double) sampleCount / ((double) durationMs + 0.0D);
        primaryEnvelope.reset();
        amplitudeEnvelope.reset();
        int vibratoStart = 0;
        int vibratoDelta = 0;
        int vibratoPos = 0;
        if(vibratoEnvelope != null)
        {
            vibratoEnvelope.reset();
            vibratoDepthEnvelope.reset();
            vibratoPos = (int)((double)(vibratoEnvelope.end - vibratoEnvelope.start) * 32.768D / samplesPerMs);
            vibratoDelta = (int)((double)vibratoEnvelope.start * 32.768D / samplesPerMs);
        }
        int tremoloStart = 0;
        int tremoloDelta = 0;
        int tremoloPos = 0;
        if(tremoloEnvelope != null)
        {
            tremoloEnvelope.reset();
            tremoloDepthEnvelope.reset();
            tremoloPos = (int)((double)(tremoloEnvelope.end - tremoloEnvelope.start) * 32.768D / samplesPerMs);
            tremoloDelta = (int)((double)tremoloEnvelope.start * 32.768D / samplesPerMs);
        }
        for(int v = 0; v < 5; v++)
        {
            if(voiceVolumes[v] == 0)
                continue;
            voicePhase[v] = 0;
            voiceStart[v] = (int)((double) voiceDelays[v] * samplesPerMs);
            voiceGain[v] = (voiceVolumes[v] << 14) / 100;
            // Pitch scales only the span from primaryEnvelope start to end; pitch 0 gives a factor
            // of 1.
            voiceIncrement[v] = (int)((double)(primaryEnvelope.end - primaryEnvelope.start) * 32.768D * Math.pow(1.0057929410678534D, voicePitches[v]) / samplesPerMs);
            voiceStep[v] = (int)((double)primaryEnvelope.start * 32.768D / samplesPerMs);
        }

        for(int frame = 0; frame < sampleCount; frame++)
        {
            int currentPhase = primaryEnvelope.evaluate(sampleCount);
            int currentAmp = amplitudeEnvelope.evaluate(sampleCount);
            if(vibratoEnvelope != null)
            {
                int vibSpeed = vibratoEnvelope.evaluate(sampleCount);
                int vibDepth = vibratoDepthEnvelope.evaluate(sampleCount);
                int vibVal = waveformSample(vibratoStart, vibDepth, vibratoEnvelope.waveform);
                currentPhase += vibVal >> 1;
                vibratoStart += (vibSpeed * vibratoPos >> 16) + vibratoDelta;
            }
            if(tremoloEnvelope != null)
            {
                int tremSpeed = tremoloEnvelope.evaluate(sampleCount);
                int tremDepth = tremoloDepthEnvelope.evaluate(sampleCount);
                int tremVal = waveformSample(tremoloStart, tremDepth, tremoloEnvelope.waveform);
                currentAmp = currentAmp * ((tremVal >> 1) + 32768) >> 15;
                tremoloStart += (tremSpeed * tremoloPos >> 16) + tremoloDelta;
            }
            for(int v = 0; v < 5; v++)
            {
                if(voiceVolumes[v] == 0)
                    continue;
                int frameIdx = frame + voiceStart[v];
                if(frameIdx < sampleCount)
                {
                    sampleBuffer[frameIdx] += waveformSample(voicePhase[v], currentAmp * voiceGain[v] >> 15, primaryEnvelope.waveform);
                    voicePhase[v] += (currentPhase * voiceIncrement[v] >> 16) + voiceStep[v];
                }
            }
        }
        if(gateEnvelope != null)
        {
            gateEnvelope.reset();
            gateRateEnvelope.reset();
            int gatePos = 0;
            int gateSpeed = 0;
            boolean gateState = true;
            for(int i = 0; i < sampleCount; i++)
            {
                int gateMinLevel = gateEnvelope.evaluate(sampleCount);
                int gateMaxLevel = gateRateEnvelope.evaluate(sampleCount);
                int gateThreshold;
                if(gateState)
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gateMinLevel >> 8);
                else
                    gateThreshold = gateEnvelope.start + ((gateEnvelope.end - gateEnvelope.start) * gateMaxLevel >> 8);
                gatePos += 256;
                // A flip happens when the counter, growing 256 per sample, reaches the threshold.
                if(gatePos >= gateThreshold)
                {
                    gatePos = 0;
                    gateState = !gateState;
                }
                if(gateState)
                    sampleBuffer[i] = 0;
            }

        }
        if(reverbDelay > 0 && reverbMix > 0)
        {
            int delaySamples = (int)((double) reverbDelay * samplesPerMs);
            for(int i = delaySamples; i < sampleCount; i++)
                sampleBuffer[i] += (sampleBuffer[i - delaySamples] * reverbMix) / 100;

        }
        if(filter.bandCounts[0] > 0 || filter.bandCounts[1] > 0)
        {
            filterEnvelope.reset();
            int filterVal = filterEnvelope.evaluate(sampleCount + 1);
            int order1 = filter.computeCoefficients(0, (float)filterVal / 65536F);
            int order2 = filter.computeCoefficients(1, (float)filterVal / 65536F);
            if(sampleCount >= order1 + order2)
            {
                int boundary;
                for(boundary = 0; boundary < order2; boundary++)
                {
                    if(boundary >= sampleCount - order1)
                        break;
                    // Feed-forward terms read indices not yet overwritten, so they are still input
                    // values.
                    int sum = (int)((long) sampleBuffer[boundary + order1] * EqualizerFilter.fixedGain >> 16);
                    for(int k = 0; k < order1; k++)
                        sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                    for(int k = 0; k < boundary; k++)
                        sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                    sampleBuffer[boundary] = sum;
                    filterVal = filterEnvelope.evaluate(sampleCount + 1);
                }

                // filter coefficients are rebuilt after every block of 128 samples
                int i = 128;
                while(true)
                {
                    if(i > sampleCount - order1)
                        i = sampleCount - order1;
                    for(; boundary < i; boundary++)
                    {
                        int sum = (int)((long) sampleBuffer[boundary + order1] * EqualizerFilter.fixedGain >> 16);
                        for(int k = 0; k < order1; k++)
                            sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                        for(int k = 0; k < order2; k++)
                            sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                        sampleBuffer[boundary] = sum;
                        filterVal = filterEnvelope.evaluate(sampleCount + 1);
                    }

                    if(boundary >= sampleCount - order1)
                    {
                        for(; boundary < sampleCount; boundary++)
                        {
                            int sum = 0;
                            // Taps that would read beyond the buffer end are skipped.
                            for(int k = (boundary + order1) - sampleCount; k < order1; k++)
                                sum += (int)((long) sampleBuffer[(boundary + order1) - 1 - k] * EqualizerFilter.outputs[0][k] >> 16);

                            for(int k = 0; k < order2; k++)
                                sum -= (int)((long) sampleBuffer[(boundary - 1) - k] * EqualizerFilter.outputs[1][k] >> 16);

                            sampleBuffer[boundary] = sum;
                            filterEnvelope.evaluate(sampleCount + 1);
                        }
                        break;
                    }

                    order1 = filter.computeCoefficients(0, (float)filterVal / 65536F);
                    order2 = filter.computeCoefficients(1, (float)filterVal / 65536F);
                    i += 128;
                }

            }
        }
        for(int i = 0; i < sampleCount; i++)
        {
            if(sampleBuffer[i] < -32768)
                sampleBuffer[i] = -32768;
            if(sampleBuffer[i] > 32767)
                sampleBuffer[i] = 32767;
        }

        // The returned array is shared by all instances.
        return sampleBuffer;
    }

    /**
     * Maps a phase and amplitude to one waveform value exactly as waveformSample does, leaving
     * phaseIn unchanged.
     */
    final int waveformValueAlt(int phaseIn, int amplitude, int type)
    {
        if(type == 1)
        {
            int phase = phaseIn & 0x7fff;
            if(phase < 16384)
                return amplitude;
            else
                return -amplitude;
        }
        if(type == 2)
        {
            int phase = phaseIn & 0x7fff;
            return sineTable[phase] * amplitude >> 14;
        }
        if(type == 3)
        {
            int phase = phaseIn & 0x7fff;
            return ((phase * amplitude >> 14) - amplitude);
        }
        if(type == 4)
        {
            int phase = phaseIn / 2607 & 0x7fff;
            return noiseTable[phase] * amplitude;
        } else
        {
            return 0;
        }
    }

    /**
     * Same mapping as waveformSample, reusing the phase parameter as the wrapped index.
     */
    final int waveformValue(int phase, int amplitude, int type)
    {
        if(type == 1)
        {
            phase &= 0x7fff;
            if(phase < 16384)
                return amplitude;
            else
                return -amplitude;
        }
        if(type == 2)
        {
            phase &= 0x7fff;
            return sineTable[phase] * amplitude >> 14;
        }
        if(type == 3)
        {
            phase &= 0x7fff;
            return ((phase * amplitude >> 14) - amplitude);
        }
        if(type == 4)
        {
            phase = phase / 2607 & 0x7fff;
            return noiseTable[phase] * amplitude;
        } else
        {
            return 0;
        }
    }

    /**
     * Decodes the same field sequence as decodeSound into the same fields.
     */
    final void decodeSoundV3(ByteReader stream)
    {
        primaryEnvelope = new BandListener();
        primaryEnvelope.decode(stream);
        amplitudeEnvelope = new BandListener();
        amplitudeEnvelope.decode(stream);
        // Each nonzero flag byte is followed by an envelope pair; a zero flag leaves that pair
        // untouched.
        if(stream.readUByte(-1851233237) != 0)
        {
            stream.offset -= 910711829;
            vibratoEnvelope = new BandListener();
            vibratoEnvelope.decode(stream);
            vibratoDepthEnvelope = new BandListener();
            vibratoDepthEnvelope.decode(stream);
        }
        if(stream.readUByte(-1808091880) != 0)
        {
            stream.offset -= 910711829;
            tremoloEnvelope = new BandListener();
            tremoloEnvelope.decode(stream);
            tremoloDepthEnvelope = new BandListener();
            tremoloDepthEnvelope.decode(stream);
        }
        if(stream.readUByte(-1975742232) != 0)
        {
            stream.offset -= 910711829;
            gateEnvelope = new BandListener();
            gateEnvelope.decode(stream);
            gateRateEnvelope = new BandListener();
            gateRateEnvelope.decode(stream);
        }
        for(int i = 0; i < 10; i++)
        {
            int vol = stream.readSmartOffset(227477189);
            if(vol == 0)
                break;
            voiceVolumes[i] = vol;
            voicePitches[i] = stream.readSmallSmart((byte) 120);
            voiceDelays[i] = stream.readSmartOffset(-1102057236);
        }

        reverbDelay = stream.readSmartOffset(-1162658673);
        reverbMix = stream.readSmartOffset(-1976263598);
        startPosition = stream.readUShort((byte) -116);
        durationMs = stream.readUShort((byte) -48);
        filter = new EqualizerFilter();
        filterEnvelope = new BandListener();
        filter.readFilterSettings(stream, filterEnvelope);
    }

    /**
     * Returns one waveform value for a phase wrapping every 32768 units, scaled to amplitude: type
     * 1 square, 2 sine, 3 linear ramp, 4 noise, any other type 0. Callers may let the phase grow
     * without bound, since types 1 to 3 use only its low 15 bits; negative phases wrap too, as -1
     * & 0x7fff is 32767.
     */
    final int waveformSample(int phaseIn, int amplitude, int type)
    {
        if(type == 1)
        {
            // Square wave: +amplitude for phases 0..16383 and -amplitude for 16384..32767.
            int phase = phaseIn & 0x7fff;
            if(phase < 16384)
                return amplitude;
            else
                return -amplitude;
        }
        if(type == 2)
        {
            int phase = phaseIn & 0x7fff;
            // sineTable entries lie within ±16384, so shifting the product right 14 yields at most
            // ±amplitude.
            return sineTable[phase] * amplitude >> 14;
        }
        if(type == 3)
        {
            int phase = phaseIn & 0x7fff;
            // Ramp from -amplitude at phase 0 through 0 at 16384 to just under +amplitude at
            // 32767: phase 16384 gives (16384 * amplitude >> 14) - amplitude = 0.
            return ((phase * amplitude >> 14) - amplitude);
        }
        if(type == 4)
        {
            // Division binds tighter than &, so the phase is divided first and then wrapped; each
            // noise entry is -1 or +1, so the result is ±amplitude.
            int phase = phaseIn / 2607 & 0x7fff;
            return noiseTable[phase] * amplitude;
        } else
        {
            // Any other type, including 0, contributes silence.
            return 0;
        }
    }

    /**
     * Drives the filter's coefficient rebuilds during generation; created together with the filter
     * in each decode.
     */
    BandListener filterEnvelope;
    /**
     * Echo delay in milliseconds, converted with samplesPerMs; echo runs only when this and
     * reverbMix are both positive.
     */
    int reverbDelay;
    /**
     * Vibrato speed envelope; null disables vibrato, its start and end give the speed range, and
     * its waveform shapes the modulation.
     */
    BandListener vibratoEnvelope;
    /**
     * Scales the vibrato waveform's amplitude each sample; set and used only together with
     * vibratoEnvelope.
     */
    BandListener vibratoDepthEnvelope;
    /**
     * Scales the tremolo waveform's amplitude each sample; set and used only together with
     * tremoloEnvelope.
     */
    BandListener tremoloDepthEnvelope;
    /**
     * Non-null enables the gate stage; its start and end bound both state lengths, and its value
     * sets the length of the zeroing state.
     */
    BandListener gateEnvelope;
    /**
     * Volumes for up to five voices; 0 marks a silent voice that generation skips, and 100 becomes
     * a gain of 16384.
     */
    int voiceVolumes[] = {
        0, 0, 0, 0, 0
    };
    /**
     * Exponent applied to the pitch ratio for each voice's frequency span.
     */
    int voicePitches[] = {
        0, 0, 0, 0, 0
    };
    /**
     * Per-voice start delay in milliseconds, turned into a sample offset during generation.
     */
    int voiceDelays[] = {
        0, 0, 0, 0, 0
    };
    /**
     * Applied after echo when either side has bands; its tap counts and the static EqualizerFilter
     * coefficients are read during filtering.
     */
    EqualizerFilter filter;
    /**
     * Supplies the base frequency (start), the frequency span (end minus start), the per-sample
     * weight of that span, and the waveform type every voice uses.
     */
    BandListener primaryEnvelope;
    /**
     * Tremolo speed envelope; null disables tremolo.
     */
    BandListener tremoloEnvelope;
    /**
     * Evaluated only for its value, which sets the length of the gate's false state; its start and
     * end are not read.
     */
    BandListener gateRateEnvelope;
    /**
     * Decoded duration; the generate methods take their own durationMs argument instead of reading
     * this field.
     */
    int durationMs;
    int startPosition;
    /**
     * Noise table of -1 and +1 values, filled once by the static initializer.
     */
    static int noiseTable[] = new int[32768];
    /**
     * Sine table scaled by 16384, indexed by the wrapped phase 0..32767.
     */
    static int sineTable[];
    /**
     * A voice's span is multiplied by this ratio raised to its pitch, so pitch 0 gives 1 and each
     * step up multiplies by the ratio again.
     */
    static final double semitoneRatio = 1.0057929410678534D;
    /**
     * Per-sample loudness before tremolo and voice gain are applied.
     */
    BandListener amplitudeEnvelope;
    /**
     * Per-voice start offsets in samples, shared by all instances and recomputed by each generate
     * call.
     */
    static int voiceStart[];
    /**
     * Echo strength as a percentage of the delayed sample added back; default 100.
     */
    int reverbMix;
    /**
     * Running phase of each voice, set to 0 at the start of each generate call.
     */
    static int voicePhase[];
    /**
     * Per-sample base phase step of each voice, from primaryEnvelope.start.
     */
    static int voiceStep[];
    /**
     * Pitch-scaled phase span of each voice, weighted per sample by the primary envelope value
     * over 65536.
     */
    static int voiceIncrement[];
    /**
     * Per-voice gain, volume << 14 / 100.
     */
    static int voiceGain[];
    /**
     * Shared output buffer; each generate call writes its result here and returns it.
     */
    static int sampleBuffer[];

    /**
     * Builds the lookup tables and allocates the shared buffers once when the class loads.
     */
    static 
    {
        // A fixed seed makes java.util.Random give the same sequence on every run, so the noise
        // table is identical each time.
        Random rng = new Random(0L);
        // nextInt() & 2 is 0 or 2, so subtracting 1 stores -1 or +1.
        for(int i = 0; i < 32768; i++)
            noiseTable[i] = (rng.nextInt() & 2) - 1;

        sineTable = new int[32768];
        // Values are truncated toward zero after scaling by 16384, so every entry stays within
        // ±16384.
        for(int i = 0; i < 32768; i++)
            sineTable[i] = (int)(Math.sin((double)i / 5215.1903000000002D) * 16384D);

        // 220500 entries bound sampleCount: the clamp loop indexes every position below
        // sampleCount, so a larger count throws ArrayIndexOutOfBoundsException once durationMs is
        // at least 10.
        sampleBuffer = new int[220500];
        // Five entries, matching the five voices the generate loops visit.
        voicePhase = new int[5];
        voiceStart = new int[5];
        voiceGain = new int[5];
        voiceIncrement = new int[5];
        voiceStep = new int[5];
    }
}
