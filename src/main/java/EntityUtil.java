/**
 * Holds static helpers for a client: formatting an int in a radix with an optional plus sign,
 * loading object definitions through a shared cache, and advancing one walker's per-tick movement,
 * facing and animation state. Each static method takes a key that it compares against one fixed
 * value; a mismatch throws IllegalStateException or returns early, and with the matching key none
 * of those branches are taken. Each static method catches RuntimeException and rethrows it through
 * ErrorWrapper.wrapException with a tag naming the method. updateMovement reads the global
 * client.cycle and the client's npc and player tables, and reports frame changes to
 * Animator.queueEffect.
 */
public final class EntityUtil {
    public static final int DEFAULT_LIMIT = 150;
    static final int CHAR_A = 65;
    static final int CHAR_ONE = 49;
    static int[] cachedInts;
    public static final String SEPARATOR = "#";

    /**
     * Constructing the class always fails: the Error thrown inside the try is not a
     * RuntimeException, so the handler never runs and the Error reaches the caller.
     */
    EntityUtil() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("eh.<init>(").append(')').toString());
        }
    }

    /**
     * Returns value in the given radix, which must be 2 to 36 or IllegalArgumentException is
     * thrown. Unsigned requests and negative values go straight to Integer.toString, so negatives
     * keep their minus sign; only a non-negative value with signed set gets a leading plus, built
     * by hand below.
     */
    public static String toRadixString(int value, int radix, boolean signed, int key) {
        try {
            if (radix < 2)
                throw new IllegalArgumentException("");
            if (key != 177746869)
                throw new IllegalStateException();
            if (radix > 36)
                throw new IllegalArgumentException("");
            if (!signed || key != 177746869)
                return Integer.toString(value, radix);
            if (value < 0 || key != 177746869)
                return Integer.toString(value, radix);
            // length starts at 2 for the plus sign and the lowest digit, then grows once per
            // further digit; for 255 in radix 16 the quotient 15 adds one, giving 3.
            int length = 2;
            int quotient = value / radix;
            while (quotient != 0) {
                if (key != 177746869)
                    throw new IllegalStateException();
                length++;
                quotient /= radix;
            }
            char[] cs = new char[length];
            cs[0] = '+';
            // Digits are written from the end back to index 1, leaving the plus at index 0.
            // Tracing 255 in radix 16: pos 2 gets 255 - 16*15 = 15, pos 1 gets 15 - 16*0 = 15,
            // both become 'f', giving "+ff"; a value of 0 gives "+0".
            for (int pos = length - 1; pos > 0; pos--) {
                if (key != 177746869)
                    throw new IllegalStateException();
                int prev = value;
                value /= radix;
                int digit = prev - radix * value;
                // Digits below 10 map from '0' (48); larger ones add 87, so 10 becomes 'a' (97)
                // and 35 becomes 'z'.
                if (digit < 10 || key != 177746869)
                    cs[pos] = (char) (48 + digit);
                else
                    cs[pos] = (char) (digit + 87);
            }
            return new String(cs);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("eh.j(").append(')').toString());
        }
    }

    /**
     * Returns the definition for id from ObjectDefinition2.cache, building and caching it on a
     * miss, so later calls for the same id get the same object; a hit returns before any archive
     * read.
     */
    public static ObjectDefinition2 loadDefinition(int id, int key) {
        try {
            ObjectDefinition2 cached = (ObjectDefinition2) ObjectDefinition2.cache.find(id);
            if (null != cached) {
                if (key != -814281546)
                    throw new IllegalStateException();
                return cached;
            }
            // On a miss the raw bytes are read from sourcePrimary with id as the file argument. A
            // null result is not an error: the new definition then skips decode and keeps its
            // constructor values.
            byte[] data = ObjectDefinition2.sourcePrimary.getFile(6, id, 0);
            ObjectDefinition2 def = new ObjectDefinition2();
            def.id = id * 1536906775;
            if (null != data) {
                if (key != -814281546)
                    throw new IllegalStateException();
                def.decode(new ByteReader(data), 525809129);
            }
            // postLoad runs whether or not any bytes were decoded.
            def.postLoad(962543388);
            // Definitions flagged isDefault are forced to clipType 0 and blocksProjectiles false
            // after decoding and postLoad, so these two values override anything set earlier.
            if (def.isDefault) {
                if (key != -814281546)
                    throw new IllegalStateException();
                def.clipType = 0;
                def.blocksProjectiles = false;
            }
            // The definition is cached only after every adjustment, so a cache hit always returns
            // the finished object.
            ObjectDefinition2.cache.put(def, id);
            return def;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("eh.q(").append(')').toString());
        }
    }

    static final void updateMovement(Walker walker, int tick, int key) {
        try {
            // First phase: while client.cycle is still before returnY, the walker closes in on the
            // target built from soundId, lastStep and originX. Each call moves by the remaining
            // offset divided by the ticks left, so 256 units with 4 ticks left moves 64; with 1
            // tick left it covers the whole offset. remaining is at least 1 inside this branch, so
            // the division is defined.
            if (-264693175 * walker.returnY > client.cycle * -832773221) {
                if (key != 638731083)
                    throw new IllegalStateException();
                int remaining = -264693175 * walker.returnY - client.cycle * -832773221;
                int targetX = 1679182208 * walker.soundId + walker.originX * 1992910912;
                int targetY = walker.lastStep * -551160960 + walker.originX * 1992910912;
                walker.screenX += (targetX - walker.screenX * -772571991) / remaining * -2133923943;
                walker.screenY += -239211965 * ((targetY - walker.screenY * 399127147) / remaining);
                // pathStart is zeroed, which makes the later location-facing block skip while
                // pathLength is nonzero. regionBase then takes one of four fixed facings chosen by
                // turnCounter 0 to 3; any other turnCounter leaves it unchanged.
                walker.pathStart = 0;
                if (walker.turnCounter * 868598315 == 0) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    walker.regionBase = 501144576;
                }
                if (walker.turnCounter * 868598315 == 1) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    walker.regionBase = -1395766784;
                }
                if (2 == 868598315 * walker.turnCounter) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    walker.regionBase = 0;
                }
                if (walker.turnCounter * 868598315 == 3)
                    walker.regionBase = -1896911360;
            } else if (46048935 * walker.spawnDelay >= client.cycle * -832773221) {
                if (key != 638731083)
                    throw new IllegalStateException();
                interpolate: {
                    // Interpolation is skipped, leaving the position as it was, when this is not
                    // the phase's last tick, an animation is set with moveCounter at 0, and that
                    // animation's tick counter lastDirection + 1 has not passed the current
                    // frame's limit in textures. On the final tick it always runs.
                    if (client.cycle * -832773221 != walker.spawnDelay * 46048935) {
                        if (key != 638731083)
                            throw new IllegalStateException();
                        if (-1254220205 * walker.targetIndex != -1 && 787645625 * walker.moveCounter == 0) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            if (739503601 * walker.lastDirection + 1 <= PageEntry.getDefinition(-1254220205
                                    * walker.targetIndex).textures[walker.idleTicks * -314689027])
                                break interpolate;
                            if (key != 638731083)
                                throw new IllegalStateException();
                        }
                    }
                    // total is the phase length and elapsed the ticks since it began; the start
                    // point (fromX, fromY) and end point (weightA, weightB) are blended by them.
                    // With total 10, elapsed 4, fromX 1000 and weightA 2000: (4*2000 + 6*1000) /
                    // 10 = 1400, and at elapsed = total the result equals the end point.
                    int total = 46048935 * walker.spawnDelay - -264693175 * walker.returnY;
                    int elapsed = -832773221 * client.cycle - walker.returnY * -264693175;
                    int fromX = walker.soundId * 1679182208 + 1992910912 * walker.originX;
                    int fromY = walker.originX * 1992910912 + -551160960 * walker.lastStep;
                    int weightA = 1992910912 * walker.originX + -1792457856 * walker.bodyColor;
                    int weightB = 1992910912 * walker.originX + walker.returnX * 499756160;
                    walker.screenX = -2133923943 * ((elapsed * weightA + (total - elapsed) * fromX) / total);
                    walker.screenY = (fromY * (total - elapsed) + weightB * elapsed) / total * -239211965;
                }
                walker.pathStart = 0;
                if (walker.turnCounter * 868598315 == 0) {
                    if (key != 638731083)
                        return;
                    walker.regionBase = 501144576;
                }
                if (1 == walker.turnCounter * 868598315) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    walker.regionBase = -1395766784;
                }
                if (walker.turnCounter * 868598315 == 2) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    walker.regionBase = 0;
                }
                if (868598315 * walker.turnCounter == 3) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    walker.regionBase = -1896911360;
                }
                // Unlike the first phase, idleFrame is copied from regionBase here, so the walker
                // takes the chosen facing at once instead of turning toward it.
                walker.idleFrame = walker.regionBase * -2071057633;
            } else
                Pathing.stepActorPath(walker, 604951003);
            // outside the map area: drop the path and snap back to its start
            insideMap: {
                // The block is left by break only when x and y both lie in [128, 13184); any
                // failed test falls through to the reset, which also clears targetIndex, loopLimit
                // and both phase times before clearPath.
                if (-772571991 * walker.screenX >= 128) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    if (399127147 * walker.screenY >= 128) {
                        if (key != 638731083)
                            throw new IllegalStateException();
                        if (walker.screenX * -772571991 < 13184) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            if (399127147 * walker.screenY < 13184)
                                break insideMap;
                            if (key != 638731083)
                                throw new IllegalStateException();
                        }
                    }
                }
                walker.targetIndex = 1430530597;
                walker.loopLimit = 83775871;
                walker.returnY = 0;
                walker.spawnDelay = 0;
                walker.screenX = -1628369344 * walker.originX + walker.pathX[0] * 1735642240;
                walker.screenY = walker.pathY[0] * -554360448 + 1732298944 * walker.originX;
                walker.clearPath(910711829);
            }
            insideFocusArea: {
                // The local player is held to the tighter box [1536, 11776) on both axes and gets
                // the same reset when it leaves it.
                if (ScriptUi.localPlayer == walker) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    if (-772571991 * walker.screenX >= 1536 && walker.screenY * 399127147 >= 1536) {
                        if (key != 638731083)
                            throw new IllegalStateException();
                        if (-772571991 * walker.screenX < 11776) {
                            if (walker.screenY * 399127147 < 11776)
                                break insideFocusArea;
                            if (key != 638731083)
                                throw new IllegalStateException();
                        }
                    }
                    walker.targetIndex = 1430530597;
                    walker.loopLimit = 83775871;
                    walker.returnY = 0;
                    walker.spawnDelay = 0;
                    walker.screenX = walker.originX * -1628369344 + walker.pathX[0] * 1735642240;
                    walker.screenY = -554360448 * walker.pathY[0] + walker.originX * 1732298944;
                    walker.clearPath(910711829);
                }
            }
            // A viewDistance of 0 disables all facing work for this tick: regionBase, idleFrame
            // and hitFlag keep their values. Otherwise viewDistance is the per-call turning step.
            if (1359083347 * walker.viewDistance == 0) {
                if (key != 638731083)
                    throw new IllegalStateException();
            } else {
                // angles are in 2048ths of a full turn
                if (1694495277 * walker.animDelay != -1) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    // animDelay below 32768 indexes client.npcs directly; 32768 and above name a
                    // player slot handled below, and -1 selects neither.
                    if (1694495277 * walker.animDelay < 32768) {
                        if (key != 638731083)
                            throw new IllegalStateException();
                        // An empty npc slot leaves regionBase unchanged.
                        ActiveSample npc = client.npcs[walker.animDelay * 1694495277];
                        if (null != npc) {
                            // atan2(dx, dy) times 325.949 (2048 over two pi) converts radians to
                            // 2048ths, and the mask wraps negatives into 0..2047: dx 0 with dy
                            // positive gives 0, dx positive with dy 0 gives 512, dx negative with
                            // dy 0 gives -512, masked to 1536.
                            int dx = walker.screenX * -772571991 - npc.screenX * -772571991;
                            int dy = 399127147 * walker.screenY - 399127147 * npc.screenY;
                            // When both offsets are 0 the positions coincide and no direction
                            // exists, so regionBase keeps its previous value.
                            if (0 == dx) {
                                if (key != 638731083)
                                    return;
                                if (dy != 0) {
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                    walker.regionBase = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 2127001527;
                                }
                            } else
                                walker.regionBase = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 2127001527;
                        }
                    }
                }
                if (walker.animDelay * 1694495277 >= 32768) {
                    if (key != 638731083)
                        return;
                    // Player targets are stored with 32768 added; a slot equal to the client's own
                    // playerIndex is redirected to slot 2047 before the lookup.
                    int playerSlot = walker.animDelay * 1694495277 - 32768;
                    if (client.playerIndex * 1891812479 == playerSlot) {
                        if (key != 638731083)
                            return;
                        playerSlot = 2047;
                    }
                    // An empty player slot leaves the facing unchanged, as with npcs.
                    ActiveEffect player = client.players[playerSlot];
                    if (null != player) {
                        if (key != 638731083)
                            return;
                        int dx = -772571991 * walker.screenX - -772571991 * player.screenX;
                        int dy = walker.screenY * 399127147 - 399127147 * player.screenY;
                        if (0 == dx) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            if (dy != 0) {
                                if (key != 638731083)
                                    return;
                                walker.regionBase = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 2127001527;
                            }
                        } else
                            walker.regionBase = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 2127001527;
                    }
                }
                faceLocation: {
                    // Location facing applies only when lastEvent or actionState is nonzero and,
                    // while pathLength is nonzero, only once pathStart is positive.
                    if (0 == 1809580433 * walker.lastEvent) {
                        if (key != 638731083)
                            return;
                        if (walker.actionState * 614292791 == 0)
                            break faceLocation;
                        if (key != 638731083)
                            return;
                    }
                    if (walker.pathLength * -473583135 != 0) {
                        if (key != 638731083)
                            return;
                        if (-578119401 * walker.pathStart <= 0)
                            break faceLocation;
                        if (key != 638731083)
                            return;
                    }
                    // The target location is taken relative to EntityDefinition.baseX and
                    // NodeLinker.count before the offset from the walker's screen position is
                    // formed.
                    int dx = -772571991 * walker.screenX
                            - (-150969280 * walker.lastEvent - EntityDefinition.baseX * -940799680 - EntityDefinition.baseX * -940799680);
                    int dy = 399127147 * walker.screenY
                            - (660032960 * walker.actionState - NodeLinker.count * -1199970240 - -1199970240 * NodeLinker.count);
                    if (0 == dx) {
                        if (0 != dy) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            walker.regionBase = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 2127001527;
                        }
                    } else
                        walker.regionBase = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 2127001527;
                    // Clearing both fields makes location facing a one-shot request that is
                    // applied on a single tick.
                    walker.lastEvent = 0;
                    walker.actionState = 0;
                }
                // turn is the masked difference from idleFrame to regionBase, in 0..2047. Above
                // 1024 the shorter way is downward, so idleFrame steps down by viewDistance;
                // otherwise it steps up.
                int turn = walker.regionBase * 1775113735 - walker.idleFrame * 74981401 & 0x7ff;
                if (turn != 0) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    // hitFlag counts consecutive ticks spent turning; the else branch resets it to
                    // 0 once turn reaches 0.
                    walker.hitFlag += 981973151;
                    turning: {
                        if (turn > 1024) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            walker.idleFrame -= -64548789 * walker.viewDistance;
                            int moving = 1;
                            // If the gap is under one step either way, meaning turn below the step
                            // or above 2048 minus it, idleFrame snaps to regionBase and moving
                            // becomes 0. With a step of 32, turns of 20 or 2030 snap while 1500
                            // keeps moving.
                            if (turn >= 1359083347 * walker.viewDistance) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                if (turn > 2048 - 1359083347 * walker.viewDistance) {
                                    if (key != 638731083)
                                        return;
                                    walker.idleFrame = -2071057633 * walker.regionBase;
                                    moving = 0;
                                }
                            } else {
                                walker.idleFrame = -2071057633 * walker.regionBase;
                                moving = 0;
                            }
                            // emoteId is switched only while it still equals turnRate, and not
                            // when the turn has finished within 25 ticks; the replacement is
                            // stepDelay when that is not -1, else hitCount.
                            if (987446211 * walker.turnRate == -1155727385 * walker.emoteId) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                if (44262239 * walker.hitFlag <= 25) {
                                    if (key != 638731083)
                                        return;
                                    if (moving == 0)
                                        break turning;
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                }
                                if (-1 != 1590080595 * walker.stepDelay) {
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                    walker.emoteId = -290764107 * walker.stepDelay;
                                } else
                                    walker.emoteId = walker.hitCount * 1775879537;
                            }
                        } else {
                            walker.idleFrame += walker.viewDistance * -64548789;
                            int moving = 1;
                            if (turn >= walker.viewDistance * 1359083347) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                if (turn > 2048 - walker.viewDistance * 1359083347) {
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                    walker.idleFrame = -2071057633 * walker.regionBase;
                                    moving = 0;
                                }
                            } else {
                                walker.idleFrame = -2071057633 * walker.regionBase;
                                moving = 0;
                            }
                            // Same rule for upward turns, using facing in place of stepDelay.
                            if (walker.emoteId * -1155727385 == walker.turnRate * 987446211) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                if (44262239 * walker.hitFlag <= 25) {
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                    if (moving == 0)
                                        break turning;
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                }
                                if (walker.facing * 979839583 != -1)
                                    walker.emoteId = -1078193463 * walker.facing;
                                else
                                    walker.emoteId = 1775879537 * walker.hitCount;
                            }
                        }
                    }
                    // idleFrame is masked back into 0..2047 because adding or subtracting the step
                    // can carry it outside that range.
                    walker.idleFrame = -1631241175 * (74981401 * walker.idleFrame & 0x7ff);
                } else
                    walker.hitFlag = 0;
            }
            // running is cleared here and set again only from the main animation's hasBlock
            // further down.
            walker.running = false;
            // Emote track: stanceId counts ticks within the current frame, and when it passes that
            // frame's limit in textures, combatTimer moves to the next frame and
            // Animator.queueEffect is given the new frame at the walker's position. A missing
            // entry or frame list overwrites emoteId with a fixed value.
            if (-1 != walker.emoteId * -1155727385) {
                if (key != 638731083)
                    throw new IllegalStateException();
                PageEntry entry = PageEntry.getDefinition(-1155727385 * walker.emoteId);
                if (entry != null) {
                    if (key != 638731083)
                        return;
                    if (null != entry.modelColors) {
                        if (key != 638731083)
                            return;
                        walker.stanceId -= 31312085;
                        if (walker.combatTimer * -1645749819 < entry.modelColors.length) {
                            if (key != 638731083)
                                return;
                            if (walker.stanceId * -1935224957 > entry.textures[-1645749819 * walker.combatTimer]) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                walker.stanceId = -31312085;
                                walker.combatTimer += 241057037;
                                Animator.queueEffect(entry, walker.combatTimer * -1645749819, -772571991 * walker.screenX,
                                        walker.screenY * 399127147, 1234254730);
                            }
                        }
                        // Past the last frame the emote wraps to frame 0 and queues it, so this
                        // track keeps looping until emoteId changes.
                        if (-1645749819 * walker.combatTimer >= entry.modelColors.length) {
                            walker.stanceId = 0;
                            walker.combatTimer = 0;
                            Animator.queueEffect(entry, walker.combatTimer * -1645749819, walker.screenX * -772571991,
                                    399127147 * walker.screenY, 2047033079);
                        }
                    } else
                        walker.emoteId = 66870313;
                } else
                    walker.emoteId = 66870313;
            }
            // The loopLimit track runs only once client.cycle reaches frameCounter; a negative
            // boostTicks is raised to 0 first so it can index the frame arrays.
            if (-1 != walker.loopLimit * 139497857) {
                if (key != 638731083)
                    throw new IllegalStateException();
                if (-832773221 * client.cycle >= -159215565 * walker.frameCounter) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    if (-175470101 * walker.boostTicks < 0) {
                        if (key != 638731083)
                            throw new IllegalStateException();
                        walker.boostTicks = 0;
                    }
                    // The frames are found indirectly: loopLimit names a definition from
                    // ErrorWrapper.loadDefinition whose animationId names the PageEntry. A -1 id,
                    // a missing entry or a null frame list each end the track by overwriting
                    // loopLimit.
                    int entryId = ErrorWrapper.loadDefinition(139497857 * walker.loopLimit, 2050597529).animationId * 1665042757;
                    if (entryId != -1) {
                        if (key != 638731083)
                            throw new IllegalStateException();
                        PageEntry entry = PageEntry.getDefinition(entryId);
                        if (entry != null) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            if (entry.modelColors != null) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                walker.pathSkip -= 953557237;
                                if (walker.boostTicks * -175470101 < entry.modelColors.length) {
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                    if (-376277853 * walker.pathSkip > entry.textures[walker.boostTicks * -175470101]) {
                                        walker.pathSkip = -953557237;
                                        walker.boostTicks += 980178627;
                                        Animator.queueEffect(entry, -175470101 * walker.boostTicks, walker.screenX * -772571991, walker.screenY * 399127147, 2073062700);
                                    }
                                }
                                // Unlike the emote, this track does not loop: checked case by
                                // case, every path through this branch overwrites loopLimit once
                                // boostTicks reaches the frame count.
                                if (-175470101 * walker.boostTicks >= entry.modelColors.length) {
                                    if (key != 638731083)
                                        return;
                                    if (-175470101 * walker.boostTicks >= 0) {
                                        if (key != 638731083)
                                            return;
                                        if (-175470101 * walker.boostTicks >= entry.modelColors.length) {
                                            if (key != 638731083)
                                                throw new IllegalStateException();
                                            walker.loopLimit = 83775871;
                                        }
                                    } else {
                                        walker.loopLimit = 83775871;
                                    }
                                }
                            } else {
                                walker.loopLimit = 83775871;
                            }
                        } else {
                            walker.loopLimit = 83775871;
                        }
                    } else {
                        walker.loopLimit = 83775871;
                    }
                }
            }
            // With an animation set, moveCounter at most 1, a minimapIcon of 1 on its entry,
            // pathIndexCount positive and neither movement phase active, moveCounter is reloaded
            // and the method returns, skipping the main animation step and the countdown at the
            // end.
            if (-1254220205 * walker.targetIndex != -1) {
                if (key != 638731083)
                    throw new IllegalStateException();
                if (walker.moveCounter * 787645625 <= 1
                        && 1 == -1138657957 * PageEntry.getDefinition(-1254220205 * walker.targetIndex).minimapIcon) {
                    if (key != 638731083)
                        throw new IllegalStateException();
                    if (walker.pathIndexCount * 161333009 > 0) {
                        if (key != 638731083)
                            throw new IllegalStateException();
                        if (-264693175 * walker.returnY <= -832773221 * client.cycle) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            if (walker.spawnDelay * 46048935 < client.cycle * -832773221) {
                                if (key != 638731083)
                                    return;
                                walker.moveCounter = 1990476169;
                                return;
                            }
                        }
                    }
                }
            }
            // The main animation advances only while moveCounter is 0; lastDirection counts ticks
            // within the current frame and idleTicks is the frame index.
            if (-1 != -1254220205 * walker.targetIndex) {
                if (key != 638731083)
                    throw new IllegalStateException();
                if (787645625 * walker.moveCounter == 0) {
                    if (key != 638731083)
                        return;
                    PageEntry entry = PageEntry.getDefinition(-1254220205 * walker.targetIndex);
                    if (null != entry) {
                        if (key != 638731083)
                            return;
                        if (null != entry.modelColors) {
                            if (key != 638731083)
                                throw new IllegalStateException();
                            walker.lastDirection -= 1824955631;
                            if (-314689027 * walker.idleTicks < entry.modelColors.length
                                    && walker.lastDirection * 739503601 > entry.textures[walker.idleTicks * -314689027]) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                walker.lastDirection = -1824955631;
                                walker.idleTicks += 2124573525;
                                Animator.queueEffect(entry, -314689027 * walker.idleTicks, walker.screenX * -772571991,
                                        walker.screenY * 399127147, 1336198037);
                            }
                            // After the last frame, the index rewinds by scale and the repeat
                            // count grows. The animation ends when the repeats reach width,
                            // or when the rewound index falls outside the frame range.
                            if (walker.idleTicks * -314689027 >= entry.modelColors.length) {
                                if (key != 638731083)
                                    throw new IllegalStateException();
                                // Example of the rewind: with 10 frames and a scale of 4, an index
                                // that reaches 10 drops back to 6, and if the repeat count is
                                // still below width, frame 6 is queued.
                                walker.idleTicks -= entry.scale * -357526365;
                                walker.blockedFlag -= 1623929873;
                                if (1199555343 * walker.blockedFlag >= -2124133507 * entry.width) {
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                    walker.targetIndex = 1430530597;
                                } else if (-314689027 * walker.idleTicks >= 0) {
                                    if (key != 638731083)
                                        throw new IllegalStateException();
                                    if (walker.idleTicks * -314689027 < entry.modelColors.length)
                                        Animator.queueEffect(entry, -314689027 * walker.idleTicks, walker.screenX * -772571991,
                                                399127147 * walker.screenY, 1211359467);
                                    else
                                        walker.targetIndex = 1430530597;
                                } else
                                    walker.targetIndex = 1430530597;
                            }
                            // running mirrors the entry's hasBlock for each tick this animation
                            // steps.
                            walker.running = entry.hasBlock;
                        } else
                            walker.targetIndex = 1430530597;
                    } else
                        walker.targetIndex = 1430530597;
                }
            }
            // moveCounter counts down while positive, holding the main animation until it reaches
            // 0.
            if (787645625 * walker.moveCounter > 0) {
                if (key != 638731083)
                    throw new IllegalStateException();
                walker.moveCounter -= 1990476169;
            }
        } catch (RuntimeException e) {
            // The tag names this method in the wrapped report, as the other handlers do for
            // theirs.
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("eh.az(").append(')').toString());
        }
    }
}
