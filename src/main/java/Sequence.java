/**
 * A timed spot animation placed in the scene. readTileEffect builds one from a packet and queues
 * it on client.sequences. Each cycle, processQueue drops entries that are finished or on another
 * plane. It holds the rest until their end time passes, then advances their frames and hands them
 * to the scene builder. The model getters ask the definition for a model at the current frame
 * index, or at -1 once finished. The frame fields (index, elapsed, finished, frameTable) are
 * shared by advanceBy and tick and read by every getter.
 */
public final class Sequence extends BaseSprite {
    int cacheId;
    static int loadCounter;
    int groupId;
    int originX;
    int originY;
    int height;
    /**
     * Holds per-frame durations in textures; the frame count that ends playback is taken from the
     * length of modelColors.
     */
    PageEntry frameTable;
    /**
     * Cycle at which playback starts; processQueue neither advances nor draws the entry before
     * client.cycle reaches it.
     */
    int endTime;
    /**
     * Time spent on the current frame, carried over between calls so leftovers accumulate.
     */
    int elapsed;
    /**
     * Set when the frame index passes the last frame, or at construction when the definition has
     * no animation; all getters then build with frame -1.
     */
    boolean finished;
    int index;
    static final int SEQUENCE_LIMIT = 585;
    static int[] keyTable = new int[104];

    @Override
    protected final Renderable getModel() {
        ScriptUi component = ErrorWrapper.loadDefinition(cacheId * 113568811, 1306004700);
        Renderable renderable;
        // While playing, the model is built for the current frame; once finished, -1 is passed
        // instead of a frame.
        if (!finished) {
            renderable = component.buildAnimatedModel(index * 175706043, (byte) -37);
        } else {
            renderable = component.buildAnimatedModel(-1, (byte) 4);
        }
        if (null == renderable) {
            return null;
        }
        return renderable;
    }

    final void advanceBy(int count, byte b) {
        try {
            // A finished sequence is left as it is, so further calls change nothing.
            if (finished) {
                if (b <= -1)
                    return;
            } else {
                elapsed += count * 892719853;
                // Strict comparison: a frame is left only when elapsed exceeds its duration. For
                // example, if the frame lasts 3 and elapsed reaches 4, then 3 is removed and 1
                // counts toward the next frame.
                while (elapsed * -1340122395 > frameTable.textures[index * 175706043]) {
                    if (b <= -1)
                        return;
                    elapsed -= frameTable.textures[index * 175706043] * 892719853;
                    index += 1120230771;
                    // Running past the last frame sets finished and stops the loop, so textures is
                    // never indexed beyond the table.
                    if (index * 175706043 >= frameTable.modelColors.length) {
                        if (b <= -1)
                            throw new IllegalStateException();
                        else {
                            finished = true;
                            break;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.d("
                    + ')');
        }
    }

    /**
     * Builds the same model as the other getters: the current frame while playing, frame -1 when
     * finished; null passes through to the caller.
     */
    protected final Renderable getFrameAt(int i) {
        try {
            ScriptUi component = ErrorWrapper.loadDefinition(cacheId * 113568811, 1761112084);
            Renderable renderable;
            if (!finished) {
                if (i >= 435148095)
                    throw new IllegalStateException();
                renderable = component.buildAnimatedModel(index * 175706043, (byte) -33);
            } else {
                renderable = component.buildAnimatedModel(-1, (byte) -90);
            }
            if (null == renderable) {
                if (i >= 435148095)
                    throw new IllegalStateException();
                return null;
            }
            return renderable;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.q("
                    + ')');
        }
    }

    protected final Renderable getNextFrame() {
        ScriptUi component = ErrorWrapper.loadDefinition(cacheId * 113568811, 1312751557);
        Renderable renderable;
        if (!finished) {
            renderable = component.buildAnimatedModel(index * 175706043, (byte) -116);
        } else {
            renderable = component.buildAnimatedModel(-1, (byte) -91);
        }
        if (null == renderable) {
            return null;
        }
        return renderable;
    }

    /**
     * Same frame stepping as advanceBy without the byte parameter: ticks are added to elapsed, and
     * whole frame durations are consumed until one is longer than the remainder or the frames run
     * out.
     */
    final void tick(int ticks) {
        if (finished) {
            return;
        }
        elapsed += ticks * 892719853;
        while (elapsed * -1340122395 > frameTable.textures[index * 175706043]) {
            elapsed -= frameTable.textures[index * 175706043] * 892719853;
            index += 1120230771;
            if (index * 175706043 >= frameTable.modelColors.length) {
                finished = true;
                break;
            }
        }
    }

    static final void decayOverheadText(byte b) {
        try {
            // Starting at -1 handles slot 2047 before the slots listed in playerIndices, so that
            // player is visited even though it is not in the list.
            for (int i = -1; i < client.playerCount * 1191928487; i++) {
                int slot;
                if (i == -1) {
                    if (b <= -2)
                        throw new IllegalStateException();
                    slot = 2047;
                } else {
                    slot = client.playerIndices[i];
                }
                ActiveEffect positionTracker = client.players[slot];
                if (null != positionTracker) {
                    if (b <= -2)
                        throw new IllegalStateException();
                    // A positive counter is counted down once per call; when it reaches zero the
                    // overhead text is cleared, so the text lasts as many calls as the counter
                    // held.
                    if (positionTracker.animFrame * 825613235 > 0) {
                        if (b <= -2)
                            throw new IllegalStateException();
                        positionTracker.animFrame -= -734639237;
                        if (positionTracker.animFrame * 825613235 == 0) {
                            if (b <= -2)
                                throw new IllegalStateException();
                            positionTracker.nameText = null;
                        }
                    }
                }
            }
            // NPCs get the same countdown as players, through the npcIndices slot list.
            for (int i = 0; i < client.npcCount * -1192144021; i++) {
                int slot = client.npcIndices[i];
                ActiveSample sample = client.npcs[slot];
                if (null != sample) {
                    if (b <= -2)
                        throw new IllegalStateException();
                    if (sample.animFrame * 825613235 > 0) {
                        if (b <= -2)
                            throw new IllegalStateException();
                        sample.animFrame -= -734639237;
                        if (0 == 825613235 * sample.animFrame) {
                            if (b <= -2)
                                throw new IllegalStateException();
                            sample.nameText = null;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.af("
                    + ')');
        }
    }

    protected final Renderable getPreviousFrame() {
        ScriptUi component = ErrorWrapper.loadDefinition(cacheId * 113568811, 1254533096);
        Renderable renderable;
        if (!finished) {
            renderable = component.buildAnimatedModel(index * 175706043, (byte) -123);
        } else {
            renderable = component.buildAnimatedModel(-1, (byte) -16);
        }
        if (null == renderable) {
            return null;
        }
        return renderable;
    }

    protected final Renderable getLastFrame() {
        ScriptUi component = ErrorWrapper.loadDefinition(cacheId * 113568811, 1406894745);
        Renderable renderable;
        if (!finished) {
            renderable = component.buildAnimatedModel(index * 175706043, (byte) -41);
        } else {
            renderable = component.buildAnimatedModel(-1, (byte) -95);
        }
        if (null == renderable) {
            return null;
        }
        return renderable;
    }

    protected final Renderable getStartFrame() {
        ScriptUi component = ErrorWrapper.loadDefinition(cacheId * 113568811, 1427548330);
        Renderable renderable;
        if (!finished) {
            renderable = component.buildAnimatedModel(index * 175706043, (byte) -70);
        } else {
            renderable = component.buildAnimatedModel(-1, (byte) -9);
        }
        if (null == renderable) {
            return null;
        }
        return renderable;
    }

    /**
     * Disables a filter and rewinds its output buffer, then does the same recursively to each node
     * produced by duplicate() and then reset() until null is returned.
     */
    static final void resetTree(SoundFilter node, int i) {
        try {
            node.enabled = false;
            if (node.outputBuffer != null) {
                if (i >= 156037011)
                    throw new IllegalStateException();
                // Rewinding to zero makes the next use of the buffer start from its beginning.
                node.outputBuffer.index = 0;
            }
            for (SoundFilter child = node.duplicate(); child != null; child = node.reset()) {
                resetTree(child, -1175393450);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.ae("
                    + ')');
        }
    }

    // Sort key: character shifted left by 4; upper/title case maps to its lower case plus one
    static int caseKey(char ch, int i, int guard) {
        try {
            // Example: 'a' (97) gives 1552, and 'A' maps to 'a' and gives 1553, so an upper-case
            // letter sorts just after its lower-case form and before 'b' (1568).
            int k = ch << 4;
            if (!Character.isUpperCase(ch)) {
                if (guard == 284481585)
                    throw new IllegalStateException();
                if (!Character.isTitleCase(ch))
                    return k;
            }
            int l = Character.toLowerCase(ch);
            k = 1 + (l << 4);
            return k;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.b("
                    + ')');
        }
    }

    public static void setDisplayTarget(Archive argument, int i) {
        try {
            // Stores the archive in shared static state, where code in PlayerSettings can read it.
            PlayerSettings.archive = argument;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.d("
                    + ')');
        }
    }

    static final void processQueue(int i) {
        try {
            // The loop removes entries from the queue as it goes, so finished and off-plane
            // effects are dropped once and never revisited.
            for (Sequence sound = (Sequence) client.sequences.takeHead(); null != sound; sound = (Sequence) client.sequences.nextCursor()) {
                if (i <= 1602515644)
                    throw new IllegalStateException();
                // Effects on another plane are unlinked at the bottom of the loop rather than kept
                // for later.
                if (PlayerSettings.currentPlane * -316257491 == sound.groupId * 1906973835) {
                    if (i <= 1602515644)
                        throw new IllegalStateException();
                    if (!sound.finished) {
                        // Before the start cycle an entry is neither advanced nor drawn, but it
                        // stays queued.
                        if (client.cycle * -832773221 >= sound.endTime * -1746735585) {
                            if (i <= 1602515644)
                                return;
                            // Advances by the cycles elapsed since the last frame. An entry that
                            // finishes is removed here; otherwise it is added to the scene at its
                            // stored position and height.
                            sound.advanceBy(-1241462915 * client.cycleDelta, (byte) 13);
                            if (sound.finished) {
                                if (i <= 1602515644)
                                    throw new IllegalStateException();
                                sound.unlink();
                            } else {
                                MathUtil.sceneBuilder.addEntity(sound.groupId * 1906973835, sound.originX * -69130439, 1161879425 * sound.originY, sound.height * -1032193463, 60, sound, 0, -1, false);
                            }
                        }
                        continue;
                    }
                    if (i <= 1602515644)
                        return;
                }
                // Reached for entries on another plane and for entries already finished, including
                // those whose definition had no animation.
                sound.unlink();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.an("
                    + ')');
        }
    }

    Sequence(int animationId, int height, int elevation, int localY, int heightOffset, int cycle, int delay) {
        try {
            index = 0;
            elapsed = 0;
            finished = false;
            cacheId = animationId * -1339002237;
            groupId = height * 2104519459;
            originX = elevation * 1670092553;
            originY = localY * -1509990271;
            this.height = heightOffset * -1159260167;
            // Playback starts delay cycles after the given cycle; readTileEffect passes the
            // current client cycle.
            endTime = -1486549537 * (cycle + delay);
            ScriptUi component = ErrorWrapper.loadDefinition(cacheId * 113568811, 1505927108);
            int sequenceId = component.animationId * 1665042757;
            // A definition with no animation (-1) gets no frame table and is finished from the
            // start, so processQueue unlinks it on its first pass.
            if (sequenceId != -1) {
                finished = false;
                frameTable = PageEntry.getDefinition(sequenceId);
            } else {
                finished = true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "y.<init>("
                    + ')');
        }
    }

    /**
     * The spot animation at a tile packet: u8 x and u8 y of the tile in the scene, u16 spot
     * animation, u8 height above the ground, u16 delay in cycles; on the current plane.
     */
    static void readTileEffect() {
        ByteReader in = client.inBuffer;
        // Tile coordinates become fine units at the tile centre: 128 per tile plus 64, so tile 5
        // gives 704.
        int x = in.readUByte(-1970312151) * 128 + 64;
        int y = in.readUByte(-1970312151) * 128 + 64;
        int id = in.readUShort((byte) -59);
        int height = in.readUByte(-1970312151);
        int delay = in.readUShort((byte) -59);
        int plane = PlayerSettings.currentPlane * -316257491;
        // 13312 is 104 tiles of 128 units; positions outside that square are dropped.
        if (x < 13312 && y < 13312) {
            // The height stored is the interpolated ground height at the point minus the packet's
            // height byte.
            client.sequences.enqueueNode(new Sequence(id, plane, x, y, FileBuffer.interpolateHeight(x, y, plane, -1607797659) - height, client.cycle * -832773221, delay));
        }
    }
}
