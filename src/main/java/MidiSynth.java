/**
 * Plays sequenced MIDI songs through sampled instruments, as a SoundFilter whose render, skip and
 * mix entry points the audio pipeline calls. Each render call splits its block at the tick of the
 * next due event, lets the MixerChannel produce the samples up to that point, and then runs
 * processEvents, which decodes packed MIDI messages into per-channel controller arrays and voice
 * starts and releases. Voices live in the mixer's channel list and are also indexed by channel and
 * key in keyVoices, and by channel and instrument slot in activeVoices. startNote looks up
 * instruments in sampleCache, which loadSong fills, so loadSong must succeed before startSong for
 * notes to sound.
 */
public class MidiSynth extends SoundFilter {

    /**
     * Per-channel program base from bank select. Controller 0 fills bits 14 to 20 and controller
     * 32 fills bits 7 to 13. A program change adds its 7-bit number to this base, and resets
     * restore it from defaultProgram with the low seven bits cleared.
     */
    int[] channelBankBase;
    /**
     * Per-channel switch bits. Bit 1 is set by controller 64 and stops released voices' release
     * envelopes from advancing. Bit 2 is set by controller 65 and enables note gliding in
     * startNote and the held-voice rules in stopVoice. Bit 4 is set by controller 81.
     * resetChannelControllers clears all of them.
     */
    int[] channelFlags;
    /**
     * Tempo kept in scaled form. The timing loops multiply it back and combine it with
     * sequencer.tempoBase and the output rate to get the time advanced per output sample.
     */
    int tempo;
    /**
     * 14-bit channel volume: controller 7 sets the high seven bits and controller 39 the low
     * seven. The default 12800 is 100 << 7.
     */
    int[] channelVolume;
    /**
     * 14-bit pan with 8192 as center; computeVoicePan branches on which side of center it lies.
     */
    int[] channelPan;
    /**
     * 14-bit expression, multiplied with channelVolume in computeVoiceAmplitude. The default 16383
     * is full scale.
     */
    int[] channelExpression;
    /**
     * Program each channel returns to on reset, written by setChannelProgramValue and read by
     * resetAllChannels.
     */
    int[] defaultProgram;
    /**
     * Current program id per channel, used as the sampleCache key in startNote. Changing it clears
     * that channel's activeVoices row.
     */
    int[] channelProgram;
    /**
     * Time of the next due event in the same units as playedSamples, kept scaled. The render loops
     * compare it with elapsed time to decide where to split a block.
     */
    long endTick;
    /**
     * 14-bit pitch bend with 8192 meaning no bend. computeVoicePitch multiplies the offset from
     * 8192 by channelBendRange.
     */
    int[] channelPitchBend;
    /**
     * 14-bit modulation from controllers 1 and 33. Its high seven bits add to vibrato swing, and a
     * positive value turns vibrato on for segments whose own swing is zero.
     */
    int[] channelModulation;
    /**
     * Bend range, written by data entry only while RPN 0 is selected. The default 256 gives a full
     * bend of about 512 pitch units, two notes at 256 units per note.
     */
    int[] channelBendRange;
    /**
     * Master gain kept in scaled form. computeVoiceAmplitude and getMasterVolume read it back with
     * the same multiplier.
     */
    int masterVolume;
    /**
     * 14-bit glide rate from controllers 5 and 37. Larger values make the render methods shrink a
     * gliding voice's timer faster each step.
     */
    int[] channelPortamento;
    /**
     * Loaded instruments keyed by program id. loadSong fills it, startNote searches it, and the
     * stop and release methods walk it.
     */
    TimerWheel sampleCache;
    /**
     * 14-bit value from controllers 16 and 48. When it is nonzero, startNote starts the sample at
     * a proportional offset through updateVoiceSample.
     */
    int[] channelChorus;
    /**
     * Raw 14-bit value from controllers 17 and 49. channelDecay holds its exponential mapping.
     */
    int[] channelDecayRate;
    /**
     * Derived as 2^21 * 2^(9 * channelDecayRate / 16384) and recomputed whenever the raw value is
     * set.
     */
    int[] channelDecay;
    /**
     * Scaled time of the next due event. processEvents dispatches every track whose next time
     * equals it.
     */
    int currentNoteIndex;
    /**
     * For each channel and instrument slot number (instrument.shifts), the latest voice started in
     * that slot. Starting another voice in the same slot releases the one held there.
     */
    PlayerActionHandler[][] activeVoices;
    Sequencer sequencer;
    /**
     * When set, reaching the song end rewinds the sequencer instead of stopping playback.
     */
    boolean looping;
    /**
     * Scaled index of the track that holds the next due event.
     */
    int currentPosition;
    /**
     * The voice currently held on each channel and key. Release and glide code clear or move
     * entries, so an entry exists only while its key is down.
     */
    PlayerActionHandler[][] keyVoices;
    /**
     * Elapsed song time in endTick's units, kept scaled. It advances by the per-sample step for
     * every rendered or skipped output sample, and startSong zeroes it.
     */
    long playedSamples;
    /**
     * Selected parameter number. RPN controllers 101 and 100 add a 16384 flag; NRPN controllers 99
     * and 98 leave it off. A value of exactly 16384 therefore means RPN 0/0, the only selection
     * that data entry acts on. The reset value 32767 equals 16384 + 127 * 128 + 127.
     */
    int[] channelNrpn;
    /**
     * Owns the voice list and the sink for fading streams. Every render and skip path ends by
     * delegating to it.
     */
    MixerChannel mixer;

    /**
     * Computes a voice level in the same stages as computeVoiceAmplitude: squared channel gain,
     * then voice level and master gain, then the fade and the two envelope factors. Each stage
     * uses its own constants.
     */
    int computeVoiceVolume(PlayerActionHandler voice) {
        ToneSegment segment = voice.chatManager;
        int gain = this.channelVolume[voice.depth * 504890227] * channelExpression[voice.depth * -1196141033] + 527903209 >> 13;
        int volume = ((gain * gain + 16384 >> 15) * (1449732351 * voice.speed) + 627684181 >> 15) * (-1935426729 * masterVolume) + 207615941 >> 8;
        // The fade factor depends on selectedIndex, which the render methods advance on every
        // control step.
        if (segment.fadeRate * -70972229 > 0) {
            volume = (int) (volume * Math.pow(0.5, voice.selectedIndex * -1357425105 * 1.953125e-05 * (1938801997 * segment.fadeRate)) + 0.5);
        }
        if (segment.gainEnvelope != null) {
            int position = -589098895 * voice.mode;
            int level = segment.gainEnvelope[1 + voice.lastIndex * 570470299];
            if (voice.lastIndex * 570470299 < segment.gainEnvelope.length - 2) {
                int start = (segment.gainEnvelope[voice.lastIndex * 1651018818] & 0xff) << 8;
                int end = (segment.gainEnvelope[voice.lastIndex * 570470299 + 2] & 0xff) << 8;
                level += (segment.gainEnvelope[3 + 407744054 * voice.lastIndex] - level) * (position - start) / (end - start);
            }
            volume = level * volume - 852724561 >> 6;
        }
        if (voice.actionCount * 1952921200 > 0 && null != segment.pitchEnvelope) {
            int position = 1709482401 * voice.actionCount;
            int level = segment.pitchEnvelope[-429758272 * voice.xPos + 1];
            if (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2) {
                int start = (segment.pitchEnvelope[voice.xPos * 1228567495] & 0xff) << 8;
                int end = (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8;
                level += (segment.pitchEnvelope[3 + voice.xPos * 1228567495] - level) * (position - start) / (end - start);
            }
            volume = volume * level + 32 >> 6;
        }
        return volume;
    }

    /**
     * Moves playback forward by count output samples without producing audio. Events falling
     * inside the span still fire at their tick, and mixer.skipSamples advances the voices by the
     * same number of samples.
     */
    @Override
    protected synchronized void setDepth(int count) {
        if (this.sequencer.isPlaying()) {
            int step = -808901043 * this.tempo * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * count + -8953832578973633345L * playedSamples;
                // A non-negative difference means the next event lies at or after the end of this
                // span, so only the clock moves.
                if (endTick * 1166296183371551725L - next >= 0L) {
                    playedSamples = next * -6501778255528297665L;
                    break;
                }
                // The ceiling division gives the number of samples up to the first sample at or
                // past endTick. Events then fire before the rest of the span is skipped.
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += -6501778255528297665L * ((long) step * chunk);
                this.mixer.skipSamples(chunk);
                count -= chunk;
                this.processEvents((byte) -7);
            } while (this.sequencer.isPlaying());
        }

        // Skips whatever remains after the last due event, or the whole span when no song is
        // playing.
        this.mixer.skipSamples(count);
    }

    /**
     * Returns the master gain as computeVoiceAmplitude reads it. As in the other wrapped methods,
     * a RuntimeException is rethrown through ErrorWrapper with a tag for this method.
     */
    public int getMasterVolume(byte guard) {
        try {
            return this.masterVolume * -1935426729;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.q(" + ')');
        }
    }

    /**
     * Returns a stereo position from 0 to 16384 by combining the channel pan with the per-note
     * value in voice.flags, where 64 leaves the pan unchanged. Left of center, pan is scaled by
     * flags / 64. Otherwise, the distance from the right edge is scaled by (128 - flags) / 64.
     * Example: pan 8192 with flags 64 gives 16384 - (8192 * 64 + 32 >> 6) = 8192.
     */
    int computeVoicePan(PlayerActionHandler voice, int guard) {
        try {
            int pan = this.channelPan[voice.depth * -1617930373];
            if (pan < 8192) {
                // Throws for a guard of 928675918 or more; every call in this class passes a
                // smaller value.
                if (guard >= 928675918) {
                    throw new IllegalStateException();
                }
                return voice.flags * 1615785361 * pan + 32 >> 6;
            }
            return 16384 - ((16384 - pan) * (128 - voice.flags * 1615785361) + 32 >> 6);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.aw(" + ')');
        }
    }

    /**
     * Calls clearRefs on every instrument in sampleCache, walking the cache with firstEntry and
     * nextEntry.
     */
    synchronized void releaseAllNotes(int guard) {
        try {
            for (SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.firstEntry(); instrument != null; instrument = (SoundEnvelope) this.sampleCache.nextEntry()) {
                instrument.clearRefs();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.g(" + ')');
        }
    }

    @Override
    protected synchronized int getOutputLength() {
        return 0;
    }

    /**
     * Changes the channel's program. Only on a real change are all 128 activeVoices slots for the
     * channel cleared, so a new note cannot release an old instrument's voice through a shared
     * slot number. Voices that are already sounding keep playing.
     */
    void setChannelProgram(int channel, int program) {
        if (this.channelProgram[channel] != program) {
            this.channelProgram[channel] = program;

            for (int slot = 0; slot < 128; ++slot) {
                this.activeVoices[channel][slot] = null;
            }

        }
    }

    /**
     * Stops the sequencer, then fades out every voice and restores every channel's controllers and
     * program.
     */
    public synchronized void reset(int guard) {
        try {
            this.sequencer.reset();
            this.resetAllChannels(1851069274);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.f(" + ')');
        }
    }

    public synchronized boolean isSequencerActive(byte guard) {
        try {
            return this.sequencer.isPlaying();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.w(" + ')');
        }
    }

    /**
     * Branches on the channel's pan value and combines it with voice.flags, in the shape of
     * computeVoicePan but with its own constants.
     */
    int computeVoiceTuning(PlayerActionHandler voice) {
        int pan = this.channelPan[voice.depth * -744360645];
        if (pan < -1343979299) {
            return voice.flags * 2114638183 * pan + 32 >> 6;
        } else {
            return 93455108 - ((1225433335 - pan) * (652285604 - voice.flags * -279509828) - 75208988 >> 6);
        }
    }

    /**
     * Sets both the default and the current program of a channel. The bank base becomes the
     * program with its low seven bits cleared, so a later program change stays in that bank.
     * Example: program 0x4085 gives bank base 0x4080.
     */
    void setChannelProgramValue(int channel, int program, byte guard) {
        try {
            this.defaultProgram[channel] = program;
            this.channelBankBase[channel] = program & ~0x7f;
            this.setChannelProgramBank(channel, program, (byte) 1);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.t(" + ')');
        }
    }

    /**
     * Behaves like setChannelProgram, with a guard: any value other than 1 throws once the program
     * differs. Every call in this class passes 1.
     */
    void setChannelProgramBank(int channel, int program, byte guard) {
        try {
            if (this.channelProgram[channel] != program) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }

                this.channelProgram[channel] = program;

                for (int slot = 0; slot < 128; ++slot) {
                    if (guard != 1) {
                        return;
                    }

                    this.activeVoices[channel][slot] = null;
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.u(" + ')');
        }
    }

    /**
     * Starts a song from its first event. reset runs first so voices and controllers from the
     * previous song are gone before the sequencer loads the new data.
     */
    synchronized void startSong(SharedState song, boolean loop) {
        this.reset(-1781379230);
        this.sequencer.load(song.data);
        this.looping = loop;
        this.playedSamples = 0L;
        int trackCount = this.sequencer.getTrackCount();

        // Each track is prepared and advanced to its first event before any is chosen, because
        // findNextTrack below compares all of them.
        for (int track = 0; track < trackCount; ++track) {
            this.sequencer.prepareTrack(track);
            this.sequencer.nextEvent(track);
            this.sequencer.updateTrack(track);
        }

        // Stores the earliest track, its event time and the tick that time maps to. The render
        // loops use endTick to find where the first block must split.
        this.currentPosition = this.sequencer.findNextTrack() * 171564339;
        this.currentNoteIndex = this.sequencer.trackTimes[this.currentPosition * -519739909] * 1938107699;
        this.endTick = this.sequencer.getTrackTime(this.currentNoteIndex * 1986696699) * 4110303156480246245L;
    }

    /**
     * Sets a voice's start position from channelChorus in 1/256-sample units, using length *
     * chorus >> 6. Example: length 1000 and chorus 8192 give 128000, which is 500 << 8, the
     * midpoint. For a looped sample with view.flag, the range spans 2 * length - index2 samples,
     * and a position past the end is mirrored back with the stream reversed.
     */
    void updateVoiceSample(PlayerActionHandler voice, boolean looped, int guard) {
        try {
            int length = voice.view.data.length;
            int position;
            if (looped) {
                // Throws for a guard at or below -1433537608; the only call here, in startNote,
                // passes 1879820496.
                if (guard <= -1433537608) {
                    throw new IllegalStateException();
                }

                if (voice.view.flag) {
                    if (guard <= -1433537608) {
                        throw new IllegalStateException();
                    }

                    position = (int) ((long) (length + length - voice.view.index2) * channelChorus[-1617930373 * voice.depth] >> 6);
                    int limit = length << 8;
                    // Mirror example: length 1000 and index2 200 give a span of 1800. Chorus 12288
                    // gives 345600, which passes the limit of 256000, so the position becomes
                    // 512000 - 1 - 345600 = 166399, read backwards.
                    if (position >= limit) {
                        position = limit + limit - 1 - position;
                        voice.menuState.setReversed(true);
                    }
                } else {
                    position = (int) ((long) length * channelChorus[voice.depth * -1617930373] >> 6);
                }
            } else {
                position = (int) ((long) length * channelChorus[voice.depth * -1617930373] >> 6);
            }

            voice.menuState.setPosition(position);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.l(" + ')');
        }
    }

    /**
     * Advances one voice by one control step and returns true once the voice is finished and has
     * been cleared. It updates the glide timer, pitch, fade counter, gain envelope and release
     * envelope. It then either fades the voice out, writing or skipping this block's samples, or
     * pushes new settings to the stream.
     */
    boolean renderVoice(PlayerActionHandler voice, int[] buffer, int offset, int length) {
        // yPos holds the length argument later passed to fadeOut and update, derived from the
        // output rate divided by 100.
        voice.yPos = -783034687 * ArraySorter.sampleRate / 100 * -216816414;
        // A voice past its key-down state whose stream is missing or finished is removed right
        // away. Its activeVoices slot is freed only if it still points at this voice, because a
        // newer voice may own it.
        if (1709482401 * voice.actionCount >= 0 && (voice.menuState == null || voice.menuState.isDone())) {
            voice.clearFields(-930134379);
            voice.unlink();
            if (-1487252567 * voice.pendingCount > 0 && this.activeVoices[-1909628385 * voice.depth][762160671 * voice.pendingCount] == voice) {
                this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] = null;
            }

            return true;
        }
        // Glide countdown: the timer drops by 16 * 2^(portamento / 2032) each step and is floored
        // at 0. With the default 8192, that is 16 * 2^4.03, about 262 per step.
        int portamento = voice.timer * 1273277967;
        if (portamento > 0) {
            int remaining = portamento - (int) (16.0 * Math.pow(2.0, 0.0004921259842519685 * this.channelPortamento[voice.depth * -1617930373]) + 0.5);
            if (remaining < 0) {
                remaining = 0;
            }

            voice.timer = remaining * -1008303889;
        }

        // Pitch is pushed every step because glide, bend and vibrato all change it between steps.
        voice.menuState.setPitch(this.computeVoicePitch(voice, 1222611272));
        ToneSegment segment = voice.chatManager;
        boolean finished = false;
        // errorCode and pageIndex are the vibrato fade-in counter and phase that computeVoicePitch
        // reads.
        voice.errorCode -= 927149589;
        voice.pageIndex += -957793063 * segment.vibratoRate;
        // A note-dependent exponent that scales envelope speed. With a positive slope, each
        // counter below advances by 128 * 2^(rate * slope) per step.
        double rate = ((-1063396081 * voice.note - -1823883863 << 8) + (voice.timer * -871194205 * (-1812593088 * voice.count) >> 12))
                * 5.086263020833333e-06;
        if (1938801997 * segment.fadeRate > 0) {
            if (segment.amplitudeSlope * -739858067 > 0) {
                voice.selectedIndex += (int) (128.0 * Math.pow(2.0, rate * (segment.amplitudeSlope * 1635135395)) + 0.5) * 410902243;
            } else {
                voice.selectedIndex -= 136812672;
            }
        }

        // Gain envelope: mode is the position, and lastIndex steps past every point whose time
        // byte times 256 the position has exceeded. Ending on the last point with level 0 finishes
        // the voice.
        if (null != segment.gainEnvelope) {
            if (segment.gainSlope * -706938181 > 0) {
                voice.mode += (int) (128.0 * Math.pow(2.0, rate * (-706938181 * segment.gainSlope)) + 0.5) * -156554267;
            } else {
                voice.mode += 995641472;
            }

            while (570470299 * voice.lastIndex < segment.gainEnvelope.length - 2
                    && voice.mode * -589098895 > (segment.gainEnvelope[2 + voice.lastIndex * 570470299] & 0xff) << 8) {
                voice.lastIndex -= 1442169562;
            }

            if (segment.gainEnvelope.length - 2 == voice.lastIndex * 570470299 && 0 == segment.gainEnvelope[voice.lastIndex * -198884315 + 1]) {
                finished = true;
            }
        }

        // The release envelope advances only when the segment has one, the channel's sustain bit 1
        // is clear, and the voice does not own its activeVoices slot. Reaching its final point
        // finishes the voice.
        if (voice.actionCount * 1576158396 >= 0 && null != segment.pitchEnvelope && (this.channelFlags[-1617930373 * voice.depth] & 1) == 0
                && (1182090788 * voice.pendingCount < 0 || this.activeVoices[voice.depth * -1617930373][740569725 * voice.pendingCount] != voice)) {
            if (319784165 * segment.pitchSlope > 0) {
                voice.actionCount += (int) (128.0 * Math.pow(2.0, segment.pitchSlope * 319784165 * rate) + 0.5) * -1215620829;
            } else {
                voice.actionCount += 901853312;
            }

            while (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2
                    && voice.actionCount * 1709482401 > (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8) {
                voice.xPos += 305839086;
            }

            if (segment.pitchEnvelope.length - 2 == 1228567495 * voice.xPos) {
                finished = true;
            }
        }

        // Finishing: start a fade, render or skip this block's share of it, and hand a
        // still-fading stream to the mixer's sink so its tail plays out after the voice is
        // dropped.
        if (finished) {
            voice.menuState.fadeOut(-1905190209 * voice.yPos);
            if (null != buffer) {
                voice.menuState.filterSamples(buffer, offset, length);
            } else {
                voice.menuState.skipSamples(length);
            }

            if (voice.menuState.isFading()) {
                this.mixer.sink.addStream(voice.menuState);
            }

            // A voice still marked as held stays in the list after its fields are cleared; only
            // the other case unlinks it and frees its slot.
            voice.clearFields(-1241502369);
            if (-2045341953 * voice.actionCount >= 0) {
                voice.unlink();
                if (762160671 * voice.pendingCount > 0 && this.activeVoices[-1617930373 * voice.depth][voice.pendingCount * 762160671] == voice) {
                    this.activeVoices[voice.depth * -1269457833][-1713557296 * voice.pendingCount] = null;
                }
            }

            return true;
        }
        // The voice keeps sounding, so the stream receives the new length, amplitude and pan.
        voice.menuState.update(-897633241 * voice.yPos, this.computeVoiceAmplitude(voice, (byte) -37), this.computeVoicePan(voice, -1814964453));
        return false;
    }

    /**
     * Restores controller defaults on one channel, or on all 16 through resetChannelControllers
     * when channel is negative. It sets the same values in the same order as that method.
     */
    void muteChannelVoicesAll(int channel) {
        if (channel < 0) {
            for (int index = 0; index < 16; ++index) {
                this.resetChannelControllers(index, (byte) -45);
            }

        } else {
            this.channelVolume[channel] = 12800;
            this.channelPan[channel] = 8192;
            this.channelExpression[channel] = 16383;
            this.channelPitchBend[channel] = 8192;
            this.channelModulation[channel] = 0;
            this.channelPortamento[channel] = 8192;
            this.updateChannelNoteOff(channel, 795033702);
            this.updateChannelPressure(channel, 2096054338);
            this.channelFlags[channel] = 0;
            this.channelNrpn[channel] = 32767;
            this.channelBendRange[channel] = 256;
            this.channelChorus[channel] = 0;
            this.setChannelRawDecay(channel, 8192, (byte) 85);
        }
    }

    void noOpControl(int channel, int value, byte guard) {
        try {
            ;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.e(" + ')');
        }
    }

    /**
     * Runs renderVoice's sequence of steps (removal check, glide, pitch, fade, both envelopes,
     * finish or update) with its own constants.
     */
    boolean renderVoiceFast(PlayerActionHandler voice, int[] buffer, int offset, int length) {
        voice.yPos = -783034687 * ArraySorter.sampleRate / 1677367578 * -1478482381;
        if (1709482401 * voice.actionCount >= 0 && (voice.menuState == null || voice.menuState.isDone())) {
            voice.clearFields(-172070975);
            voice.unlink();
            if (-1451947717 * voice.pendingCount > 0 && this.activeVoices[635435933 * voice.depth][-507534847 * voice.pendingCount] == voice) {
                this.activeVoices[voice.depth * 1531796958][762160671 * voice.pendingCount] = null;
            }

            return true;
        }
        int portamento = voice.timer * 1273277967;
        if (portamento > 0) {
            int remaining = portamento - (int) (16.0 * Math.pow(2.0, 0.0004921259842519685 * this.channelPortamento[voice.depth * 1279453570]) + 0.5);
            if (remaining < 0) {
                remaining = 0;
            }

            voice.timer = remaining * -1008303889;
        }

        voice.menuState.setPitch(this.computeVoicePitch(voice, 1222611272));
        ToneSegment segment = voice.chatManager;
        boolean finished = false;
        voice.errorCode -= 927149589;
        voice.pageIndex += -672145525 * segment.vibratoRate;
        double rate = ((-1063396081 * voice.note - -894717067 << 8) + (voice.timer * -2107441022 * (1233088769 * voice.count) >> 12))
                * 5.086263020833333e-06;
        if (1938801997 * segment.fadeRate > 0) {
            if (segment.amplitudeSlope * -169035550 > 0) {
                voice.selectedIndex += (int) (128.0 * Math.pow(2.0, rate * (segment.amplitudeSlope * 640105835)) + 0.5) * 99594447;
            } else {
                voice.selectedIndex -= 1921451333;
            }
        }

        if (null != segment.gainEnvelope) {
            if (segment.gainSlope * -379571514 > 0) {
                voice.mode += (int) (128.0 * Math.pow(2.0, rate * (20337349 * segment.gainSlope)) + 0.5) * 1953935505;
            } else {
                voice.mode += 192564434;
            }

            while (570470299 * voice.lastIndex < segment.gainEnvelope.length - 2
                    && voice.mode * -589098895 > (segment.gainEnvelope[2 + voice.lastIndex * 570470299] & 0xff) << 8) {
                voice.lastIndex -= 1442169562;
            }

            if (segment.gainEnvelope.length - 2 == voice.lastIndex * -2060635262 && 0 == segment.gainEnvelope[voice.lastIndex * 425913736 + 1]) {
                finished = true;
            }
        }

        if (voice.actionCount * -1247532539 >= 0 && null != segment.pitchEnvelope && (this.channelFlags[-1617930373 * voice.depth] & 1) == 0
                && (-44533255 * voice.pendingCount < 0 || this.activeVoices[voice.depth * -668444785][2000539262 * voice.pendingCount] != voice)) {
            if (-924755403 * segment.pitchSlope > 0) {
                voice.actionCount += (int) (128.0 * Math.pow(2.0, segment.pitchSlope * -1875313834 * rate) + 0.5) * -1620051498;
            } else {
                voice.actionCount += 249944333;
            }

            while (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2
                    && voice.actionCount * 1709482401 > (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8) {
                voice.xPos += 305839086;
            }

            if (segment.pitchEnvelope.length - 2 == 2063975132 * voice.xPos) {
                finished = true;
            }
        }

        if (finished) {
            voice.menuState.fadeOut(-1175131810 * voice.yPos);
            if (null != buffer) {
                voice.menuState.filterSamples(buffer, offset, length);
            } else {
                voice.menuState.skipSamples(length);
            }

            if (voice.menuState.isFading()) {
                this.mixer.sink.addStream(voice.menuState);
            }

            voice.clearFields(-1242392441);
            if (108818070 * voice.actionCount >= 0) {
                voice.unlink();
                if (-907974395 * voice.pendingCount > 0 && this.activeVoices[-1617930373 * voice.depth][voice.pendingCount * -872392778] == voice) {
                    this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] = null;
                }
            }

            return true;
        }
        voice.menuState.update(-1905190209 * voice.yPos, this.computeVoiceAmplitude(voice, (byte) 19), this.computeVoicePan(voice, 285162307));
        return false;
    }

    /**
     * All-sound-off for one channel, or for every channel when channel is negative. Each matching
     * voice's stream gets a short fade, and a still-fading stream moves to the mixer's sink. A
     * held key's keyVoices entry is cleared, and the voice leaves the mixer list.
     */
    void stopChannelVoices(int channel, int guard) {
        try {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                // The guard checks throw or return early unless guard exceeds 1513452790; every
                // call in this class passes a larger value.
                if (guard <= 1513452790) {
                    throw new IllegalStateException();
                }

                if (channel >= 0) {
                    if (guard <= 1513452790) {
                        return;
                    }

                    if (voice.depth * -1617930373 != channel) {
                        continue;
                    }

                    if (guard <= 1513452790) {
                        return;
                    }
                }

                if (null != voice.menuState) {
                    // The fade length is the scaled output rate divided by 100.
                    voice.menuState.fadeOut(-783034687 * ArraySorter.sampleRate / 100);
                    if (voice.menuState.isFading()) {
                        if (guard <= 1513452790) {
                            throw new IllegalStateException();
                        }

                        this.mixer.sink.addStream(voice.menuState);
                    }

                    voice.clearFields(214946030);
                }

                // Only voices still marked as held own a keyVoices entry, so only they need it
                // cleared.
                if (voice.actionCount * 1709482401 < 0) {
                    if (guard <= 1513452790) {
                        throw new IllegalStateException();
                    }

                    this.keyVoices[voice.depth * -1617930373][voice.note * -1063396081] = null;
                }

                voice.unlink();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.h(" + ')');
        }
    }

    /**
     * Restores controller defaults on one channel, or recurses over all 16 when channel is
     * negative. A guard of 127 throws inside that loop, and no call passes it.
     */
    void resetChannelControllers(int channel, byte guard) {
        try {
            if (channel < 0) {
                for (int index = 0; index < 16; ++index) {
                    if (guard >= 127) {
                        throw new IllegalStateException();
                    }

                    this.resetChannelControllers(index, (byte) 100);
                }

            } else {
                // Defaults: volume 100 << 7, pan 64 << 7 (center), full expression, bend and glide
                // rate at 8192, modulation 0.
                this.channelVolume[channel] = 12800;
                this.channelPan[channel] = 8192;
                this.channelExpression[channel] = 16383;
                this.channelPitchBend[channel] = 8192;
                this.channelModulation[channel] = 0;
                this.channelPortamento[channel] = 8192;
                // These two calls run before channelFlags is zeroed, because each acts only while
                // its flag bit (2 or 4) is still set. Reversing the order would leave held glide
                // voices unreleased.
                this.updateChannelNoteOff(channel, 795033702);
                this.updateChannelPressure(channel, 2095332432);
                this.channelFlags[channel] = 0;
                // 32767 deselects every parameter, so data entry no longer changes
                // channelBendRange until an RPN 0/0 selection.
                this.channelNrpn[channel] = 32767;
                this.channelBendRange[channel] = 256;
                this.channelChorus[channel] = 0;
                this.setChannelRawDecay(channel, 8192, (byte) 80);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.y(" + ')');
        }
    }

    /**
     * All-notes-off for one channel, or for all channels when negative. Held voices lose their
     * keyVoices entry and have actionCount zeroed, which the render methods treat as released, so
     * their release envelopes play out instead of being cut.
     */
    void muteChannelVoices(int channel, int guard) {
        try {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (channel >= 0) {
                    // A guard of -859822609 returns early; none of the calls here pass it.
                    if (guard == -859822609) {
                        return;
                    }

                    if (channel != voice.depth * -1617930373) {
                        continue;
                    }

                    if (guard == -859822609) {
                        return;
                    }
                }

                if (voice.actionCount * 1709482401 < 0) {
                    this.keyVoices[-1617930373 * voice.depth][-1063396081 * voice.note] = null;
                    voice.actionCount = 0;
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.c(" + ')');
        }
    }

    /**
     * Full reset: fade out all voices, reset all controllers, then copy each default program into
     * channelProgram and its bank part into channelBankBase. A guard other than 1851069274 throws
     * or returns partway, and every call here passes that value.
     */
    void resetAllChannels(int guard) {
        try {
            this.stopChannelVoices(-1, 1794779290);
            this.resetChannelControllers(-1, (byte) 42);

            for (int channel = 0; channel < 16; ++channel) {
                if (guard != 1851069274) {
                    throw new IllegalStateException();
                }

                this.channelProgram[channel] = this.defaultProgram[channel];
            }

            for (int channel = 0; channel < 16; ++channel) {
                if (guard != 1851069274) {
                    return;
                }

                this.channelBankBase[channel] = this.defaultProgram[channel] & ~0x7f;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.i(" + ')');
        }
    }

    /**
     * In glide mode, stopVoice may leave a voice held after its key is lifted. This releases every
     * such voice on the channel: held voices with no keyVoices entry for their current note. It is
     * called when controller 65 turns off and during controller resets.
     */
    void updateChannelNoteOff(int channel, int guard) {
        try {
            if (0 != (this.channelFlags[channel] & 2)) {
                for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                    if (-1617930373 * voice.depth == channel) {
                        // The guard must be 795033702; every call in this class passes it.
                        if (guard != 795033702) {
                            throw new IllegalStateException();
                        }

                        if (this.keyVoices[channel][-1063396081 * voice.note] == null && 1709482401 * voice.actionCount < 0) {
                            voice.actionCount = 0;
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.ap(" + ')');
        }
    }

    /**
     * Same program change as setChannelProgram: on a real change, the channel's activeVoices row
     * is cleared.
     */
    void setChannelBank(int channel, int program) {
        if (this.channelProgram[channel] != program) {
            this.channelProgram[channel] = program;

            for (int slot = 0; slot < 128; ++slot) {
                this.activeVoices[channel][slot] = null;
            }

        }
    }

    // Packed MIDI message: status byte lowest, then the two data bytes.
    void handleMidiMessage(int message, byte guard) {
        // Dispatches on the high nibble as in standard MIDI: 0x80 note off, 0x90 note on, 0xA0
        // poly pressure, 0xB0 control change, 0xC0 program, 0xD0 channel pressure, 0xE0 bend; a
        // status of 0xFF resets all channels. Example: 0x403C91 is note on, channel 1, note 60,
        // velocity 64. A guard of 0 or less throws or returns before acting.
        try {
            int command = message & 0xf0;
            if (128 == command) {
                this.stopVoice(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, 27116401);
                return;
            }

            if (144 == command) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                int channel = message & 0xf;
                int note = message >> 8 & 0x7f;
                int velocity = message >> 16 & 0x7f;
                if (velocity > 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.startNote(channel, note, velocity, 1488672753);
                } else {
                    // Note on with velocity 0 ends the note, using a fixed release velocity of 64.
                    this.stopVoice(channel, note, 64, -725405195);
                }

                return;
            }

            if (160 == command) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.noOpControlChange(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1655751236);
                return;
            }

            // Each controller writes either the high seven bits (value << 7, mask 0x3f80) or the
            // low seven bits of a 14-bit channel value and keeps the other half. The checks are
            // independent, and at most one matches.
            if (176 == command) {
                if (guard <= 0) {
                    return;
                }

                int channel = message & 0xf;
                int controller = message >> 8 & 0x7f;
                int value = message >> 16 & 0x7f;
                if (controller == 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    // Bank select MSB lands in bits 14 to 20. Example: value 1 makes the base
                    // 0x4000 plus whatever bits 7 to 13 already hold.
                    this.channelBankBase[channel] = (value << 14) + (this.channelBankBase[channel] & ~0x1fc000);
                }

                if (controller == 32) {
                    this.channelBankBase[channel] = (this.channelBankBase[channel] & ~0x3f80) + (value << 7);
                }

                if (controller == 1) {
                    this.channelModulation[channel] = (value << 7) + (this.channelModulation[channel] & ~0x3f80);
                }

                if (controller == 33) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelModulation[channel] = value + (this.channelModulation[channel] & ~0x7f);
                }

                if (5 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelPortamento[channel] = (value << 7) + (this.channelPortamento[channel] & ~0x3f80);
                }

                if (37 == controller) {
                    this.channelPortamento[channel] = value + (this.channelPortamento[channel] & ~0x7f);
                }

                if (7 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelVolume[channel] = (this.channelVolume[channel] & ~0x3f80) + (value << 7);
                }

                if (39 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelVolume[channel] = value + (this.channelVolume[channel] & ~0x7f);
                }

                if (controller == 10) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelPan[channel] = (this.channelPan[channel] & ~0x3f80) + (value << 7);
                }

                if (42 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelPan[channel] = (this.channelPan[channel] & ~0x7f) + value;
                }

                if (11 == controller) {
                    if (guard <= 0) {
                        return;
                    }

                    this.channelExpression[channel] = (value << 7) + (this.channelExpression[channel] & ~0x3f80);
                }

                if (43 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelExpression[channel] = (this.channelExpression[channel] & ~0x7f) + value;
                }

                // Sustain: a value of 64 or more sets bit 1, which freezes release envelopes in
                // the render methods; lower values clear it.
                if (controller == 64) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    if (value >= 64) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        this.channelFlags[channel] |= 1;
                    } else {
                        this.channelFlags[channel] &= ~1;
                    }
                }

                // Turning glide off first releases voices held only for gliding, while bit 2 is
                // still set and updateChannelNoteOff can act, then clears the bit.
                if (controller == 65) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    if (value >= 64) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        this.channelFlags[channel] |= 2;
                    } else {
                        this.updateChannelNoteOff(channel, 795033702);
                        this.channelFlags[channel] &= ~2;
                    }
                }

                // NRPN selection rebuilds the number without the 16384 flag, so it always
                // deselects RPN 0/0 for data entry.
                if (99 == controller) {
                    this.channelNrpn[channel] = (value << 7) + (this.channelNrpn[channel] & 0x7f);
                }

                if (98 == controller) {
                    if (guard <= 0) {
                        return;
                    }

                    this.channelNrpn[channel] = (this.channelNrpn[channel] & 0x3f80) + value;
                }

                if (controller == 101) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    // RPN selection adds 16384. Example: 101 then 100, both with value 0, give
                    // 16384, which enables bend-range data entry.
                    this.channelNrpn[channel] = (value << 7) + ((this.channelNrpn[channel] & 0x7f) + 16384);
                }

                if (100 == controller) {
                    this.channelNrpn[channel] = value + ((this.channelNrpn[channel] & 0x3f80) + 16384);
                }

                // Controller 120 fades voices out, 121 resets controllers and 123 releases held
                // notes.
                if (120 == controller) {
                    if (guard <= 0) {
                        return;
                    }

                    this.stopChannelVoices(channel, 1522605990);
                }

                if (controller == 121) {
                    if (guard <= 0) {
                        return;
                    }

                    this.resetChannelControllers(channel, (byte) 93);
                }

                if (controller == 123) {
                    this.muteChannelVoices(channel, 1116911303);
                }

                // Data entry changes the bend range only while RPN 0/0 is selected. Example: data
                // entry 12 gives 12 << 7 = 1536, so a full bend moves pitch by 8191 * 1536 >> 12 =
                // 3071 units, about twelve notes.
                if (6 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    if (16384 == this.channelNrpn[channel]) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        this.channelBendRange[channel] = (value << 7) + (this.channelBendRange[channel] & ~0x3f80);
                    }
                }

                if (38 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    if (16384 == this.channelNrpn[channel]) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        this.channelBendRange[channel] = (this.channelBendRange[channel] & ~0x7f) + value;
                    }
                }

                if (controller == 16) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.channelChorus[channel] = (this.channelChorus[channel] & ~0x3f80) + (value << 7);
                }

                if (48 == controller) {
                    if (guard <= 0) {
                        return;
                    }

                    this.channelChorus[channel] = value + (this.channelChorus[channel] & ~0x7f);
                }

                // Controller 81 sets bit 4. Turning it off first runs updateChannelPressure, which
                // only acts while the bit is still set, then clears the bit.
                if (81 == controller) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    if (value >= 64) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        this.channelFlags[channel] |= 4;
                    } else {
                        this.updateChannelPressure(channel, 2056411269);
                        this.channelFlags[channel] &= ~4;
                    }
                }

                // Controllers 17 and 49 rebuild the 14-bit value from channelDecayRate and go
                // through setChannelRawDecay, so channelDecay is recomputed.
                if (17 == controller) {
                    this.setChannelRawDecay(channel, (value << 7) + (this.channelDecayRate[channel] & ~0x3f80), (byte) 111);
                }

                if (controller == 49) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    this.setChannelRawDecay(channel, value + (this.channelDecayRate[channel] & ~0x7f), (byte) 127);
                }

                return;
            }

            // Program change: bank base plus the 7-bit program number. Example: base 0x4000 and
            // program 5 select 0x4005.
            if (command == 192) {
                int channel = message & 0xf;
                this.setChannelProgramBank(channel, this.channelBankBase[channel] + (message >> 8 & 0x7f), (byte) 1);
                return;
            }

            if (command == 208) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.noOpControl(message & 0xf, message >> 8 & 0x7f, (byte) -71);
                return;
            }

            // Bend: the second data byte (bits 16 to 22) becomes the high seven bits through >> 9
            // & 0x3f80, and the first byte becomes the low seven. Example: 0x4000E0 gives 64 << 7
            // = 8192, no bend.
            if (224 == command) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                this.setChannelPitchBend(message & 0xf, (message >> 9 & 0x3f80) + (message >> 8 & 0x7f), (byte) 126);
                return;
            }

            // A status byte of 0xFF resets every channel to defaults.
            if (255 == (message & 0xff)) {
                this.resetAllChannels(1851069274);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.az(" + ')');
        }
    }

    /**
     * Stores the raw value and 2^21 * 2^(9 * value / 16384), rounded. Example: the default 8192
     * gives 2^21 * 2^4.5, about 47453133. Value 0 gives 2^21.
     */
    void setChannelRawDecay(int channel, int value, byte guard) {
        try {
            this.channelDecayRate[channel] = value;
            this.channelDecay[channel] = (int) (2.097152E06 * Math.pow(2.0, 0.00054931640625 * value) + 0.5);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.aa(" + ')');
        }
    }

    /**
     * Returns the sample step per output sample in 1/256 units, never below 1. Pitch is summed in
     * 1/256-note units from the base set in startNote (note << 8 minus the sample's root offset),
     * the glide term count * timer >> 12, the bend offset times range >> 12, and vibrato.
     */
    int computeVoicePitch(PlayerActionHandler voice, int guard) {
        try {
            int pitch = voice.lastTime * 892083423 + (voice.count * 1233088769 * (1273277967 * voice.timer) >> 12)
                    + ((this.channelPitchBend[-1617930373 * voice.depth] - 8192) * this.channelBendRange[voice.depth * -1617930373] >> 12);
            ToneSegment segment = voice.chatManager;
            // Vibrato applies only when the segment has a rate and either its own swing
            // (vibratoDelay) or channel modulation is positive.
            vibrato: {
                if (segment.vibratoRate * -1345476229 > 0) {
                    // The guard must be 1222611272; every call in this class passes it.
                    if (guard != 1222611272) {
                        throw new IllegalStateException();
                    }

                    if (segment.vibratoDelay * 833245891 <= 0) {
                        if (guard != 1222611272) {
                            throw new IllegalStateException();
                        }

                        if (this.channelModulation[-1617930373 * voice.depth] <= 0) {
                            break vibrato;
                        }
                    }

                    // Swing is vibratoDelay * 4, ramped linearly while errorCode is below 2 *
                    // vibratoDepth, plus the modulation MSB. The phase wraps every 512 steps of
                    // pageIndex, because 0.01227 is 2 pi / 512.
                    int amplitude = segment.vibratoDelay * 833245891 << 2;
                    int fadeIn = -1655718019 * segment.vibratoDepth << 1;
                    if (voice.errorCode * 881053379 < fadeIn) {
                        if (guard != 1222611272) {
                            throw new IllegalStateException();
                        }

                        amplitude = amplitude * (voice.errorCode * 881053379) / fadeIn;
                    }

                    pitch += (int) ((amplitude + (this.channelModulation[voice.depth * -1617930373] >> 7))
                            * Math.sin((1035836369 * voice.pageIndex & 0x1ff) * 0.01227184630308513));
                }
            }

            // 2^(pitch / 3072) with 3072 = 12 * 256, so adding 3072 doubles the step. Example: a
            // sample rate equal to the output rate and pitch 0 give 256, one source sample per
            // output sample.
            int rate = (int) (256 * voice.view.sampleRate * Math.pow(2.0, pitch * 0.0003255208333333333) / (-783034687 * ArraySorter.sampleRate) + 0.5);
            int result;
            // Clamped at 1 so that even a very low pitch keeps the stream moving.
            if (rate < 1) {
                if (guard != 1222611272) {
                    throw new IllegalStateException();
                }

                result = 1;
            } else {
                result = rate;
            }

            return result;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.ae(" + ')');
        }
    }

    /**
     * Allocates 16-channel arrays and 16 by 128 voice tables, then creates the sequencer, the
     * mixer (which receives this synth) and a 128-entry instrument cache. The final
     * resetAllChannels must come after all of these, because it walks mixer.channelList and writes
     * every channel array.
     */
    public MidiSynth() {
        try {
            this.masterVolume = -1184864512;
            this.tempo = -1903039680;
            this.channelVolume = new int[16];
            this.channelPan = new int[16];
            this.channelExpression = new int[16];
            this.defaultProgram = new int[16];
            this.channelProgram = new int[16];
            this.channelBankBase = new int[16];
            this.channelPitchBend = new int[16];
            this.channelModulation = new int[16];
            this.channelPortamento = new int[16];
            this.channelFlags = new int[16];
            this.channelNrpn = new int[16];
            this.channelBendRange = new int[16];
            this.channelChorus = new int[16];
            this.channelDecayRate = new int[16];
            this.channelDecay = new int[16];
            this.keyVoices = new PlayerActionHandler[16][128];
            this.activeVoices = new PlayerActionHandler[16][128];
            this.sequencer = new Sequencer();
            this.mixer = new MixerChannel(this);
            this.sampleCache = new TimerWheel(128);
            this.resetAllChannels(1851069274);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.<init>(" + ')');
        }
    }

    /**
     * Same steps as startSong, with runtime failures wrapped by ErrorWrapper.
     */
    synchronized void startSongPlain(SharedState song, boolean loop, short guard) {
        try {
            this.reset(-38923930);
            this.sequencer.load(song.data);
            this.looping = loop;
            this.playedSamples = 0L;
            int trackCount = this.sequencer.getTrackCount();

            for (int track = 0; track < trackCount; ++track) {
                this.sequencer.prepareTrack(track);
                this.sequencer.nextEvent(track);
                this.sequencer.updateTrack(track);
            }

            this.currentPosition = this.sequencer.findNextTrack() * 171564339;
            this.currentNoteIndex = this.sequencer.trackTimes[this.currentPosition * -519739909] * 1938107699;
            this.endTick = this.sequencer.getTrackTime(this.currentNoteIndex * 1986696699) * 4110303156480246245L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.s(" + ')');
        }
    }

    /**
     * Sets the same defaults as resetChannelControllers, in the same order, delegating to it for
     * all 16 channels when channel is negative.
     */
    void resetChannelDefaultsAlt(int channel) {
        if (channel < 0) {
            for (int index = 0; index < 16; ++index) {
                this.resetChannelControllers(index, (byte) -35);
            }

        } else {
            this.channelVolume[channel] = 12800;
            this.channelPan[channel] = 8192;
            this.channelExpression[channel] = 16383;
            this.channelPitchBend[channel] = 8192;
            this.channelModulation[channel] = 0;
            this.channelPortamento[channel] = 8192;
            this.updateChannelNoteOff(channel, 795033702);
            this.updateChannelPressure(channel, 2117218658);
            this.channelFlags[channel] = 0;
            this.channelNrpn[channel] = 32767;
            this.channelBendRange[channel] = 256;
            this.channelChorus[channel] = 0;
            this.setChannelRawDecay(channel, 8192, (byte) 69);
        }
    }

    @Override
    protected synchronized SoundFilter reset() {
        try {
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.o(" + ')');
        }
    }

    @Override
    protected synchronized int readState() {
        try {
            return 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.r(" + ')');
        }
    }

    /**
     * Stops the sequencer and resets every channel, as reset(int) does but without error wrapping.
     */
    public synchronized void resetSequencer() {
        this.sequencer.reset();
        this.resetAllChannels(1851069274);
    }

    /**
     * Advances time by count samples without audio output, firing due events at their ticks; the
     * timing is the same as setDepth.
     */
    @Override
    protected synchronized void skipSamples(int count) {
        try {
            if (this.sequencer.isPlaying()) {
                int step = -808901043 * this.tempo * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
                do {
                    long next = (long) step * count + -8953832578973633345L * playedSamples;
                    if (endTick * 1166296183371551725L - next >= 0L) {
                        playedSamples = next * -6501778255528297665L;
                        break;
                    }
                    int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                    this.playedSamples += -6501778255528297665L * ((long) step * chunk);
                    this.mixer.skipSamples(chunk);
                    count -= chunk;
                    this.processEvents((byte) -71);
                } while (this.sequencer.isPlaying());
            }

            this.mixer.skipSamples(count);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.af(" + ')');
        }
    }

    // Dispatches every event due at the current tick, then moves on to the next track time.
    void processEvents(byte guard) {
        try {
            // Starts from the saved track, time and tick, and dispatches events until the earliest
            // remaining time differs from the saved one. It then stores the new position for the
            // render loops.
            int track = currentPosition * -519739909;
            int time = 1986696699 * currentNoteIndex;
            long tick = endTick * 1166296183371551725L;

            while (time == 1986696699 * currentNoteIndex) {
                // Throws or returns for a guard of 2 or more; every call in this class passes a
                // negative byte.
                if (guard >= 2) {
                    throw new IllegalStateException();
                }

                // Keeps draining this track while its next event is still due at the current time.
                while (time == sequencer.trackTimes[track]) {
                    if (guard >= 2) {
                        return;
                    }

                    sequencer.prepareTrack(track);
                    // A status of 1 takes the path that checks sequencer.hasEnded. Any other
                    // status with bit 7 set is dispatched as a packed MIDI message, and the track
                    // then moves to its next event.
                    int status = sequencer.readStatus(track);
                    if (status != 1) {
                        if (0 != (status & 0x80)) {
                            this.handleMidiMessage(status, (byte) 27);
                        }

                        sequencer.nextEvent(track);
                        sequencer.updateTrack(track);
                        continue;
                    }

                    sequencer.consumeEvent();
                    sequencer.updateTrack(track);
                    // At song end, a looping song rewinds with setPendingTime(tick) and keeps
                    // going. If the end falls at time 0, it stops like a non-looping song instead:
                    // all channels reset, the sequencer is cleared, and the method returns without
                    // storing a position.
                    if (sequencer.hasEnded()) {
                        if (looping) {
                            if (guard >= 2) {
                                throw new IllegalStateException();
                            }

                            if (0 != time) {
                                sequencer.setPendingTime(tick);
                                break;
                            }
                        }

                        this.resetAllChannels(1851069274);
                        this.sequencer.reset();
                        return;
                    }

                    if (guard >= 2) {
                        throw new IllegalStateException();
                    }

                    // A status of 1 without song end stops draining this track and moves on to
                    // choose the next one.
                    break;
                }

                // Picks the next earliest track. The outer loop repeats while its time still
                // equals the saved time, so simultaneous events on several tracks all fire in one
                // call.
                track = sequencer.findNextTrack();
                time = sequencer.trackTimes[track];
                tick = sequencer.getTrackTime(time);
            }

            this.currentPosition = 171564339 * track;
            this.currentNoteIndex = 1938107699 * time;
            this.endTick = tick * 4110303156480246245L;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.ak(" + ')');
        }
    }

    /**
     * Returns true when the voice has no stream. A voice past its key-down state is also unlinked,
     * and its activeVoices slot is freed if the slot still points at it. The guard must be
     * -1438411848.
     */
    boolean finishVoiceIfIdle(PlayerActionHandler voice, int guard) {
        try {
            if (null == voice.menuState) {
                if (guard != -1438411848) {
                    throw new IllegalStateException();
                }

                if (voice.actionCount * 1709482401 >= 0) {
                    voice.unlink();
                    if (voice.pendingCount * 762160671 > 0) {
                        if (guard != -1438411848) {
                            throw new IllegalStateException();
                        }

                        if (this.activeVoices[-1617930373 * voice.depth][762160671 * voice.pendingCount] == voice) {
                            if (guard != -1438411848) {
                                throw new IllegalStateException();
                            }

                            this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] = null;
                        }
                    }
                }

                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.ad(" + ')');
        }
    }

    /**
     * Builds a pitch from base, glide, bend and vibrato, then a clamped step, in the same shape as
     * computeVoicePitch but with its own constants.
     */
    int computeVoiceLength(PlayerActionHandler voice) {
        int pitch = voice.lastTime * -1760554102 + (voice.count * 1233088769 * (1273277967 * voice.timer) >> 12)
                + ((this.channelPitchBend[-433971389 * voice.depth] - 1818811932) * this.channelBendRange[voice.depth * -1617930373] >> 12);
        ToneSegment segment = voice.chatManager;
        if (segment.vibratoRate * -1949595918 > 0 && (segment.vibratoDelay * 833245891 > 0 || this.channelModulation[-1721678934 * voice.depth] > 0)) {
            int amplitude = segment.vibratoDelay * -220186861 << 2;
            int fadeIn = 1684727276 * segment.vibratoDepth << 1;
            if (voice.errorCode * 881053379 < fadeIn) {
                amplitude = amplitude * (voice.errorCode * 881053379) / fadeIn;
            }

            pitch += (int) ((amplitude + (this.channelModulation[voice.depth * -1617930373] >> 7))
                    * Math.sin((1035836369 * voice.pageIndex & 0x1ff) * 0.01227184630308513));
        }

        int rate = (int) (-1183790024 * voice.view.sampleRate * Math.pow(2.0, pitch * 0.0003255208333333333) / (1511911661 * ArraySorter.sampleRate) + 0.5);
        return rate < 1 ? 1 : rate;
    }

    @Override
    protected synchronized SoundFilter createCopy() {
        return this.mixer;
    }

    /**
     * Stores the 14-bit bend, where 8192 means none; computeVoicePitch picks it up on the next
     * control step.
     */
    void setChannelPitchBend(int channel, int value, byte guard) {
        try {
            this.channelPitchBend[channel] = value;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.p(" + ')');
        }
    }

    @Override
    protected synchronized SoundFilter createGain() {
        return this.mixer;
    }

    /**
     * Runs renderVoice's control step with every condition split into its own test. Each guard
     * check throws when guard is 1111040958 or more, and the method returns true once the voice
     * has finished and been cleared.
     */
    boolean updateVoiceVolumeAlt2(PlayerActionHandler voice, int[] buffer, int offset, int length, int guard) {
        try {
            voice.yPos = -783034687 * ArraySorter.sampleRate / 100 * -352889537;
            idle: {
                // A non-negative scaled actionCount marks a released voice; such a voice with no
                // stream, or a finished one, is removed.
                if (1709482401 * voice.actionCount >= 0) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    if (voice.menuState != null) {
                        if (guard >= 1111040958) {
                            throw new IllegalStateException();
                        }

                        if (!voice.menuState.isDone()) {
                            break idle;
                        }

                        if (guard >= 1111040958) {
                            throw new IllegalStateException();
                        }
                    }

                    voice.clearFields(1295236029);
                    voice.unlink();
                    if (762160671 * voice.pendingCount > 0) {
                        if (guard >= 1111040958) {
                            throw new IllegalStateException();
                        }

                        if (this.activeVoices[-1617930373 * voice.depth][762160671 * voice.pendingCount] == voice) {
                            if (guard >= 1111040958) {
                                throw new IllegalStateException();
                            }

                            this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] = null;
                        }
                    }

                    return true;
                }
            }

            // Glide countdown floored at 0. Example: with portamento 8192, 16 * 2^(8192 / 2032) is
            // about 262 units per step.
            int portamento = voice.timer * 1273277967;
            if (portamento > 0) {
                if (guard >= 1111040958) {
                    throw new IllegalStateException();
                }

                int remaining = portamento - (int) (16.0 * Math.pow(2.0, 0.0004921259842519685 * this.channelPortamento[voice.depth * -1617930373]) + 0.5);
                if (remaining < 0) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    remaining = 0;
                }

                voice.timer = remaining * -1008303889;
            }

            voice.menuState.setPitch(this.computeVoicePitch(voice, 1222611272));
            ToneSegment segment = voice.chatManager;
            boolean finished = false;
            voice.errorCode -= 927149589;
            voice.pageIndex += -672145525 * segment.vibratoRate;
            // Envelope speed exponent: distance from note 60 in 1/256-note units plus the glide
            // offset, divided by 196608. Example: note 72 gives 3072 / 196608 = 1/64, so a slope
            // of 64 doubles the per-step advance from 128 to 256.
            double rate = ((-1063396081 * voice.note - 60 << 8) + (voice.timer * 1273277967 * (1233088769 * voice.count) >> 12))
                    * 5.086263020833333e-06;
            // The fade counter moves only for segments with a fade rate; a non-positive slope uses
            // a fixed step.
            if (1938801997 * segment.fadeRate > 0) {
                if (guard >= 1111040958) {
                    throw new IllegalStateException();
                }

                if (segment.amplitudeSlope * 640105835 > 0) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    voice.selectedIndex += (int) (128.0 * Math.pow(2.0, rate * (segment.amplitudeSlope * 640105835)) + 0.5) * 99594447;
                } else {
                    voice.selectedIndex -= 136812672;
                }
            }

            if (null != segment.gainEnvelope) {
                if (guard >= 1111040958) {
                    throw new IllegalStateException();
                }

                if (segment.gainSlope * -706938181 > 0) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    voice.mode += (int) (128.0 * Math.pow(2.0, rate * (-706938181 * segment.gainSlope)) + 0.5) * 1953935505;
                } else {
                    voice.mode += 995641472;
                }

                // Each envelope point is a time byte followed by a level byte. This loop steps
                // past every point whose time times 256 the position has exceeded, stopping at the
                // last point.
                while (570470299 * voice.lastIndex < segment.gainEnvelope.length - 2) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    if (voice.mode * -589098895 <= (segment.gainEnvelope[2 + voice.lastIndex * 570470299] & 0xff) << 8) {
                        break;
                    }

                    voice.lastIndex -= 1442169562;
                }

                // A gain envelope that ends at level 0 finishes the voice.
                if (segment.gainEnvelope.length - 2 == voice.lastIndex * 570470299) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    if (0 == segment.gainEnvelope[voice.lastIndex * 570470299 + 1]) {
                        if (guard >= 1111040958) {
                            throw new IllegalStateException();
                        }

                        finished = true;
                    }
                }
            }

            release: {
                // The release envelope runs only once the key is released, the segment has one,
                // sustain bit 1 is clear, and the voice does not own its activeVoices slot.
                if (voice.actionCount * 1709482401 >= 0) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    if (null != segment.pitchEnvelope) {
                        if (guard >= 1111040958) {
                            throw new IllegalStateException();
                        }

                        if ((this.channelFlags[-1617930373 * voice.depth] & 1) == 0) {
                            if (guard >= 1111040958) {
                                throw new IllegalStateException();
                            }

                            if (762160671 * voice.pendingCount >= 0) {
                                if (guard >= 1111040958) {
                                    throw new IllegalStateException();
                                }

                                if (this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] == voice) {
                                    break release;
                                }

                                if (guard >= 1111040958) {
                                    throw new IllegalStateException();
                                }
                            }

                            if (319784165 * segment.pitchSlope > 0) {
                                if (guard >= 1111040958) {
                                    throw new IllegalStateException();
                                }

                                voice.actionCount += (int) (128.0 * Math.pow(2.0, segment.pitchSlope * 319784165 * rate) + 0.5) * 1013678689;
                            } else {
                                voice.actionCount += 901853312;
                            }

                            while (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2) {
                                if (guard >= 1111040958) {
                                    throw new IllegalStateException();
                                }

                                if (voice.actionCount * 1709482401 <= (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8) {
                                    break;
                                }

                                if (guard >= 1111040958) {
                                    throw new IllegalStateException();
                                }

                                voice.xPos += 305839086;
                            }

                            // Reaching the final release point finishes the voice.
                            if (segment.pitchEnvelope.length - 2 == 1228567495 * voice.xPos) {
                                if (guard >= 1111040958) {
                                    throw new IllegalStateException();
                                }

                                finished = true;
                            }
                        }
                    }
                }
            }

            if (finished) {
                if (guard >= 1111040958) {
                    throw new IllegalStateException();
                }

                // The stream fades out, this block's share is mixed into buffer (or skipped when
                // buffer is null), and a still-fading stream goes to the mixer's sink.
                voice.menuState.fadeOut(-1905190209 * voice.yPos);
                if (null != buffer) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    voice.menuState.filterSamples(buffer, offset, length);
                } else {
                    voice.menuState.skipSamples(length);
                }

                if (voice.menuState.isFading()) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    this.mixer.sink.addStream(voice.menuState);
                }

                voice.clearFields(-1245097202);
                if (1709482401 * voice.actionCount >= 0) {
                    if (guard >= 1111040958) {
                        throw new IllegalStateException();
                    }

                    voice.unlink();
                    if (762160671 * voice.pendingCount > 0) {
                        if (guard >= 1111040958) {
                            throw new IllegalStateException();
                        }

                        if (this.activeVoices[-1617930373 * voice.depth][voice.pendingCount * 762160671] == voice) {
                            if (guard >= 1111040958) {
                                throw new IllegalStateException();
                            }

                            this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] = null;
                        }
                    }
                }

                return true;
            }
            // The voice continues, so the stream receives the length, amplitude and pan for the
            // next span.
            voice.menuState.update(-1905190209 * voice.yPos, this.computeVoiceAmplitude(voice, (byte) 7), this.computeVoicePan(voice, -1029246369));
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.ac(" + ')');
        }
    }

    @Override
    protected synchronized SoundFilter createInverse() {
        return this.mixer;
    }

    @Override
    protected synchronized SoundFilter createDelay() {
        return null;
    }

    @Override
    protected synchronized SoundFilter createEnvelope() {
        return null;
    }

    @Override
    protected synchronized SoundFilter createEcho() {
        return null;
    }

    @Override
    protected synchronized SoundFilter createOutput() {
        return null;
    }

    /**
     * Same mapping as setChannelRawDecay: the raw value is stored and channelDecay becomes 2^21 *
     * 2^(9 * value / 16384).
     */
    void setChannelDecay(int channel, int value) {
        this.channelDecayRate[channel] = value;
        this.channelDecay[channel] = (int) (2.097152E06 * Math.pow(2.0, 0.00054931640625 * value) + 0.5);
    }

    /**
     * Unlinks every instrument in sampleCache, walking it with firstEntry and nextEntry.
     */
    public synchronized void stopAll() {
        for (SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.firstEntry(); instrument != null; instrument = (SoundEnvelope) this.sampleCache.nextEntry()) {
            instrument.unlink();
        }

    }

    void noOpBulk(int channel, int value) {
    }

    void noOpTriple(int channel, int key, int value) {
    }

    @Override
    protected synchronized int getDecay() {
        return 0;
    }

    /**
     * Makes sure every instrument the song lists is cached and filled. It returns true only if all
     * succeed, and only then calls song.finish. Instruments created before a failure stay cached,
     * so a later call finds them without reading the archive again.
     */
    synchronized boolean loadSong(SharedState song, Archive archive, ModelLoader loader, int parameter) {
        song.clear();
        boolean loaded = true;
        int[] parameters = null;
        // A positive parameter reaches fillSamples as a one-element array; otherwise null is
        // passed.
        if (parameter > 0) {
            parameters = new int[]{parameter};
        }

        for (ByteNode node = (ByteNode) song.entries.firstEntry(); node != null; node = (ByteNode) song.entries.nextEntry()) {
            // The entry key is the instrument id, used both as the archive file id and as the
            // cache key.
            int id = (int) node.key;
            SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.find(id);
            if (null == instrument) {
                byte[] bytes = archive.getSingleFile(id, -1081242929);
                SoundEnvelope created;
                if (null == bytes) {
                    created = null;
                } else {
                    created = new SoundEnvelope(bytes);
                }

                instrument = created;
                // Missing archive data marks the load incomplete but the loop continues, so the
                // other instruments still load.
                if (instrument == null) {
                    loaded = false;
                    continue;
                }

                this.sampleCache.insertNode(instrument, id);
            }

            // fillSamples runs for cached instruments too, so every call refills each listed
            // instrument with this song's data.
            if (!instrument.fillSamples(loader, node.data, parameters, -1232617097)) {
                loaded = false;
            }
        }

        if (loaded) {
            song.finish();
        }

        return loaded;
    }

    /**
     * Mixes length samples into buffer, split wherever an event falls. step is time per output
     * sample. If the block ends before endTick, only the clock moves. Otherwise ceil((endTick -
     * elapsed) / step) samples are mixed and the due events run. Example: step 100, elapsed 0,
     * endTick 250, length 10: 1000 passes 250, so the chunk is (250 + 99) / 100 = 3 samples, and
     * then events at 250 fire.
     */
    @Override
    protected synchronized void mixInto(int[] buffer, int offset, int length) {
        if (this.sequencer.isPlaying()) {
            int step = this.tempo * -808901043 * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * length + -8953832578973633345L * playedSamples;
                // A non-negative difference means the event lies at or after the end of this
                // block, so nothing fires inside it.
                if (1166296183371551725L * endTick - next >= 0L) {
                    playedSamples = -6501778255528297665L * next;
                    break;
                }
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += (long) chunk * step * -6501778255528297665L;
                this.mixer.mixInto(buffer, offset, chunk);
                offset += chunk;
                length -= chunk;
                // processEvents may stop the sequencer at song end; the loop then exits and the
                // remainder is mixed with no further events.
                this.processEvents((byte) -50);
            } while (this.sequencer.isPlaying());
        }

        // Mixes what is left after the last event, or the whole block when no song is playing.
        this.mixer.mixInto(buffer, offset, length);
    }

    /**
     * Mixes length samples with the same event-splitting loop as mixInto: mix up to the next
     * event, fire it, repeat while playing, then mix the rest.
     */
    @Override
    protected synchronized void writeSamples(int[] buffer, int offset, int length) {
        if (this.sequencer.isPlaying()) {
            // Integer step per output sample from the scaled tempo, sequencer.tempoBase and the
            // output rate.
            int step = this.tempo * -808901043 * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * length + -8953832578973633345L * playedSamples;
                if (1166296183371551725L * endTick - next >= 0L) {
                    playedSamples = -6501778255528297665L * next;
                    break;
                }
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += (long) chunk * step * -6501778255528297665L;
                this.mixer.mixInto(buffer, offset, chunk);
                offset += chunk;
                length -= chunk;
                this.processEvents((byte) -64);
            } while (this.sequencer.isPlaying());
        }

        this.mixer.mixInto(buffer, offset, length);
    }

    void noOpTripleAlt(int channel, int key, int value) {
    }

    /**
     * Fades and unlinks voices matched by channel (negative matches all), with the steps of
     * stopChannelVoices but its own constants for channel, key and fade length.
     */
    void advanceSequencerSignal(int channel) {
        for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
            if (channel < 0 || voice.depth * 681932709 == channel) {
                if (null != voice.menuState) {
                    voice.menuState.fadeOut(-783034687 * ArraySorter.sampleRate / -574569863);
                    if (voice.menuState.isFading()) {
                        this.mixer.sink.addStream(voice.menuState);
                    }

                    voice.clearFields(-432115251);
                }

                if (voice.actionCount * 1709482401 < 0) {
                    this.keyVoices[voice.depth * 868602943][voice.note * -1063396081] = null;
                }

                voice.unlink();
            }
        }

    }

    /**
     * Skips count samples with the same event timing as setDepth, so events due in the span still
     * change channel state.
     */
    @Override
    protected synchronized void setDelay(int count) {
        if (this.sequencer.isPlaying()) {
            int step = -808901043 * this.tempo * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * count + -8953832578973633345L * playedSamples;
                if (endTick * 1166296183371551725L - next >= 0L) {
                    playedSamples = next * -6501778255528297665L;
                    break;
                }
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += -6501778255528297665L * ((long) step * chunk);
                this.mixer.skipSamples(chunk);
                count -= chunk;
                this.processEvents((byte) -98);
            } while (this.sequencer.isPlaying());
        }

        this.mixer.skipSamples(count);
    }

    @Override
    protected synchronized int getTapCount() {
        return 0;
    }

    /**
     * While bit 4 is set, zeroes index on every voice of the channel. The guard must exceed
     * 2009256574, and every call here passes a larger value.
     */
    void updateChannelPressure(int channel, int guard) {
        try {
            if (0 != (this.channelFlags[channel] & 4)) {
                for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                    if (guard <= 2009256574) {
                        throw new IllegalStateException();
                    }

                    if (channel == voice.depth * -1617930373) {
                        if (guard <= 2009256574) {
                            throw new IllegalStateException();
                        }

                        voice.index = 0;
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.ao(" + ')');
        }
    }

    /**
     * Stores the master gain in scaled form for computeVoiceAmplitude.
     */
    public synchronized void setMasterVolume(int volume) {
        this.masterVolume = volume * -359778528;
    }

    public synchronized void setMasterVolumeAlt(int volume) {
        this.masterVolume = volume * -831041148;
    }

    public synchronized void setMasterVolumeAlt2(int volume) {
        this.masterVolume = volume * -132308564;
    }

    public synchronized void setMasterVolumeAlt3(int volume) {
        this.masterVolume = volume * 783900775;
    }

    public int getVolumeLevel() {
        return this.masterVolume * -1377990169;
    }

    public int getMasterVolumeRaw() {
        return this.masterVolume * -1935426729;
    }

    /**
     * Sets the channel's default and current program through setChannelProgramValue, wrapping
     * runtime failures.
     */
    public synchronized void noteControl(int channel, int program, int guard) {
        try {
            this.setChannelProgramValue(channel, program, (byte) -56);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.n(" + ')');
        }
    }

    /**
     * Mixes length samples using the event-splitting loop, firing each due event at the sample
     * where its tick falls.
     */
    @Override
    protected synchronized void applyGain(int[] buffer, int offset, int length) {
        if (this.sequencer.isPlaying()) {
            int step = this.tempo * -808901043 * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * length + -8953832578973633345L * playedSamples;
                if (1166296183371551725L * endTick - next >= 0L) {
                    playedSamples = -6501778255528297665L * next;
                    break;
                }
                // The number of samples before the first one whose time reaches endTick; the mix
                // up to that point happens before the events change any voice.
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += (long) chunk * step * -6501778255528297665L;
                this.mixer.mixInto(buffer, offset, chunk);
                offset += chunk;
                length -= chunk;
                this.processEvents((byte) -2);
            } while (this.sequencer.isPlaying());
        }

        this.mixer.mixInto(buffer, offset, length);
    }

    /**
     * Same loading steps as loadSong: reuse cached instruments, create missing ones from the
     * archive, fill all, and call finish only on full success.
     */
    synchronized boolean loadSongAlt(SharedState song, Archive archive, ModelLoader loader, int parameter) {
        song.clear();
        boolean loaded = true;
        int[] parameters = null;
        if (parameter > 0) {
            parameters = new int[]{parameter};
        }

        for (ByteNode node = (ByteNode) song.entries.firstEntry(); node != null; node = (ByteNode) song.entries.nextEntry()) {
            int id = (int) node.key;
            SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.find(id);
            if (null == instrument) {
                byte[] bytes = archive.getSingleFile(id, 72659794);
                SoundEnvelope created;
                if (null == bytes) {
                    created = null;
                } else {
                    created = new SoundEnvelope(bytes);
                }

                instrument = created;
                if (instrument == null) {
                    loaded = false;
                    continue;
                }

                this.sampleCache.insertNode(instrument, id);
            }

            if (!instrument.fillSamples(loader, node.data, parameters, -1853347985)) {
                loaded = false;
            }
        }

        if (loaded) {
            song.finish();
        }

        return loaded;
    }

    /**
     * Releases held voices on the channel (all channels when negative): clears their keyVoices
     * entry and zeroes actionCount.
     */
    void clearChannelNotes(int channel) {
        for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
            if ((channel < 0 || channel == voice.depth * -1617930373) && voice.actionCount * 1709482401 < 0) {
                this.keyVoices[-1617930373 * voice.depth][-1063396081 * voice.note] = null;
                voice.actionCount = 0;
            }
        }

    }

    /**
     * Unlinks every instrument held in sampleCache.
     */
    public synchronized void stopAllSounds() {
        for (SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.firstEntry(); instrument != null; instrument = (SoundEnvelope) this.sampleCache.nextEntry()) {
            instrument.unlink();
        }

    }

    /**
     * Same sequence as resetAllChannels without its guard: fade all voices, reset controllers,
     * restore programs and bank bases.
     */
    void resetChannelZero() {
        this.stopChannelVoices(-1, 2042518110);
        this.resetChannelControllers(-1, (byte) -112);

        for (int channel = 0; channel < 16; ++channel) {
            this.channelProgram[channel] = this.defaultProgram[channel];
        }

        for (int channel = 0; channel < 16; ++channel) {
            this.channelBankBase[channel] = this.defaultProgram[channel] & ~0x7f;
        }

    }

    /**
     * Same start sequence as startSong: reset, load, prime every track, then store the earliest
     * track, time and tick.
     */
    synchronized void startSongAlt(SharedState song, boolean loop) {
        this.reset(-377689956);
        this.sequencer.load(song.data);
        this.looping = loop;
        this.playedSamples = 0L;
        int trackCount = this.sequencer.getTrackCount();

        for (int track = 0; track < trackCount; ++track) {
            this.sequencer.prepareTrack(track);
            this.sequencer.nextEvent(track);
            this.sequencer.updateTrack(track);
        }

        this.currentPosition = this.sequencer.findNextTrack() * 171564339;
        this.currentNoteIndex = this.sequencer.trackTimes[this.currentPosition * -519739909] * 1938107699;
        this.endTick = this.sequencer.getTrackTime(this.currentNoteIndex * 1986696699) * 4110303156480246245L;
    }

    /**
     * Unlinks every cached instrument; a guard at or below -867796528 throws.
     */
    public synchronized void setHandlerTicks(int guard) {
        try {
            for (SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.firstEntry(); instrument != null; instrument = (SoundEnvelope) this.sampleCache.nextEntry()) {
                if (guard <= -867796528) {
                    throw new IllegalStateException();
                }

                instrument.unlink();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.j(" + ')');
        }
    }

    /**
     * Same start-offset computation as updateVoiceSample, without the guard: a proportional
     * offset, mirrored and reversed for looped samples that pass the end.
     */
    void updateVoiceVolume(PlayerActionHandler voice, boolean looped) {
        int length = voice.view.data.length;
        int position;
        if (looped && voice.view.flag) {
            position = (int) ((long) (length + length - voice.view.index2) * channelChorus[-1617930373 * voice.depth] >> 6);
            int limit = length << 8;
            if (position >= limit) {
                position = limit + limit - 1 - position;
                voice.menuState.setReversed(true);
            }
        } else {
            position = (int) ((long) length * channelChorus[voice.depth * -1617930373] >> 6);
        }

        voice.menuState.setPosition(position);
    }

    /**
     * Reports whether the sequencer is playing, under the synth's lock.
     */
    public synchronized boolean isSequencerPlaying() {
        return this.sequencer.isPlaying();
    }

    /**
     * Sets the channel's default and current program through setChannelProgramValue.
     */
    public synchronized void setChannelValue(int channel, int program) {
        this.setChannelProgramValue(channel, program, (byte) -25);
    }

    public synchronized void setChannelValueAlt(int channel, int program) {
        this.setChannelProgramValue(channel, program, (byte) -15);
    }

    public synchronized void setControl(int channel, int program) {
        this.setChannelProgramValue(channel, program, (byte) 52);
    }

    /**
     * Same steps as setChannelProgramValue without error wrapping: store the default program,
     * derive the bank base, apply the program.
     */
    void setChannelRawValue(int channel, int program) {
        this.defaultProgram[channel] = program;
        this.channelBankBase[channel] = program & ~0x7f;
        this.setChannelProgramBank(channel, program, (byte) 1);
    }

    void setChannelRawValueAlt(int channel, int program) {
        this.defaultProgram[channel] = program;
        this.channelBankBase[channel] = program & ~0x7f;
        this.setChannelProgramBank(channel, program, (byte) 1);
    }

    /**
     * Applies a program change and clears the channel's activeVoices row only when the program
     * differs.
     */
    void setChannelBankAlt(int channel, int program) {
        if (this.channelProgram[channel] != program) {
            this.channelProgram[channel] = program;

            for (int slot = 0; slot < 128; ++slot) {
                this.activeVoices[channel][slot] = null;
            }

        }
    }

    void setChannelBankAlt2(int channel, int program) {
        if (this.channelProgram[channel] != program) {
            this.channelProgram[channel] = program;

            for (int slot = 0; slot < 128; ++slot) {
                this.activeVoices[channel][slot] = null;
            }

        }
    }

    /**
     * Calls clearRefs on every cached instrument.
     */
    synchronized void releaseAllSounds() {
        for (SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.firstEntry(); instrument != null; instrument = (SoundEnvelope) this.sampleCache.nextEntry()) {
            instrument.clearRefs();
        }

    }

    @Override
    protected synchronized SoundFilter createFilter() {
        return this.mixer;
    }

    /**
     * Starts or glides a note. Any voice already on the key is released first. In glide mode, a
     * held voice on the channel is retargeted. Otherwise a new voice is built from the channel
     * program's instrument and added to the mixer. A guard at or below 484268938 throws or
     * returns; every call here passes more.
     */
    void startNote(int channel, int note, int velocity, int guard) {
        try {
            // Releasing first means a repeated key never leaves two held voices mapped to one key.
            this.stopVoice(channel, note, 64, -1743475551);
            if ((this.channelFlags[channel] & 2) != 0) {
                if (guard <= 484268938) {
                    throw new IllegalStateException();
                }

                // Glide a held voice on this channel to the new note instead of starting another.
                for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeTail(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.backNode()) {
                    if (guard <= 484268938) {
                        throw new IllegalStateException();
                    }

                    if (channel == -1617930373 * voice.depth) {
                        if (guard <= 484268938) {
                            throw new IllegalStateException();
                        }

                        // Only a still-held voice is reused. It moves to the new key in keyVoices
                        // and its base shifts by the note difference << 8, and count gets the old
                        // pitch minus the new base. Example: 60 to 64 with no glide running adds
                        // 1024 to lastTime and sets count to -1024.
                        if (voice.actionCount * 1709482401 < 0) {
                            this.keyVoices[channel][voice.note * -1063396081] = null;
                            this.keyVoices[channel][note] = voice;
                            int pitch = voice.lastTime * 892083423 + (1233088769 * voice.count * (voice.timer * 1273277967) >> 12);
                            voice.lastTime += (note - -1063396081 * voice.note << 8) * -1819893985;
                            voice.count = -1251897599 * (pitch - 892083423 * voice.lastTime);
                            voice.timer = 1745809408;
                            voice.note = note * -2025491985;
                            return;
                        }
                    }
                }
            }

            // A program missing from sampleCache, or an instrument with no sample for this key,
            // drops the note silently, so loadSong must have run.
            SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.find(this.channelProgram[channel]);
            if (null == instrument) {
                if (guard <= 484268938) {
                    throw new IllegalStateException();
                }

                return;
            }

            ModelData sample = instrument.samples[note];
            if (null == sample) {
                return;
            }

            PlayerActionHandler voice = new PlayerActionHandler();
            // Per-key instrument tables supply the sample, segment, slot number (shifts), level,
            // the pan value computeVoicePan reads, and the root offset (starts).
            voice.depth = -1257902157 * channel;
            voice.state = instrument;
            voice.view = sample;
            voice.chatManager = instrument.segments[note];
            voice.pendingCount = -2010360353 * instrument.shifts[note];
            voice.note = note * -2025491985;
            // Level grows with velocity squared, scaled by the key's level and the instrument's
            // duration field, and rounded with + 1024 >> 11.
            voice.speed = -939141377 * (instrument.levels[note] * (velocity * velocity * (-1927785563 * instrument.duration)) + 1024 >> 11);
            voice.flags = (instrument.gains[note] & 0xff) * 2095149937;
            voice.lastTime = ((note << 8) - (instrument.starts[note] & 0x7fff)) * -1819893985;
            // Fade and envelope counters start at 0, so both envelopes begin at their first point.
            voice.selectedIndex = 0;
            voice.mode = 0;
            voice.lastIndex = 0;
            voice.actionCount = -1013678689;
            voice.xPos = 0;
            // With no start offset, the stream gets its amplitude immediately. With an offset, it
            // starts at amplitude 0 from the position set by updateVoiceSample, and the first
            // render step supplies the amplitude.
            if (0 == this.channelChorus[channel]) {
                if (guard <= 484268938) {
                    return;
                }

                voice.menuState = MenuState.create(sample, this.computeVoicePitch(voice, 1222611272), this.computeVoiceAmplitude(voice, (byte) -74), this.computeVoicePan(voice, -1324699649));
            } else {
                voice.menuState = MenuState.create(sample, this.computeVoicePitch(voice, 1222611272), 0, this.computeVoicePan(voice, -1392075965));
                this.updateVoiceSample(voice, instrument.starts[note] < 0, 1879820496);
            }

            // A negative start entry marks a looping sample, so the stream loops with no limit.
            if (instrument.starts[note] < 0) {
                voice.menuState.setLoopCount(-1);
            }

            // Slot handling: a held voice previously in this slot is released and unmapped from
            // its key, then this voice takes the slot.
            if (762160671 * voice.pendingCount >= 0) {
                if (guard <= 484268938) {
                    throw new IllegalStateException();
                }

                PlayerActionHandler previous = this.activeVoices[channel][762160671 * voice.pendingCount];
                if (null != previous) {
                    if (guard <= 484268938) {
                        throw new IllegalStateException();
                    }

                    if (1709482401 * previous.actionCount < 0) {
                        this.keyVoices[channel][-1063396081 * previous.note] = null;
                        previous.actionCount = 0;
                    }
                }

                this.activeVoices[channel][voice.pendingCount * 762160671] = voice;
            }

            // The voice joins the mixer list and the key table only after all its fields and its
            // stream are set up.
            this.mixer.channelList.addTail(voice);
            this.keyVoices[channel][note] = voice;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.m(" + ')');
        }
    }

    /**
     * Releases the voice held on this key. In glide mode, it is released only if another voice on
     * the channel is still held. Otherwise it stays held without a key, so the next note can glide
     * from it, until updateChannelNoteOff releases it.
     */
    void stopNote(int channel, int note, int velocity) {
        PlayerActionHandler voice = this.keyVoices[channel][note];
        if (null == voice) {
            ;
        } else {
            this.keyVoices[channel][note] = null;
            if ((this.channelFlags[channel] & 2) != 0) {
                for (PlayerActionHandler other = (PlayerActionHandler) this.mixer.channelList.takeHead(); other != null; other = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                    if (-1617930373 * other.depth == -1617930373 * voice.depth && other.actionCount * 1709482401 < 0 && voice != other) {
                        voice.actionCount = 0;
                        return;
                    }
                }

            } else {
                voice.actionCount = 0;
            }
        }
    }

    /**
     * Stores the master gain in scaled form, wrapping runtime failures.
     */
    public synchronized void setMasterVolumeByte(int volume, byte guard) {
        try {
            this.masterVolume = volume * 783900775;

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.d(" + ')');
        }
    }

    /**
     * Same release rules as stopNote: clear the key, then release now unless glide mode leaves
     * this as the channel's only held voice.
     */
    void stopNoteAlt(int channel, int note, int velocity) {
        PlayerActionHandler voice = this.keyVoices[channel][note];
        if (null == voice) {
            ;
        } else {
            this.keyVoices[channel][note] = null;
            if ((this.channelFlags[channel] & 2) != 0) {
                for (PlayerActionHandler other = (PlayerActionHandler) this.mixer.channelList.takeHead(); other != null; other = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                    if (-1617930373 * other.depth == -1617930373 * voice.depth && other.actionCount * 1709482401 < 0 && voice != other) {
                        voice.actionCount = 0;
                        return;
                    }
                }

            } else {
                voice.actionCount = 0;
            }
        }
    }

    /**
     * Same computation as computeVoicePitch, without the guard checks: summed pitch, optional
     * vibrato, and an exponential step clamped to at least 1.
     */
    int computeVoiceOutput(PlayerActionHandler voice) {
        int pitch = voice.lastTime * 892083423 + (voice.count * 1233088769 * (1273277967 * voice.timer) >> 12)
                + ((this.channelPitchBend[-1617930373 * voice.depth] - 8192) * this.channelBendRange[voice.depth * -1617930373] >> 12);
        ToneSegment segment = voice.chatManager;
        if (segment.vibratoRate * -1345476229 > 0 && (segment.vibratoDelay * 833245891 > 0 || this.channelModulation[-1617930373 * voice.depth] > 0)) {
            int amplitude = segment.vibratoDelay * 833245891 << 2;
            int fadeIn = -1655718019 * segment.vibratoDepth << 1;
            if (voice.errorCode * 881053379 < fadeIn) {
                amplitude = amplitude * (voice.errorCode * 881053379) / fadeIn;
            }

            pitch += (int) ((amplitude + (this.channelModulation[voice.depth * -1617930373] >> 7))
                    * Math.sin((1035836369 * voice.pageIndex & 0x1ff) * 0.01227184630308513));
        }

        int rate = (int) (256 * voice.view.sampleRate * Math.pow(2.0, pitch * 0.0003255208333333333) / (-783034687 * ArraySorter.sampleRate) + 0.5);
        return rate < 1 ? 1 : rate;
    }

    void noOpControlChange(int channel, int key, int value, int guard) {
        try {
            ;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.x(" + ')');
        }
    }

    /**
     * Same loading steps as loadSong, with its own archive call argument.
     */
    synchronized boolean loadSongAltTwo(SharedState song, Archive archive, ModelLoader loader, int parameter) {
        song.clear();
        boolean loaded = true;
        int[] parameters = null;
        if (parameter > 0) {
            parameters = new int[]{parameter};
        }

        for (ByteNode node = (ByteNode) song.entries.firstEntry(); node != null; node = (ByteNode) song.entries.nextEntry()) {
            int id = (int) node.key;
            SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.find(id);
            if (null == instrument) {
                byte[] bytes = archive.getSingleFile(id, 2003089211);
                SoundEnvelope created;
                if (null == bytes) {
                    created = null;
                } else {
                    created = new SoundEnvelope(bytes);
                }

                instrument = created;
                if (instrument == null) {
                    loaded = false;
                    continue;
                }

                this.sampleCache.insertNode(instrument, id);
            }

            if (!instrument.fillSamples(loader, node.data, parameters, -1062035476)) {
                loaded = false;
            }
        }

        if (loaded) {
            song.finish();
        }

        return loaded;
    }

    void noOpPair(int channel, int value) {
    }

    /**
     * Same loading steps as loadSong. Every guard check throws unless guard is -1368673637.
     */
    synchronized boolean loadSongChecked(SharedState song, Archive archive, ModelLoader loader, int parameter, int guard) {
        try {
            song.clear();
            boolean loaded = true;
            int[] parameters = null;
            if (parameter > 0) {
                if (guard != -1368673637) {
                    throw new IllegalStateException();
                }

                parameters = new int[]{parameter};
            }

            for (ByteNode node = (ByteNode) song.entries.firstEntry(); node != null; node = (ByteNode) song.entries.nextEntry()) {
                if (guard != -1368673637) {
                    throw new IllegalStateException();
                }

                int id = (int) node.key;
                SoundEnvelope instrument = (SoundEnvelope) this.sampleCache.find(id);
                if (null == instrument) {
                    if (guard != -1368673637) {
                        throw new IllegalStateException();
                    }

                    byte[] bytes = archive.getSingleFile(id, -2123838725);
                    SoundEnvelope created;
                    if (null == bytes) {
                        if (guard != -1368673637) {
                            throw new IllegalStateException();
                        }

                        created = null;
                    } else {
                        created = new SoundEnvelope(bytes);
                    }

                    instrument = created;
                    if (instrument == null) {
                        if (guard != -1368673637) {
                            throw new IllegalStateException();
                        }

                        loaded = false;
                        continue;
                    }

                    this.sampleCache.insertNode(instrument, id);
                }

                if (!instrument.fillSamples(loader, node.data, parameters, -661595743)) {
                    if (guard != -1368673637) {
                        throw new IllegalStateException();
                    }

                    loaded = false;
                }
            }

            if (loaded) {
                if (guard != -1368673637) {
                    throw new IllegalStateException();
                }

                song.finish();
            }

            return loaded;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.b(" + ')');
        }
    }

    /**
     * Stores a raw 14-bit bend value for the channel; 8192 means none.
     */
    void setChannelValueRaw(int channel, int value) {
        this.channelPitchBend[channel] = value;
    }

    void setChannelValueRawAlt(int channel, int value) {
        this.channelPitchBend[channel] = value;
    }

    /**
     * Same release rules as stopNote.
     */
    void stopNoteSecond(int channel, int note, int velocity) {
        PlayerActionHandler voice = this.keyVoices[channel][note];
        if (null == voice) {
            ;
        } else {
            this.keyVoices[channel][note] = null;
            if ((this.channelFlags[channel] & 2) != 0) {
                for (PlayerActionHandler other = (PlayerActionHandler) this.mixer.channelList.takeHead(); other != null; other = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                    if (-1617930373 * other.depth == -1617930373 * voice.depth && other.actionCount * 1709482401 < 0 && voice != other) {
                        voice.actionCount = 0;
                        return;
                    }
                }

            } else {
                voice.actionCount = 0;
            }
        }
    }

    /**
     * Same steps as stopChannelVoices without the guard: fade, move the fading stream to the sink,
     * clear the held key, unlink.
     */
    void stopChannel(int channel) {
        for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
            if (channel < 0 || voice.depth * -1617930373 == channel) {
                if (null != voice.menuState) {
                    voice.menuState.fadeOut(-783034687 * ArraySorter.sampleRate / 100);
                    if (voice.menuState.isFading()) {
                        this.mixer.sink.addStream(voice.menuState);
                    }

                    voice.clearFields(-1581650834);
                }

                if (voice.actionCount * 1709482401 < 0) {
                    this.keyVoices[voice.depth * -1617930373][voice.note * -1063396081] = null;
                }

                voice.unlink();
            }
        }

    }

    /**
     * Sets the same defaults as resetChannelControllers, in the same order, delegating to it for
     * all channels when channel is negative.
     */
    void resetChannelDefaults(int channel) {
        if (channel < 0) {
            for (int index = 0; index < 16; ++index) {
                this.resetChannelControllers(index, (byte) 0);
            }

        } else {
            this.channelVolume[channel] = 12800;
            this.channelPan[channel] = 8192;
            this.channelExpression[channel] = 16383;
            this.channelPitchBend[channel] = 8192;
            this.channelModulation[channel] = 0;
            this.channelPortamento[channel] = 8192;
            this.updateChannelNoteOff(channel, 795033702);
            this.updateChannelPressure(channel, 2142776350);
            this.channelFlags[channel] = 0;
            this.channelNrpn[channel] = 32767;
            this.channelBendRange[channel] = 256;
            this.channelChorus[channel] = 0;
            this.setChannelRawDecay(channel, 8192, (byte) 76);
        }
    }

    /**
     * Controller defaults for one channel, or all 16 through resetChannelControllers when
     * negative. The flag-dependent updates still run before the flags are zeroed.
     */
    void resetChannelAltFixed(int channel) {
        if (channel < 0) {
            for (int index = 0; index < 16; ++index) {
                this.resetChannelControllers(index, (byte) -84);
            }

        } else {
            this.channelVolume[channel] = 12800;
            this.channelPan[channel] = 8192;
            this.channelExpression[channel] = 16383;
            this.channelPitchBend[channel] = 8192;
            this.channelModulation[channel] = 0;
            this.channelPortamento[channel] = 8192;
            this.updateChannelNoteOff(channel, 795033702);
            this.updateChannelPressure(channel, 2063795781);
            this.channelFlags[channel] = 0;
            this.channelNrpn[channel] = 32767;
            this.channelBendRange[channel] = 256;
            this.channelChorus[channel] = 0;
            this.setChannelRawDecay(channel, 8192, (byte) 121);
        }
    }

    /**
     * Same defaults and order as resetChannelControllers.
     */
    void resetChannelAlt(int channel) {
        if (channel < 0) {
            for (int index = 0; index < 16; ++index) {
                this.resetChannelControllers(index, (byte) 93);
            }

        } else {
            this.channelVolume[channel] = 12800;
            this.channelPan[channel] = 8192;
            this.channelExpression[channel] = 16383;
            this.channelPitchBend[channel] = 8192;
            this.channelModulation[channel] = 0;
            this.channelPortamento[channel] = 8192;
            this.updateChannelNoteOff(channel, 795033702);
            this.updateChannelPressure(channel, 2047257387);
            this.channelFlags[channel] = 0;
            this.channelNrpn[channel] = 32767;
            this.channelBendRange[channel] = 256;
            this.channelChorus[channel] = 0;
            this.setChannelRawDecay(channel, 8192, (byte) 121);
        }
    }

    /**
     * Channel gain is volume * expression + 4096 >> 13, squared into a 15-bit factor, then scaled
     * by voice level and master gain, then by the fade and the envelopes, where 64 is unity.
     * Example: volume and expression both at 16383 give gain 32764 and a squared factor of 32760,
     * almost 1.0 at 32768.
     */
    int computeVoiceAmplitude(PlayerActionHandler voice, byte guard) {
        try {
            ToneSegment segment = voice.chatManager;
            int gain = this.channelVolume[voice.depth * -1617930373] * channelExpression[voice.depth * -1617930373] + 4096 >> 13;
            int volume = ((gain * gain + 16384 >> 15) * (1449732351 * voice.speed) + 16384 >> 15) * (-1935426729 * masterVolume) + 128 >> 8;
            // The fade halves the level for every 51200 units of selectedIndex * fadeRate. A guard
            // of 100 or more throws, and every call here passes less.
            if (segment.fadeRate * 1938801997 > 0) {
                if (guard >= 100) {
                    throw new IllegalStateException();
                }

                volume = (int) (volume * Math.pow(0.5, voice.selectedIndex * -1357425105 * 1.953125e-05 * (1938801997 * segment.fadeRate)) + 0.5);
            }

            // Linear interpolation between the current point and the next one. Example: times 0
            // and 16 (positions 0 and 4096) with levels 0 and 64 at position 2048 give 32, so
            // level * volume + 32 >> 6 halves the volume.
            if (segment.gainEnvelope != null) {
                int position = -589098895 * voice.mode;
                int level = segment.gainEnvelope[1 + voice.lastIndex * 570470299];
                if (voice.lastIndex * 570470299 < segment.gainEnvelope.length - 2) {
                    int start = (segment.gainEnvelope[voice.lastIndex * 570470299] & 0xff) << 8;
                    int end = (segment.gainEnvelope[voice.lastIndex * 570470299 + 2] & 0xff) << 8;
                    level += (segment.gainEnvelope[3 + 570470299 * voice.lastIndex] - level) * (position - start) / (end - start);
                }

                volume = level * volume + 32 >> 6;
            }

            // The release envelope shapes the volume only once its scaled counter is positive, so
            // voices still held are unaffected.
            if (voice.actionCount * 1709482401 > 0) {
                if (guard >= 100) {
                    throw new IllegalStateException();
                }

                if (null != segment.pitchEnvelope) {
                    if (guard >= 100) {
                        throw new IllegalStateException();
                    }

                    int position = 1709482401 * voice.actionCount;
                    int level = segment.pitchEnvelope[1228567495 * voice.xPos + 1];
                    if (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2) {
                        if (guard >= 100) {
                            throw new IllegalStateException();
                        }

                        int start = (segment.pitchEnvelope[voice.xPos * 1228567495] & 0xff) << 8;
                        int end = (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8;
                        level += (segment.pitchEnvelope[3 + voice.xPos * 1228567495] - level) * (position - start) / (end - start);
                    }

                    volume = volume * level + 32 >> 6;
                }
            }

            return volume;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.am(" + ')');
        }
    }

    /**
     * Same pan computation as computeVoicePan without the guard; per-note value 64 leaves the
     * channel pan unchanged.
     */
    int computeVoiceVelocity(PlayerActionHandler voice) {
        int pan = this.channelPan[voice.depth * -1617930373];
        if (pan < 8192) {
            return voice.flags * 1615785361 * pan + 32 >> 6;
        } else {
            return 16384 - ((16384 - pan) * (128 - voice.flags * 1615785361) + 32 >> 6);
        }
    }

    /**
     * Releases held voices on the channel (all when negative) by clearing their keyVoices entry
     * and zeroing actionCount.
     */
    void clearChannelVoicesAll(int channel) {
        for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
            if ((channel < 0 || channel == voice.depth * -1617930373) && voice.actionCount * 1709482401 < 0) {
                this.keyVoices[-1617930373 * voice.depth][-1063396081 * voice.note] = null;
                voice.actionCount = 0;
            }
        }

    }

    /**
     * Returns true for a voice with no stream, unlinking it and freeing its slot when it passes
     * this method's own scaled tests.
     */
    boolean releaseVoiceIfDone(PlayerActionHandler voice) {
        if (null == voice.menuState) {
            if (voice.actionCount * -1922373989 >= 0) {
                voice.unlink();
                if (voice.pendingCount * -897954572 > 0 && this.activeVoices[-1335901837 * voice.depth][-1631394761 * voice.pendingCount] == voice) {
                    this.activeVoices[voice.depth * -770145046][-293941279 * voice.pendingCount] = null;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same release of held voices as clearChannelVoicesAll.
     */
    void clearChannelVoices(int channel) {
        for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); voice != null; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
            if ((channel < 0 || channel == voice.depth * -1617930373) && voice.actionCount * 1709482401 < 0) {
                this.keyVoices[-1617930373 * voice.depth][-1063396081 * voice.note] = null;
                voice.actionCount = 0;
            }
        }

    }

    /**
     * Releases the voice on a key. In glide mode, it is released only if another held voice exists
     * on the channel, otherwise it stays held for the next glide. A guard of 1094366435 or more
     * throws or returns; every call here passes less.
     */
    void stopVoice(int channel, int note, int velocity, int guard) {
        try {
            PlayerActionHandler voice = this.keyVoices[channel][note];
            if (null == voice) {
                if (guard >= 1094366435) {
                    throw new IllegalStateException();
                }

            } else {
                this.keyVoices[channel][note] = null;
                if ((this.channelFlags[channel] & 2) != 0) {
                    if (guard >= 1094366435) {
                        throw new IllegalStateException();
                    }

                    for (PlayerActionHandler other = (PlayerActionHandler) this.mixer.channelList.takeHead(); other != null; other = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                        if (guard >= 1094366435) {
                            return;
                        }

                        if (-1617930373 * other.depth == -1617930373 * voice.depth) {
                            if (guard >= 1094366435) {
                                throw new IllegalStateException();
                            }

                            if (other.actionCount * 1709482401 < 0) {
                                if (guard >= 1094366435) {
                                    throw new IllegalStateException();
                                }

                                if (voice != other) {
                                    if (guard >= 1094366435) {
                                        return;
                                    }

                                    voice.actionCount = 0;
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    voice.actionCount = 0;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.a(" + ')');
        }
    }

    /**
     * Same reset sequence as resetChannelZero: fade every voice, reset controllers, then restore
     * programs and bank bases.
     */
    void resetControllers() {
        this.stopChannelVoices(-1, 1778395386);
        this.resetChannelControllers(-1, (byte) -27);

        for (int channel = 0; channel < 16; ++channel) {
            this.channelProgram[channel] = this.defaultProgram[channel];
        }

        for (int channel = 0; channel < 16; ++channel) {
            this.channelBankBase[channel] = this.defaultProgram[channel] & ~0x7f;
        }

    }

    /**
     * Releases glide-held voices that have no key, in the shape of updateChannelNoteOff, with its
     * own scale on the held test.
     */
    void updateChannelNoteOffChecked(int channel) {
        if (0 != (this.channelFlags[channel] & 2)) {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (-1617930373 * voice.depth == channel && (this.keyVoices[channel][-1063396081 * voice.note] == null && 897157156 * voice.actionCount < 0)) {
                    voice.actionCount = 0;
                }
            }
        }

    }

    /**
     * Same as updateChannelNoteOff without the guard: in glide mode, releases held voices whose
     * key no longer maps to them.
     */
    void clearPendingVoiceB(int channel) {
        if (0 != (this.channelFlags[channel] & 2)) {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (-1617930373 * voice.depth == channel && (this.keyVoices[channel][-1063396081 * voice.note] == null && 1709482401 * voice.actionCount < 0)) {
                    voice.actionCount = 0;
                }
            }
        }

    }

    /**
     * Same release of keyless held voices in glide mode as updateChannelNoteOff.
     */
    void clearPendingVoiceC(int channel) {
        if (0 != (this.channelFlags[channel] & 2)) {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (-1617930373 * voice.depth == channel && (this.keyVoices[channel][-1063396081 * voice.note] == null && 1709482401 * voice.actionCount < 0)) {
                    voice.actionCount = 0;
                }
            }
        }

    }

    /**
     * Releases keyless held voices in glide mode, with its own scale on the held test.
     */
    void clearPendingVoiceD(int channel) {
        if (0 != (this.channelFlags[channel] & 2)) {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (-1617930373 * voice.depth == channel && this.keyVoices[channel][-1063396081 * voice.note] == null && 1101369774 * voice.actionCount < 0) {
                    voice.actionCount = 0;
                }
            }
        }

    }

    /**
     * Same as updateChannelPressure without the guard: while bit 4 is set, zeroes index on the
     * channel's voices.
     */
    void clearChannelFlags(int channel) {
        if (0 != (this.channelFlags[channel] & 4)) {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (channel == voice.depth * -1617930373) {
                    voice.index = 0;
                }
            }
        }

    }

    /**
     * Zeroes index on every voice of the channel while bit 4 is set.
     */
    void clearChannelFlagsAlt(int channel) {
        if (0 != (this.channelFlags[channel] & 4)) {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (channel == voice.depth * -1617930373) {
                    voice.index = 0;
                }
            }
        }

    }

    /**
     * Zeroes index on every voice of the channel while bit 4 is set.
     */
    void clearChannelFlagsAlt2(int channel) {
        if (0 != (this.channelFlags[channel] & 4)) {
            for (PlayerActionHandler voice = (PlayerActionHandler) this.mixer.channelList.takeHead(); null != voice; voice = (PlayerActionHandler) this.mixer.channelList.currentNode()) {
                if (channel == voice.depth * -1617930373) {
                    voice.index = 0;
                }
            }
        }

    }

    /**
     * Same dispatch as handleMidiMessage without guard checks. Controllers update the same channel
     * arrays with the same bit layout, and status 0xFF resets every channel.
     */
    void handleMidiMessageRaw(int message) {
        int command = message & 0xf0;
        if (128 == command) {
            this.stopVoice(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1490717579);
            return;
        }

        if (144 == command) {
            int channel = message & 0xf;
            int note = message >> 8 & 0x7f;
            int velocity = message >> 16 & 0x7f;
            if (velocity > 0) {
                this.startNote(channel, note, velocity, 1201389802);
            } else {
                this.stopVoice(channel, note, 1016078459, 326352998);
            }

            return;
        }

        if (160 == command) {
            this.noOpControlChange(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1655751236);
            return;
        }

        // Each controller replaces only the half of its 14-bit value that it owns; the other seven
        // bits carry over.
        if (176 == command) {
            int channel = message & 0xf;
            int controller = message >> 8 & 0x7f;
            int value = message >> 16 & 0x7f;
            if (controller == 0) {
                this.channelBankBase[channel] = (value << 14) + (this.channelBankBase[channel] & ~0x1fc000);
            }

            if (controller == 32) {
                this.channelBankBase[channel] = (this.channelBankBase[channel] & ~0x3f80) + (value << 7);
            }

            if (controller == 1) {
                this.channelModulation[channel] = (value << 7) + (this.channelModulation[channel] & ~0x3f80);
            }

            if (controller == 33) {
                this.channelModulation[channel] = value + (this.channelModulation[channel] & ~0x7f);
            }

            if (5 == controller) {
                this.channelPortamento[channel] = (value << 7) + (this.channelPortamento[channel] & ~0x3f80);
            }

            if (37 == controller) {
                this.channelPortamento[channel] = value + (this.channelPortamento[channel] & ~0x7f);
            }

            if (7 == controller) {
                this.channelVolume[channel] = (this.channelVolume[channel] & ~0x3f80) + (value << 7);
            }

            if (39 == controller) {
                this.channelVolume[channel] = value + (this.channelVolume[channel] & ~0x7f);
            }

            if (controller == 10) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x3f80) + (value << 7);
            }

            if (42 == controller) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x7f) + value;
            }

            if (11 == controller) {
                this.channelExpression[channel] = (value << 7) + (this.channelExpression[channel] & ~0x3f80);
            }

            if (43 == controller) {
                this.channelExpression[channel] = (this.channelExpression[channel] & ~0x7f) + value;
            }

            if (controller == 64) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 1;
                } else {
                    this.channelFlags[channel] &= ~1;
                }
            }

            if (controller == 65) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 2;
                } else {
                    this.updateChannelNoteOff(channel, 795033702);
                    this.channelFlags[channel] &= ~2;
                }
            }

            if (99 == controller) {
                this.channelNrpn[channel] = (value << 7) + (this.channelNrpn[channel] & 0x7f);
            }

            if (98 == controller) {
                this.channelNrpn[channel] = (this.channelNrpn[channel] & 0x3f80) + value;
            }

            if (controller == 101) {
                this.channelNrpn[channel] = (value << 7) + ((this.channelNrpn[channel] & 0x7f) + 16384);
            }

            if (100 == controller) {
                this.channelNrpn[channel] = value + ((this.channelNrpn[channel] & 0x3f80) + 16384);
            }

            if (120 == controller) {
                this.stopChannelVoices(channel, 1620405150);
            }

            if (controller == 121) {
                this.resetChannelControllers(channel, (byte) -90);
            }

            if (controller == 123) {
                this.muteChannelVoices(channel, -255819707);
            }

            // Bend-range data entry requires RPN 0/0, i.e. channelNrpn exactly 16384.
            if (6 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (value << 7) + (this.channelBendRange[channel] & ~0x3f80);
            }

            if (38 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (this.channelBendRange[channel] & ~0x7f) + value;
            }

            if (controller == 16) {
                this.channelChorus[channel] = (this.channelChorus[channel] & ~0x3f80) + (value << 7);
            }

            if (48 == controller) {
                this.channelChorus[channel] = value + (this.channelChorus[channel] & ~0x7f);
            }

            if (81 == controller) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 4;
                } else {
                    this.updateChannelPressure(channel, 2067169037);
                    this.channelFlags[channel] &= ~4;
                }
            }

            if (17 == controller) {
                this.setChannelRawDecay(channel, (value << 7) + (this.channelDecayRate[channel] & ~0x3f80), (byte) 116);
            }

            if (controller == 49) {
                this.setChannelRawDecay(channel, value + (this.channelDecayRate[channel] & ~0x7f), (byte) 95);
            }

            return;
        }

        if (command == 192) {
            int channel = message & 0xf;
            this.setChannelProgramBank(channel, this.channelBankBase[channel] + (message >> 8 & 0x7f), (byte) 1);
            return;
        }

        if (command == 208) {
            this.noOpControl(message & 0xf, message >> 8 & 0x7f, (byte) 5);
            return;
        }

        // Combines the two bend data bytes into one 14-bit value, second byte high.
        if (224 == command) {
            this.setChannelPitchBend(message & 0xf, (message >> 9 & 0x3f80) + (message >> 8 & 0x7f), (byte) 126);
            return;
        }

        if (255 == (message & 0xff)) {
            this.resetAllChannels(1851069274);
        }
    }

    /**
     * Same dispatch as handleMidiMessage as one else-if chain with no guard checks, so exactly one
     * status branch runs per message.
     */
    void handleMidiMessageAlt(int message) {
        int command = message & 0xf0;
        if (128 == command) {
            this.stopVoice(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1311374222);
        } else if (144 == command) {
            int channel = message & 0xf;
            int note = message >> 8 & 0x7f;
            int velocity = message >> 16 & 0x7f;
            if (velocity > 0) {
                this.startNote(channel, note, velocity, 1679374400);
            } else {
                this.stopVoice(channel, note, 64, -1038379608);
            }

        } else if (160 == command) {
            this.noOpControlChange(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1655751236);
        } else if (176 == command) {
            int channel = message & 0xf;
            int controller = message >> 8 & 0x7f;
            int value = message >> 16 & 0x7f;
            if (controller == 0) {
                this.channelBankBase[channel] = (value << 14) + (this.channelBankBase[channel] & ~0x1fc000);
            }

            if (controller == 32) {
                this.channelBankBase[channel] = (this.channelBankBase[channel] & ~0x3f80) + (value << 7);
            }

            if (controller == 1) {
                this.channelModulation[channel] = (value << 7) + (this.channelModulation[channel] & ~0x3f80);
            }

            if (controller == 33) {
                this.channelModulation[channel] = value + (this.channelModulation[channel] & ~0x7f);
            }

            if (5 == controller) {
                this.channelPortamento[channel] = (value << 7) + (this.channelPortamento[channel] & ~0x3f80);
            }

            if (37 == controller) {
                this.channelPortamento[channel] = value + (this.channelPortamento[channel] & ~0x7f);
            }

            if (7 == controller) {
                this.channelVolume[channel] = (this.channelVolume[channel] & ~0x3f80) + (value << 7);
            }

            if (39 == controller) {
                this.channelVolume[channel] = value + (this.channelVolume[channel] & ~0x7f);
            }

            if (controller == 10) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x3f80) + (value << 7);
            }

            if (42 == controller) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x7f) + value;
            }

            if (11 == controller) {
                this.channelExpression[channel] = (value << 7) + (this.channelExpression[channel] & ~0x3f80);
            }

            if (43 == controller) {
                this.channelExpression[channel] = (this.channelExpression[channel] & ~0x7f) + value;
            }

            // Sustain sets or clears bit 1 around the 64 threshold.
            if (controller == 64) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 1;
                } else {
                    this.channelFlags[channel] &= ~1;
                }
            }

            // Glide off releases glide-held voices before clearing bit 2.
            if (controller == 65) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 2;
                } else {
                    this.updateChannelNoteOff(channel, 795033702);
                    this.channelFlags[channel] &= ~2;
                }
            }

            if (99 == controller) {
                this.channelNrpn[channel] = (value << 7) + (this.channelNrpn[channel] & 0x7f);
            }

            if (98 == controller) {
                this.channelNrpn[channel] = (this.channelNrpn[channel] & 0x3f80) + value;
            }

            if (controller == 101) {
                this.channelNrpn[channel] = (value << 7) + ((this.channelNrpn[channel] & 0x7f) + 16384);
            }

            if (100 == controller) {
                this.channelNrpn[channel] = value + ((this.channelNrpn[channel] & 0x3f80) + 16384);
            }

            if (120 == controller) {
                this.stopChannelVoices(channel, 1713270274);
            }

            if (controller == 121) {
                this.resetChannelControllers(channel, (byte) 89);
            }

            if (controller == 123) {
                this.muteChannelVoices(channel, 1372170178);
            }

            if (6 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (value << 7) + (this.channelBendRange[channel] & ~0x3f80);
            }

            if (38 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (this.channelBendRange[channel] & ~0x7f) + value;
            }

            if (controller == 16) {
                this.channelChorus[channel] = (this.channelChorus[channel] & ~0x3f80) + (value << 7);
            }

            if (48 == controller) {
                this.channelChorus[channel] = value + (this.channelChorus[channel] & ~0x7f);
            }

            if (81 == controller) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 4;
                } else {
                    this.updateChannelPressure(channel, 2062407792);
                    this.channelFlags[channel] &= ~4;
                }
            }

            if (17 == controller) {
                this.setChannelRawDecay(channel, (value << 7) + (this.channelDecayRate[channel] & ~0x3f80), (byte) 90);
            }

            if (controller == 49) {
                this.setChannelRawDecay(channel, value + (this.channelDecayRate[channel] & ~0x7f), (byte) 79);
            }

        } else if (command == 192) {
            int channel = message & 0xf;
            this.setChannelProgramBank(channel, this.channelBankBase[channel] + (message >> 8 & 0x7f), (byte) 1);
        } else if (command == 208) {
            this.noOpControl(message & 0xf, message >> 8 & 0x7f, (byte) -44);
        } else if (224 == command) {
            this.setChannelPitchBend(message & 0xf, (message >> 9 & 0x3f80) + (message >> 8 & 0x7f), (byte) 126);
        } else if (255 == (message & 0xff)) {
            this.resetAllChannels(1851069274);
        }
    }

    /**
     * Same else-if dispatch as handleMidiMessageAlt, with its own constant arguments to the helper
     * calls.
     */
    void handleMidiMessageAlt2(int message) {
        int command = message & 0xf0;
        if (128 == command) {
            this.stopVoice(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, 267127013);
        } else if (144 == command) {
            int channel = message & 0xf;
            int note = message >> 8 & 0x7f;
            int velocity = message >> 16 & 0x7f;
            if (velocity > 0) {
                this.startNote(channel, note, velocity, 738302496);
            } else {
                this.stopVoice(channel, note, 64, -580704323);
            }

        } else if (160 == command) {
            this.noOpControlChange(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1655751236);
        } else if (176 == command) {
            int channel = message & 0xf;
            int controller = message >> 8 & 0x7f;
            int value = message >> 16 & 0x7f;
            if (controller == 0) {
                this.channelBankBase[channel] = (value << 14) + (this.channelBankBase[channel] & ~0x1fc000);
            }

            if (controller == 32) {
                this.channelBankBase[channel] = (this.channelBankBase[channel] & ~0x3f80) + (value << 7);
            }

            if (controller == 1) {
                this.channelModulation[channel] = (value << 7) + (this.channelModulation[channel] & ~0x3f80);
            }

            if (controller == 33) {
                this.channelModulation[channel] = value + (this.channelModulation[channel] & ~0x7f);
            }

            if (5 == controller) {
                this.channelPortamento[channel] = (value << 7) + (this.channelPortamento[channel] & ~0x3f80);
            }

            if (37 == controller) {
                this.channelPortamento[channel] = value + (this.channelPortamento[channel] & ~0x7f);
            }

            if (7 == controller) {
                this.channelVolume[channel] = (this.channelVolume[channel] & ~0x3f80) + (value << 7);
            }

            if (39 == controller) {
                this.channelVolume[channel] = value + (this.channelVolume[channel] & ~0x7f);
            }

            if (controller == 10) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x3f80) + (value << 7);
            }

            if (42 == controller) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x7f) + value;
            }

            if (11 == controller) {
                this.channelExpression[channel] = (value << 7) + (this.channelExpression[channel] & ~0x3f80);
            }

            if (43 == controller) {
                this.channelExpression[channel] = (this.channelExpression[channel] & ~0x7f) + value;
            }

            if (controller == 64) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 1;
                } else {
                    this.channelFlags[channel] &= ~1;
                }
            }

            // Glide off releases keyless held voices first, while bit 2 is still set.
            if (controller == 65) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 2;
                } else {
                    this.updateChannelNoteOff(channel, 795033702);
                    this.channelFlags[channel] &= ~2;
                }
            }

            if (99 == controller) {
                this.channelNrpn[channel] = (value << 7) + (this.channelNrpn[channel] & 0x7f);
            }

            if (98 == controller) {
                this.channelNrpn[channel] = (this.channelNrpn[channel] & 0x3f80) + value;
            }

            if (controller == 101) {
                this.channelNrpn[channel] = (value << 7) + ((this.channelNrpn[channel] & 0x7f) + 16384);
            }

            if (100 == controller) {
                this.channelNrpn[channel] = value + ((this.channelNrpn[channel] & 0x3f80) + 16384);
            }

            if (120 == controller) {
                this.stopChannelVoices(channel, 1522468956);
            }

            if (controller == 121) {
                this.resetChannelControllers(channel, (byte) 6);
            }

            if (controller == 123) {
                this.muteChannelVoices(channel, -1296106181);
            }

            if (6 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (value << 7) + (this.channelBendRange[channel] & ~0x3f80);
            }

            if (38 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (this.channelBendRange[channel] & ~0x7f) + value;
            }

            if (controller == 16) {
                this.channelChorus[channel] = (this.channelChorus[channel] & ~0x3f80) + (value << 7);
            }

            if (48 == controller) {
                this.channelChorus[channel] = value + (this.channelChorus[channel] & ~0x7f);
            }

            if (81 == controller) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 4;
                } else {
                    this.updateChannelPressure(channel, 2044446319);
                    this.channelFlags[channel] &= ~4;
                }
            }

            if (17 == controller) {
                this.setChannelRawDecay(channel, (value << 7) + (this.channelDecayRate[channel] & ~0x3f80), (byte) 108);
            }

            if (controller == 49) {
                this.setChannelRawDecay(channel, value + (this.channelDecayRate[channel] & ~0x7f), (byte) 113);
            }

        } else if (command == 192) {
            int channel = message & 0xf;
            this.setChannelProgramBank(channel, this.channelBankBase[channel] + (message >> 8 & 0x7f), (byte) 1);
        } else if (command == 208) {
            this.noOpControl(message & 0xf, message >> 8 & 0x7f, (byte) -7);
        } else if (224 == command) {
            this.setChannelPitchBend(message & 0xf, (message >> 9 & 0x3f80) + (message >> 8 & 0x7f), (byte) 126);
        } else if (255 == (message & 0xff)) {
            this.resetAllChannels(1851069274);
        }
    }

    /**
     * Same else-if dispatch as handleMidiMessageAlt for all channel messages and the 0xFF reset.
     */
    void handleMidiMessageAlt3(int message) {
        int command = message & 0xf0;
        if (128 == command) {
            this.stopVoice(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1712723769);
        } else if (144 == command) {
            int channel = message & 0xf;
            int note = message >> 8 & 0x7f;
            int velocity = message >> 16 & 0x7f;
            if (velocity > 0) {
                this.startNote(channel, note, velocity, 1373211257);
            } else {
                this.stopVoice(channel, note, 64, -1565957926);
            }

        } else if (160 == command) {
            this.noOpControlChange(message & 0xf, message >> 8 & 0x7f, message >> 16 & 0x7f, -1655751236);
        } else if (176 == command) {
            int channel = message & 0xf;
            int controller = message >> 8 & 0x7f;
            int value = message >> 16 & 0x7f;
            if (controller == 0) {
                this.channelBankBase[channel] = (value << 14) + (this.channelBankBase[channel] & ~0x1fc000);
            }

            if (controller == 32) {
                this.channelBankBase[channel] = (this.channelBankBase[channel] & ~0x3f80) + (value << 7);
            }

            if (controller == 1) {
                this.channelModulation[channel] = (value << 7) + (this.channelModulation[channel] & ~0x3f80);
            }

            if (controller == 33) {
                this.channelModulation[channel] = value + (this.channelModulation[channel] & ~0x7f);
            }

            if (5 == controller) {
                this.channelPortamento[channel] = (value << 7) + (this.channelPortamento[channel] & ~0x3f80);
            }

            if (37 == controller) {
                this.channelPortamento[channel] = value + (this.channelPortamento[channel] & ~0x7f);
            }

            if (7 == controller) {
                this.channelVolume[channel] = (this.channelVolume[channel] & ~0x3f80) + (value << 7);
            }

            if (39 == controller) {
                this.channelVolume[channel] = value + (this.channelVolume[channel] & ~0x7f);
            }

            if (controller == 10) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x3f80) + (value << 7);
            }

            if (42 == controller) {
                this.channelPan[channel] = (this.channelPan[channel] & ~0x7f) + value;
            }

            if (11 == controller) {
                this.channelExpression[channel] = (value << 7) + (this.channelExpression[channel] & ~0x3f80);
            }

            if (43 == controller) {
                this.channelExpression[channel] = (this.channelExpression[channel] & ~0x7f) + value;
            }

            if (controller == 64) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 1;
                } else {
                    this.channelFlags[channel] &= ~1;
                }
            }

            if (controller == 65) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 2;
                } else {
                    this.updateChannelNoteOff(channel, 795033702);
                    this.channelFlags[channel] &= ~2;
                }
            }

            if (99 == controller) {
                this.channelNrpn[channel] = (value << 7) + (this.channelNrpn[channel] & 0x7f);
            }

            if (98 == controller) {
                this.channelNrpn[channel] = (this.channelNrpn[channel] & 0x3f80) + value;
            }

            if (controller == 101) {
                this.channelNrpn[channel] = (value << 7) + ((this.channelNrpn[channel] & 0x7f) + 16384);
            }

            if (100 == controller) {
                this.channelNrpn[channel] = value + ((this.channelNrpn[channel] & 0x3f80) + 16384);
            }

            if (120 == controller) {
                this.stopChannelVoices(channel, 1638666880);
            }

            if (controller == 121) {
                this.resetChannelControllers(channel, (byte) 14);
            }

            if (controller == 123) {
                this.muteChannelVoices(channel, -2042407787);
            }

            // Data entry sets the bend range only while RPN 0/0 is selected.
            if (6 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (value << 7) + (this.channelBendRange[channel] & ~0x3f80);
            }

            if (38 == controller && 16384 == this.channelNrpn[channel]) {
                this.channelBendRange[channel] = (this.channelBendRange[channel] & ~0x7f) + value;
            }

            if (controller == 16) {
                this.channelChorus[channel] = (this.channelChorus[channel] & ~0x3f80) + (value << 7);
            }

            if (48 == controller) {
                this.channelChorus[channel] = value + (this.channelChorus[channel] & ~0x7f);
            }

            if (81 == controller) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 4;
                } else {
                    this.updateChannelPressure(channel, 2013431561);
                    this.channelFlags[channel] &= ~4;
                }
            }

            if (17 == controller) {
                this.setChannelRawDecay(channel, (value << 7) + (this.channelDecayRate[channel] & ~0x3f80), (byte) 91);
            }

            if (controller == 49) {
                this.setChannelRawDecay(channel, value + (this.channelDecayRate[channel] & ~0x7f), (byte) 81);
            }

        } else if (command == 192) {
            int channel = message & 0xf;
            this.setChannelProgramBank(channel, this.channelBankBase[channel] + (message >> 8 & 0x7f), (byte) 1);
        } else if (command == 208) {
            this.noOpControl(message & 0xf, message >> 8 & 0x7f, (byte) -31);
        } else if (224 == command) {
            this.setChannelPitchBend(message & 0xf, (message >> 9 & 0x3f80) + (message >> 8 & 0x7f), (byte) 126);
        } else if (255 == (message & 0xff)) {
            this.resetAllChannels(1851069274);
        }
    }

    /**
     * Stores the raw value and its exponential channelDecay mapping, as setChannelRawDecay does.
     */
    void setChannelRawDecayAlt(int channel, int value) {
        this.channelDecayRate[channel] = value;
        this.channelDecay[channel] = (int) (2.097152E06 * Math.pow(2.0, 0.00054931640625 * value) + 0.5);
    }

    /**
     * Same raw-value and channelDecay update as setChannelRawDecay.
     */
    void setChannelRawDecayAlt2(int channel, int value) {
        this.channelDecayRate[channel] = value;
        this.channelDecay[channel] = (int) (2.097152E06 * Math.pow(2.0, 0.00054931640625 * value) + 0.5);
    }

    /**
     * Sets a voice's start position in the shape of updateVoiceVolume, with its own multipliers
     * for the channel lookup.
     */
    void updateVoiceVolumeAltB(PlayerActionHandler voice, boolean looped) {
        int length = voice.view.data.length;
        int position;
        if (looped && voice.view.flag) {
            position = (int) ((long) (length + length - voice.view.index2) * channelChorus[1782681489 * voice.depth] >> 6);
            int limit = length << 8;
            if (position >= limit) {
                position = limit + limit - 1 - position;
                voice.menuState.setReversed(true);
            }
        } else {
            position = (int) ((long) length * channelChorus[voice.depth * -1015715593] >> 6);
        }

        voice.menuState.setPosition(position);
    }

    /**
     * Mixes length samples with the event-splitting loop, wrapping runtime failures with
     * ErrorWrapper.
     */
    @Override
    protected synchronized void filterSamples(int[] buffer, int offset, int length) {
        try {
            if (this.sequencer.isPlaying()) {
                int step = this.tempo * -808901043 * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
                do {
                    long next = (long) step * length + -8953832578973633345L * playedSamples;
                    if (1166296183371551725L * endTick - next >= 0L) {
                        playedSamples = -6501778255528297665L * next;
                        break;
                    }
                    // The ceiling division yields the samples before the event's first sample;
                    // mixing them first keeps events from affecting earlier audio.
                    int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                    this.playedSamples += (long) chunk * step * -6501778255528297665L;
                    this.mixer.mixInto(buffer, offset, chunk);
                    offset += chunk;
                    length -= chunk;
                    this.processEvents((byte) -85);
                } while (this.sequencer.isPlaying());
            }

            this.mixer.mixInto(buffer, offset, length);

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.z(" + ')');
        }
    }

    /**
     * Same computation as computeVoicePitch without the guard checks.
     */
    int computeVoiceOutputAlt3(PlayerActionHandler voice) {
        int pitch = voice.lastTime * 892083423 + (voice.count * 1233088769 * (1273277967 * voice.timer) >> 12)
                + ((this.channelPitchBend[-1617930373 * voice.depth] - 8192) * this.channelBendRange[voice.depth * -1617930373] >> 12);
        ToneSegment segment = voice.chatManager;
        if (segment.vibratoRate * -1345476229 > 0 && (segment.vibratoDelay * 833245891 > 0 || this.channelModulation[-1617930373 * voice.depth] > 0)) {
            int amplitude = segment.vibratoDelay * 833245891 << 2;
            int fadeIn = -1655718019 * segment.vibratoDepth << 1;
            if (voice.errorCode * 881053379 < fadeIn) {
                amplitude = amplitude * (voice.errorCode * 881053379) / fadeIn;
            }

            pitch += (int) ((amplitude + (this.channelModulation[voice.depth * -1617930373] >> 7))
                    * Math.sin((1035836369 * voice.pageIndex & 0x1ff) * 0.01227184630308513));
        }

        int rate = (int) (256 * voice.view.sampleRate * Math.pow(2.0, pitch * 0.0003255208333333333) / (-783034687 * ArraySorter.sampleRate) + 0.5);
        return rate < 1 ? 1 : rate;
    }

    /**
     * Mixes length samples with the event-splitting loop used by mixInto.
     */
    @Override
    protected synchronized void filterSamplesWide(int[] buffer, int offset, int length) {
        if (this.sequencer.isPlaying()) {
            int step = this.tempo * -808901043 * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * length + -8953832578973633345L * playedSamples;
                if (1166296183371551725L * endTick - next >= 0L) {
                    playedSamples = -6501778255528297665L * next;
                    break;
                }
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += (long) chunk * step * -6501778255528297665L;
                this.mixer.mixInto(buffer, offset, chunk);
                offset += chunk;
                length -= chunk;
                this.processEvents((byte) -49);
            } while (this.sequencer.isPlaying());
        }

        this.mixer.mixInto(buffer, offset, length);
    }

    /**
     * Builds pitch and step in the shape of computeVoicePitch, with its own constants.
     */
    int computeVoiceOutputAlt(PlayerActionHandler voice) {
        int pitch = voice.lastTime * -704407241 + (voice.count * 1233088769 * (1324359426 * voice.timer) >> 12)
                + ((this.channelPitchBend[-1975711354 * voice.depth] - 8192) * this.channelBendRange[voice.depth * 1839880019] >> 12);
        ToneSegment segment = voice.chatManager;
        if (segment.vibratoRate * -1197411467 > 0 && (segment.vibratoDelay * 833245891 > 0 || this.channelModulation[-1617930373 * voice.depth] > 0)) {
            int amplitude = segment.vibratoDelay * 833245891 << 2;
            int fadeIn = -1655718019 * segment.vibratoDepth << 1;
            if (voice.errorCode * -872733865 < fadeIn) {
                amplitude = amplitude * (voice.errorCode * -113482721) / fadeIn;
            }

            pitch += (int) ((amplitude + (this.channelModulation[voice.depth * -2126591619] >> 7))
                    * Math.sin((-367529575 * voice.pageIndex & 0x1ff) * 0.01227184630308513));
        }

        int rate = (int) (256 * voice.view.sampleRate * Math.pow(2.0, pitch * 0.0003255208333333333) / (-11516814 * ArraySorter.sampleRate) + 0.5);
        return rate < 1 ? 1 : rate;
    }

    /**
     * Builds pitch and step in the shape of computeVoicePitch, with its own constants.
     */
    int computeVoiceOutputAlt2(PlayerActionHandler voice) {
        int pitch = voice.lastTime * -406340317 + (voice.count * 1233088769 * (1921234755 * voice.timer) >> 12)
                + ((this.channelPitchBend[-1227150864 * voice.depth] - 1730339094) * this.channelBendRange[voice.depth * 1410936443] >> 12);
        ToneSegment segment = voice.chatManager;
        if (segment.vibratoRate * 1941596338 > 0 && (segment.vibratoDelay * 833245891 > 0 || this.channelModulation[-1504538624 * voice.depth] > 0)) {
            int amplitude = segment.vibratoDelay * 833245891 << 2;
            int fadeIn = -1655718019 * segment.vibratoDepth << 1;
            if (voice.errorCode * 881053379 < fadeIn) {
                amplitude = amplitude * (voice.errorCode * 1717162505) / fadeIn;
            }

            pitch += (int) ((amplitude + (this.channelModulation[voice.depth * -1617930373] >> 7))
                    * Math.sin((580853191 * voice.pageIndex & 0x3c5ace85) * 0.01227184630308513));
        }

        int rate = (int) (256 * voice.view.sampleRate * Math.pow(2.0, pitch * 0.0003255208333333333) / (-783034687 * ArraySorter.sampleRate) + 0.5);
        return rate < 1 ? 1 : rate;
    }

    @Override
    protected synchronized SoundFilter createMixer() {
        return this.mixer;
    }

    /**
     * Same computation as computeVoiceAmplitude without the guard checks: squared gain, voice
     * level and master gain, fade, then both envelopes.
     */
    int computeVoiceLengthAlt(PlayerActionHandler voice) {
        ToneSegment segment = voice.chatManager;
        int gain = this.channelVolume[voice.depth * -1617930373] * channelExpression[voice.depth * -1617930373] + 4096 >> 13;
        int volume = ((gain * gain + 16384 >> 15) * (1449732351 * voice.speed) + 16384 >> 15) * (-1935426729 * masterVolume) + 128 >> 8;
        if (segment.fadeRate * 1938801997 > 0) {
            volume = (int) (volume * Math.pow(0.5, voice.selectedIndex * -1357425105 * 1.953125e-05 * (1938801997 * segment.fadeRate)) + 0.5);
        }

        if (segment.gainEnvelope != null) {
            int position = -589098895 * voice.mode;
            int level = segment.gainEnvelope[1 + voice.lastIndex * 570470299];
            if (voice.lastIndex * 570470299 < segment.gainEnvelope.length - 2) {
                int start = (segment.gainEnvelope[voice.lastIndex * 570470299] & 0xff) << 8;
                int end = (segment.gainEnvelope[voice.lastIndex * 570470299 + 2] & 0xff) << 8;
                level += (segment.gainEnvelope[3 + 570470299 * voice.lastIndex] - level) * (position - start) / (end - start);
            }

            volume = level * volume + 32 >> 6;
        }

        if (voice.actionCount * 1709482401 > 0 && null != segment.pitchEnvelope) {
            int position = 1709482401 * voice.actionCount;
            int level = segment.pitchEnvelope[1228567495 * voice.xPos + 1];
            if (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2) {
                int start = (segment.pitchEnvelope[voice.xPos * 1228567495] & 0xff) << 8;
                int end = (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8;
                level += (segment.pitchEnvelope[3 + voice.xPos * 1228567495] - level) * (position - start) / (end - start);
            }

            volume = volume * level + 32 >> 6;
        }

        return volume;
    }

    /**
     * Skips count samples with the event timing of setDepth: skip up to each event, fire it, then
     * skip the rest.
     */
    @Override
    protected synchronized void setPhase(int count) {
        if (this.sequencer.isPlaying()) {
            int step = -808901043 * this.tempo * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * count + -8953832578973633345L * playedSamples;
                if (endTick * 1166296183371551725L - next >= 0L) {
                    playedSamples = next * -6501778255528297665L;
                    break;
                }
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += -6501778255528297665L * ((long) step * chunk);
                this.mixer.skipSamples(chunk);
                count -= chunk;
                this.processEvents((byte) -86);
            } while (this.sequencer.isPlaying());
        }

        this.mixer.skipSamples(count);
    }

    /**
     * Same pan computation as computeVoicePan without the guard.
     */
    int computeVoiceVelocityAlt(PlayerActionHandler voice) {
        int pan = this.channelPan[voice.depth * -1617930373];
        if (pan < 8192) {
            return voice.flags * 1615785361 * pan + 32 >> 6;
        } else {
            return 16384 - ((16384 - pan) * (128 - voice.flags * 1615785361) + 32 >> 6);
        }
    }

    /**
     * Runs renderVoice's control-step sequence with its own constants; returns true once the voice
     * is finished.
     */
    boolean renderVoiceAlt(PlayerActionHandler voice, int[] buffer, int offset, int length) {
        voice.yPos = -783034687 * ArraySorter.sampleRate / 264843630 * -352889537;
        if (1709482401 * voice.actionCount >= 0 && (voice.menuState == null || voice.menuState.isDone())) {
            voice.clearFields(-1617664349);
            voice.unlink();
            if (762160671 * voice.pendingCount > 0 && this.activeVoices[-1617930373 * voice.depth][762160671 * voice.pendingCount] == voice) {
                this.activeVoices[voice.depth * 1611919033][833999105 * voice.pendingCount] = null;
            }

            return true;
        }
        int portamento = voice.timer * -1293441000;
        if (portamento > 0) {
            int remaining = portamento - (int) (16.0 * Math.pow(2.0, 0.0004921259842519685 * this.channelPortamento[voice.depth * -1662714040]) + 0.5);
            if (remaining < 0) {
                remaining = 0;
            }

            voice.timer = remaining * -1008303889;
        }

        voice.menuState.setPitch(this.computeVoicePitch(voice, 1222611272));
        ToneSegment segment = voice.chatManager;
        boolean finished = false;
        voice.errorCode -= 927149589;
        voice.pageIndex += 82044092 * segment.vibratoRate;
        double rate = ((-1712339520 * voice.note - 60 << 8) + (voice.timer * 1273277967 * (1233088769 * voice.count) >> 12))
                * 5.086263020833333e-06;
        if (1938801997 * segment.fadeRate > 0) {
            if (segment.amplitudeSlope * -459942143 > 0) {
                voice.selectedIndex += (int) (128.0 * Math.pow(2.0, rate * (segment.amplitudeSlope * 640105835)) + 0.5) * 99594447;
            } else {
                voice.selectedIndex -= 136812672;
            }
        }

        if (null != segment.gainEnvelope) {
            if (segment.gainSlope * -706938181 > 0) {
                voice.mode += (int) (128.0 * Math.pow(2.0, rate * (1095392281 * segment.gainSlope)) + 0.5) * 454298488;
            } else {
                voice.mode += 2130364213;
            }

            while (570470299 * voice.lastIndex < segment.gainEnvelope.length - 2
                    && voice.mode * -589098895 > (segment.gainEnvelope[2 + voice.lastIndex * 570470299] & 0xff) << 8) {
                voice.lastIndex -= 1442169562;
            }

            if (segment.gainEnvelope.length - 2 == voice.lastIndex * 570470299 && 0 == segment.gainEnvelope[voice.lastIndex * 570470299 + 1]) {
                finished = true;
            }
        }

        if (voice.actionCount * -1868444128 >= 0 && null != segment.pitchEnvelope && (this.channelFlags[-1462174812 * voice.depth] & 1) == 0
                && (-1243092551 * voice.pendingCount < 0 || this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] != voice)) {
            if (319784165 * segment.pitchSlope > 0) {
                voice.actionCount += (int) (128.0 * Math.pow(2.0, segment.pitchSlope * -1175860326 * rate) + 0.5) * -1078925468;
            } else {
                voice.actionCount += 901853312;
            }

            while (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2
                    && voice.actionCount * 1709482401 > (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8) {
                voice.xPos += 305839086;
            }

            if (segment.pitchEnvelope.length - 2 == 1228567495 * voice.xPos) {
                finished = true;
            }
        }

        // On finishing, the stream fades, this block's share is rendered or skipped, and a
        // still-fading stream moves to the mixer's sink.
        if (finished) {
            voice.menuState.fadeOut(-1905190209 * voice.yPos);
            if (null != buffer) {
                voice.menuState.filterSamples(buffer, offset, length);
            } else {
                voice.menuState.skipSamples(length);
            }

            if (voice.menuState.isFading()) {
                this.mixer.sink.addStream(voice.menuState);
            }

            voice.clearFields(-398872744);
            if (1709482401 * voice.actionCount >= 0) {
                voice.unlink();
                if (-1153549802 * voice.pendingCount > 0 && this.activeVoices[-1617930373 * voice.depth][voice.pendingCount * 762160671] == voice) {
                    this.activeVoices[voice.depth * -1948006548][-659362316 * voice.pendingCount] = null;
                }
            }

            return true;
        }
        voice.menuState.update(-1697288904 * voice.yPos, this.computeVoiceAmplitude(voice, (byte) -103), this.computeVoicePan(voice, -1155056459));
        return false;
    }

    /**
     * Walks due events like processEvents without a guard. Its end test is written the other way
     * round: the song stops unless it loops and the end is past time 0. It dispatches statuses
     * that pass its own bit test.
     */
    void advanceSequencer() {
        int track = currentPosition * -519739909;
        int time = 1986696699 * currentNoteIndex;
        long tick = endTick * 1166296183371551725L;

        while (time == 1986696699 * currentNoteIndex) {
            while (time == sequencer.trackTimes[track]) {
                sequencer.prepareTrack(track);
                int status = sequencer.readStatus(track);
                if (status != 1) {
                    if (0 != (status & 0x2822f1a2)) {
                        this.handleMidiMessage(status, (byte) 35);
                    }

                    sequencer.nextEvent(track);
                    sequencer.updateTrack(track);
                    continue;
                }

                sequencer.consumeEvent();
                sequencer.updateTrack(track);
                if (sequencer.hasEnded()) {
                    // A non-looping song, or one ending at time 0, resets every channel and clears
                    // the sequencer.
                    if (!this.looping || 0 == time) {
                        this.resetAllChannels(1851069274);
                        this.sequencer.reset();
                        return;
                    }

                    sequencer.setPendingTime(tick);
                }
                break;
            }

            // Moves to the next earliest track; the outer loop continues while its time equals the
            // saved time.
            track = sequencer.findNextTrack();
            time = sequencer.trackTimes[track];
            tick = sequencer.getTrackTime(time);
        }

        currentPosition = 171564339 * track;
        currentNoteIndex = 1938107699 * time;
        endTick = tick * 4110303156480246245L;
    }

    /**
     * Mixes length samples with the event-splitting loop, firing due events between chunks.
     */
    @Override
    protected synchronized void blendSamples(int[] buffer, int offset, int length) {
        if (this.sequencer.isPlaying()) {
            int step = this.tempo * -808901043 * this.sequencer.tempoBase / (ArraySorter.sampleRate * -783034687);
            do {
                long next = (long) step * length + -8953832578973633345L * playedSamples;
                if (1166296183371551725L * endTick - next >= 0L) {
                    playedSamples = -6501778255528297665L * next;
                    break;
                }
                int chunk = (int) ((1166296183371551725L * endTick - playedSamples * -8953832578973633345L + step - 1L) / step);
                this.playedSamples += (long) chunk * step * -6501778255528297665L;
                this.mixer.mixInto(buffer, offset, chunk);
                offset += chunk;
                length -= chunk;
                this.processEvents((byte) -46);
            } while (this.sequencer.isPlaying());
        }

        this.mixer.mixInto(buffer, offset, length);
    }

    @Override
    protected synchronized int getDelayLength() {
        return 0;
    }

    /**
     * Returns true for a voice with no stream, unlinking it when it passes this method's own
     * scaled tests.
     */
    boolean isVoiceIdle(PlayerActionHandler voice) {
        if (null == voice.menuState) {
            if (voice.actionCount * -980555808 >= 0) {
                voice.unlink();
                if (voice.pendingCount * -1414097032 > 0 && this.activeVoices[-721615599 * voice.depth][762160671 * voice.pendingCount] == voice) {
                    this.activeVoices[voice.depth * 1406969665][762160671 * voice.pendingCount] = null;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs renderVoice's control-step sequence with its own constants; returns true once the voice
     * is finished.
     */
    boolean renderVoiceAlt2(PlayerActionHandler voice, int[] buffer, int offset, int length) {
        voice.yPos = -783034687 * ArraySorter.sampleRate / -1749798685 * 1436088310;
        if (1709482401 * voice.actionCount >= 0 && (voice.menuState == null || voice.menuState.isDone())) {
            voice.clearFields(-1952572986);
            voice.unlink();
            if (107811988 * voice.pendingCount > 0 && this.activeVoices[-1617930373 * voice.depth][762160671 * voice.pendingCount] == voice) {
                this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] = null;
            }

            return true;
        }
        int portamento = voice.timer * 1273277967;
        if (portamento > 0) {
            int remaining = portamento - (int) (16.0 * Math.pow(2.0, 0.0004921259842519685 * this.channelPortamento[voice.depth * -1617930373]) + 0.5);
            if (remaining < 0) {
                remaining = 0;
            }

            voice.timer = remaining * -1008303889;
        }

        voice.menuState.setPitch(this.computeVoicePitch(voice, 1222611272));
        ToneSegment segment = voice.chatManager;
        boolean finished = false;
        voice.errorCode -= 2133694866;
        voice.pageIndex += 79984173 * segment.vibratoRate;
        double rate = ((344129258 * voice.note - 60 << 8) + (voice.timer * -1310766311 * (1233088769 * voice.count) >> 12))
                * 5.086263020833333e-06;
        if (-243492622 * segment.fadeRate > 0) {
            if (segment.amplitudeSlope * 640105835 > 0) {
                voice.selectedIndex += (int) (128.0 * Math.pow(2.0, rate * (segment.amplitudeSlope * 640105835)) + 0.5) * 99594447;
            } else {
                voice.selectedIndex += 517195133;
            }
        }

        if (null != segment.gainEnvelope) {
            if (segment.gainSlope * -706938181 > 0) {
                voice.mode += (int) (128.0 * Math.pow(2.0, rate * (-706938181 * segment.gainSlope)) + 0.5) * 1953935505;
            } else {
                voice.mode -= 645007929;
            }

            while (570470299 * voice.lastIndex < segment.gainEnvelope.length - 2
                    && voice.mode * -589098895 > (segment.gainEnvelope[2 + voice.lastIndex * 570470299] & 0xff) << 8) {
                voice.lastIndex -= 1442169562;
            }

            if (segment.gainEnvelope.length - 2 == voice.lastIndex * 570470299 && 0 == segment.gainEnvelope[voice.lastIndex * 570470299 + 1]) {
                finished = true;
            }
        }

        if (voice.actionCount * 1883249457 >= 0 && (null != segment.pitchEnvelope && (this.channelFlags[-1617930373 * voice.depth] & 1) == 0
                && (762160671 * voice.pendingCount < 0 || this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] != voice))) {
            if (-2142252723 * segment.pitchSlope > 0) {
                voice.actionCount += (int) (128.0 * Math.pow(2.0, segment.pitchSlope * 319784165 * rate) + 0.5) * 1013678689;
            } else {
                voice.actionCount += 901853312;
            }

            while (voice.xPos * 1228567495 < segment.pitchEnvelope.length - 2
                    && voice.actionCount * 1709482401 > (segment.pitchEnvelope[1228567495 * voice.xPos + 2] & 0xff) << 8) {
                voice.xPos += 305839086;
            }

            if (segment.pitchEnvelope.length - 2 == 446956877 * voice.xPos) {
                finished = true;
            }
        }

        // On finishing, the fade starts, samples for this block are rendered or skipped, and a
        // still-fading stream goes to the sink.
        if (finished) {
            voice.menuState.fadeOut(-1905190209 * voice.yPos);
            if (null != buffer) {
                voice.menuState.filterSamples(buffer, offset, length);
            } else {
                voice.menuState.skipSamples(length);
            }

            if (voice.menuState.isFading()) {
                this.mixer.sink.addStream(voice.menuState);
            }

            voice.clearFields(1524349991);
            if (1709482401 * voice.actionCount >= 0) {
                voice.unlink();
                if (-1863918047 * voice.pendingCount > 0 && this.activeVoices[889386541 * voice.depth][voice.pendingCount * 762160671] == voice) {
                    this.activeVoices[voice.depth * -1617930373][762160671 * voice.pendingCount] = null;
                }
            }

            return true;
        }
        voice.menuState.update(-1905190209 * voice.yPos, this.computeVoiceAmplitude(voice, (byte) 26), this.computeVoicePan(voice, 123179097));
        return false;
    }

    @Override
    protected synchronized SoundFilter duplicate() {
        try {
            return this.mixer;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ez.k(" + ')');
        }
    }

    @Override
    protected synchronized int getFeedback() {
        return 0;
    }

    /**
     * Same event walk as advanceSequencer, with its own bit test on statuses before dispatch.
     */
    void advanceSequencerAlt() {
        int track = currentPosition * -519739909;
        int time = 1986696699 * currentNoteIndex;
        long tick = endTick * 1166296183371551725L;

        while (time == 1986696699 * currentNoteIndex) {
            while (time == sequencer.trackTimes[track]) {
                sequencer.prepareTrack(track);
                int status = sequencer.readStatus(track);
                if (status != 1) {
                    if (0 != (status & 0x32a68fbc)) {
                        this.handleMidiMessage(status, (byte) 60);
                    }

                    sequencer.nextEvent(track);
                    sequencer.updateTrack(track);
                    continue;
                }

                sequencer.consumeEvent();
                sequencer.updateTrack(track);
                if (sequencer.hasEnded()) {
                    // A non-looping song, or one ending at time 0, stops: channels reset and the
                    // sequencer is cleared.
                    if (!this.looping || 0 == time) {
                        this.resetAllChannels(1851069274);
                        this.sequencer.reset();
                        return;
                    }

                    sequencer.setPendingTime(tick);
                }
                break;
            }

            track = sequencer.findNextTrack();
            time = sequencer.trackTimes[track];
            tick = sequencer.getTrackTime(time);
        }

        // Stores the new track, time and tick for the render loops' next split.
        currentPosition = 171564339 * track;
        currentNoteIndex = 1938107699 * time;
        endTick = tick * 4110303156480246245L;
    }
}
