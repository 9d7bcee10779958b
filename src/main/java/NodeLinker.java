/**
 * Provides static client helpers that work on shared client state rather than on instance fields.
 * They look up interface components by a packed id, rebuild the known-NPC index list from a bit
 * stream, push a message onto a 100-slot chat history, format a coin amount with digit grouping
 * and a colour tag, and load floor definitions through a cache. Each method wraps any
 * RuntimeException with ErrorWrapper and a short tag before rethrowing it. readKnownNpcs relies on
 * client.inBuffer being positioned at the NPC block when it is called.
 */
public class NodeLinker {

    final static int               BUFFER_SIZE = 4096;
    int                            state;
    static int[]                   indexes;
    String[]                       labels;
    static int[]                   slots;
    CacheDefinition                listener;
    static PixelBuffer             renderer;
    static MaskedRaster            screenHandle;
    static int                     count;
    int[]                          values;
    public static final int        VIEW_MODE   = 166;

    /**
     * Splits id into a group (upper 16 bits) and a child (lower 16 bits). It returns the cached
     * component at once when both exist, and otherwise asks FlagChecker.decodeInterfaceGroup to
     * load the group first.
     */
    public static Node2 getComponent(int id, byte guard) {
        try {
            // Example: id 0x000A0003 gives groupId 10 and childId 3.
            int groupId = id >> 16;
            int childId = id & 65535;
            // If the group is loaded but its child slot is null, control falls through to the
            // decode call below rather than returning null.
            if (Node2.instances[groupId] != null) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                if (null != Node2.instances[groupId][childId]) {
                    return Node2.instances[groupId][childId];
                }
            }
            // A failed group decode yields null. After a successful decode the child slot is read
            // again and may still be null.
            if (!FlagChecker.decodeInterfaceGroup(groupId, -1959070870)) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                return null;
            }
            return Node2.instances[groupId][childId];
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "p.q(" + ')');
        }
    }

    /**
     * Reads an 8-bit count of previously known NPCs to keep, then one record per kept NPC. Each
     * record sorts the NPC into npcIndices, updatedNpcIndices or removedNpcIndices, so the method
     * rebuilds the visible list in place.
     */
    static final void readKnownNpcs(int guard) {
        try {
            client.inBuffer.markBitPosition(2057838865);
            int count = client.inBuffer.readBits(8, -2135888359);
            // NPCs beyond the new count are no longer visible
            if (count < client.npcCount * -1192144021) {
                if (guard == -534906995) {
                    throw new IllegalStateException();
                }
                for (int index = count; index < client.npcCount * -1192144021; index++) {
                    if (guard == -534906995) {
                        return;
                    }
                    client.removedNpcIndices[(client.removedNpcCount -= 1145819939) * 721554293 - 1] = client.npcIndices[index];
                }
            }
            // The stream may not keep more NPCs than are currently listed. The empty
            // RuntimeException is rewrapped by the catch below with the tag "p.bn(".
            if (count > client.npcCount * -1192144021) {
                if (guard == -534906995) {
                    throw new IllegalStateException();
                }
                throw new RuntimeException("");
            }
            // The list is rebuilt from its own start. Each iteration reads npcIndices[index]
            // before anything is written back, so an entry is read before any write can reach it.
            client.npcCount = 0;
            for (int index = 0; index < count; index++) {
                if (guard == -534906995) {
                    throw new IllegalStateException();
                }
                int npcIndex = client.npcIndices[index];
                ActiveSample npc = client.npcs[npcIndex];
                // A 0 bit means no change this tick: the NPC stays listed and gets the current
                // cycle stamp, with no movement or update entry.
                if (client.inBuffer.readBits(1, -911523023) == 0) {
                    if (guard == -534906995) {
                        throw new IllegalStateException();
                    }
                    client.npcIndices[(client.npcCount -= 1959050941) * -1192144021 - 1] = npcIndex;
                    npc.lastUpdateCycle = client.cycle * 1262007065;
                } else {
                    // A 2-bit type follows. 0 keeps the NPC and queues an update, 1 moves it one
                    // direction, 2 moves it two directions, and 3 removes it.
                    int updateType = client.inBuffer.readBits(2, -404329874);
                    if (updateType == 0) {
                        if (guard == -534906995) {
                            throw new IllegalStateException();
                        }
                        client.npcIndices[(client.npcCount -= 1959050941) * -1192144021 - 1] = npcIndex;
                        npc.lastUpdateCycle = 1262007065 * client.cycle;
                        // Type 0 always queues the NPC in updatedNpcIndices, whereas types 1 and 2
                        // queue it only when a trailing bit is set.
                        client.updatedNpcIndices[(client.updatedNpcCount -= 1009569135) * 179752561 - 1] = npcIndex;
                    } else if (1 == updateType) {
                        if (guard == -534906995) {
                            throw new IllegalStateException();
                        }
                        client.npcIndices[(client.npcCount -= 1959050941) * -1192144021 - 1] = npcIndex;
                        npc.lastUpdateCycle = 1262007065 * client.cycle;
                        // Type 1 reads a single 3-bit direction and passes false as the second
                        // argument. Type 2 below reads two directions and passes true to both
                        // calls.
                        npc.moveByDirection(client.inBuffer.readBits(3, -1142138691), false, 1986528651);
                        // A trailing 1 bit asks for a further update entry for this NPC.
                        if (1 == client.inBuffer.readBits(1, -1641212926)) {
                            if (guard == -534906995) {
                                throw new IllegalStateException();
                            }
                            client.updatedNpcIndices[(client.updatedNpcCount -= 1009569135) * 179752561 - 1] = npcIndex;
                        }
                    } else if (updateType == 2) {
                        if (guard == -534906995) {
                            return;
                        }
                        client.npcIndices[(client.npcCount -= 1959050941) * -1192144021 - 1] = npcIndex;
                        npc.lastUpdateCycle = 1262007065 * client.cycle;
                        npc.moveByDirection(client.inBuffer.readBits(3, -1155498806), true, -1611894251);
                        npc.moveByDirection(client.inBuffer.readBits(3, -2119718609), true, -1624750865);
                        if (1 == client.inBuffer.readBits(1, -1228532019)) {
                            if (guard == -534906995) {
                                throw new IllegalStateException();
                            }
                            client.updatedNpcIndices[(client.updatedNpcCount -= 1009569135) * 179752561 - 1] = npcIndex;
                        }
                    } else if (3 == updateType) {
                        if (guard == -534906995) {
                            throw new IllegalStateException();
                        }
                        // Type 3 is not written back to npcIndices, so the NPC drops out of the
                        // rebuilt list and is only recorded as removed.
                        client.removedNpcIndices[(client.removedNpcCount -= 1145819939) * 721554293 - 1] = npcIndex;
                    }
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "p.bn(" + ')');
        }
    }

    NodeLinker() {
        try {
            state = -1686678255;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "p.<init>(" + ')');
        }
    }

    /**
     * Inserts a message at slot 0 of four parallel history arrays, which hold 100 entries each.
     */
    static final void addChatLine(int type, String name, String text, String extra, byte guard) {
        try {
            // shift the history down by one to make room at the front
            for (int slot = 99; slot > 0; slot--) {
                if (guard != -1) {
                    throw new IllegalStateException();
                }
                // Copying downward from slot 99 loses the oldest entry and keeps each entry in
                // step across the four arrays. Copying upward instead would smear slot 0 over the
                // whole history.
                client.messageTypes[slot] = client.messageTypes[slot - 1];
                client.messageNames[slot] = client.messageNames[slot - 1];
                client.messageTexts[slot] = client.messageTexts[slot - 1];
                client.messageExtras[slot] = client.messageExtras[slot - 1];
            }
            // The newest message always sits at index 0.
            client.messageTypes[0] = type;
            client.messageNames[0] = name;
            client.messageTexts[0] = text;
            client.messageExtras[0] = extra;
            client.messageCount -= 192439005;
            // Stamps the change for the chat listeners (onChatTransmit).
            client.primaryUpdateCycle = 890891095 * client.currentUpdateCycle;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "p.ca(" + ')');
        }
    }

    /**
     * Groups the digits of amount with SceneHelper2.comma, then picks one of three colour tags by
     * the length of the grouped text. Every result begins with a space and ends with the colour
     * close tag.
     */
    static final String formatCoins(int amount, int guard) {
        try {
            String text = Integer.toString(amount);
            // insert a separator every three digits from the right
            for (int pos = text.length() - 3; pos > 0; pos -= 3) {
                if (guard != 465864230) {
                    throw new IllegalStateException();
                }
                // Example: "1234567" gets separators at positions 4 and then 1, giving "1", "234",
                // "567" joined by the separator.
                text = text.substring(0, pos) + SceneHelper2.comma + text.substring(pos);
            }
            // The length tests count the separator characters as well, so the split points depend
            // on how long SceneHelper2.comma is.
            if (text.length() > 9) {
                // This drops the last 8 characters before adding the million suffix, then repeats
                // the full grouped amount in parentheses.
                return " " + ClientRenderer.colorTag(65408, -694744259) + text.substring(0, text.length() - 8) + StringConstants.millionSuffix
                        + " " + SceneHelper2.openParen + text + SceneHelper2.closeParen + SceneHelper2.colorCloseTag;
            } else if (text.length() > 6) {
                if (guard != 465864230) {
                    throw new IllegalStateException();
                }
                // This drops the last 4 characters and adds the thousand suffix, again followed by
                // the full amount in parentheses.
                return " " + ClientRenderer.colorTag(16777215, -1837935453) + text.substring(0, text.length() - 4) + StringConstants.thousandSuffix
                        + " " + SceneHelper2.openParen + text + SceneHelper2.closeParen + SceneHelper2.colorCloseTag;
            } else {
                // Short amounts show only the grouped number, with no suffix and no parentheses.
                return " " + ClientRenderer.colorTag(16776960, -1917885734) + text + SceneHelper2.colorCloseTag;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "p.bi(" + ')');
        }
    }

    /**
     * Returns the cached FloorDefinition for id when there is one. Otherwise it reads file id of
     * group 3 from FloorDefinition.archive, parses it into a new definition and caches the result.
     */
    public static FloorDefinition loadDefinition(int id, byte guard) {
        try {
            FloorDefinition definition = (FloorDefinition) FloorDefinition.definitionCache.find(id);
            if (null != definition) {
                return definition;
            } else {
                byte[] data = FloorDefinition.archive.getFile(3, id, 1445027869);
                definition = new FloorDefinition();
                // When the archive has no data, the new definition stays unparsed but is still
                // cached and returned. A later call for that id then hits the cache instead of
                // reading the archive again.
                if (null != data) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }
                    definition.readAllAttributes(new ByteReader(data), 1293912807);
                }
                FloorDefinition.definitionCache.put(definition, id);
                return definition;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "p.d(" + ')');
        }
    }
}
