/**
 * Mixes a list of playing voices into an int sample buffer, with a secondary sink that keeps old
 * voice states sounding while they fade out. Each render method first lets the sink mix, then
 * walks channelList from takeHead through currentNode, passing over voices for which
 * finishVoiceIfIdle returns true. A remaining voice is rendered in runs whose length comes from
 * its scaled yPos countdown; after each full run updateVoiceVolumeAlt2 is called, and a true
 * result ends that voice's work for this buffer. The skip methods repeat this walk with
 * advanceSource instead of rendering, and the six-argument writeSamples restarts a voice at a
 * fixed phase period, crossfading the old state into the sink.
 */
@ObfuscatedName("es")
public class MixerChannel extends SoundFilter {

	@Override
	@ObfuscatedName("da")
	protected void mixInto(int[] samples, int offset, int length) {
		// The sink is mixed first so that states handed off by earlier restarts keep sounding in
		// this buffer.
		this.sink.mix(samples, offset, length);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (voice != null) {
			// A true result means this voice is not rendered now, and the walk moves on to the
			// next voice.
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = length;
				int pos = offset;
				while (true) {
					// The scaled yPos is the number of samples to render before
					// updateVoiceVolumeAlt2 must run. Example: length 256 and a run of 100 render
					// 100 samples at offset, leaving pos at offset + 100 and remaining at 156; if
					// the call returns false, 156 is then tested against the new run length.
					if (remaining > -1905190209 * voice.yPos) {
						// end is pos + remaining, the end of this voice's span in the buffer, so
						// an old state fading out during a restart can write past this run.
						this.writeSamples(voice, samples, pos, voice.yPos * -1905190209, pos + remaining, (byte) -23);
						pos += voice.yPos * -1905190209;
						remaining -= voice.yPos * -1905190209;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, samples, pos, remaining, -1510573980)) {
							// False means the voice carries on with a fresh countdown, so the rest
							// of the buffer is tried again; true stops this voice for this buffer.
							continue;
						}
					} else {
						// The whole remainder fits before the next event, so the yPos countdown is
						// lowered by the samples just rendered and no event call is made.
						this.writeSamples(voice, samples, pos, remaining, pos + remaining, (byte) -83);
						voice.yPos -= -352889537 * remaining;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@Override
	@ObfuscatedName("k")
	protected SoundFilter duplicate() {
		try {
			PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
			if (null == voice) {
				return null;
			} else {
				return null != voice.menuState ? voice.menuState : this.reset();
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.k(" + ')');
		}
	}

	@Override
	@ObfuscatedName("dw")
	protected int getFeedback() {
		// Always zero, as are readState, getTapCount, getOutputLength, getDelayLength and
		// getDecay.
		return 0;
	}

	@Override
	@ObfuscatedName("de")
	protected void writeSamples(int[] samples, int offset, int length) {
		this.sink.mix(samples, offset, length);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (voice != null) {
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = length;
				int pos = offset;
				while (true) {
					if (remaining > -1905190209 * voice.yPos) {
						this.writeSamples(voice, samples, pos, voice.yPos * -1905190209, pos + remaining, (byte) -87);
						pos += voice.yPos * -1905190209;
						remaining -= voice.yPos * -1905190209;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, samples, pos, remaining, 412506263)) {
							continue;
						}
					} else {
						this.writeSamples(voice, samples, pos, remaining, pos + remaining, (byte) -67);
						voice.yPos -= -352889537 * remaining;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@Override
	@ObfuscatedName("af")
	protected void skipSamples(int count) {
		try {
			// Same walk as the mixing methods, but no buffer is touched. The null buffer passed to
			// updateVoiceVolumeAlt2 marks a skip rather than a render.
			this.sink.skipSamples(count);
			PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
			while (null != voice) {
				if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
					int remaining = count;
					while (true) {
						// advanceSource moves the voice's state forward without output, and the
						// countdown bookkeeping matches the rendering walk.
						if (remaining > -1905190209 * voice.yPos) {
							this.advanceSource(voice, -1905190209 * voice.yPos, (byte) -61);
							remaining -= voice.yPos * -1905190209;
							if (!this.mixer.updateVoiceVolumeAlt2(voice, null, 0, remaining, -771898000)) {
								continue;
							}
						} else {
							this.advanceSource(voice, remaining, (byte) -9);
							// Only part of the countdown is used up, so yPos is lowered by
							// remaining and the voice stays in the same run.
							voice.yPos -= remaining * -352889537;
						}
						break;
					}
				}
				voice = (PlayerActionHandler) this.channelList.currentNode();
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.af(" + ')');
		}
	}

	@ObfuscatedName("q")
	void advanceSource(PlayerActionHandler voice, int amount, byte guard) {
		try {
			if ((this.mixer.channelFlags[-1617930373 * voice.depth] & 4) != 0 && voice.actionCount * 1709482401 < 0) {
				if (guard == 50) {
					throw new IllegalStateException();
				}
				// period is the phase step per sample; the next line divides by it, so it must be
				// at least 1.
				int period = this.mixer.channelDecayRate[voice.depth * -1617930373] / (-783034687 * ArraySorter.sampleRate);
				// counted is the ceiling of (1048576 - phase) / period, the samples left until the
				// phase wraps.
				int counted = (period + 1048575 - voice.index * -1911095493) / period;
				// The phase grows by amount * period and is masked to its low 20 bits, so only the
				// position inside the current period is kept. Example: period 4096, phase 0 and
				// amount 300 give 1228800 & 1048575 = 180224.
				voice.index = (voice.index * -1911095493 + amount * period & 1048575) * -1581415949;
				// At most one restart happens per call, even when amount spans several wraps.
				if (counted <= amount) {
					if (0 == this.mixer.channelChorus[-1617930373 * voice.depth]) {
						if (guard == 50) {
							return;
						}
						// With chorus 0 the new state keeps the old rate, volume and pan and
						// starts abruptly; otherwise it starts at volume 0 and updateVoiceSample
						// is told whether the note's start entry is negative.
						voice.menuState = MenuState.create(voice.view, voice.menuState.getRate(), voice.menuState.getVolume(), voice.menuState.getPan());
					} else {
						voice.menuState = MenuState.create(voice.view, voice.menuState.getRate(), 0, voice.menuState.getPan());
						boolean looping;
						if (voice.state.starts[-1063396081 * voice.note] < 0) {
							if (guard == 50) {
								return;
							}
							looping = true;
						} else {
							looping = false;
						}
						this.mixer.updateVoiceSample(voice, looping, -804216738);
					}
					// A negative start entry makes the new state loop without end.
					if (voice.state.starts[-1063396081 * voice.note] < 0) {
						if (guard == 50) {
							throw new IllegalStateException();
						}
						voice.menuState.setLoopCount(-1);
					}
					// amount becomes the samples past the wrap, which are then skipped on the new
					// state: 180224 / 4096 = 44 in the example above.
					amount = -1911095493 * voice.index / period;
				}
			}
			// When no restart applied, the current state skips the full amount.
			voice.menuState.skipSamples(amount);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.q(" + ')');
		}
	}

	@Override
	@ObfuscatedName("dp")
	protected void setDepth(int count) {
		// Same skip walk as skipSamples.
		this.sink.skipSamples(count);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (null != voice) {
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = count;
				while (true) {
					if (remaining > -596949610 * voice.yPos) {
						this.advanceSource(voice, -849817913 * voice.yPos, (byte) -55);
						remaining -= voice.yPos * -1905190209;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, null, 0, remaining, -278726475)) {
							continue;
						}
					} else {
						this.advanceSource(voice, remaining, (byte) -54);
						voice.yPos -= remaining * -352889537;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@ObfuscatedName("d")
	void writeSamples(PlayerActionHandler voice, int[] samples, int offset, int length, int end, byte guard) {
		try {
			// Periodic restarts need bit 4 of the channel's flags and a negative scaled
			// actionCount; otherwise the whole run goes to the current state at the bottom.
			if (0 != (this.mixer.channelFlags[-1617930373 * voice.depth] & 4)) {
				if (guard >= 1) {
					return;
				}
				if (voice.actionCount * 1709482401 < 0) {
					if (guard >= 1) {
						return;
					}
					int period = this.mixer.channelDecayRate[-1617930373 * voice.depth] / (-783034687 * ArraySorter.sampleRate);
					for (; ; ) {
						// chunk is the number of samples until the phase reaches 1048576, rounded
						// up. Example: period 4096 and phase 0 give (4095 + 1048576) / 4096 = 256.
						int chunk = (period - 1 + 1048576 - -1911095493 * voice.index) / period;
						// No wrap falls inside the rest of the run, so the phase only advances and
						// the loop exits to render the remaining length with the current state.
						if (chunk > length) {
							if (guard >= 1) {
								throw new IllegalStateException();
							}
							voice.index += -1581415949 * (period * length);
							break;
						}
						// Samples up to the wrap are rendered with the current state before it is
						// replaced.
						voice.menuState.filterSamples(samples, offset, chunk);
						offset += chunk;
						length -= chunk;
						// Subtracting 1048576 wraps the phase: with period 4096, phase 0 and chunk
						// 256, it lands back on 0.
						voice.index += (chunk * period - 1048576) * -1581415949;
						// The crossfade length is the smaller of the scaled sample rate over 100
						// and 262144 / period, so it never exceeds a quarter of a period; with
						// period 4096 the second term is 64.
						int step = ArraySorter.sampleRate * -783034687 / 100;
						int limit = 262144 / period;
						if (limit < step) {
							if (guard >= 1) {
								throw new IllegalStateException();
							}
							step = limit;
						}
						// The old state is kept so that it can fade out while the new one starts.
						MenuState previous = voice.menuState;
						if (this.mixer.channelChorus[-1617930373 * voice.depth] == 0) {
							if (guard >= 1) {
								throw new IllegalStateException();
							}
							// With chorus 0 the new state takes the old volume at once, with no
							// fade-in.
							voice.menuState = MenuState.create(voice.view, previous.getRate(), previous.getVolume(), previous.getPan());
						} else {
							// Otherwise the new state starts silent and fades in to the old volume
							// over step samples, overlapping the old state's fade-out.
							voice.menuState = MenuState.create(voice.view, previous.getRate(), 0, previous.getPan());
							boolean looping;
							if (voice.state.starts[-1063396081 * voice.note] < 0) {
								if (guard >= 1) {
									return;
								}
								looping = true;
							} else {
								looping = false;
							}
							this.mixer.updateVoiceSample(voice, looping, 2122194337);
							voice.menuState.fadeIn(step, previous.getVolume());
						}
						if (voice.state.starts[-1063396081 * voice.note] < 0) {
							if (guard >= 1) {
								throw new IllegalStateException();
							}
							voice.menuState.setLoopCount(-1);
						}
						// The old state fades over step samples and renders from offset to end,
						// beyond the current run, so its tail covers the rest of this voice's span
						// in the buffer.
						previous.fadeOut(step);
						previous.filterSamples(samples, offset, end - offset);
						// If it is still fading after end, the sink takes the old state so that
						// later mix calls finish it.
						if (previous.isFading()) {
							if (guard >= 1) {
								return;
							}
							this.sink.addStream(previous);
						}
					}
				}
			}
			// Renders whatever is left: the whole run when no restart applies, or the part after
			// the last wrap.
			voice.menuState.filterSamples(samples, offset, length);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.d(" + ')');
		}
	}

	@Override
	@ObfuscatedName("dx")
	protected void filterSamplesWide(int[] samples, int offset, int length) {
		// Same run-splitting walk as mixInto.
		this.sink.mix(samples, offset, length);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (voice != null) {
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = length;
				int pos = offset;
				while (true) {
					if (remaining > voice.yPos * 772806207) {
						this.writeSamples(voice, samples, pos, voice.yPos * -1905190209, pos + remaining, (byte) -14);
						pos += voice.yPos * -1905190209;
						remaining -= voice.yPos * -1905190209;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, samples, pos, remaining, -1423936290)) {
							continue;
						}
					} else {
						this.writeSamples(voice, samples, pos, remaining, pos + remaining, (byte) -115);
						voice.yPos -= remaining * -2126358938;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@Override
	@ObfuscatedName("df")
	protected int readState() {
		return 0;
	}

	@Override
	@ObfuscatedName("dj")
	protected SoundFilter createInverse() {
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		if (null == voice) {
			return null;
		} else {
			return null != voice.menuState ? voice.menuState : this.reset();
		}
	}

	@Override
	@ObfuscatedName("dg")
	protected SoundFilter createOutput() {
		PlayerActionHandler voice;
		do {
			voice = (PlayerActionHandler) this.channelList.currentNode();
			if (voice == null) {
				return null;
			}
		} while (voice.menuState == null);

		return voice.menuState;
	}

	@Override
	@ObfuscatedName("dr")
	protected int getTapCount() {
		return 0;
	}

	@Override
	@ObfuscatedName("z")
	protected void filterSamples(int[] samples, int offset, int length) {
		try {
			this.sink.mix(samples, offset, length);
			// Same run-by-event walk as mixInto. Here a true result from updateVoiceVolumeAlt2 breaks
			// out, and a false result renders the next run.
			for (PlayerActionHandler current = (PlayerActionHandler) this.channelList.takeHead(); current != null; current = (PlayerActionHandler) this.channelList.currentNode()) {
				if (!this.mixer.finishVoiceIfIdle(current, -1438411848)) {
					int pos = offset;
					int remaining = length;
					do {
						if (remaining > -1905190209 * current.yPos) {
							writeSamples(current, samples, pos, -1905190209 * current.yPos, pos + remaining, (byte) -49);
							pos += current.yPos * -1905190209;
							remaining -= current.yPos * -1905190209;
							boolean full = this.mixer.updateVoiceVolumeAlt2(current, samples, pos, remaining, -363668519);
							if (full) {
								break;
							}
						} else {
							writeSamples(current, samples, pos, remaining, pos + remaining, (byte) -120);
							current.yPos -= remaining * -352889537;
							break;
						}
					} while (true);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.z(" + ')');
		}
	}

	@Override
	@ObfuscatedName("dm")
	protected int getOutputLength() {
		return 0;
	}

	@Override
	@ObfuscatedName("dy")
	protected void applyGain(int[] samples, int offset, int length) {
		// Same run-splitting walk as mixInto.
		this.sink.mix(samples, offset, length);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (voice != null) {
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = length;
				int pos = offset;
				while (true) {
					if (remaining > -1905190209 * voice.yPos) {
						this.writeSamples(voice, samples, pos, voice.yPos * -1905190209, pos + remaining, (byte) -12);
						pos += voice.yPos * -1905190209;
						remaining -= -1905190209 * voice.yPos;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, samples, pos, remaining, 995743463)) {
							continue;
						}
					} else {
						this.writeSamples(voice, samples, pos, remaining, remaining + pos, (byte) -128);
						voice.yPos -= -352889537 * remaining;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@Override
	@ObfuscatedName("o")
	protected SoundFilter reset() {
		try {
			PlayerActionHandler voice;
			do {
				voice = (PlayerActionHandler) this.channelList.currentNode();
				if (null == voice) {
					return null;
				}
			} while (null == voice.menuState);
			return voice.menuState;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.o(" + ')');
		}
	}

	@Override
	@ObfuscatedName("dl")
	protected SoundFilter createGain() {
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		if (null == voice) {
			return null;
		} else {
			return null != voice.menuState ? voice.menuState : this.reset();
		}
	}

	@ObfuscatedName("j")
	public static void flushPending(int guard) {
		try {
			if (Config2.connection != null) {
				Config2.connection.flush(-1814194873);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.j(" + ')');
		}
	}

	static {
		MAX_DELAY = 10;
		LEVEL_LIMIT = 181;
	}

	@ObfuscatedName("d")
	MidiSynth mixer;
	@ObfuscatedName("v")
	ByteSink sink;
	@ObfuscatedName("q")
	EntryQueue channelList;
	@ObfuscatedName("u")
	static final int MAX_DELAY;
	@ObfuscatedName("el")
	public static final int LEVEL_LIMIT;

	@ObfuscatedName("<init>")
	MixerChannel(MidiSynth mixer) {
		try {
			this.channelList = new EntryQueue();
			this.sink = new ByteSink();
			this.mixer = mixer;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.<init>(" + ')');
		}
	}

	@Override
	@ObfuscatedName("dq")
	protected void setPhase(int count) {
		// Same skip walk as skipSamples.
		this.sink.skipSamples(count);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (null != voice) {
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = count;
				while (true) {
					if (remaining > -1827740421 * voice.yPos) {
						this.advanceSource(voice, -240223973 * voice.yPos, (byte) -58);
						remaining -= voice.yPos * -1905190209;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, null, 0, remaining, 335127522)) {
							continue;
						}
					} else {
						this.advanceSource(voice, remaining, (byte) 107);
						voice.yPos -= remaining * -352889537;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@Override
	@ObfuscatedName("dc")
	protected SoundFilter createEnvelope() {
		// Same search as reset().
		PlayerActionHandler voice;
		do {
			voice = (PlayerActionHandler) this.channelList.currentNode();
			if (null == voice) {
				return null;
			}
		} while (null == voice.menuState);
		return voice.menuState;
	}

	@Override
	@ObfuscatedName("dk")
	protected SoundFilter createFilter() {
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		if (null == voice) {
			return null;
		} else {
			return null != voice.menuState ? voice.menuState : this.reset();
		}
	}

	@Override
	@ObfuscatedName("do")
	protected SoundFilter createDelay() {
		PlayerActionHandler voice;
		do {
			voice = (PlayerActionHandler) this.channelList.currentNode();
			if (null == voice) {
				return null;
			}
		} while (null == voice.menuState);
		return voice.menuState;
	}

	@Override
	@ObfuscatedName("di")
	protected SoundFilter createCopy() {
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		if (null == voice) {
			return null;
		} else {
			return null != voice.menuState ? voice.menuState : this.reset();
		}
	}

	@Override
	@ObfuscatedName("ds")
	protected SoundFilter createMixer() {
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		if (null == voice) {
			return null;
		} else {
			return null != voice.menuState ? voice.menuState : this.reset();
		}
	}

	@Override
	@ObfuscatedName("r")
	protected int getDelayLength() {
		try {
			return 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.r(" + ')');
		}
	}

	@Override
	@ObfuscatedName("dz")
	protected int getDecay() {
		return 0;
	}

	@Override
	@ObfuscatedName("dt")
	protected SoundFilter createEcho() {
		PlayerActionHandler voice;
		do {
			voice = (PlayerActionHandler) this.channelList.currentNode();
			if (null == voice) {
				return null;
			}
		} while (null == voice.menuState);
		return voice.menuState;
	}

	@ObfuscatedName("cx")
	static boolean containsName(String name, byte guard) {
		try {
			if (null == name) {
				if (guard == 8) {
					throw new IllegalStateException();
				}
				return false;
			} else {
				// Both sides go through slugify with the same format before comparing, so
				// normalized forms are compared rather than raw input.
				String normalizedName = ClassLookup.slugify(name, NameFormat.defaultFormat, 2020155598);
				for (int i = 0; i < 2115254609 * client.friendCount; i++) {
					if (guard == 8) {
						throw new IllegalStateException();
					}
					FriendEntry npc = client.friends[i];
					String npcUserName = ClassLookup.slugify(npc.name, NameFormat.defaultFormat, 1670226208);
					if (normalizedName.equalsIgnoreCase(npcUserName)) {
						return true;
					}
				}
				String userName = ClassLookup.slugify(ScriptUi.localPlayer.name, NameFormat.defaultFormat, 1615691175);
				// This check compares the slugified name against the slugified local player name.
				if (userName != null && userName.equalsIgnoreCase(normalizedName)) {
					if (guard == 8) {
						throw new IllegalStateException();
					}
					return true;
				}
				return false;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "es.cx(" + ')');
		}
	}

	@ObfuscatedName("j")
	void mixSegment(PlayerActionHandler voice, int[] samples, int offset, int length, int end) {
		if ((this.mixer.channelFlags[-1617930373 * voice.depth] & 4) != 0 && voice.actionCount * 1709482401 < 0) {
			int span = this.mixer.channelDecayRate[-1617930373 * voice.depth] / (-783034687 * ArraySorter.sampleRate);
			for (; ; ) {
				int count = (span - 1 + 1048576 - -1911095493 * voice.index) / span;
				if (count > length) {
					voice.index += -1581415949 * (span * length);
					break;
				}
				voice.menuState.filterSamples(samples, offset, count);
				offset += count;
				length -= count;
				voice.index += (count * span - 1048576) * -1581415949;
				// n is the scaled sample rate over 100 and n2 is a quarter period; n3 takes the
				// smaller as the crossfade length.
				int n = ArraySorter.sampleRate * -783034687 / 100;
				int n2 = 262144 / span;
				int n3;
				if (n2 < n) {
					n3 = n2;
				} else {
					n3 = n;
				}
				MenuState menuState = voice.menuState;
				if (this.mixer.channelChorus[-1617930373 * voice.depth] == 0) {
					voice.menuState = MenuState.create(voice.view, menuState.getRate(), menuState.getVolume(), menuState.getPan());
				} else {
					voice.menuState = MenuState.create(voice.view, menuState.getRate(), 0, menuState.getPan());
					this.mixer.updateVoiceSample(voice, voice.state.starts[-1063396081 * voice.note] < 0, 1545474441);
					voice.menuState.fadeIn(n3, menuState.getVolume());
				}
				if (voice.state.starts[-1063396081 * voice.note] < 0) {
					voice.menuState.setLoopCount(-1);
				}
				menuState.fadeOut(n3);
				menuState.filterSamples(samples, offset, end - offset);
				if (!menuState.isFading()) {
					continue;
				}
				this.sink.addStream(menuState);
			}
		}
		voice.menuState.filterSamples(samples, offset, length);
	}

	@Override
	@ObfuscatedName("db")
	protected void setDelay(int count) {
		// Same skip walk as skipSamples.
		this.sink.skipSamples(count);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (null != voice) {
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = count;
				while (true) {
					if (remaining > -1905190209 * voice.yPos) {
						this.advanceSource(voice, -1905190209 * voice.yPos, (byte) -112);
						remaining -= voice.yPos * 1636187486;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, null, 0, remaining, 548794119)) {
							continue;
						}
					} else {
						this.advanceSource(voice, remaining, (byte) 55);
						voice.yPos -= remaining * -452994466;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@Override
	@ObfuscatedName("du")
	protected void blendSamples(int[] samples, int offset, int length) {
		// Same run-splitting walk as mixInto.
		this.sink.mix(samples, offset, length);
		PlayerActionHandler voice = (PlayerActionHandler) this.channelList.takeHead();
		while (voice != null) {
			if (!this.mixer.finishVoiceIfIdle(voice, -1438411848)) {
				int remaining = length;
				int pos = offset;
				while (true) {
					if (remaining > -1717302723 * voice.yPos) {
						this.writeSamples(voice, samples, pos, voice.yPos * -1905190209, pos + remaining, (byte) -10);
						pos += voice.yPos * 1619116924;
						remaining -= -685806192 * voice.yPos;
						if (!this.mixer.updateVoiceVolumeAlt2(voice, samples, pos, remaining, 581016317)) {
							continue;
						}
					} else {
						this.writeSamples(voice, samples, pos, remaining, pos + remaining, (byte) -73);
						voice.yPos -= -352889537 * remaining;
					}
					break;
				}
			}
			voice = (PlayerActionHandler) this.channelList.currentNode();
		}
	}

	@ObfuscatedName("b")
	void renderSegment(PlayerActionHandler voice, int[] samples, int offset, int length, int end) {
		if ((this.mixer.channelFlags[-1617930373 * voice.depth] & 4) != 0 && voice.actionCount * 1709482401 < 0) {
			int span = this.mixer.channelDecayRate[-1617930373 * voice.depth] / (-783034687 * ArraySorter.sampleRate);
			for (; ; ) {
				int count = (span - 1 + 1048576 - -1911095493 * voice.index) / span;
				if (count > length) {
					voice.index += -1581415949 * (span * length);
					break;
				}
				voice.menuState.filterSamples(samples, offset, count);
				offset += count;
				length -= count;
				voice.index += (count * span - 1048576) * -1581415949;
				int n = ArraySorter.sampleRate * -783034687 / 100;
				int n2 = 262144 / span;
				if (n2 < n) {
					n = n2;
				}
				MenuState menuState = voice.menuState;
				if (this.mixer.channelChorus[-1617930373 * voice.depth] == 0) {
					voice.menuState = MenuState.create(voice.view, menuState.getRate(), menuState.getVolume(), menuState.getPan());
				} else {
					voice.menuState = MenuState.create(voice.view, menuState.getRate(), 0, menuState.getPan());
					this.mixer.updateVoiceSample(voice, voice.state.starts[-1063396081 * voice.note] < 0, -886577099);
					voice.menuState.fadeIn(n, menuState.getVolume());
				}
				if (voice.state.starts[-1063396081 * voice.note] < 0) {
					voice.menuState.setLoopCount(-1);
				}
				menuState.fadeOut(n);
				menuState.filterSamples(samples, offset, end - offset);
				if (menuState.isFading()) {
					this.sink.addStream(menuState);
				}
			}
		}
		voice.menuState.filterSamples(samples, offset, length);
	}

	@ObfuscatedName("g")
	void renderSpan(PlayerActionHandler voice, int[] samples, int offset, int length, int end) {
		if ((this.mixer.channelFlags[-764704901 * voice.depth] & 4) != 0 && voice.actionCount * -926265225 < 0) {
			int span = this.mixer.channelDecayRate[-1617930373 * voice.depth] / (-783034687 * ArraySorter.sampleRate);
			for (; ; ) {
				int count = (span - 1 + 1048576 - -1911095493 * voice.index) / span;
				if (count > length) {
					voice.index += -1581415949 * (span * length);
					break;
				}
				voice.menuState.filterSamples(samples, offset, count);
				offset += count;
				length -= count;
				voice.index += (count * span - -1351515959) * -1581415949;
				int n = ArraySorter.sampleRate * -1676624916 / 2138600698;
				int n2 = 262144 / span;
				if (n2 < n) {
					n = n2;
				}
				MenuState menuState = voice.menuState;
				if (this.mixer.channelChorus[-1617930373 * voice.depth] == 0) {
					voice.menuState = MenuState.create(voice.view, menuState.getRate(), menuState.getVolume(), menuState.getPan());
				} else {
					voice.menuState = MenuState.create(voice.view, menuState.getRate(), 0, menuState.getPan());
					this.mixer.updateVoiceSample(voice, voice.state.starts[-1063396081 * voice.note] < 0, 1208297459);
					voice.menuState.fadeIn(n, menuState.getVolume());
				}
				if (voice.state.starts[-2053627695 * voice.note] < 0) {
					voice.menuState.setLoopCount(-1);
				}
				menuState.fadeOut(n);
				menuState.filterSamples(samples, offset, end - offset);
				if (menuState.isFading()) {
					this.sink.addStream(menuState);
				}
			}
		}
		voice.menuState.filterSamples(samples, offset, length);
	}

	@ObfuscatedName("s")
	void advanceVoice(PlayerActionHandler voice, int amount) {
		if ((this.mixer.channelFlags[1681241651 * voice.depth] & 4) != 0 && 612216216 * voice.actionCount < 0) {
			int period = this.mixer.channelDecayRate[-1427321748 * voice.depth] / (ArraySorter.sampleRate * -783034687);
			int counted = (period - 1877371467 - -2104331895 * voice.index) / period;
			voice.index = (voice.index * -1911095493 + amount * period & 1048575) * -1537379241;
			if (counted <= amount) {
				if (0 == this.mixer.channelChorus[-1617930373 * voice.depth]) {
					voice.menuState = MenuState.create(voice.view, voice.menuState.getRate(), voice.menuState.getVolume(), voice.menuState.getPan());
				} else {
					voice.menuState = MenuState.create(voice.view, voice.menuState.getRate(), 0, voice.menuState.getPan());
					this.mixer.updateVoiceSample(voice, voice.state.starts[-1063396081 * voice.note] < 0, 1876025825);
				}
				if (voice.state.starts[-1583886147 * voice.note] < 0) {
					voice.menuState.setLoopCount(-1);
				}
				amount = -1911095493 * voice.index / period;
			}
		}
		voice.menuState.skipSamples(amount);
	}
}
