/*
 * Holds the client's entity renderer, which builds its models from a cached definition chosen by
 * fileId and subIndex, together with static client routines that share state through the client
 * statics. loadDefinition fills a definition cache, with archive reads and template merging on a
 * miss. drawEntities resets and refills the overhead label arrays each frame, placing every marker
 * through SceneHelper.updateViewScale, which sets client.screenX and client.screenY before each
 * draw. Per-tick routines count down queued sounds and pending location changes and apply them
 * when due, and smaller helpers dispatch character-design actions, read a player model packet,
 * build colour tags and create archives.
 */
import java.awt.Font;

public final class ClientRenderer extends BaseSprite {
	/** The local player's rank in the joined clan channel (script op 3616); client.clanMinKickRank is the rank needed to kick. */
	static byte clanRank;

	static byte flags;
	/**
	 * fileId picks the definition through loadDefinition, and subIndex is passed to that
	 * definition's getModel to pick the model.
	 */
	int subIndex;
	int fileId;
	static final int FIFTY_EIGHT = 58;
	public static final int ONE_HUNDRED = 100;
	protected static Font font;

	@Override
	protected final Renderable getModel() {
		// Every model accessor below builds its model in this same way, so after the first call
		// the definition comes from the cache rather than the archive.
		return loadDefinition(fileId * 675375577, -350697420).getModel(subIndex * 46473847, 1492065067);
	}

	protected final Renderable modelFor(int index) {
		return loadDefinition(fileId * 675375577, -1964941034).getModel(subIndex * 46473847, 1059458400);
	}

	protected final Renderable secondaryModel() {
		return loadDefinition(fileId * 675375577, -1662515042).getModel(subIndex * 46473847, 1714129129);
	}

	ClientRenderer() {
	}

	protected final Renderable scaledModel() {
		return loadDefinition(fileId * 675375577, 61953822).getModel(46473847 * subIndex, 1205467094);
	}

	protected final Renderable tertiaryModel() {
		return loadDefinition(fileId * 675375577, -1848836754).getModel(46473847 * subIndex, 1946057073);
	}

	protected final Renderable finalModel() {
		return loadDefinition(fileId * 675375577, -1849659264).getModel(46473847 * subIndex, 1292858418);
	}

	/**
	 * Returns the cached definition when present. On a miss it reads file id from group 10 of the
	 * archive, decodes it if the data exists, runs postDecode, and merges in template definitions.
	 * Only then does it cache the result, so callers never see a half-built definition.
	 */
	public static EntityDefinition loadDefinition(int id, int unused) {
		EntityDefinition definition = (EntityDefinition)EntityDefinition.cache.find(id);
		if (definition != null) {
			return definition;
		} else {
			byte[] data = EntityDefinition.archive.getFile(10, id, 265168391);
			definition = new EntityDefinition();
			definition.id = -2091466157 * id;
			// Missing data still yields a definition with default fields, which is then cached
			// like any other.
			if (data != null) {
				definition.decode(new ByteReader(data), 1579466298);
			}

			definition.postDecode(-2135902767);
			// A template id other than -1 makes this recurse for both the template and the linked
			// definition. Each of those passes through the same cache, so shared templates are
			// decoded once.
			if (-1 != definition.templateId * 1517289455) {
				definition.applyTemplate(loadDefinition(definition.templateId * 1517289455, 91978568), loadDefinition(1527422023 * definition.linkedId, -501581983), 881804586);
			}

			// When the flag is off, members definitions are cached in a stripped form: placeholder
			// name, no options, team 0. Turning the flag on later does not refresh entries already
			// in the cache.
			if (!EntityDefinition.activeFlag && definition.members) {
				definition.name = StringConstants.membersOnlyName;
				definition.options = null;
				definition.inventoryOptions = null;
				definition.team = 0;
			}

			EntityDefinition.cache.put(definition, id);
			return definition;
		}
	}

	/**
	 * Draws head icons, hint arrows, queued overhead labels, bars and hit marks for every entity,
	 * offset by the viewport origin x,y. It then lays out and draws the labels collected this
	 * frame, clipping to width and height.
	 */
	static final void drawEntities(int x, int y, int width, int height, int unused) {
		client.overheadTextCount = 0;

		int index;
		Walker entity;
		// index -1 is the local player, then players, then npcs
		for (index = -1; index < client.npcCount * -1192144021 + 1191928487 * client.playerCount; ++index) {
			if (-1 == index) {
				entity = ScriptUi.localPlayer;
			} else if (index < client.playerCount * 1191928487) {
				entity = client.players[client.playerIndices[index]];
			} else {
				entity = client.npcs[client.npcIndices[index - client.playerCount * 1191928487]];
			}

			// Entities failing isBlocked((byte) 8) get no overhead markers at all this frame.
			if (null != entity && entity.isBlocked((byte) 8)) {
				// Entities whose definition resolves to null through its varbit variants are
				// skipped entirely.
				if (entity instanceof ActiveSample) {
					ObjectDefinition definition = ((ActiveSample)entity).definition;
					if (null != definition.multiVarbitIds) {
						definition = definition.resolveVariant((byte) 101);
					}

					if (null == definition) {
						continue;
					}
				}

				int pixels;
				// The player branch stacks icons upward from 30 pixels above the anchor. Each icon
				// drawn adds 25, so a player with both icons gets one at 30 and the other at 55,
				// and a hint arrow goes at the next free height.
				if (index < client.playerCount * 1191928487) {
					pixels = 30;
					ActiveEffect player = (ActiveEffect)entity;
					if (620107913 * player.statusIcon != -1 || -1 != player.headIcon * 1210586105) {
						SceneHelper.updateViewScale(-772571991 * entity.screenX, 399127147 * entity.screenY, entity.deathFrame * -1114541399 + 15, -509046688);
						// A projected x of -1 or less means the point did not land on screen, so
						// nothing is drawn; the same test guards every draw below.
						if (-331899199 * client.screenX > -1) {
							if (player.statusIcon * 620107913 != -1) {
								PkIcons.headIconsPk[player.statusIcon * 620107913].draw(x + client.screenX * -331899199 - 12, y + -1884828317 * client.screenY - pixels);
								pixels += 25;
							}

							if (-1 != player.headIcon * 1210586105) {
								PrayerIcons.headIconsPrayer[player.headIcon * 1210586105].draw(x + client.screenX * -331899199 - 12, y + -1884828317 * client.screenY - pixels);
								pixels += 25;
							}
						}
					}

					// The index >= 0 test keeps the local player (index -1) from reading
					// playerIndices[-1].
					if (index >= 0 && 10 == -1931483017 * client.hintArrowType && client.hintArrowPlayerIndex * 1148348385 == client.playerIndices[index]) {
						SceneHelper.updateViewScale(-772571991 * entity.screenX, 399127147 * entity.screenY, entity.deathFrame * -1114541399 + 15, -509046688);
						if (client.screenX * -331899199 > -1) {
							HintIcons.headIconsHint[1].draw(x + -331899199 * client.screenX - 12, y + -1884828317 * client.screenY - pixels);
						}
					}
				} else {
					ObjectDefinition definition = ((ActiveSample)entity).definition;
					if (definition.multiVarbitIds != null) {
						definition = definition.resolveVariant((byte) 117);
					}

					// The NPC head icon index is bounds-checked against the prayer icon array, so
					// negative or too-large values draw nothing.
					if (definition.ambient * -2121264737 >= 0 && -2121264737 * definition.ambient < PrayerIcons.headIconsPrayer.length) {
						SceneHelper.updateViewScale(-772571991 * entity.screenX, 399127147 * entity.screenY, entity.deathFrame * -1114541399 + 15, -509046688);
						if (client.screenX * -331899199 > -1) {
							PrayerIcons.headIconsPrayer[definition.ambient * -2121264737].draw(x + -331899199 * client.screenX - 12, y + -1884828317 * client.screenY - 30);
						}
					}

					if (-1931483017 * client.hintArrowType == 1 && client.hintArrowNpcIndex * 83718713 == client.npcIndices[index - client.playerCount * 1191928487]) {
						// The NPC hint arrow shows only while the cycle is 0 to 9 within each
						// 20-cycle period, making it blink.
						if (client.cycle * -832773221 % 20 < 10) {
							SceneHelper.updateViewScale(-772571991 * entity.screenX, 399127147 * entity.screenY, -1114541399 * entity.deathFrame + 15, -509046688);
							if (client.screenX * -331899199 > -1) {
								HintIcons.headIconsHint[0].draw(x + -331899199 * client.screenX - 12, y + -1884828317 * client.screenY - 28);
							}
						}
					}
				}

				if (null != entity.nameText) {
					nameCheck: {
						// Players' names are queued always in chat modes 0 and 3, and in mode 1
						// only when containsName accepts the name. In any other mode they are
						// never queued; NPC names are always queued.
						if (index < client.playerCount * 1191928487 && (0 != client.publicChatMode * -1724930575 && 3 != -1724930575 * client.publicChatMode)) {
							if (1 != -1724930575 * client.publicChatMode || !MixerChannel.containsName(((ActiveEffect)entity).name, (byte) -93)) {
								break nameCheck;
							}
						}

						// Labels are projected at the entity's base height, without the +15 used
						// for icons.
						SceneHelper.updateViewScale(-772571991 * entity.screenX, 399127147 * entity.screenY, entity.deathFrame * -1114541399, -509046688);
						// Once overheadTextLimit labels are queued, further ones this frame are
						// dropped.
						if (client.screenX * -331899199 > -1 && client.overheadTextCount * -2006785135 < -212727453 * client.overheadTextLimit) {
							client.overheadTextHalfWidths[client.overheadTextCount * -2006785135] = Fonts.boldFont.stringWidth(entity.nameText) / 2;
							client.overheadTextHeights[-2006785135 * client.overheadTextCount] = Fonts.boldFont.ascent;
							client.overheadTextXs[client.overheadTextCount * -2006785135] = -331899199 * client.screenX;
							client.overheadTextYs[-2006785135 * client.overheadTextCount] = client.screenY * -1884828317;
							client.overheadTextColors[client.overheadTextCount * -2006785135] = entity.queueMode * 1329184331;
							client.overheadTextEffects[-2006785135 * client.overheadTextCount] = entity.targetMode * -393310185;
							client.overheadTextCycles[-2006785135 * client.overheadTextCount] = 825613235 * entity.animFrame;
							client.overheadTexts[client.overheadTextCount * -2006785135] = entity.nameText;
							// Moves the count on so the next label fills the next slot of every
							// parallel array.
							client.overheadTextCount += 706755953;
						}
					}
				}

				// The bar shows only while walkSpeed is later than the current cycle.
				if (entity.walkSpeed * -1610423307 > client.cycle * -832773221) {
					SceneHelper.updateViewScale(-772571991 * entity.screenX, 399127147 * entity.screenY, -1114541399 * entity.deathFrame + 15, -509046688);
					if (client.screenX * -331899199 > -1) {
						// The first fill's width comes from the ratio of the two fields, capped at
						// 30. The second fill covers the rest of the 30-pixel span, so a width of
						// 12 draws 12 pixels in the first colour and 18 in the second.
						pixels = entity.poseId * -819000354 / (entity.attackCooldown * 1666680317);
						if (pixels > 30) {
							pixels = 30;
						}

						Draw2d.fillRect(x + -331899199 * client.screenX - 15, y + -1884828317 * client.screenY - 3, pixels, 5, 65280);
						Draw2d.fillRect(x + -331899199 * client.screenX - 15 + pixels, y + -1884828317 * client.screenY - 3, 30 - pixels, 5, 16711680);
					}
				}

				// There are four hit mark slots, each drawn only until its expiry cycle, anchored
				// at half the entity height.
				for (int splat = 0; splat < 4; ++splat) {
					if (entity.hitSplatExpiry[splat] > -832773221 * client.cycle) {
						SceneHelper.updateViewScale(-772571991 * entity.screenX, 399127147 * entity.screenY, -1114541399 * entity.deathFrame / 2, -509046688);
						if (client.screenX * -331899199 > -1) {
							// Slots 1 to 3 shift the projected anchor by fixed amounts; slots 2
							// and 3 move by equal and opposite x steps.
							if (1 == splat) {
								client.screenY -= 377632220;
							}

							if (splat == 2) {
								client.screenX -= 2033263311;
								client.screenY -= 188816110;
							}

							if (splat == 3) {
								client.screenX += 2033263311;
								client.screenY -= 188816110;
							}

							// The sprite is picked by hitSplatAmounts and the number printed comes
							// from hitSplatTypes.
							HitMarks.hitMarks[entity.hitSplatAmounts[splat]].draw(x + -331899199 * client.screenX - 12, y + client.screenY * -1884828317 - 12);
							Fonts.smallFont.drawCentered(Integer.toString(entity.hitSplatTypes[splat]), x + -331899199 * client.screenX - 1, y + client.screenY * -1884828317 + 3, 16777215, 0);
						}
					}
				}
			}
		}

		// Labels are placed in queue order, and earlier labels never move, so later ones yield to
		// them.
		for (index = 0; index < -2006785135 * client.overheadTextCount; ++index) {
			int textX = client.overheadTextXs[index];
			int textY = client.overheadTextYs[index];
			int halfWidth = client.overheadTextHalfWidths[index];
			int textHeight = client.overheadTextHeights[index];
			boolean moved = true;

			// push the text upwards until it no longer overlaps an earlier one
			while (moved) {
				moved = false;

				for (int other = 0; other < index; ++other) {
					// The two labels overlap when their boxes meet with a 2-pixel margin and the
					// other's top is above this one's baseline. In that case this label's baseline
					// moves up to the other's top, and the scan repeats until nothing moves.
					if (textY + 2 > client.overheadTextYs[other] - client.overheadTextHeights[other] && textY - textHeight < client.overheadTextYs[other] + 2 && textX - halfWidth < client.overheadTextXs[other] + client.overheadTextHalfWidths[other] && textX + halfWidth > client.overheadTextXs[other] - client.overheadTextHalfWidths[other] && client.overheadTextYs[other] - client.overheadTextHeights[other] < textY) {
						textY = client.overheadTextYs[other] - client.overheadTextHeights[other];
						moved = true;
					}
				}
			}

			client.screenX = client.overheadTextXs[index] * -1582436031;
			// The moved y is written back so later labels test against the adjusted position.
			client.overheadTextYs[index] = textY;
			client.screenY = textY * -2128602037;
			String text = client.overheadTexts[index];
			int color;
			// Coloured and animated labels are drawn only in overhead text mode 0; any other mode
			// draws every label centered in one fixed colour.
			if (0 == client.overheadTextMode * -800933835) {
				color = 16776960;
				// Colour codes 0 to 5 index the overheadColors palette. Codes 6 to 8 alternate
				// between two fixed colours every 10 viewport draws.
				if (client.overheadTextColors[index] < 6) {
					color = client.overheadColors[client.overheadTextColors[index]];
				}

				if (6 == client.overheadTextColors[index]) {
					color = client.viewportDrawCount * 1590583381 % 20 < 10 ? 16711680 : 16776960;
				}

				if (client.overheadTextColors[index] == 7) {
					color = client.viewportDrawCount * 1590583381 % 20 < 10 ? 255 : 65535;
				}

				if (8 == client.overheadTextColors[index]) {
					color = client.viewportDrawCount * 1590583381 % 20 < 10 ? 45056 : 8454016;
				}

				if (client.overheadTextColors[index] == 9) {
					// Codes 9 to 11 fade through three 50-step phases of elapsed = 150 - remaining
					// cycles. For code 9, elapsed 60 gives 16776960 - 10 * 327680 = 13500160.
					int elapsed = 150 - client.overheadTextCycles[index];
					if (elapsed < 50) {
						color = 16711680 + elapsed * 1280;
					} else if (elapsed < 100) {
						color = 16776960 - (elapsed - 50) * 327680;
					} else if (elapsed < 150) {
						color = (elapsed - 100) * 5 + 65280;
					}
				}

				if (client.overheadTextColors[index] == 10) {
					int elapsed = 150 - client.overheadTextCycles[index];
					if (elapsed < 50) {
						color = 16711680 + elapsed * 5;
					} else if (elapsed < 100) {
						color = 16711935 - (elapsed - 50) * 327680;
					} else if (elapsed < 150) {
						color = 255 + (elapsed - 100) * 327680 - (elapsed - 100) * 5;
					}
				}

				if (client.overheadTextColors[index] == 11) {
					int elapsed = 150 - client.overheadTextCycles[index];
					if (elapsed < 50) {
						color = 16777215 - elapsed * 327685;
					} else if (elapsed < 100) {
						color = 65280 + (elapsed - 50) * 327685;
					} else if (elapsed < 150) {
						color = 16777215 - (elapsed - 100) * 327680;
					}
				}

				if (0 == client.overheadTextEffects[index]) {
					Fonts.boldFont.drawCentered(text, x + client.screenX * -331899199, y + -1884828317 * client.screenY, color, 0);
				}

				if (1 == client.overheadTextEffects[index]) {
					Fonts.boldFont.drawCenteredWave(text, x + -331899199 * client.screenX, y + -1884828317 * client.screenY, color, 0, client.viewportDrawCount * 1590583381);
				}

				if (2 == client.overheadTextEffects[index]) {
					Fonts.boldFont.drawCenteredWaveAlt(text, client.screenX * -331899199 + x, y + client.screenY * -1884828317, color, 0, 1590583381 * client.viewportDrawCount);
				}

				if (3 == client.overheadTextEffects[index]) {
					Fonts.boldFont.drawCenteredShake(text, x + client.screenX * -331899199, -1884828317 * client.screenY + y, color, 0, client.viewportDrawCount * 1590583381, 150 - client.overheadTextCycles[index]);
				}

				if (client.overheadTextEffects[index] == 4) {
					// Scrolls the text across a 50-pixel window left of the anchor. With a text
					// width of 60 and elapsed 75, scroll is 75 * 160 / 150 = 80, so the text
					// starts at anchor + 50 - 80 = anchor - 30.
					int scroll = (150 - client.overheadTextCycles[index]) * (Fonts.boldFont.stringWidth(text) + 100) / 150;
					Draw2d.setClip(x + -331899199 * client.screenX - 50, y, 50 + (x + -331899199 * client.screenX), y + height);
					Fonts.boldFont.drawLeft(text, x + -331899199 * client.screenX + 50 - scroll, client.screenY * -1884828317 + y, color, 0);
					// Restores the full viewport clip so later labels are not cut.
					Draw2d.setClip(x, y, width + x, y + height);
				}

				// The text slides in over the first 25 steps (offset -25 up to -1), rests, then
				// slides out after step 125. The clip band from just above the ascent to 5 pixels
				// below the baseline hides it as it moves.
				if (5 == client.overheadTextEffects[index]) {
					int elapsed = 150 - client.overheadTextCycles[index];
					int offset = 0;
					if (elapsed < 25) {
						offset = elapsed - 25;
					} else if (elapsed > 125) {
						offset = elapsed - 125;
					}

					Draw2d.setClip(x, y + client.screenY * -1884828317 - Fonts.boldFont.ascent - 1, width + x, 5 + (-1884828317 * client.screenY + y));
					Fonts.boldFont.drawCentered(text, -331899199 * client.screenX + x, y + -1884828317 * client.screenY + offset, color, 0);
					Draw2d.setClip(x, y, width + x, height + y);
				}
			} else {
				Fonts.boldFont.drawCentered(text, -331899199 * client.screenX + x, y + -1884828317 * client.screenY, 16776960, 0);
			}
		}

	}

	/**
	 * Handles character-design actions by content type. It returns true only for 205 and for 326,
	 * which sends the design; the kit, colour and gender actions act on client.editor but still
	 * return false.
	 */
	static final boolean handleClientCommand(Node2 command, int unused) {
		int actionId = command.contentType * 730372351;
		if (205 == actionId) {
			client.reconnectDelay = -1901853678;
			return true;
		} else {
			int option;
			boolean forward;
			// Types 300 to 313 pair up per kit slot: 305 gives option (305 - 300) / 2 = 2 with
			// forward true because 305 is odd, and 304 gives the same option backward.
			if (actionId >= 300 && actionId <= 313) {
				option = (actionId - 300) / 2;
				forward = (actionId & 1) == 1;
				client.editor.cycleKit(option, forward, -2091291721);
			}

			// Types 314 to 323 give colour options 0 to 4 the same way; 317 gives option 1,
			// forward.
			if (actionId >= 314 && actionId <= 323) {
				option = (actionId - 314) / 2;
				forward = (actionId & 1) == 1;
				client.editor.cycleColour(option, forward, 1448713030);
			}

			if (actionId == 324) {
				client.editor.setGenderIfChanged(false, 1825455675);
			}

			if (325 == actionId) {
				client.editor.setGenderIfChanged(true, 575557187);
			}

			if (actionId == 326) {
				// Writes byte 111, then the editor's state after it in the same buffer.
				client.outBuffer.writeByteAt2(111, 2012966359);
				client.editor.write(client.outBuffer, 1517576753);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * The player model packet: i32 component, u8 0 for the design screen's look (client.editor)
	 * or 1 for the local player's model; the component shows that model (model type 5).
	 */
	static void readPlayerModel() {
		// Reads in packet order: the component id first, then the model id byte.
		Node2 component = NodeLinker.getComponent(client.inBuffer.readInt((byte) 0), (byte) 0);
		component.modelType = 5 * -172880373;
		component.modelId = client.inBuffer.readUByte(-1970312151) * 615456929;
		CacheNode.invalidateComponent(component, -1022430717);
	}

	/**
	 * Advances every queued sound by one tick, removes stale entries, loads sound data on demand,
	 * and starts sounds whose delay has run out. Afterwards it restarts the song once a jingle has
	 * finished.
	 */
	static final void updateSoundQueue(byte unused) {
		int sound;
		for (sound = 0; sound < client.soundCount * -1507142061; ++sound) {
			client.soundDelays[sound]--;
			// An entry is removed once its delay drops below -10. Played or out-of-range sounds
			// are set to -100, so they go on the next tick.
			if (client.soundDelays[sound] < -10) {
				client.soundCount -= -1816666661;

				for (int next = sound; next < -1507142061 * client.soundCount; ++next) {
					client.soundIds[next] = client.soundIds[next + 1];
					client.soundEffects[next] = client.soundEffects[next + 1];
					client.soundLoops[next] = client.soundLoops[next + 1];
					client.soundDelays[next] = client.soundDelays[next + 1];
					client.soundLocations[next] = client.soundLocations[next + 1];
				}

				// Steps back so the entry shifted into this slot is checked in the same pass.
				--sound;
			} else {
				SoundEffect2 effect = client.soundEffects[sound];
				if (effect == null) {
					SoundEffect2 placeholder = (SoundEffect2)null;
					// If loading fails the entry stays queued and is tried again next tick, until
					// its delay falls below -10.
					effect = SoundEffect2.loadSoundData(Scene.soundArchive, client.soundIds[sound], 0);
					if (null == effect) {
						continue;
					}

					// Adding the leading silence delays playback by that amount, so the first
					// audible sample keeps its timing.
					client.soundDelays[sound] += effect.removeLeadingSilence();
					client.soundEffects[sound] = effect;
				}

				if (client.soundDelays[sound] < 0) {
					int volume;
					if (client.soundLocations[sound] != 0) {
						// positional sound: fade out with distance from the local player
						int range = (client.soundLocations[sound] & 255) * 128;
						// The packed location holds x in bits 16 to 23, y in bits 8 to 15 and
						// range in bits 0 to 7, each scaled by 128. x and y are offset by 64, so x
						// 10 maps to 1344.
						int dx = (client.soundLocations[sound] >> 16 & 255) * 128 + 64 - ScriptUi.localPlayer.screenX * -772571991;
						if (dx < 0) {
							dx = -dx;
						}

						int dy = (client.soundLocations[sound] >> 8 & 255) * 128 + 64 - ScriptUi.localPlayer.screenY * 399127147;
						if (dy < 0) {
							dy = -dy;
						}

						// Distance is the Manhattan sum less 128, so sounds within one unit on
						// each axis can count as distance 0.
						int distance = dy + dx - 128;
						if (distance > range) {
							client.soundDelays[sound] = -100;
							continue;
						}

						if (distance < 0) {
							distance = 0;
						}

						// Linear falloff; e.g. range 1280, distance 640 and area volume 100 give
						// 50. A range of 0 is heard only within one tile (distance 0), at full volume.
						volume = range == 0 ? 1219850605 * client.ambientVolume : (range - distance) * (1219850605 * client.ambientVolume) / range;
					} else {
						volume = client.soundEffectVolume * -1492425167;
					}

					if (volume > 0) {
						MenuState stream = MenuState.create(effect.toSoundObject().serialize(Pathing.resampler), 100, volume);
						stream.setLoopCount(client.soundLoops[sound] - 1);
						AnimationDefinition.loader.addStream(stream);
					}

					// Marks the entry as spent whether or not it was heard, so it is removed next
					// tick.
					client.soundDelays[sound] = -100;
				}
			}
		}

		// After a jingle the song starts again once the synth is idle; the flag clears even when
		// volume is 0 or there is no current song.
		if (client.jinglePlaying) {
			boolean playing;
			// A nonzero player state counts as still playing without asking the driver.
			if (0 != SoundPlayer.state * 2081471447) {
				playing = true;
			} else {
				playing = SoundPlayer.driver.isSequencerActive((byte) -30);
			}

			if (!playing) {
				if (-1653378847 * client.musicVolume != 0 && -1 != client.currentSong * 355323861) {
					PixelImageProducer.startSong(WorkerThread.owner, 355323861 * client.currentSong, 0, -1653378847 * client.musicVolume, false, 511748445);
				}

				client.jinglePlaying = false;
			}
		}

	}

	/**
	 * Lower-case hex without padding: 16711680 gives "<col=ff0000>" and 255 gives "<col=ff>".
	 */
	static String colorTag(int color, int unused) {
		return "<col=" + Integer.toHexString(color) + ">";
	}

	/**
	 * Walks the pending location changes in list order, unlinking entries as they finish. Each
	 * entry first counts down its delay to the later change, then applies it and leaves. Until
	 * then it counts its start delay and applies the earlier change once, if it lies within 1 to
	 * 102 on both axes.
	 */
	static final void updateLocSpawns(short unused) {
		ViewState spawn = (ViewState)client.pendingSpawns.takeHead();
		for (; spawn != null; spawn = (ViewState)client.pendingSpawns.nextCursor()) {
			// Only positive counters count down, so a counter already at 0 applies its change on
			// this pass.
			if (1707196699 * spawn.seedValue > 0) {
				spawn.seedValue -= -519982829;
			}

			if (0 == spawn.seedValue * 1707196699) {
				if (611527425 * spawn.heightCache >= 0) {
					int objectId = spawn.heightCache * 611527425;
					int type = spawn.scrollY * -51236901;
					ObjectDefinition2 definition = EntityUtil.loadDefinition(objectId, -814281546);
					// The type is normalised only for the supportsType check: 11 counts as 10 and
					// 5 to 8 as 4. applyLocChange still gets the raw type.
					if (11 == type) {
						type = 10;
					}

					if (type >= 5 && type <= 8) {
						type = 4;
					}

					// An unsupported type leaves the entry linked with its counter at 0, so it is
					// checked again every tick.
					if (!definition.supportsType(type, 494931460)) {
						continue;
					}
				}

				SceneHelper.applyLocChange(spawn.depth * 98850547, -861344525 * spawn.pendingFlag, spawn.viewX * -5969871, spawn.baseLevel * -368118841, spawn.heightCache * 611527425, spawn.stateIndex * 1516415461, -51236901 * spawn.scrollY, (byte) 52);
				spawn.unlink();
			} else {
				if (spawn.cursorPos * -1218332739 > 0) {
					spawn.cursorPos -= 1151187861;
				}

				// Entries outside 1 to 102 on either axis keep waiting, and their counter stays at
				// 0.
				if (0 == spawn.cursorPos * -1218332739 && spawn.viewX * -5969871 >= 1 && spawn.baseLevel * -368118841 >= 1 && spawn.viewX * -5969871 <= 102 && spawn.baseLevel * -368118841 <= 102) {
					if (spawn.frameIndex * -337952347 >= 0) {
						int objectId = spawn.frameIndex * -337952347;
						int type = spawn.widthCache * -704484679;
						ObjectDefinition2 definition = EntityUtil.loadDefinition(objectId, -814281546);
						if (type == 11) {
							type = 10;
						}

						if (type >= 5 && type <= 8) {
							type = 4;
						}

						if (!definition.supportsType(type, 494931460)) {
							continue;
						}
					}

					SceneHelper.applyLocChange(spawn.depth * 98850547, -861344525 * spawn.pendingFlag, spawn.viewX * -5969871, spawn.baseLevel * -368118841, spawn.frameIndex * -337952347, spawn.count * -193305319, -704484679 * spawn.widthCache, (byte) -123);
					// Resets the counter so the earlier change is not applied again.
					spawn.cursorPos = -1151187861;
					// The entry is dropped when both ids are -1, or when the two changes have the
					// same id, state and type, since the later change would repeat it.
					if (spawn.heightCache * 611527425 == spawn.frameIndex * -337952347 && spawn.heightCache * 611527425 == -1) {
						spawn.unlink();
					} else if (611527425 * spawn.heightCache == spawn.frameIndex * -337952347 && spawn.count * -193305319 == spawn.stateIndex * 1516415461 && spawn.scrollY * -51236901 == spawn.widthCache * -704484679) {
						spawn.unlink();
					}
				}
			}
		}

	}

	/**
	 * Builds a Config for the archive over a BlockStore on the main store with that archive's
	 * index. With no main store the Config gets a null store.
	 */
	static Config createArchive(int archiveId, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int unused) {
		BlockStore store = null;
		if (CacheManager.mainStore != null) {
			store = new BlockStore(archiveId, CacheManager.mainStore, StoreRegistry.indexes[archiveId], 1000000);
		}

		return new Config(store, UiActions.overlayPanel, archiveId, firstFlag, secondFlag, thirdFlag);
	}
}
