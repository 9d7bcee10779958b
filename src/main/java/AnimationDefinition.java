/**
 * Loads definitions by id from group 16 of an archive and keeps each one in a shared 64-bucket
 * cache. Each definition is decoded from an opcode stream in which only opcode 5 carries data: an
 * unsigned short that ends up in modelId. setArchive must run before the first cache miss, because
 * lookups read their files from the static archive it stores. The class also holds a static
 * breadth-first pathfinder over a 104x104 collision grid. It fills the client's direction and cost
 * grids and, when allowed, falls back to the nearest reached tile. It then walks the direction
 * codes back to the source and writes the turning points into the client's outgoing buffer as a
 * movement message.
 */
public class AnimationDefinition extends Node {

    public static final int HASH_SEED = 19661088;
    /**
     * Set only by setArchive: the file count of group 16, multiplied by a constant with ordinary
     * int wraparound.
     */
    public static int definitionCount;
    /**
     * Shared by getDefinition and getDefinitionById and keyed by id. Entries are never removed
     * here, so each id is decoded at most once per cache lifetime.
     */
    public static HashTable cache = new HashTable(64);
    /**
     * Written only by the opcode 5 handlers. Each handler multiplies the unsigned short it reads
     * by its own constant, so the stored int is not the raw 0..65535 value.
     */
    public int modelId;
    static final int SIZE = 32;
    static final int CHUNK_SIZE = 102;
    static ByteSink loader;
    /**
     * Static, so every lookup reads from whichever archive setArchive stored last. If a cache miss
     * happens before setArchive runs, the archive.getFile call dereferences null.
     */
    static Archive archive;
    static final int WALK_STEPS = 38;
    static CacheEntry2[] sceneries;
    static final int MAX_ROUTE = 42;
    public static final int TILE_LIMIT = 112;
    static Node2 store;

    /**
     * Only opcode 5 consumes bytes. Any other opcode reads nothing, so the loops treat the very
     * next byte as the following opcode.
     */
    void decodeOpcode(ByteReader reader, int opcode, int arg) {
        try {
            if (opcode == 5) {
                // Throws when arg is at least -1094313315. Every call shown passes a smaller
                // value, so decoding continues.
                if (arg >= -1094313315) {
                    throw new IllegalStateException();
                }
                // Reads two bytes as an unsigned value in 0..65535 before the multiply. If the
                // buffer holds fewer than two bytes left, the resulting RuntimeException reaches
                // the catch below.
                modelId = reader.readUShort((byte) -75) * 1087344981;
            }
        } catch (RuntimeException exc) {
            // Any RuntimeException, including a read past the end of the data, is rethrown through
            // ErrorWrapper tagged with this method's label.
            throw ErrorWrapper.wrapException(exc, "ar.b(" + ')');
        }
    }

    /**
     * Reads opcodes until a 0 byte and hands each nonzero one to decodeOpcode, so a stream must
     * end with 0 or reading runs off the buffer. For example, the bytes 5, hi, lo, 0 set modelId
     * once and then return.
     */
    void decodeLoop(ByteReader reader, int arg1) {
        try {
            while (true) {
                int opcode = reader.readUByte(-1829593166);
                if (0 == opcode) {
                    // Throws only when arg1 is at most -117729524. Both shown callers pass large
                    // positive values, so a 0 opcode simply ends decoding.
                    if (arg1 <= -117729524) {
                        throw new IllegalStateException();
                    } else {
                        return;
                    }
                }
                // Each opcode is decoded in place on the shared reader, so the handler must
                // consume exactly its own operand bytes.
                decodeOpcode(reader, opcode, -1186456574);
            }
        } catch (RuntimeException exc) {
            throw ErrorWrapper.wrapException(exc, "ar.v(" + ')');
        }
    }

    /**
     * Same opcode 5 read as decodeOpcode, without the argument check or exception wrapping, and
     * with a different multiplier.
     */
    void readModelId(ByteReader reader, int opcode) {
        if (opcode == 5) {
            modelId = reader.readUShort((byte) -86) * 631819520;
        }
    }

/**
 * Must be called before any definition lookup that misses the cache.
 */
public static void setArchive(Archive archive) {
	AnimationDefinition.archive = archive;
	// Counts the files in group 16, the same group getDefinition reads from.
	definitionCount = AnimationDefinition.archive.getFileCountOf(16, -65390463) * 1397101243;
}

/**
 * Returns the cached instance when present. Otherwise it reads group 16 file id, decodes it and
 * caches the result. A null file still yields a cached definition with modelId 0, so later calls
 * for that id return the same empty object without touching the archive. For example, a first call
 * for id 7 decodes and inserts it, and a second call for id 7 returns that same instance.
 */
public static AnimationDefinition getDefinition(int id) {
	AnimationDefinition definition = (AnimationDefinition) cache.find(id);
	if (null != definition) {
		return definition;
	}
	byte[] bytes = archive.getFile(16, id, 1836578479);
	definition = new AnimationDefinition();
	if (null != bytes) {
		definition.decodeLoop(new ByteReader(bytes), 2045293816);
	}
	// Insertion happens even when no bytes were found, which is what stops repeated archive reads
	// for a missing id.
	cache.insert(definition, id);
	return definition;
}

    /**
     * Same terminate-on-zero loop as decodeLoop, but without the argument check or exception
     * wrapping.
     */
    void readTail(ByteReader reader) {
        while (true) {
            int opcode = reader.readUByte(-1885962994);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(reader, opcode, -1352430645);
        }
    }

    /**
     * Identical in behaviour to readTail and readHead: each nonzero opcode goes to decodeOpcode
     * until a 0 byte.
     */
    void readBody(ByteReader reader) {
        while (true) {
            int opcode = reader.readUByte(-1863010313);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(reader, opcode, -1114591278);
        }
    }

    /**
     * Third copy of the opcode loop. Any opcode other than 5 is skipped without reading operands.
     */
    void readHead(ByteReader reader) {
        while (true) {
            int opcode = reader.readUByte(-2040151736);
            if (0 == opcode) {
                return;
            }
            decodeOpcode(reader, opcode, -2057186490);
        }
    }

     /**
      * A fresh definition has modelId 0. That is also the value a missing archive file leaves in
      * the cache.
      */
     AnimationDefinition() {
        try {
            modelId = 0;
        } catch (RuntimeException exc) {
            throw ErrorWrapper.wrapException(exc, "ar.<init>(" + ')');
        }
    }

    // Breadth-first search over the 104x104 collision grid; on success the route is written to the outgoing buffer.
    static final boolean findPath(int srcX, int srcY, int tarX, int tarY, boolean assured, int tarSize, int offX, int offY, int sizeX, int sizeY, int walkType, int guard) {
        // Every guard test in this method throws IllegalStateException when guard is at most
        // -831214178. The catch at the end then rewraps that exception.
        try {
            // Resets both grids before the search. A direction of 0 marks an unvisited tile, and a
            // cost of 99999999 marks an unreached one. The fallback search relies on the latter
            // failing its cost below 100 test.
            for (int x = 0; x < 104; x++) {
                if (guard <= -831214178) {
                    throw new IllegalStateException();
                }
                for (int y = 0; y < 104; y++) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    client.pathDirections[x][y] = 0;
                    client.pathCosts[x][y] = 99999999;
                }
            }
            int curLocX = srcX;
            int curLocY = srcY;
            // The nonzero marker keeps the source from being enqueued again. The backtrack stops
            // on the source coordinates themselves, not on this value.
            client.pathDirections[srcX][srcY] = 99;
            client.pathCosts[srcX][srcY] = 0;
            // pathQueueX and pathQueueY form a ring buffer in which head equal to tail means
            // empty. A tile is enqueued only while its direction is 0 and gets a nonzero direction
            // at once, so each tile enters the queue at most once.
            int queueTail = 0;
            int queueHead = 0;
            client.pathQueueX[queueTail] = srcX;
            client.pathQueueY[queueTail++] = srcY;
            int found = 0;
            int queueLength = client.pathQueueX.length;
            // Flags of the current plane's collision map. The plane index comes from
            // PlayerSettings.currentPlane multiplied by a constant.
            int[][] locs = client.collisionMaps[-316257491 * PlayerSettings.currentPlane].flags;
            while (queueHead != queueTail) {
                if (guard <= -831214178) {
                    throw new IllegalStateException();
                }
                curLocX = client.pathQueueX[queueHead];
                curLocY = client.pathQueueY[queueHead];
                // The head wraps modulo the array length, matching the wrap on the tail.
                queueHead = (1 + queueHead) % queueLength;
                // Reaching the exact target tile ends the search with found set to 1. The later
                // tests accept tiles that merely satisfy a collision-map check against the target.
                if (curLocX == tarX) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (tarY == curLocY) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        found = 1;
                        break;
                    }
                }
                // tarSize 0 skips these tests. canMoveVariantA runs only for tarSize 1 to 4 or exactly
                // 10. canMoveSimple runs for any nonzero tarSize below 10 when the wall
                // test did not succeed. Both get tarSize - 1.
                if (0 != tarSize) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    l2: {
                        if (tarSize >= 5) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            if (tarSize != 10) {
                                break l2;
                            }
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                        }
                        // The map decides from the current tile, the target, tarSize - 1 and offX
                        // whether this tile counts as arrival.
                        if (client.collisionMaps[-316257491 * PlayerSettings.currentPlane].canMoveVariantA(curLocX, curLocY, tarX, tarY, tarSize - 1, offX)) {
                            found = 1;
                            break;
                        }
                    }
                    if (tarSize < 10 && client.collisionMaps[-316257491 * PlayerSettings.currentPlane].canMoveSimple(curLocX, curLocY, tarX, tarY, tarSize - 1, offX)) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        found = 1;
                        break;
                    }
                }
                // Runs only when both offY and sizeX are nonzero. It passes sizeX, sizeY and offY
                // to the map's adjacency test, and a true result counts as arrival.
                if (0 != offY) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (sizeX != 0) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if (client.collisionMaps[-316257491 * PlayerSettings.currentPlane].isAdjacentBlockedChecked(curLocX, curLocY, tarX, tarY, sizeX, sizeY, offY, -1026825751)) {
                            found = 1;
                            break;
                        }
                    }
                }
                // Every step, straight or diagonal, costs one. A tile's cost is therefore the
                // breadth-first step count from the source, and the first visit to a tile is also
                // its cheapest.
                int nextCost = client.pathCosts[curLocX][curLocY] + 1;
                // West neighbour. The stored code records the way back to its parent: 2 makes the
                // backtrack do x++, so a tile reached from (10,5) at (9,5) leads back to (10,5).
                if (curLocX > 0 && 0 == client.pathDirections[curLocX - 1][curLocY] && 0 == (locs[curLocX - 1][curLocY] & 0x12c0108)) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    client.pathQueueX[queueTail] = curLocX - 1;
                    client.pathQueueY[queueTail] = curLocY;
                    queueTail = (queueTail + 1) % queueLength;
                    client.pathDirections[curLocX - 1][curLocY] = 2;
                    client.pathCosts[curLocX - 1][curLocY] = nextCost;
                }
                // East neighbour, stored as 8. In the backtrack, 8 means x--.
                if (curLocX < 103) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (client.pathDirections[1 + curLocX][curLocY] == 0) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if (0 == (locs[1 + curLocX][curLocY] & 0x12c0180)) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            client.pathQueueX[queueTail] = 1 + curLocX;
                            client.pathQueueY[queueTail] = curLocY;
                            queueTail = (queueTail + 1) % queueLength;
                            client.pathDirections[curLocX + 1][curLocY] = 8;
                            client.pathCosts[1 + curLocX][curLocY] = nextCost;
                        }
                    }
                }
                // South neighbour (y - 1), stored as 1. In the backtrack, 1 means y++.
                if (curLocY > 0 && client.pathDirections[curLocX][curLocY - 1] == 0) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (0 == (locs[curLocX][curLocY - 1] & 0x12c0102)) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        client.pathQueueX[queueTail] = curLocX;
                        client.pathQueueY[queueTail] = curLocY - 1;
                        queueTail = (1 + queueTail) % queueLength;
                        client.pathDirections[curLocX][curLocY - 1] = 1;
                        client.pathCosts[curLocX][curLocY - 1] = nextCost;
                    }
                }
                // North neighbour (y + 1), stored as 4. In the backtrack, 4 means y--.
                if (curLocY < 103) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (0 == client.pathDirections[curLocX][curLocY + 1]) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if ((locs[curLocX][1 + curLocY] & 0x12c0120) == 0) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            client.pathQueueX[queueTail] = curLocX;
                            client.pathQueueY[queueTail] = curLocY + 1;
                            queueTail = (1 + queueTail) % queueLength;
                            client.pathDirections[curLocX][curLocY + 1] = 4;
                            client.pathCosts[curLocX][curLocY + 1] = nextCost;
                        }
                    }
                }
                // South-west, stored as 3 (2 | 1), so the backtrack does x++ and y++. Besides the
                // diagonal tile's own mask, the west and south tiles must pass the same masks as
                // the straight moves, so the path cannot cut a blocked corner.
                if (curLocX > 0 && curLocY > 0) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (client.pathDirections[curLocX - 1][curLocY - 1] == 0) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if (0 == (locs[curLocX - 1][curLocY - 1] & 0x12c010e) && (locs[curLocX - 1][curLocY] & 0x12c0108) == 0) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            if ((locs[curLocX][curLocY - 1] & 0x12c0102) == 0) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                client.pathQueueX[queueTail] = curLocX - 1;
                                client.pathQueueY[queueTail] = curLocY - 1;
                                queueTail = (1 + queueTail) % queueLength;
                                client.pathDirections[curLocX - 1][curLocY - 1] = 3;
                                client.pathCosts[curLocX - 1][curLocY - 1] = nextCost;
                            }
                        }
                    }
                }
                // South-east, stored as 9 (8 | 1), so the backtrack does x-- and y++. The east and
                // south tiles must also be open by their straight-move masks.
                if (curLocX < 103 && curLocY > 0) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (client.pathDirections[curLocX + 1][curLocY - 1] == 0 && (locs[1 + curLocX][curLocY - 1] & 0x12c0183) == 0) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if ((locs[1 + curLocX][curLocY] & 0x12c0180) == 0) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            if (0 == (locs[curLocX][curLocY - 1] & 0x12c0102)) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                client.pathQueueX[queueTail] = curLocX + 1;
                                client.pathQueueY[queueTail] = curLocY - 1;
                                queueTail = (queueTail + 1) % queueLength;
                                client.pathDirections[curLocX + 1][curLocY - 1] = 9;
                                client.pathCosts[1 + curLocX][curLocY - 1] = nextCost;
                            }
                        }
                    }
                }
                // North-west, stored as 6 (2 | 4), so the backtrack does x++ and y--. The west and
                // north tiles must also pass their straight-move masks.
                if (curLocX > 0) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (curLocY < 103) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if (client.pathDirections[curLocX - 1][curLocY + 1] == 0) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            if ((locs[curLocX - 1][1 + curLocY] & 0x12c0138) == 0) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                if ((locs[curLocX - 1][curLocY] & 0x12c0108) == 0) {
                                    if (guard <= -831214178) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == (locs[curLocX][1 + curLocY] & 0x12c0120)) {
                                        if (guard <= -831214178) {
                                            throw new IllegalStateException();
                                        }
                                        client.pathQueueX[queueTail] = curLocX - 1;
                                        client.pathQueueY[queueTail] = curLocY + 1;
                                        queueTail = (1 + queueTail) % queueLength;
                                        client.pathDirections[curLocX - 1][1 + curLocY] = 6;
                                        client.pathCosts[curLocX - 1][1 + curLocY] = nextCost;
                                    }
                                }
                            }
                        }
                    }
                }
                // North-east, stored as 12 (8 | 4), so the backtrack does x-- and y--. The
                // neighbours are tried in the order W, E, S, N, SW, SE, NW, NE, so on a tie the
                // earliest direction claims a tile.
                if (curLocX < 103) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (curLocY < 103) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if (client.pathDirections[curLocX + 1][curLocY + 1] == 0 && 0 == (locs[curLocX + 1][1 + curLocY] & 0x12c01e0)) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            if ((locs[1 + curLocX][curLocY] & 0x12c0180) == 0) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                if (0 == (locs[curLocX][curLocY + 1] & 0x12c0120)) {
                                    if (guard <= -831214178) {
                                        throw new IllegalStateException();
                                    }
                                    client.pathQueueX[queueTail] = curLocX + 1;
                                    client.pathQueueY[queueTail] = curLocY + 1;
                                    queueTail = (1 + queueTail) % queueLength;
                                    client.pathDirections[1 + curLocX][1 + curLocY] = 12;
                                    client.pathCosts[1 + curLocX][1 + curLocY] = nextCost;
                                }
                            }
                        }
                    }
                }
            }
            // Cleared on every search that reaches this point. It is set again only when the
            // fallback tile is used.
            client.minimapClickCode = 0;
            if (found == 0) {
                if (guard <= -831214178) {
                    throw new IllegalStateException();
                }
                // Without assured, a search that never reached the target fails here and writes
                // nothing to the buffer.
                if (!assured) {
                    return false;
                }
                // No exact route: pick the closest reached tile near the target.
                int bestDistance = 1000;
                int bestCost = 100;
                int radius = 10;
                for (int searchX = tarX - radius; searchX <= radius + tarX; searchX++) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    for (int searchY = tarY - radius; searchY <= radius + tarY; searchY++) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        if (searchX >= 0) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            if (searchY >= 0) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                if (searchX < 104) {
                                    if (guard <= -831214178) {
                                        throw new IllegalStateException();
                                    }
                                    if (searchY < 104) {
                                        if (guard <= -831214178) {
                                            throw new IllegalStateException();
                                        }
                                        // Only reached tiles whose step cost is below 100 are
                                        // candidates. Unreached tiles keep the reset value.
                                        if (client.pathCosts[searchX][searchY] < 100) {
                                            if (guard <= -831214178) {
                                                throw new IllegalStateException();
                                            }
                                            // Distance is measured to a rectangle covering x from
                                            // tarX to tarX + offY - 1 and y from tarY to tarY +
                                            // sizeX - 1, and tiles inside it score 0. For example,
                                            // with tarX 50 and offY 2, searchX 53 gives deltaX =
                                            // 53 - 51 = 2, while searchX 51 gives 0.
                                            int deltaX = 0;
                                            if (searchX < tarX) {
                                                if (guard <= -831214178) {
                                                    throw new IllegalStateException();
                                                }
                                                deltaX = tarX - searchX;
                                            } else if (searchX > tarX + offY - 1) {
                                                deltaX = searchX - (offY + tarX - 1);
                                            }
                                            int deltaY = 0;
                                            if (searchY < tarY) {
                                                if (guard <= -831214178) {
                                                    throw new IllegalStateException();
                                                }
                                                deltaY = tarY - searchY;
                                            } else if (searchY > sizeX + tarY - 1) {
                                                if (guard <= -831214178) {
                                                    throw new IllegalStateException();
                                                }
                                                deltaY = searchY - (sizeX + tarY - 1);
                                            }
                                            // Squared Euclidean distance, so no square root is
                                            // needed for the comparison.
                                            int distance = deltaX * deltaX + deltaY * deltaY;
                                            // A strictly smaller distance always wins. An equal
                                            // distance wins only with a lower step cost, and a
                                            // full tie keeps the earlier tile in x-then-y scan
                                            // order.
                                            if (distance >= bestDistance) {
                                                if (guard <= -831214178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (bestDistance != distance) {
                                                    continue;
                                                }
                                                if (guard <= -831214178) {
                                                    throw new IllegalStateException();
                                                }
                                                if (client.pathCosts[searchX][searchY] >= bestCost) {
                                                    continue;
                                                }
                                            }
                                            bestDistance = distance;
                                            bestCost = client.pathCosts[searchX][searchY];
                                            curLocX = searchX;
                                            curLocY = searchY;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // No reached tile lay within the window around the target.
                if (bestDistance == 1000) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
                // If the best tile is the source itself there is nothing to walk, so the method
                // fails without writing.
                if (curLocX == srcX) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (curLocY == srcY) {
                        if (guard <= -831214178) {
                            throw new IllegalStateException();
                        }
                        return false;
                    }
                }
                // Records that the route ends at a substitute tile rather than the target.
                client.minimapClickCode = 399217533;
            }
            // Walk back from the destination to the source, recording each turn.
            int stepCount = 0;
            client.pathQueueX[stepCount] = curLocX;
            client.pathQueueY[stepCount++] = curLocY;
            int prevDir;
            int curDir = prevDir = client.pathDirections[curLocX][curLocY];
            while (true) {
                if (srcX == curLocX) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    if (srcY == curLocY) {
                        // stepCount starts at 1 with the end tile, so the stored waypoints run
                        // from index 0 at the end to stepCount - 1, the turn nearest the source.
                        if (stepCount > 0) {
                            if (guard <= -831214178) {
                                throw new IllegalStateException();
                            }
                            // At most 25 waypoints are sent. With 30 waypoints, only indexes 29
                            // down to 5 are written, and the end tile at index 0 reaches the
                            // message only through destinationX and destinationY.
                            int walkSteps = stepCount;
                            if (walkSteps > 25) {
                                walkSteps = 25;
                            }
                            // Moves to the waypoint nearest the source. It is sent in full and
                            // serves as the base for every later delta.
                            stepCount--;
                            int stepLocX = client.pathQueueX[stepCount];
                            int stepLocY = client.pathQueueY[stepCount];
                            // The length byte is 2 * walkSteps + 3. For example, walkSteps 4 gives
                            // 11: one flag byte, a two-byte Y, three pairs of delta bytes and a
                            // two-byte X.
                            if (0 == walkType) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.writeByteAt2(231, 171833472);
                                client.outBuffer.writeByte(walkSteps + walkSteps + 3, 2143691502);
                            }
                            // walkType 1 uses a different first byte and counts 14 more bytes in
                            // the length.
                            if (1 == walkType) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.writeByteAt2(118, -602015874);
                                client.outBuffer.writeByte(3 + (walkSteps + walkSteps) + 14, 1293201011);
                            }
                            // A walkType other than 0, 1 or 2 writes neither of the two leading
                            // bytes, but the body below is still written.
                            if (walkType == 2) {
                                if (guard <= -831214178) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.writeByteAt2(209, 1840085013);
                                client.outBuffer.writeByte(walkSteps + walkSteps + 3, 1867143484);
                            }
                            // A one-byte flag taken from Config3.pressedKeys[82].
                            client.outBuffer.writeByteNegated(Config3.pressedKeys[82] ? 1 : 0, (byte) 1);
                            // Y of the first waypoint plus a term from NodeLinker.count scaled by
                            // a constant.
                            client.outBuffer.writeShortBE(stepLocY + 853665697 * NodeLinker.count, -2107643790);
                            // The stored destination is the end tile at index 0, whether that is
                            // the target or the fallback tile, multiplied by constants.
                            client.destinationX = client.pathQueueX[0] * -193419963;
                            client.destinationY = 1214028979 * client.pathQueueY[0];
                            // Each remaining waypoint is written as a pair of byte-sized offsets
                            // from the first waypoint. They are taken in order from the source
                            // side toward the end.
                            for (int step = 1; step < walkSteps; step++) {
                                stepCount--;
                                client.outBuffer.writeByte(client.pathQueueX[stepCount] - stepLocX, 1100140784);
                                client.outBuffer.writeByteNegated(client.pathQueueY[stepCount] - stepLocY, (byte) 1);
                            }
                            // X goes last and includes EntityDefinition.baseX scaled by a
                            // constant, mirroring the offset added to Y above.
                            client.outBuffer.writeShortOffsetAlt(stepLocX + EntityDefinition.baseX * 1126150693, (byte) 2);
                            return true;
                        }
                        if (walkType == 1) {
                            return false;
                        }
                        return true;
                    }
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                }
                // A change of direction code means the tile just reached is a turning point, so it
                // is appended to the waypoint list.
                if (prevDir != curDir) {
                    prevDir = curDir;
                    client.pathQueueX[stepCount] = curLocX;
                    client.pathQueueY[stepCount++] = curLocY;
                }
                // Follows the stored code one step toward the parent: bit 2 means x++, bit 8 means
                // x--, bit 1 means y++ and bit 4 means y--. For example, code 12 at (11,11) steps
                // back to (10,10).
                if ((curDir & 2) != 0) {
                    curLocX++;
                } else if (0 != (curDir & 8)) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    curLocX--;
                }
                if ((curDir & 1) != 0) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    curLocY++;
                } else if ((curDir & 4) != 0) {
                    if (guard <= -831214178) {
                        throw new IllegalStateException();
                    }
                    curLocY--;
                }
                // The loop ends when the source coordinates are reached. Every tile on the way was
                // set during the search, so each code leads one step closer to the source.
                curDir = client.pathDirections[curLocX][curLocY];
            }
        } catch (RuntimeException exc) {
            throw ErrorWrapper.wrapException(exc, "ar.ab(" + ')');
        }
    }



/**
 * Same cached lookup as getDefinition: a cache hit returns the stored instance, and a miss reads
 * group 16, decodes and inserts even when no file exists.
 */
public static AnimationDefinition getDefinitionById(int id) {
	AnimationDefinition definition = (AnimationDefinition) cache.find(id);
	if (null != definition) {
		return definition;
	}
	byte[] bytes = archive.getFile(16, id, 1817702010);
	definition = new AnimationDefinition();
	if (null != bytes) {
		definition.decodeLoop(new ByteReader(bytes), 1589911525);
	}
	cache.insert(definition, id);
	return definition;
}

    /**
     * Only opcode 5 is handled, with the same unsigned short read as decodeOpcode but a different
     * multiplier.
     */
    void readSize(ByteReader reader, int opcode) {
        if (opcode == 5) {
            modelId = reader.readUShort((byte) -11) * 1608264896;
        }
    }

    /**
     * Reads opcode 5 with the same multiplier as decodeOpcode, without its argument check or
     * exception wrapping.
     */
    void readHeight(ByteReader reader, int opcode) {
        if (opcode == 5) {
            modelId = reader.readUShort((byte) -25) * 1087344981;
        }
    }
}
