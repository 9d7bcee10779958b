/*
 * Builds scene geometry for a 104 by 104 tile area of four planes, and formats the labels for
 * player menu entries. buildScene marks flagged tiles in the decoration maps and nudges two shared
 * colour noise seeds. Per plane it then lights tiles from their height gradient and shadow bytes,
 * blends underlay colours over a sliding window, and passes each tile to CollisionMap.addTile. It
 * then merges flagged occluder tiles into larger faces through CollisionMap.addFace. It reads
 * static grids owned by Scene, FileBuffer, MapRegion, BitFlags and Tint, so they must be filled
 * before it runs, and it nulls each plane's source grids once that plane is done.
 * addPlayerMenuEntries formats a player label and inserts menu entries, and the remaining helpers
 * build image and colour tags, attach input listeners and floor-divide integers.
 */
import java.awt.Component;

public class SceneHelper2 {

    static final int quoteCode = 39;

    static CacheEntry2 cacheRef;
    // Host of the chosen world; the login socket connects to it.
    static String tempText;


    static String trueString = "true";

    static final int bufferSize = 1024;
    static String comma = ",";
    static String separator = "|";
    /**
     * Starts with a space, so the " " that addPlayerMenuEntries puts before it leaves two spaces
     * between the label and the bracket.
     */
    static String openParen = " (";
    static String closeParen = ")";

    /**
     * Separates the selected item or spell name from the target label in the "use on" and spell
     * menu texts.
     */
    static String arrow = "->";
    static String lineBreak = "<br>";

    static String storedText;

    static final int fullCircle = 360;
    public static final int letterA = 97;
    static String colorCloseTag = "</col>";

    /**
     * mode must be 2. Every check against it either returns or throws IllegalStateException, and
     * the check at plane 0, tileX 0 comes before any write, so any other value leaves all state
     * untouched. decorations needs at least four entries because decorPlane can reach 3.
     */
    static final void buildScene(CollisionMap collisionMap, TileDecoration[] decorations, byte mode) {
        try {
            // First pass: a tile with flag 1 on its own plane is marked in decorations. The mark
            // goes one plane lower when plane 1 of the same column has flag 2. On plane 0 that
            // gives -1, so such a tile gets no mark at all.
            for (int plane = 0; plane < 4; plane++) {
                for (int tileX = 0; tileX < 104; tileX++) {
                    if (mode != 2) return;
                    for (int tileY = 0; tileY < 104; tileY++) {
                        if (mode != 2) return;
                        if (1 == (Scene.tileFlags[plane][tileX][tileY] & 1)) {
                            int decorPlane = plane;
                            if ((Scene.tileFlags[1][tileX][tileY] & 2) == 2) {
                                if (mode != 2) return;
                                decorPlane--;
                            }
                            if (decorPlane >= 0) {
                                if (mode != 2) throw new IllegalStateException();
                                decorations[decorPlane].markSolid(tileX, tileY, (byte) 15);
                            }
                        }
                    }
                }
            }

            // Adds a random step of -2 to 2, times a fixed factor. Within this method the seed is
            // only read multiplied by 1776674167, and the two checks below reset it to a fixed
            // stored value once that product goes below -8 or above 8.
            Scene.noiseSeedA += ((int) (Math.random() * 5.0D) - 2) * 192185415;
            if ((-8 > 1776674167 * Scene.noiseSeedA)) {
                Scene.noiseSeedA = -1537483320;
            }

            if (1776674167 * Scene.noiseSeedA > 8) {
                if (mode != 2) throw new IllegalStateException();
                Scene.noiseSeedA = 1537483320;
            }

            // Same scheme for the second seed, with -16 and 16 as the bounds on its scaled value.
            // Hue later wraps by this offset and lightness is clamped after adding it, so these
            // bounds limit how far the noise shifts tile colours.
            Scene.noiseSeedB += ((int) (Math.random() * 5.0D) - 2) * -102458669;
            if (Scene.noiseSeedB * 938921307 < -16) {
                if (mode != 2) throw new IllegalStateException();
                Scene.noiseSeedB = 1639338704;
            }

            if (938921307 * Scene.noiseSeedB > 16) {
                if (mode != 2) return;
                Scene.noiseSeedB = -1639338704;
            }

            for (int plane = 0; plane < 4; plane++) {
                // The shadow grid is taken per plane and set to null at the end of that plane's
                // pass.
                byte[][] shadows = Scene.tileShadows[plane];
                int lightScale = 96;
                int ambient = 768;
                int normX = -50;
                int normZ = -10;
                int normY = -50;
                // The light vector (-50, -10, -50) has length sqrt(5100), which truncates to 71,
                // so attenuation is 71 * 768 >> 8 = 213. The same vector is passed to
                // setLightDirection after all planes are built.
                int magnitude = (int) Math.sqrt(normX * normX + normZ * normZ + normY * normY);
                int attenuation = magnitude * ambient >> 8;

                // Per-tile light from the height gradient, minus blurred shadow
                for (int tileY = 1; tileY < 103; tileY++) {
                    if (mode != 2) throw new IllegalStateException();
                    for (int tileX = 1; tileX < 103; tileX++) {
                        if (mode != 2) throw new IllegalStateException();
                        int dx = Scene.tileHeights[plane][tileX + 1][tileY] - Scene.tileHeights[plane][tileX - 1][tileY];
                        int dy = Scene.tileHeights[plane][tileX][tileY + 1] - Scene.tileHeights[plane][tileX][tileY - 1];
                        // The unnormalised normal (dx, 256, dy) is scaled to a length of about
                        // 256, since 65536 is 256 squared. On a flat tile dx = dy = 0, len = 256,
                        // and the normal comes out as (0, 256, 0).
                        int len = (int) Math.sqrt(dx * dx + 65536 + dy * dy);
                        int nx = (dx << 8) / len;
                        int ny = 65536 / len;
                        int nz = (dy << 8) / len;
                        // Flat tile example: 96 + (-10 * 256) / 213 = 96 - 12 = 84, because
                        // integer division truncates toward zero. A slope changes the dot product
                        // and so raises or lowers that base.
                        int shade = lightScale + (normX * nx + normZ * ny + normY * nz) / attenuation;
                        // Shifts weight the shadow bytes by 1/8, 1/4, 1/4, 1/8 and 1/2 (1.25 in
                        // total). The y-1 and x-1 neighbours count twice as much as y+1 and x+1.
                        // The bytes are signed, so a stored value above 127 reads as negative.
                        int smooth = (shadows[tileX][tileY + 1] >> 3) + (shadows[tileX][tileY - 1] >> 2) + (shadows[tileX - 1][tileY] >> 2) + (shadows[tileX + 1][tileY] >> 3) + (shadows[tileX][tileY] >> 1);
                        // tileData has no plane index, so this plane's light values replace the
                        // previous plane's before the emit step below reads them.
                        Scene.tileData[tileX][tileY] = shade - smooth;
                    }
                }

                // Clears the five column accumulators before each plane's sweep. Without this,
                // sums left from the previous plane would carry into this plane's averages.
                for (int tileY = 0; tileY < 104; tileY++) {
                    Scene.sumHue[tileY] = 0;
                    BlendTotals.sumSaturation[tileY] = 0;
                    Sequence.keyTable[tileY] = 0;
                    BufferPool.cachedColumnFlags[tileY] = 0;
                    Scene.sampleCount[tileY] = 0;
                }

                // Sliding-window blend of underlay colours over a 11x11 area
                for (int sweepY = -5; sweepY < 109; sweepY++) {
                    if (mode != 2) throw new IllegalStateException();
                    for (int tileX = 0; tileX < 104; tileX++) {
                        if (mode != 2) return;
                        int addY = sweepY + 5;
                        if (addY >= 0) {
                            if (mode != 2) throw new IllegalStateException();
                            if (addY < 104) {
                                if (mode != 2) throw new IllegalStateException();
                                // Underlay ids are stored plus one in an unsigned byte. 0 means no
                                // underlay, so id 1 loads definition 0.
                                int addId = FileBuffer.byteGrid[plane][addY][tileX] & 255;
                                if (addId > 0) {
                                    if (mode != 2) throw new IllegalStateException();
                                    int addIndex = addId - 1;
                                    // Cache first, then group 1 of the archive on a miss. When the
                                    // file is missing, a fresh PlayerSettings is still refreshed
                                    // and cached, only without readHsl data, and later finds of
                                    // that index return it.
                                    PlayerSettings cachedSettings = (PlayerSettings) PlayerSettings.cache.find(addIndex);
                                    PlayerSettings resolved;
                                    if (null != cachedSettings) {
                                        if (mode != 2) throw new IllegalStateException();
                                        resolved = cachedSettings;
                                    } else {
                                        byte[] bytes = PlayerSettings.archive.getFile(1, addIndex, 2138442964);
                                        PlayerSettings settings = new PlayerSettings();
                                        if (bytes != null) {
                                            if (mode != 2) throw new IllegalStateException();
                                            settings.readHsl(new ByteReader(bytes), addIndex, -855451899);
                                        }
                                        settings.refresh((byte) 27);
                                        PlayerSettings.cache.put(settings, addIndex);
                                        resolved = settings;
                                    }

                                    PlayerSettings settings = resolved;
                                    // Each channel goes in multiplied by a fixed factor, and
                                    // sampleCount counts the underlays in the window. The removal
                                    // branch subtracts the same products, so a row leaves the sums
                                    // exactly as it entered.
                                    Scene.sumHue[tileX] += settings.hue * 1825104415;
                                    BlendTotals.sumSaturation[tileX] += settings.saturation * -491633955;
                                    Sequence.keyTable[tileX] += settings.lightness * 786930685;
                                    BufferPool.cachedColumnFlags[tileX] += 345163381 * settings.chroma;
                                    Scene.sampleCount[tileX]++;
                                }
                            }
                        }

                        // Mirror of the add step for the row ten behind the one just added. It
                        // uses the same cache-or-load path, so a definition first met here is
                        // cached too.
                        int removeY = sweepY - 5;
                        if (removeY >= 0) {
                            if (mode != 2) throw new IllegalStateException();
                            if (removeY < 104) {
                                if (mode != 2) throw new IllegalStateException();
                                int removeId = FileBuffer.byteGrid[plane][removeY][tileX] & 255;
                                if (removeId > 0) {
                                    if (mode != 2) throw new IllegalStateException();
                                    int removeIndex = removeId - 1;
                                    PlayerSettings cachedSettings = (PlayerSettings) PlayerSettings.cache.find(removeIndex);
                                    PlayerSettings resolved;
                                    if (cachedSettings != null) {
                                        resolved = cachedSettings;
                                    } else {
                                        byte[] bytes = PlayerSettings.archive.getFile(1, removeIndex, 1819183789);
                                        PlayerSettings settings = new PlayerSettings();
                                        if (null != bytes) {
                                            if (mode != 2) return;
                                            settings.readHsl(new ByteReader(bytes), removeIndex, 1686923579);
                                        }
                                        settings.refresh((byte) 27);
                                        PlayerSettings.cache.put(settings, removeIndex);
                                        resolved = settings;
                                    }

                                    PlayerSettings settings = resolved;
                                    Scene.sumHue[tileX] -= 1825104415 * settings.hue;
                                    BlendTotals.sumSaturation[tileX] -= -491633955 * settings.saturation;
                                    Sequence.keyTable[tileX] -= settings.lightness * 786930685;
                                    BufferPool.cachedColumnFlags[tileX] -= 345163381 * settings.chroma;
                                    Scene.sampleCount[tileX]--;
                                }
                            }
                        }
                    }

                    // Tiles are emitted only for rows and columns 1 to 102. The outer ring of the
                    // grid feeds the blend sums and the +1 corner lookups but gets no tile of its
                    // own.
                    if (sweepY >= 1) {
                        if (mode != 2) throw new IllegalStateException();
                        if (sweepY < 103) {
                            if (mode != 2) throw new IllegalStateException();
                            int runHue = 0;
                            int runSat = 0;
                            int runLight = 0;
                            int runChroma = 0;
                            int runCount = 0;

                            // Same add-ahead, remove-behind window across the column sums: at step
                            // x the running totals cover columns x-4 through x+5.
                            for (int sweepX = -5; sweepX < 109; sweepX++) {
                                if (mode != 2) return;
                                int addX = sweepX + 5;
                                if (addX >= 0 && addX < 104) {
                                    if (mode != 2) throw new IllegalStateException();
                                    runHue += Scene.sumHue[addX];
                                    runSat += BlendTotals.sumSaturation[addX];
                                    runLight += Sequence.keyTable[addX];
                                    runChroma += BufferPool.cachedColumnFlags[addX];
                                    runCount += Scene.sampleCount[addX];
                                }

                                int removeX = sweepX - 5;
                                if (removeX >= 0) {
                                    if (mode != 2) throw new IllegalStateException();
                                    if (removeX < 104) {
                                        runHue -= Scene.sumHue[removeX];
                                        runSat -= BlendTotals.sumSaturation[removeX];
                                        runLight -= Sequence.keyTable[removeX];
                                        runChroma -= BufferPool.cachedColumnFlags[removeX];
                                        runCount -= Scene.sampleCount[removeX];
                                    }
                                }

                                if (sweepX >= 1) {
                                    if (mode != 2) throw new IllegalStateException();
                                    if (sweepX < 103) {
                                        // In low-memory mode, tiles are skipped if they carry flag 16
                                        // or if they resolve to a level other than the selected
                                        // one. Tiles with flag 2 on plane 0 bypass both tests.
                                        if (client.lowMemory) {
                                            if (mode != 2) throw new IllegalStateException();
                                            if ((Scene.tileFlags[0][sweepY][sweepX] & 2) == 0) {
                                                if (mode != 2) return;
                                                if (0 != (Scene.tileFlags[plane][sweepY][sweepX] & 16)) {
                                                    if (mode != 2) return;
                                                    continue;
                                                }

                                                // The level uses the same rule as the setTileLevel
                                                // pass below: flag 8 forces 0, flag 2 on plane 1
                                                // lowers an upper plane by one, and otherwise the
                                                // plane stands.
                                                int levelCheck;
                                                if ((Scene.tileFlags[plane][sweepY][sweepX] & 8) != 0) {
                                                    levelCheck = 0;
                                                } else if (plane > 0) {
                                                    if (mode != 2) throw new IllegalStateException();
                                                    if ((Scene.tileFlags[1][sweepY][sweepX] & 2) != 0) {
                                                        levelCheck = plane - 1;
                                                    } else {
                                                        levelCheck = plane;
                                                    }
                                                } else {
                                                    levelCheck = plane;
                                                }

                                                if (-378734657 * client.loadedPlane != levelCheck) {
                                                    if (mode != 2) throw new IllegalStateException();
                                                    continue;
                                                }
                                            }
                                        }

                                        // Tracks the lowest plane reached in this loop, kept in
                                        // scaled form. The update happens before the empty-tile
                                        // test, so a plane counts even where its tile is skipped.
                                        if (plane < 853057033 * Scene.minLevel) {
                                            if (mode != 2) return;
                                            Scene.minLevel = -774746055 * plane;
                                        }

                                        int tileId = FileBuffer.byteGrid[plane][sweepY][sweepX] & 255;
                                        int overlayId = Scene.overlayIds[plane][sweepY][sweepX] & 255;
                                        // A tile with neither underlay nor overlay adds nothing to
                                        // the CollisionMap.
                                        if (tileId <= 0) {
                                            if (mode != 2) throw new IllegalStateException();
                                            if (overlayId <= 0) {
                                                continue;
                                            }
                                            if (mode != 2) throw new IllegalStateException();
                                        }

                                        // The first index is sweepY and the second sweepX. The
                                        // corners run (0,0), (+1,0), (+1,+1), (0,+1) in those
                                        // indices, and s00..s01 take light values from tileData in
                                        // the same order.
                                        int h00 = Scene.tileHeights[plane][sweepY][sweepX];
                                        int h10 = Scene.tileHeights[plane][1 + sweepY][sweepX];
                                        int h11 = Scene.tileHeights[plane][sweepY + 1][sweepX + 1];
                                        int h01 = Scene.tileHeights[plane][sweepY][sweepX + 1];
                                        int s00 = Scene.tileData[sweepY][sweepX];
                                        int s10 = Scene.tileData[1 + sweepY][sweepX];
                                        int s11 = Scene.tileData[sweepY + 1][sweepX + 1];
                                        int s01 = Scene.tileData[sweepY][sweepX + 1];
                                        // Both keys stay -1 for an overlay-only tile, and that -1
                                        // is what reaches adjustLightness and the overlayColor
                                        // test below.
                                        int baseKey = -1;
                                        int overlayKey = -1;

                                        if (tileId > 0) {
                                            if (mode != 2) throw new IllegalStateException();
                                            // runCount is at least 1 here, because the tile's own
                                            // underlay lies inside both windows. Hue is divided by
                                            // the chroma total with a factor of 256, while
                                            // saturation and lightness use the plain count.
                                            int avgHue = 256 * runHue / runChroma;
                                            int avgSat = runSat / runCount;
                                            int avgLight = runLight / runCount;
                                            baseKey = DataWriter.packHsl(avgHue, avgSat, avgLight, 1493325985);

                                            // The & binds after +, so hue wraps into 0..255.
                                            // Lightness is clamped instead: avgLight 250 with an
                                            // offset of 10 gives 260, which becomes 255.
                                            int litHue = 1776674167 * Scene.noiseSeedA + avgHue & 255;
                                            int litLight = avgLight + 938921307 * Scene.noiseSeedB;
                                            if (litLight < 0) {
                                                if (mode != 2) throw new IllegalStateException();
                                                litLight = 0;
                                            } else if (litLight > 255) {
                                                if (mode != 2) throw new IllegalStateException();
                                                litLight = 255;
                                            }

                                            overlayKey = DataWriter.packHsl(litHue, avgSat, litLight, -517643102);
                                        }

                                        // On planes above 0, a tile with four equal corner heights
                                        // is flagged as an occluder candidate. This is skipped for
                                        // an overlay-only tile with a nonzero MapRegion flag, or
                                        // when its overlay is not translucent.
                                        if (plane > 0) {
                                            if (mode != 2) throw new IllegalStateException();
                                            int shadeOk = 1;

                                            if (tileId == 0) {
                                                if (mode != 2) return;
                                                if (0 != MapRegion.tileFlags[plane][sweepY][sweepX]) {
                                                    if (mode != 2) throw new IllegalStateException();
                                                    shadeOk = 0;
                                                }
                                            }

                                            if (overlayId > 0) {
                                                if (mode != 2) throw new IllegalStateException();
                                                if (!OverlayDefinition.lookup(overlayId - 1, (byte) 23).translucent) {
                                                    shadeOk = 0;
                                                }
                                            }

                                            if (shadeOk != 0) {
                                                if (mode != 2) throw new IllegalStateException();
                                                if (h00 == h10) {
                                                    if (mode != 2) throw new IllegalStateException();
                                                    if (h00 == h11) {
                                                        if (mode != 2) throw new IllegalStateException();
                                                        if (h00 == h01) {
                                                            // 2340 is 4 + 32 + 256 + 2048, the maskC bit of each
                                                            // of the four levels in the merge pass, so this tile
                                                            // can join a flat face at any level.
                                                            Tint.occluderFlags[plane][sweepY][sweepX] |= 2340;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        int overlayColor = 0;
                                        // overlayColor comes from the noised underlay key, so
                                        // overlay-only tiles keep 0.
                                        if (overlayKey != -1) {
                                            if (mode != 2) throw new IllegalStateException();
                                            overlayColor = RenderUtil.palette[SceneUtil.adjustLightness(overlayKey, 96, -542088587)];
                                        }

                                        // Underlay-only tile: shape 0, texture -1, the four corner
                                        // colours from baseKey adjusted by the corner light, and
                                        // zeros in the overlay colour slots.
                                        if (0 == overlayId) {
                                            if (mode != 2) throw new IllegalStateException();
                                            collisionMap.addTile(plane, sweepY, sweepX, 0, 0, -1, h00, h10, h11, h01, SceneUtil.adjustLightness(baseKey, s00, -542088587), SceneUtil.adjustLightness(baseKey, s10, -542088587), SceneUtil.adjustLightness(baseKey, s11, -542088587), SceneUtil.adjustLightness(baseKey, s01, -542088587), 0, 0, 0, 0, overlayColor, 0);
                                        } else {
                                            // The overlay shape is stored one higher, so a stored
                                            // 0 reaches addTile as 1, which keeps it apart from
                                            // the 0 used for underlay-only tiles.
                                            int tileFlagsPlus = 1 + MapRegion.tileFlags[plane][sweepY][sweepX];
                                            byte shapeFlags = BitFlags.flagTable[plane][sweepY][sweepX];
                                            OverlayDefinition overlayCache = OverlayDefinition.lookup(overlayId - 1, (byte) 90);
                                            int overlayIndex = overlayCache.overlayIndex * -1704787601;
                                            int textureKey;
                                            int overlayKey2;

                                            // Three cases choose the overlay keys. A texture index
                                            // of 0 or more takes its value from the texture loader
                                            // and sets no HSL key. A tint of 16711935 sets both
                                            // keys to -2 and drops the texture. Any other tint
                                            // packs its HSL plus a noised copy.
                                            if (overlayIndex >= 0) {
                                                textureKey = RenderUtil.textureLoader.getSizeOf(overlayIndex, -1036020965);
                                                overlayKey2 = -1;
                                            } else if (overlayCache.tintColor * 1859025161 == 16711935) {
                                                if (mode != 2) throw new IllegalStateException();
                                                overlayKey2 = -2;
                                                overlayIndex = -1;
                                                textureKey = -2;
                                            } else {
                                                overlayKey2 = DataWriter.packHsl(overlayCache.colorR * 249978075, overlayCache.colorG * 1027761715, overlayCache.colorB * 1062303591, 1950772859);
                                                // Same hue wrap and lightness clamp as the underlay:
                                                // colorR is the hue, colorB the lightness, and
                                                // colorG passes through as saturation.
                                                int litA = 249978075 * overlayCache.colorR + Scene.noiseSeedA * 1776674167 & 255;
                                                int litB = Scene.noiseSeedB * 938921307 + 1062303591 * overlayCache.colorB;
                                                if (litB < 0) {
                                                    if (mode != 2) throw new IllegalStateException();
                                                    litB = 0;
                                                } else if (litB > 255) {
                                                    if (mode != 2) throw new IllegalStateException();
                                                    litB = 255;
                                                }

                                                textureKey = DataWriter.packHsl(litA, overlayCache.colorG * 1027761715, litB, 1036197109);
                                            }

                                            int overlayColor2 = 0;
                                            // A key of -2 skips the palette lookup, so
                                            // overlayColor2 stays 0.
                                            if (-2 != textureKey) {
                                                if (mode != 2) throw new IllegalStateException();
                                                overlayColor2 = RenderUtil.palette[SampleRecorder.adjustLevel(textureKey, 96, 462536669)];
                                            }

                                            // A textureId other than -1 replaces overlayColor2
                                            // with a colour built from scaleX, shadeLevel and
                                            // scaleY, noised and clamped like the keys above.
                                            if (overlayCache.textureId * -1721890997 != -1) {
                                                if (mode != 2) throw new IllegalStateException();
                                                int litC = Scene.noiseSeedA * 1776674167 + 1924925675 * overlayCache.scaleX & 255;
                                                int litD = 938921307 * Scene.noiseSeedB + overlayCache.scaleY * 2067253981;
                                                if (litD < 0) {
                                                    litD = 0;
                                                } else if (litD > 255) {
                                                    if (mode != 2) throw new IllegalStateException();
                                                    litD = 255;
                                                }

                                                int shadeKey = DataWriter.packHsl(litC, 664136337 * overlayCache.shadeLevel, litD, -1272811274);
                                                overlayColor2 = RenderUtil.palette[SampleRecorder.adjustLevel(shadeKey, 96, 85309843)];
                                            }

                                            // The four underlay corner colours use adjustLightness
                                            // on baseKey, and the four overlay corner colours use
                                            // adjustLevel on overlayKey2, each with the matching
                                            // corner light.
                                            collisionMap.addTile(plane, sweepY, sweepX, tileFlagsPlus, shapeFlags, overlayIndex, h00, h10, h11, h01, SceneUtil.adjustLightness(baseKey, s00, -542088587), SceneUtil.adjustLightness(baseKey, s10, -542088587), SceneUtil.adjustLightness(baseKey, s11, -542088587), SceneUtil.adjustLightness(baseKey, s01, -542088587), SampleRecorder.adjustLevel(overlayKey2, s00, 1660477989), SampleRecorder.adjustLevel(overlayKey2, s10, 24308974), SampleRecorder.adjustLevel(overlayKey2, s11, 470099754), SampleRecorder.adjustLevel(overlayKey2, s01, 1985949928), overlayColor, overlayColor2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Gives every inner tile of this plane its resolved level. The rule matches the
                // low-memory check: flag 8 gives 0, flag 2 on plane 1 gives plane - 1, and
                // otherwise the level is the plane itself.
                for (int sweepY = 1; sweepY < 103; sweepY++) {
                    if (mode != 2) return;
                    for (int tileX = 1; tileX < 103; tileX++) {
                        CollisionMap collisionCopy = collisionMap;
                        int planeCopy = plane;
                        int xCopy = tileX;
                        int yCopy = sweepY;
                        int level;
                        if (0 != (Scene.tileFlags[plane][tileX][sweepY] & 8)) {
                            if (mode != 2) return;
                            level = 0;
                        } else if (plane > 0) {
                            if (mode != 2) throw new IllegalStateException();
                            if ((Scene.tileFlags[1][tileX][sweepY] & 2) != 0) {
                                if (mode != 2) throw new IllegalStateException();
                                level = plane - 1;
                            } else {
                                level = plane;
                            }
                        } else {
                            level = plane;
                        }

                        collisionCopy.setTileLevel(planeCopy, xCopy, yCopy, level);
                    }
                }

                // Drops this plane's source grids once it is built. Any later read of them,
                // including another buildScene, meets a null plane unless they are loaded again.
                FileBuffer.byteGrid[plane] = (byte[][]) null;
                Scene.overlayIds[plane] = (byte[][]) null;
                MapRegion.tileFlags[plane] = (byte[][]) null;
                BitFlags.flagTable[plane] = (byte[][]) null;
                Scene.tileShadows[plane] = (byte[][]) null;
            }

            collisionMap.setLightDirection(-50, -10, -50);

            for (int tileX = 0; tileX < 104; tileX++) {
                if (mode != 2) throw new IllegalStateException();
                for (int tileY = 0; tileY < 104; tileY++) {
                    // Every tile whose plane-1 flag has bit 2 set is passed to setOccupied,
                    // independent of the per-plane passes above.
                    if (2 == (Scene.tileFlags[1][tileX][tileY] & 2)) {
                        if (mode != 2) throw new IllegalStateException();
                        collisionMap.setOccupied(tileX, tileY);
                    }
                }
            }

            // Each level has its own three bits: level n tests 1, 2 and 4 shifted left by 3n, so
            // level 3 uses 512, 1024 and 2048.
            int mask = 1;
            int maskB = 2;
            int maskC = 4;

            // Merge runs of flagged tiles into larger faces, clearing the flags they cover
            for (int level = 0; level < 4; level++) {
                if (mode != 2) throw new IllegalStateException();
                if (level > 0) {
                    if (mode != 2) throw new IllegalStateException();
                    mask <<= 3;
                    maskB <<= 3;
                    maskC <<= 3;
                }

                // A face built at a level may stack source planes from 0 up to that level, but
                // never above it.
                for (int sourcePlane = 0; sourcePlane <= level; sourcePlane++) {
                    // The bounds run to 104 inclusive, so Tint.occluderFlags needs 105 entries in each
                    // tile dimension. The endY < 104 and endX < 104 guards keep the + 1 look-ahead
                    // within that.
                    for (int tileY = 0; tileY <= 104; tileY++) {
                        if (mode != 2) throw new IllegalStateException();
                        for (int tileX = 0; tileX <= 104; tileX++) {
                            if (mode != 2) throw new IllegalStateException();
                            // mask bits form a run along y in column tileX, which becomes a type 1
                            // face at constant x.
                            if (0 != (Tint.occluderFlags[sourcePlane][tileX][tileY] & mask)) {
                                if (mode != 2) throw new IllegalStateException();
                                int startY = tileY;
                                int endY = tileY;
                                int startPlane = sourcePlane;
                                int endPlane = sourcePlane;

                                for (; startY > 0; startY--) {
                                    if (mode != 2) return;
                                    if ((Tint.occluderFlags[sourcePlane][tileX][startY - 1] & mask) == 0) break;
                                    if (mode != 2) return;
                                }

                                while (endY < 104) {
                                    if (mode != 2) throw new IllegalStateException();
                                    if (0 == (Tint.occluderFlags[sourcePlane][tileX][1 + endY] & mask)) break;
                                    if (mode != 2) return;
                                    endY++;
                                }

                                extendDown1:
                                while (startPlane > 0) {
                                    if (mode != 2) throw new IllegalStateException();
                                    for (int scan = startY; scan <= endY; scan++) {
                                        if (mode != 2) return;
                                        if ((Tint.occluderFlags[startPlane - 1][tileX][scan] & mask) == 0) break extendDown1;
                                    }

                                    startPlane--;
                                }

                                extendUp1:
                                while (endPlane < level) {
                                    if (mode != 2) return;
                                    for (int scan = startY; scan <= endY; scan++) {
                                        if (mode != 2) throw new IllegalStateException();
                                        if ((Tint.occluderFlags[1 + endPlane][tileX][scan] & mask) == 0) {
                                            if (mode != 2) throw new IllegalStateException();
                                            break extendUp1;
                                        }
                                    }

                                    endPlane++;
                                }


                                // At least 8 tile-planes are needed: 4 tiles over 2 planes
                                // qualify, while 7 tiles on one plane do not and keep their bits.
                                if ((1 + endPlane - startPlane) * (endY - startY + 1) >= 8) {
                                    // One tile is 128 world units. The face spans from the top
                                    // plane's height minus 240 to the bottom plane's height, both
                                    // sampled at startY.
                                    CollisionMap.addFace(level, 1, 128 * tileX, 128 * tileX, startY * 128, endY * 128 + 128, Scene.tileHeights[endPlane][tileX][startY] - 240, Scene.tileHeights[startPlane][tileX][startY]);

                                    // Clearing the covered bits stops later tiles in the same scan
                                    // from rebuilding overlapping faces from this run.
                                    for (int scan = startPlane; scan <= endPlane; scan++) {
                                        if (mode != 2) throw new IllegalStateException();
                                        for (int fill = startY; fill <= endY; fill++) {
                                            if (mode != 2) throw new IllegalStateException();
                                            Tint.occluderFlags[scan][tileX][fill] &= ~mask;
                                        }
                                    }
                                }
                            }

                            // Same process for maskB along x in row tileY, giving a type 2 face at
                            // constant y.
                            if ((Tint.occluderFlags[sourcePlane][tileX][tileY] & maskB) != 0) {
                                int startX = tileX;
                                int endX = tileX;
                                int startPlane = sourcePlane;
                                int endPlane = sourcePlane;

                                while (startX > 0) {
                                    if (mode != 2) return;
                                    if (0 == (Tint.occluderFlags[sourcePlane][startX - 1][tileY] & maskB)) break;
                                    if (mode != 2) throw new IllegalStateException();
                                    --startX;
                                }

                                while (endX < 104) {
                                    if (mode != 2) throw new IllegalStateException();
                                    if (0 == (Tint.occluderFlags[sourcePlane][endX + 1][tileY] & maskB)) break;
                                    if (mode != 2) throw new IllegalStateException();
                                    endX++;
                                }

                                extendDown2:
                                while (startPlane > 0) {
                                    if (mode != 2) throw new IllegalStateException();
                                    for (int scan = startX; scan <= endX; scan++) {
                                        if (mode != 2) throw new IllegalStateException();
                                        if ((Tint.occluderFlags[startPlane - 1][scan][tileY] & maskB) == 0) {
                                            if (mode != 2) throw new IllegalStateException();
                                            break extendDown2;
                                        }
                                    }

                                    --startPlane;
                                }

                                extendUp2:
                                while (endPlane < level) {
                                    if (mode != 2) throw new IllegalStateException();
                                    for (int scan = startX; scan <= endX; scan++) {
                                        if (mode != 2) throw new IllegalStateException();
                                        if ((Tint.occluderFlags[endPlane + 1][scan][tileY] & maskB) == 0) {
                                            if (mode != 2) throw new IllegalStateException();
                                            break extendUp2;
                                        }
                                    }

                                    ++endPlane;
                                }

                                if ((1 + endPlane - startPlane) * (1 + (endX - startX)) >= 8) {
                                    if (mode != 2) throw new IllegalStateException();
                                    // The face runs from startX to one tile past endX at y = tileY
                                    // * 128, with heights sampled at startX.
                                    CollisionMap.addFace(level, 2, 128 * startX, 128 * endX + 128, tileY * 128, 128 * tileY, Scene.tileHeights[endPlane][startX][tileY] - 240, Scene.tileHeights[startPlane][startX][tileY]);

                                    for (int scan = startPlane; scan <= endPlane; scan++) {
                                        if (mode != 2) throw new IllegalStateException();
                                        for (int fill = startX; fill <= endX; fill++) {
                                            Tint.occluderFlags[scan][fill][tileY] &= ~maskB;
                                        }
                                    }
                                }
                            }

                            // maskC grows a flat rectangle on sourcePlane only: first a run along
                            // y, then whole columns left and right.
                            if (0 != (Tint.occluderFlags[sourcePlane][tileX][tileY] & maskC)) {
                                if (mode != 2) throw new IllegalStateException();
                                int startX = tileX;
                                int endX = tileX;
                                int startY = tileY;
                                int endY = tileY;

                                while (startY > 0) {
                                    if (mode != 2) return;
                                    if (0 == (Tint.occluderFlags[sourcePlane][tileX][startY - 1] & maskC)) break;
                                    if (mode != 2) throw new IllegalStateException();
                                    --startY;
                                }

                                while (endY < 104 && 0 != (Tint.occluderFlags[sourcePlane][tileX][1 + endY] & maskC)) {
                                    ++endY;
                                }

                                // A column joins only if every tile from startY to endY has the
                                // bit, so the rectangle stays solid.
                                extendLeft:
                                while (startX > 0) {
                                    if (mode != 2) throw new IllegalStateException();
                                    for (int scan = startY; scan <= endY; scan++) {
                                        if (mode != 2) throw new IllegalStateException();
                                        if ((Tint.occluderFlags[sourcePlane][startX - 1][scan] & maskC) == 0) {
                                            if (mode != 2) throw new IllegalStateException();
                                            break extendLeft;
                                        }
                                    }

                                    --startX;
                                }

                                extendRight:
                                while (endX < 104) {
                                    for (int scan = startY; scan <= endY; scan++) {
                                        if (0 == (Tint.occluderFlags[sourcePlane][1 + endX][scan] & maskC)) break extendRight;
                                    }

                                    ++endX;
                                }

                                // 4 tiles are enough here, for example 2 by 2 or 1 by 4, while 1
                                // by 3 stays unmerged. Both heights are the start corner's height,
                                // so the face is level.
                                if ((1 + (endX - startX)) * (endY - startY + 1) >= 4) {
                                    if (mode != 2) throw new IllegalStateException();
                                    int scan = Scene.tileHeights[sourcePlane][startX][startY];
                                    CollisionMap.addFace(level, 4, startX * 128, 128 * endX + 128, startY * 128, 128 + 128 * endY, scan, scan);

                                    for (int fill = startX; fill <= endX; fill++) {
                                        if (mode != 2) throw new IllegalStateException();
                                        for (int fillY = startY; fillY <= endY; fillY++) {
                                            Tint.occluderFlags[sourcePlane][fill][fillY] &= ~maskC;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (RuntimeException exc) {
            // Any RuntimeException, such as an array index or null plane fault, is rethrown
            // through ErrorWrapper with a fixed tag string.
            throw ErrorWrapper.wrapException(exc, "q.w(" + ')');
        }
    }


     /**
      * Image markup around a decimal id, for example 3 gives <img=3>; modIconTag and iconTag
      * return the same text.
      */
     static String spriteTag(int id) {

        return "<img=" + id + ">";
    }

    static String modIconTag(int id) {

        return "<img=" + id + ">";
    }

    static String iconTag(int id) {

        return "<img=" + id + ">";
    }


    /**
     * The hex value has no padding and is lowercase: 255 gives <col=ff> and 0 gives <col=0>. A
     * negative value prints as eight hex digits in two's complement.
     */
    static String colorTag(int hex) {
        return "<col=" + Integer.toHexString(hex) + ">";


    }

    /**
     * No instance is ever produced: Error is not a RuntimeException, so the catch does not take it
     * and the Error reaches the caller.
     */
    SceneHelper2() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException exc) {
            throw ErrorWrapper.wrapException(exc, "q.<init>(" + ')');
        }
    }

     /**
      * Same output as colorTag for the same value.
      */
     static String colorTagOf(int value) {
            return "<col=" + Integer.toHexString(value) + ">";

    }

    /**
     * Adds the menu entries for a player: its name with its level, coloured by the difference to
     * the local player's. It returns early for the local player itself or when the menu holds 400
     * or more entries. mode must be below 56, otherwise it leaves by return or
     * IllegalStateException at the first check reached.
     */
    static final void addPlayerMenuEntries(ActiveEffect effect, int posX, int posY, int posZ, byte mode) {
        try {
            // This is a reference comparison, so only the local player object itself is skipped.
            if (ScriptUi.localPlayer == effect) {
                if (mode >= 56) throw new IllegalStateException();
                return;
            }

            if (-1095577925 * client.menuOptionCount >= 400) {
                if (mode >= 56) throw new IllegalStateException();
                return;
            }

            String text;
            // A nonzero duration selects the second format: no colour tag, and the duration shown
            // after combatLevelLabel.
            if (effect.duration * -1263553787 == 0) {
                if (mode >= 56) return;

                String name = effect.name;
                int startTick = -74729785 * effect.tick;
                // tickDelta is the local player's tick minus this one's. For example, local 50 and
                // other 56 give -6, which fails < -6 and lands in the < -3 band.
                int tickDelta = ScriptUi.localPlayer.tick * -74729785 - startTick;

                String colorCode;
                if (tickDelta < -9) {
                    colorCode = ClientRenderer.colorTag(16711680, 1154451597);
                } else if (tickDelta < -6) {
                    if (mode >= 56) throw new IllegalStateException();
                    colorCode = ClientRenderer.colorTag(16723968, 274263827);
                } else if (tickDelta < -3) {
                    if (mode >= 56) throw new IllegalStateException();
                    colorCode = ClientRenderer.colorTag(16740352, 2121201479);
                } else if (tickDelta < 0) {
                    if (mode >= 56) return;
                    colorCode = ClientRenderer.colorTag(16756736, -481948858);
                } else if (tickDelta > 9) {
                    if (mode >= 56) throw new IllegalStateException();
                    colorCode = ClientRenderer.colorTag(65280, -1761630575);
                } else if (tickDelta > 6) {
                    if (mode >= 56) throw new IllegalStateException();
                    colorCode = ClientRenderer.colorTag(4259584, -1294654704);
                } else if (tickDelta > 3) {
                    if (mode >= 56) return;
                    colorCode = ClientRenderer.colorTag(8453888, 39342143);
                } else if (tickDelta > 0) {
                    if (mode >= 56) throw new IllegalStateException();
                    colorCode = ClientRenderer.colorTag(12648192, 50902131);
                } else {
                    // Only a delta of exactly 0 reaches this last colour.
                    colorCode = ClientRenderer.colorTag(16776960, 1992861073);
                }

                // The label is the name, the colour tag, two spaces from " " plus openParen, then
                // the bracketed tick.
                text = name + colorCode + " " + openParen + StringConstants.levelPrefix + effect.tick * -74729785 + closeParen;
            } else {
                text = effect.name + " " + openParen + StringConstants.combatLevelLabel + -1263553787 * effect.duration + closeParen;
            }

            // Only one route runs. An item in use adds one "use on" entry (type 14). Otherwise a
            // selected spell adds its entry (type 15), but only if target bit 8 is set. Otherwise
            // an entry goes in for each of the player options.
            if (1 == 970648705 * client.itemSelectionState) {
                // The "use on" entry's target is the item name, the arrow and this label behind a
                // colour tag, and its action is emptyText.
                AmbientSound.insertMenuEntry(StringConstants.emptyText, client.selectedItemName + " " + arrow + " " + ClientRenderer.colorTag(16777215, -1039467741) + text, 14, posX, posY, posZ, -461673945);
            } else if (client.spellSelected) {
                if (mode >= 56) throw new IllegalStateException();
                if (8 == (-338459547 * ResourceIndex2.spellTargetFlags & 8)) {
                    if (mode >= 56) return;
                    AmbientSound.insertMenuEntry(client.selectedSpellActionName, client.selectedSpellName + " " + arrow + " " + ClientRenderer.colorTag(16777215, 708196614) + text, 15, posX, posY, posZ, 1204886913);
                }
            } else {
                // Slots are inserted from 7 down to 0, and null slots add nothing.
                for (int slot = 7; slot >= 0; --slot) {
                    if (mode >= 56) return;
                    if (client.playerOptions[slot] != null) {
                        if (mode >= 56) throw new IllegalStateException();
                        int priority = 0;

                        // For the entry matching attackOption, a higher effect tick gives 2000. When
                        // both targetIds are nonzero, the target comparison decides instead: equal
                        // gives 2000, different gives 0.
                        if (client.playerOptions[slot].equalsIgnoreCase(StringConstants.attackOption)) {
                            if (mode >= 56) throw new IllegalStateException();
                            if (effect.tick * -74729785 > -74729785 * ScriptUi.localPlayer.tick) {
                                if (mode >= 56) return;
                                priority = 2000;
                            }

                            if (0 != -987839573 * ScriptUi.localPlayer.targetId && 0 != effect.targetId * -987839573) {
                                if (mode >= 56) throw new IllegalStateException();
                                if (-987839573 * effect.targetId == -987839573 * ScriptUi.localPlayer.targetId) {
                                    if (mode >= 56) throw new IllegalStateException();
                                    priority = 2000;
                                } else {
                                    priority = 0;
                                }
                            }
                        } else if (client.playerOptionBelowWalk[slot]) {
                            priority = 2000;
                        }

                        int unused = 0;
                        // The priority is added to the slot's code and passed where the item and
                        // spell routes pass 14 and 15, so a raised entry carries its code plus
                        // 2000.
                        int slotPriority = priority + client.playerOptionCodes[slot];
                        AmbientSound.insertMenuEntry(client.playerOptions[slot], ClientRenderer.colorTag(16777215, 1747711705) + text, slotPriority, posX, posY, posZ, -2108719047);
                    }
                }
            }

            // menuOptionCount is read again here, so the scan covers the entries just inserted.
            // Only the first entry with opcode 23 gets its target replaced by this label.
            for (int slot = 0; slot < client.menuOptionCount * -1095577925; ++slot) {
                if (mode >= 56) return;
                if (23 == client.menuOpcodes[slot]) {
                    client.menuTargets[slot] = ClientRenderer.colorTag(16777215, 2072786216) + text;
                    break;
                }
            }

        } catch (RuntimeException exc) {
            throw ErrorWrapper.wrapException(exc, "q.bm(" + ')');
        }
    }

    /**
     * The same shared listener object is registered for mouse, mouse motion and focus events, so
     * one tracker receives all three kinds.
     */
    public static void attachInputListeners(Component component, int flags) {
        try {
            component.addMouseListener(MouseStateTracker.SHARED_LISTENER);
            component.addMouseMotionListener(MouseStateTracker.SHARED_LISTENER);
            component.addFocusListener(MouseStateTracker.SHARED_LISTENER);
        } catch (RuntimeException exc) {
            throw ErrorWrapper.wrapException(exc, "q.d(" + ')');
        }
    }

    public static int divideRounded(int value, int divisor, byte mode) {
        try {
            // sign is 1 for a negative value and 0 otherwise. With a positive divisor this floors
            // rather than truncates: -5 / 4 gives -4 / 4 - 1 = -2, -4 gives -3 / 4 - 1 = -1, and 7
            // gives 1. A divisor of 0 throws ArithmeticException, which the catch wraps.
            int sign = value >>> 31;
            return (value + sign) / divisor - sign;
        } catch (RuntimeException exc) {
            throw ErrorWrapper.wrapException(exc, "q.v(" + ')');
        }
    }

}
