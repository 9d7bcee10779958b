/**
 * Keeps a grid of per-tile bit flags and answers whether a one-tile step, or a step next to a
 * rectangle, is allowed by those bits. Incoming coordinates are translated by subtracting an
 * origin-based offset before indexing flags[x][y]. The constructor allocates the grid and fills it
 * through initGrid, and resetGrid refills it the same way. Writers either set bits
 * (markBlockEdgesDirect, fillArea, markSolid, markOccupied) or clear them (markBlockEdgesB,
 * fillAreaSwapB, clearOccupiedA). A straight wall is written as a pair: one bit on the tile and
 * the opposite bit on the neighbour across that side. The move checks read only the tile a step
 * starts from. Several methods take an extra config or salt argument; these repeat the same logic
 * with guard comparisons that throw IllegalStateException, and pass any runtime exception through
 * ErrorWrapper.
 */
public class TileDecoration {

	/**
	 * Stored column count. Every loop bound and range check uses the product sizeX * -587619423.
	 * That is the same product the constructor used for the first dimension of flags, so the loops
	 * stay inside the array.
	 */
	int sizeX;
	/**
	 * One int of bits per tile, indexed [x][y] with translated coordinates. The writers use 2, 8,
	 * 32 and 128 for straight walls and 1, 4, 16 and 64 for diagonal ones. When isBlock is set the
	 * same pattern is shifted left by 9, so 128 becomes 65536. fillArea adds 256 and 131072,
	 * markOccupied adds 0x40000, markSolid adds 0x200000, and initGrid starts tiles at 16777216 or
	 * with all low 24 bits set.
	 */
	public int[][] flags;
	/**
	 * Stored row count. It is read as sizeY * -527753599 wherever a bound is needed, which matches
	 * the second array dimension.
	 */
	int sizeY;
	/**
	 * Set to 0 by the constructor. Translations subtract originX times a multiplier, so while it
	 * is 0 any such product is 0 and a translated x equals the x passed in.
	 */
	int originX;
	/**
	 * Counterpart of originX for the y axis, also 0 after construction.
	 */
	int originY;
	static final int BIT_1 = 1;
	static final int BIT_2 = 2;
	static final int ALT_BIT_2 = 2;
	static final int BIT_4 = 4;
	static final int BIT_32 = 32;
	static final int BIT_8 = 8;
	static final int SIZE_256 = 256;
	static final int SIZE_8192 = 8192;
	/**
	 * Arithmetic: 19661187 is 19661056 plus 128, 2 and 1. The moveType 0 and 2 masks 19661058,
	 * 19661064, 19661088 and 19661184 are that same 19661056 plus one wall bit (2, 8, 32 or 128).
	 * 19661056 itself is 16777216 + 2097152 + 524288 + 262144 + 256. So it includes the inner-tile
	 * value from initGrid, the markSolid bit, the markOccupied bit and the fillArea bit.
	 */
	public static final int FULL_BLOCK_MASK = 19661187;

	/**
	 * Clears the mask bits at raw array indices. Unlike the public methods, it neither subtracts
	 * the origin offset nor wraps an index error. clearMaskB to clearMaskF have the same body.
	 */
	void clearMaskA(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * Clears bits on the translated tile and on one or two neighbours, using the same
	 * direction/side layout as markBlockEdgesB. Direction 0 reaches one straight neighbour, 1 or 3
	 * a diagonal neighbour, and 2 two straight neighbours; isBlock then runs a second pass. Each
	 * call clears exactly the bits set in the literal written at that call.
	 * markBlockEdges_clearEdges never reads its last argument. A neighbour index of -1 or past the
	 * array end throws, wrapped by markBlockEdges_clearEdges, after the earlier clears of this
	 * call have already happened.
	 */
	public void markBlockEdges(int x, int y, int direction, int side, boolean isBlock) {
		int tx = x - (this.originX * 1771416326);
		int ty = y - (this.originY * -1983640109);
		// The side tests are separate ifs rather than else-ifs, but side can equal only one of 0
		// to 3. Any other side value touches nothing in this pass.
		if (0 == direction) {
			if (0 == side) {
				markBlockEdges_clearEdges(tx, ty, 128, 2039955371);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 1962817765);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 2, 2082179291);
				markBlockEdges_clearEdges(tx, ty + 1, 32, 1926647906);
			}
			if (2 == side) {
				markBlockEdges_clearEdges(tx, ty, 8, 1880407867);
				markBlockEdges_clearEdges(1 + tx, ty, 240766903, 2076849279);
			}
			if (3 == side) {
				markBlockEdges_clearEdges(tx, ty, 32, 1956178881);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 1978068396);
			}
		}
		// Directions 1 and 3 share one diagonal layout. Each side pairs the tile with a corner
		// neighbour, such as (tx - 1, ty + 1) for side 0.
		if (1 == direction || 3 == direction) {
			if (0 == side) {
				markBlockEdges_clearEdges(tx, ty, 1, 1952271913);
				markBlockEdges_clearEdges(tx - 1, 1 + ty, 16, 1879340594);
			}
			if (1 == side) {
				markBlockEdges_clearEdges(tx, ty, 4, 2107509715);
				markBlockEdges_clearEdges(tx + 1, 1 + ty, 64, 1943483324);
			}
			if (2 == side) {
				markBlockEdges_clearEdges(tx, ty, 16, 2091179983);
				markBlockEdges_clearEdges(tx + 1, ty - 1, 1, 2110593471);
			}
			if (side == 3) {
				markBlockEdges_clearEdges(tx, ty, 1566451989, 1925469795);
				markBlockEdges_clearEdges(tx - 1, ty - 1, 4, 1861240384);
			}
		}
		// Direction 2 touches the tile plus two straight neighbours per side, so there are three
		// clears for each side.
		if (2 == direction) {
			if (0 == side) {
				markBlockEdges_clearEdges(tx, ty, 130, 1980034090);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 1998389574);
				markBlockEdges_clearEdges(tx, ty + 1, 771353748, 1900052663);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 10, 1870891539);
				markBlockEdges_clearEdges(tx, ty + 1, -726328000, 1878804075);
				markBlockEdges_clearEdges(tx + 1, ty, -1051779680, 1924297068);
			}
			if (2 == side) {
				markBlockEdges_clearEdges(tx, ty, 1639860596, 2026386709);
				markBlockEdges_clearEdges(tx + 1, ty, -147655665, 1969329859);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 1940199410);
			}
			if (side == 3) {
				markBlockEdges_clearEdges(tx, ty, 1182709440, 2058639040);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 2112037297);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 2147111337);
			}
		}
		// The isBlock pass runs in addition to the pass above, never instead of it.
		if (isBlock) {
			if (0 == direction) {
				if (side == 0) {
					markBlockEdges_clearEdges(tx, ty, 546066814, 1985338310);
					markBlockEdges_clearEdges(tx - 1, ty, 1204821008, 1927242150);
				}
				if (side == 1) {
					markBlockEdges_clearEdges(tx, ty, 1024, 2001728015);
					markBlockEdges_clearEdges(tx, ty + 1, -160163881, 2054155079);
				}
				if (2 == side) {
					markBlockEdges_clearEdges(tx, ty, 1381204710, 2141428596);
					markBlockEdges_clearEdges(tx + 1, ty, 925504471, 1986564539);
				}
				if (side == 3) {
					markBlockEdges_clearEdges(tx, ty, 16384, 2085319426);
					markBlockEdges_clearEdges(tx, ty - 1, 1024, 1974326566);
				}
			}
			if (direction == 1 || direction == 3) {
				if (0 == side) {
					markBlockEdges_clearEdges(tx, ty, 1589149983, 2136799776);
					markBlockEdges_clearEdges(tx - 1, ty + 1, 8192, 1860653727);
				}
				if (1 == side) {
					markBlockEdges_clearEdges(tx, ty, 1608010949, 1981958867);
					markBlockEdges_clearEdges(1 + tx, 1 + ty, 32768, 2111763272);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 8192, 1867356611);
					markBlockEdges_clearEdges(tx + 1, ty - 1, 1563037174, 1890775976);
				}
				if (side == 3) {
					markBlockEdges_clearEdges(tx, ty, 32768, 1869237113);
					markBlockEdges_clearEdges(tx - 1, ty - 1, 2048, 2128139682);
				}
			}
			if (direction == 2) {
				if (0 == side) {
					markBlockEdges_clearEdges(tx, ty, -2143699728, 1858233685);
					markBlockEdges_clearEdges(tx - 1, ty, -1173812099, 1971466379);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 2051733663);
				}
				if (1 == side) {
					markBlockEdges_clearEdges(tx, ty, 2095456123, 1875306664);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 2137488766);
					markBlockEdges_clearEdges(1 + tx, ty, 65536, 2112938550);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 20480, 2145981506);
					markBlockEdges_clearEdges(tx + 1, ty, 65536, 2064620153);
					markBlockEdges_clearEdges(tx, ty - 1, -225811705, 2110250389);
				}
				if (side == 3) {
					markBlockEdges_clearEdges(tx, ty, 968888787, 2045611860);
					markBlockEdges_clearEdges(tx, ty - 1, 951312617, 1922153454);
					markBlockEdges_clearEdges(tx - 1, ty, 4096, 1973824399);
				}
			}
		}
	}

	/**
	 * Sets the same bits as markBlockEdgesDirect for the same arguments. config must be greater
	 * than 2052796080; any other value throws at the first guard reached. IllegalStateException is
	 * a RuntimeException, so the catch below rethrows it through ErrorWrapper just like an
	 * index error. With a direction outside 0 to 3 and isBlock false, nothing is written and
	 * config is never tested.
	 */
	public void markBlockEdgesChecked(int x, int y, int direction, int side, boolean isBlock, int config) {
		try {
			// Uses the same translation multipliers as markBlockEdgesDirect, so for equal inputs
			// both methods reach the same tiles.
			int tx = x - (this.originX * -587562237);
			int ty = y - (this.originY * -1983640109);
			// Direction 0 writes the straight-wall pairs. For example, side 0 puts 128 on the tile
			// and 8 on (tx - 1, ty).
			if (direction == 0) {
				if (config <= 2052796080) {
					throw new IllegalStateException();
				}
				if (side == 0) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 128, -978986562);
					setFlags(tx - 1, ty, 8, -978986562);
				}
				if (1 == side) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 2, -978986562);
					setFlags(tx, 1 + ty, 32, -978986562);
				}
				if (side == 2) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 8, -978986562);
					setFlags(tx + 1, ty, 128, -978986562);
				}
				if (side == 3) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 32, -978986562);
					setFlags(tx, ty - 1, 2, -978986562);
				}
			}
			// Only direction 3 gets a guard at this level. For direction 1, config is tested
			// inside whichever side branch runs. If side is outside 0 to 3, no guard in this block
			// is reached.
			if (1 == direction || 3 == direction) {
				if (direction == 3) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
				}
				if (side == 0) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 1, -978986562);
					setFlags(tx - 1, 1 + ty, 16, -978986562);
				}
				if (side == 1) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 4, -978986562);
					setFlags(tx + 1, 1 + ty, 64, -978986562);
				}
				if (side == 2) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 16, -978986562);
					setFlags(1 + tx, ty - 1, 1, -978986562);
				}
				if (side == 3) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 64, -978986562);
					setFlags(tx - 1, ty - 1, 4, -978986562);
				}
			}
			// Direction 2 sets two wall bits on the tile at once, for example 130 = 128 | 2 for
			// side 0, plus one bit on each of two neighbours.
			if (direction == 2) {
				if (config <= 2052796080) {
					throw new IllegalStateException();
				}
				if (side == 0) {
					if (config <= 2052796080) {
						return;
					}
					setFlags(tx, ty, 130, -978986562);
					setFlags(tx - 1, ty, 8, -978986562);
					setFlags(tx, ty + 1, 32, -978986562);
				}
				if (1 == side) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 10, -978986562);
					setFlags(tx, ty + 1, 32, -978986562);
					setFlags(tx + 1, ty, 128, -978986562);
				}
				// This side branch has no guard of its own. The direction-level check just above
				// has already required config past the threshold.
				if (side == 2) {
					setFlags(tx, ty, 40, -978986562);
					setFlags(tx + 1, ty, 128, -978986562);
					setFlags(tx, ty - 1, 2, -978986562);
				}
				if (side == 3) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					setFlags(tx, ty, 160, -978986562);
					setFlags(tx, ty - 1, 2, -978986562);
					setFlags(tx - 1, ty, 8, -978986562);
				}
			}
			// The isBlock pass writes the same layout shifted left by 9 bits. For side 0, the pair
			// 128 and 8 becomes 65536 and 4096.
			if (isBlock) {
				if (config <= 2052796080) {
					throw new IllegalStateException();
				}
				if (0 == direction) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					if (side == 0) {
						if (config <= 2052796080) {
							return;
						}
						setFlags(tx, ty, 65536, -978986562);
						setFlags(tx - 1, ty, 4096, -978986562);
					}
					if (side == 1) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
						setFlags(tx, ty, 1024, -978986562);
						setFlags(tx, ty + 1, 16384, -978986562);
					}
					if (side == 2) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
						setFlags(tx, ty, 4096, -978986562);
						setFlags(tx + 1, ty, 65536, -978986562);
					}
					if (side == 3) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
						setFlags(tx, ty, 16384, -978986562);
						setFlags(tx, ty - 1, 1024, -978986562);
					}
				}
				if (direction == 1 || direction == 3) {
					if (direction == 3) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
					}
					if (side == 0) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
						setFlags(tx, ty, 512, -978986562);
						setFlags(tx - 1, ty + 1, 8192, -978986562);
					}
					// These side branches have no guard of their own. The check on entering the
					// isBlock pass has already tested config.
					if (side == 1) {
						setFlags(tx, ty, 2048, -978986562);
						setFlags(1 + tx, 1 + ty, 32768, -978986562);
					}
					if (side == 2) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
						setFlags(tx, ty, 8192, -978986562);
						setFlags(1 + tx, ty - 1, 512, -978986562);
					}
					if (side == 3) {
						setFlags(tx, ty, 32768, -978986562);
						setFlags(tx - 1, ty - 1, 2048, -978986562);
					}
				}
				if (direction == 2) {
					if (config <= 2052796080) {
						throw new IllegalStateException();
					}
					if (side == 0) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
						setFlags(tx, ty, 66560, -978986562);
						setFlags(tx - 1, ty, 4096, -978986562);
						setFlags(tx, ty + 1, 16384, -978986562);
					}
					if (side == 1) {
						setFlags(tx, ty, 5120, -978986562);
						setFlags(tx, ty + 1, 16384, -978986562);
						setFlags(tx + 1, ty, 65536, -978986562);
					}
					if (side == 2) {
						if (config <= 2052796080) {
							return;
						}
						setFlags(tx, ty, 20480, -978986562);
						setFlags(1 + tx, ty, 65536, -978986562);
						setFlags(tx, ty - 1, 1024, -978986562);
					}
					if (3 == side) {
						if (config <= 2052796080) {
							throw new IllegalStateException();
						}
						setFlags(tx, ty, 81920, -978986562);
						setFlags(tx, ty - 1, 1024, -978986562);
						setFlags(tx - 1, ty, 4096, -978986562);
					}
				}
			}
		} catch (RuntimeException e) {
			// Any RuntimeException, from a guard or from an array index, goes to
			// ErrorWrapper.wrapException with a tag string, and the returned exception is thrown.
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.q(").append(')').toString());
		}
	}

	/**
	 * Answers whether one straight step from (x1, y1) to (x2, y2) is allowed, reading only the
	 * start tile's flags. With a non-zero salt it gives the same answers as canMoveSimple. With
	 * salt 0 no call returns true, because every path to a true result passes a guard first. Calls
	 * that reach the final false without meeting a guard still return false, for example any
	 * moveType other than 6, 7 or 8 with x1 != x2.
	 */
	public boolean canMoveTo(int x1, int y1, int x2, int y2, int moveType, int routeKind, byte salt) {
		try {
			// Equal points return true before any translation or array access, but only after the
			// salt guards.
			if (x2 == x1) {
				if (salt == 0) {
					throw new IllegalStateException();
				}
				if (y2 == y1) {
					if (salt == 0) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			// Both ends are translated the same way, so the neighbour tests below compare grid
			// indices. Only the start tile is indexed.
			int tx1 = x1 - (this.originX * -587562237);
			int ty1 = y1 - (this.originY * -1983640109);
			int tx2 = x2 - (this.originX * -587562237);
			int ty2 = y2 - (this.originY * -1983640109);
			// moveTypes 6 and 7 allow two of the four straight steps, chosen by routeKind. Each
			// step is refused if the start tile has the wall bit that faces it.
			if (moveType == 6 || moveType == 7) {
				if (moveType == 7 && salt == 0) {
					throw new IllegalStateException();
				}
				if (moveType == 7) {
					if (salt == 0) {
						throw new IllegalStateException();
					}
					// Addition binds tighter than &, so this is (2 + routeKind) & 3. It maps 0 to
					// 2, 1 to 3, 2 to 0 and 3 to 1, swapping each pair for its opposite. Any int
					// lands in 0 to 3: -1 gives 1.
					routeKind = 2 + routeKind & 3;
				}
				// routeKind 0 allows a step to tx1 - 1 if bit 128 is clear, or a step to ty1 + 1
				// if bit 2 is clear. These are the tile-side bits markBlockEdgesDirect sets for
				// sides 0 and 1 of direction 0.
				if (0 == routeKind) {
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (tx2 + 1 == tx1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (ty2 == ty1 && (flags[tx1][ty1] & 128) == 0) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx1 == tx2) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (ty2 - 1 == ty1) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 2)) {
								if (salt == 0) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
				} else if (routeKind == 1) {
					// routeKind 1 allows tx1 + 1 if bit 8 is clear, or ty1 + 1 if bit 2 is clear.
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (tx2 - 1 == tx1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
							return true;
						}
					}
					if (tx2 == tx1 && ty1 == ty2 - 1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 2)) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				} else if (routeKind == 2) {
					// routeKind 2 allows tx1 + 1 if bit 8 is clear, or ty1 - 1 if bit 32 is clear.
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (tx2 - 1 == tx1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (ty2 == ty1) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 8)) {
								if (salt == 0) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					if (tx2 == tx1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (ty1 == 1 + ty2) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 32)) {
								return true;
							}
						}
					}
				} else if (routeKind == 3) {
					// routeKind 3 allows tx1 - 1 if bit 128 is clear, or ty1 - 1 if bit 32 is
					// clear. With moveType 6, a routeKind outside 0 to 3 matches no branch and
					// falls through to false.
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (1 + tx2 == tx1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 128)) {
								if (salt == 0) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					if (tx2 == tx1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (ty1 == 1 + ty2 && (flags[tx1][ty1] & 32) == 0) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			// moveType 8 allows all four straight steps, each tested against the one wall bit that
			// faces it: 32 toward ty1 - 1, 2 toward ty1 + 1, 8 toward tx1 + 1 and 128 toward tx1 -
			// 1. Diagonal or longer steps match none of them.
			if (8 == moveType) {
				if (tx1 == tx2) {
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (1 + ty2 == ty1 && (flags[tx1][ty1] & 32) == 0) {
						return true;
					}
				}
				if (tx1 == tx2) {
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (ty1 == ty2 - 1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 2)) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
				if (tx2 - 1 == tx1) {
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (ty2 == ty1) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 8)) {
							return true;
						}
					}
				}
				if (tx1 == 1 + tx2) {
					if (salt == 0) {
						throw new IllegalStateException();
					}
					if (ty1 == ty2) {
						if (salt == 0) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 128)) {
							if (salt == 0) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			// Reached for an unknown moveType, for a destination that is not an allowed neighbour,
			// or for a step blocked by a wall bit.
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.u(").append(')').toString());
		}
	}

	/**
	 * Sets 0x200000 on the translated tile; the byte argument is not read. That bit is part of the
	 * 19661056 base of the moveType 0 and 2 masks, so masked steps starting from this tile are
	 * refused afterwards.
	 */
	public void markSolid(int x, int y, byte unused) {
		try {
			int tx = x - (this.originX * -587562237);
			int ty = y - (this.originY * -1983640109);
			flags[tx][ty] |= 0x200000;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.b(").append(')').toString());
		}
	}

	/**
	 * Sets 0x40000 on the translated tile; the short argument is not read. clearOccupiedA,
	 * clearOccupiedB and clearOccupiedChecked clear the same bit.
	 */
	public void markOccupied(int x, int y, short unused) {
		try {
			int tx = x - (this.originX * -587562237);
			int ty = y - (this.originY * -1983640109);
			flags[tx][ty] |= 0x40000;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.g(").append(')').toString());
		}
	}

	/**
	 * config is not read. An index outside the array is rethrown through ErrorWrapper.
	 */
	void setFlags(int x, int y, int mask, int config) {
		try {
			flags[x][y] |= mask;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.j(").append(')').toString());
		}
	}

	/**
	 * With any config other than -566676772, this clears exactly the bits markBlockEdgesDirect
	 * sets for equal arguments, on the same tiles, like markBlockEdgesB. With that one config
	 * value, some branches return early and others throw, wrapped through ErrorWrapper. Which one
	 * happens depends on direction, side and isBlock.
	 */
	public void markBlockEdgesUnchecked(int x, int y, int direction, int side, boolean isBlock, int config) {
		try {
			int tx = x - (this.originX * -587562237);
			int ty = y - (this.originY * -1983640109);
			if (0 == direction) {
				// With the special config, direction 0 returns here before anything is cleared.
				if (config == -566676772) {
					return;
				}
				if (0 == side) {
					markBlockEdges_clearEdges(tx, ty, 128, 2020079799);
					markBlockEdges_clearEdges(tx - 1, ty, 8, 1902697720);
				}
				if (side == 1) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					markBlockEdges_clearEdges(tx, ty, 2, 2127937419);
					markBlockEdges_clearEdges(tx, ty + 1, 32, 2098319710);
				}
				if (2 == side) {
					markBlockEdges_clearEdges(tx, ty, 8, 1900450263);
					markBlockEdges_clearEdges(tx + 1, ty, 128, 1936448811);
				}
				if (3 == side) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					markBlockEdges_clearEdges(tx, ty, 32, 1937784661);
					markBlockEdges_clearEdges(tx, ty - 1, 2, 2050891577);
				}
			}
			// Labelled block for the diagonal directions. When direction is neither 1 nor 3, break
			// sideEdges skips the four side branches. Direction 1 enters without the inner checks;
			// direction 3 passes them first.
			sideEdges: {
				if (1 != direction) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					if (3 != direction) {
						break sideEdges;
					}
					if (config == -566676772) {
						throw new IllegalStateException();
					}
				}
				if (side == 0) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					markBlockEdges_clearEdges(tx, ty, 1, 1923810200);
					markBlockEdges_clearEdges(tx - 1, 1 + ty, 16, 1883969162);
				}
				if (side == 1) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					markBlockEdges_clearEdges(tx, ty, 4, 1978439323);
					markBlockEdges_clearEdges(tx + 1, 1 + ty, 64, 1915865464);
				}
				if (side == 2) {
					// Side 2 of the diagonal pass has no guard, so with direction 1 and the
					// special config it still clears both tiles.
					markBlockEdges_clearEdges(tx, ty, 16, 1936032921);
					markBlockEdges_clearEdges(tx + 1, ty - 1, 1, 1950134228);
				}
				if (3 == side) {
					if (config == -566676772) {
						return;
					}
					markBlockEdges_clearEdges(tx, ty, 64, 1995486885);
					markBlockEdges_clearEdges(tx - 1, ty - 1, 4, 1878502110);
				}
			}
			// Direction 2 clears two wall bits on the tile, such as 130 for side 0, and one
			// opposite bit on each of two neighbours.
			if (2 == direction) {
				if (config == -566676772) {
					throw new IllegalStateException();
				}
				if (0 == side) {
					if (config == -566676772) {
						return;
					}
					markBlockEdges_clearEdges(tx, ty, 130, 2018855081);
					markBlockEdges_clearEdges(tx - 1, ty, 8, 2024710203);
					markBlockEdges_clearEdges(tx, ty + 1, 32, 1864029393);
				}
				if (side == 1) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					markBlockEdges_clearEdges(tx, ty, 10, 2045211587);
					markBlockEdges_clearEdges(tx, ty + 1, 32, 2033992197);
					markBlockEdges_clearEdges(tx + 1, ty, 128, 2100018410);
				}
				if (side == 2) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					markBlockEdges_clearEdges(tx, ty, 40, 2145035792);
					markBlockEdges_clearEdges(tx + 1, ty, 128, 2010265404);
					markBlockEdges_clearEdges(tx, ty - 1, 2, 1898108365);
				}
				if (side == 3) {
					if (config == -566676772) {
						return;
					}
					markBlockEdges_clearEdges(tx, ty, 160, 1988602834);
					markBlockEdges_clearEdges(tx, ty - 1, 2, 1976368552);
					markBlockEdges_clearEdges(tx - 1, ty, 8, 2109884097);
				}
			}
			// Clears the isBlock copies of the layout, which are the wall bits shifted left by 9.
			// For example, 128 and 8 become 65536 and 4096.
			if (isBlock) {
				if (config == -566676772) {
					throw new IllegalStateException();
				}
				if (0 == direction) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					if (side == 0) {
						if (config == -566676772) {
							return;
						}
						markBlockEdges_clearEdges(tx, ty, 65536, 2072495571);
						markBlockEdges_clearEdges(tx - 1, ty, 4096, 2085310488);
					}
					if (side == 1) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 1024, 1876062411);
						markBlockEdges_clearEdges(tx, ty + 1, 16384, 2025533038);
					}
					if (side == 2) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 4096, 1963282667);
						markBlockEdges_clearEdges(tx + 1, ty, 65536, 2033165954);
					}
					if (side == 3) {
						if (config == -566676772) {
							return;
						}
						markBlockEdges_clearEdges(tx, ty, 16384, 2142922559);
						markBlockEdges_clearEdges(tx, ty - 1, 1024, 1962792204);
					}
				}
				// Same labelled-block pattern for the isBlock diagonal pass. Here the special
				// config returns, instead of throwing, when direction is not 1.
				blockSideEdges: {
					if (direction != 1) {
						if (config == -566676772) {
							return;
						}
						if (direction != 3) {
							break blockSideEdges;
						}
						if (config == -566676772) {
							throw new IllegalStateException();
						}
					}
					if (side == 0) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 512, 1852942575);
						markBlockEdges_clearEdges(tx - 1, ty + 1, 8192, 2005882438);
					}
					if (side == 1) {
						if (config == -566676772) {
							return;
						}
						markBlockEdges_clearEdges(tx, ty, 2048, 2055081477);
						markBlockEdges_clearEdges(1 + tx, 1 + ty, 32768, 1909093434);
					}
					if (side == 2) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 8192, 2104658737);
						markBlockEdges_clearEdges(tx + 1, ty - 1, 512, 2099493381);
					}
					if (side == 3) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 32768, 1992355524);
						markBlockEdges_clearEdges(tx - 1, ty - 1, 2048, 2064192846);
					}
				}
				if (direction == 2) {
					if (config == -566676772) {
						throw new IllegalStateException();
					}
					if (side == 0) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 66560, 2136230063);
						markBlockEdges_clearEdges(tx - 1, ty, 4096, 2090605313);
						markBlockEdges_clearEdges(tx, ty + 1, 16384, 2045101353);
					}
					if (side == 1) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 5120, 2038814434);
						markBlockEdges_clearEdges(tx, ty + 1, 16384, 2122839738);
						markBlockEdges_clearEdges(1 + tx, ty, 65536, 2069940192);
					}
					if (side == 2) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 20480, 2005527629);
						markBlockEdges_clearEdges(tx + 1, ty, 65536, 2033516502);
						markBlockEdges_clearEdges(tx, ty - 1, 1024, 1967846231);
					}
					if (3 == side) {
						if (config == -566676772) {
							throw new IllegalStateException();
						}
						markBlockEdges_clearEdges(tx, ty, 81920, 1871608460);
						markBlockEdges_clearEdges(tx, ty - 1, 1024, 1970645623);
						markBlockEdges_clearEdges(tx - 1, ty, 4096, 2032613415);
					}
				}
			}
		} catch (RuntimeException e) {
			// Wraps index errors and guard failures the same way as the other checked methods,
			// with a tag string of its own.
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.s(").append(')').toString());
		}
	}

	/**
	 * Step check for moveTypes 0, 2 and 9. With config other than 2059231241 it answers exactly as
	 * canMoveVariantA. moveTypes 0 and 2 test the start tile against the wider masks, 19661056
	 * plus the one facing wall bit. So a tile carrying bits from markSolid, markOccupied, fillArea
	 * or initGrid's inner value refuses those steps as well. With config 2059231241, any path that
	 * reaches a guard throws, wrapped through ErrorWrapper.
	 */
	public boolean canStepRegion(int x1, int y1, int x2, int y2, int moveType, int routeKind, int config) {
		try {
			if (x2 == x1) {
				if (config == 2059231241) {
					throw new IllegalStateException();
				}
				if (y2 == y1) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			// Translated with the same multipliers as canMoveVariantA, so both methods index the
			// same tile for the same inputs.
			int tx1 = x1 - (this.originX * -587562237);
			int ty1 = y1 - (this.originY * -1983640109);
			int tx2 = x2 - (this.originX * -587562237);
			int ty2 = y2 - (this.originY * -1983640109);
			// For moveType 0, each routeKind has one step that is always allowed and two
			// perpendicular steps that are masked; the fourth direction is refused. Example,
			// routeKind 0: tx1 + 1 is free; ty1 - 1 needs (flags & 19661088) == 0; ty1 + 1 needs
			// (flags & 19661058) == 0; tx1 - 1 ends in false.
			if (moveType == 0) {
				if (config == 2059231241) {
					throw new IllegalStateException();
				}
				if (routeKind == 0) {
					if (tx1 == tx2 - 1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx2 == tx1 && ty2 + 1 == ty1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 19661088)) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx1 == tx2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 - 1 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if ((flags[tx1][ty1] & 19661058) == 0) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
				} else if (routeKind == 1) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (tx1 == tx2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 + 1 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx1 == tx2 - 1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 19661064)) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					if (tx1 == tx2 + 1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 19661184)) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
				} else if (2 == routeKind) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (tx1 == 1 + tx2 && ty1 == ty2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						return true;
					}
					if (tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (1 + ty2 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if ((flags[tx1][ty1] & 19661088) == 0) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					if (tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2 - 1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 19661058)) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
				} else if (3 == routeKind) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (tx1 == tx2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 - 1 == ty1) {
							return true;
						}
					}
					if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						return true;
					}
					if (tx2 + 1 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 19661184)) {
								return true;
							}
						}
					}
				}
			}
			// For moveType 2, two steps are free and the other two are masked. routeKind 0 frees
			// tx1 + 1 and ty1 - 1, and masks tx1 - 1 with 19661184 and ty1 + 1 with 19661058. Each
			// higher routeKind turns the free pair one direction further: tx1 + 1, ty1 - 1, tx1 -
			// 1, ty1 + 1.
			if (moveType == 2) {
				if (config == 2059231241) {
					throw new IllegalStateException();
				}
				if (0 == routeKind) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (tx1 == tx2 - 1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx1 == tx2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (1 + ty2 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx1 == 1 + tx2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if ((flags[tx1][ty1] & 19661184) == 0) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					if (tx2 == tx1 && ty2 - 1 == ty1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if ((flags[tx1][ty1] & 19661058) == 0) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				} else if (routeKind == 1) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (tx2 - 1 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx1 == tx2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 + 1 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (1 + tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 - 1 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 19661058)) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
				} else if (routeKind == 2) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (tx1 == tx2 - 1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == 1 + ty2) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if (0 == (flags[tx1][ty1] & 19661088)) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					if (tx1 == 1 + tx2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty2 - 1 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				} else if (3 == routeKind) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (tx1 == tx2 - 1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (1 + ty2 == ty1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							if ((flags[tx1][ty1] & 19661088) == 0) {
								if (config == 2059231241) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
					if (tx1 == tx2 + 1 && ty1 == ty2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 19661184)) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
					if (tx2 == tx1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (ty1 == ty2 - 1) {
							if (config == 2059231241) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			// moveType 9 follows moveType 8 of canMoveTo: four straight steps, each needing only
			// its single wall bit clear, without the wider masks.
			if (moveType == 9) {
				if (config == 2059231241) {
					throw new IllegalStateException();
				}
				if (tx1 == tx2) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (ty1 == 1 + ty2 && (flags[tx1][ty1] & 32) == 0) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						return true;
					}
				}
				if (tx1 == tx2) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (ty1 == ty2 - 1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 2)) {
							return true;
						}
					}
				}
				if (tx2 - 1 == tx1) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (ty2 == ty1) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 8)) {
							return true;
						}
					}
				}
				if (tx1 == tx2 + 1) {
					if (config == 2059231241) {
						throw new IllegalStateException();
					}
					if (ty1 == ty2) {
						if (config == 2059231241) {
							throw new IllegalStateException();
						}
						if (0 == (flags[tx1][ty1] & 128)) {
							return true;
						}
					}
				}
			}
			// Also reached for any moveType other than 0, 2 or 9. In that case no guard after the
			// same-point test is met.
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.t(").append(')').toString());
		}
	}

	/**
	 * Sets wall bits for a piece at (x, y). For each side, the tile gets one bit and the neighbour
	 * across that side gets the opposite bit, so a step checked from either tile sees the wall.
	 * Worked example, direction 0 side 0 at translated (5, 7): flags[5][7] |= 128 and flags[4][7]
	 * |= 8. canMoveSimple then refuses (5, 7) to (4, 7) via bit 128 and (4, 7) to (5, 7) via bit
	 * 8. A neighbour outside the array makes setFlags throw, after the earlier writes of the call
	 * have already happened.
	 */
	public void markBlockEdgesDirect(int x, int y, int direction, int side, boolean isBlock) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		if (0 == direction) {
			if (side == 0) {
				setFlags(tx, ty, 128, -978986562);
				setFlags(tx - 1, ty, 8, -978986562);
			}
			if (side == 1) {
				setFlags(tx, ty, 2, -978986562);
				setFlags(tx, ty + 1, 32, -978986562);
			}
			if (side == 2) {
				setFlags(tx, ty, 8, -978986562);
				setFlags(tx + 1, ty, 128, -978986562);
			}
			if (3 == side) {
				setFlags(tx, ty, 32, -978986562);
				setFlags(tx, ty - 1, 2, -978986562);
			}
		}
		// For diagonal directions 1 and 3, each side marks one corner bit (1, 4, 16 or 64) on the
		// tile and the opposite corner bit on the diagonal neighbour. For example, side 1 sets 4
		// here and 64 on (tx + 1, ty + 1).
		if (1 == direction || 3 == direction) {
			if (side == 0) {
				setFlags(tx, ty, 1, -978986562);
				setFlags(tx - 1, ty + 1, 16, -978986562);
			}
			if (side == 1) {
				setFlags(tx, ty, 4, -978986562);
				setFlags(tx + 1, ty + 1, 64, -978986562);
			}
			if (side == 2) {
				setFlags(tx, ty, 16, -978986562);
				setFlags(tx + 1, ty - 1, 1, -978986562);
			}
			if (side == 3) {
				setFlags(tx, ty, 64, -978986562);
				setFlags(tx - 1, ty - 1, 4, -978986562);
			}
		}
		// Direction 2 marks two sides of the tile at once. Side 0 sets 130 = 128 | 2 here, 8 on
		// (tx - 1, ty) and 32 on (tx, ty + 1). Sides 1, 2 and 3 use 10, 40 and 160 in turn,
		// rotating the pair.
		if (direction == 2) {
			if (side == 0) {
				setFlags(tx, ty, 130, -978986562);
				setFlags(tx - 1, ty, 8, -978986562);
				setFlags(tx, ty + 1, 32, -978986562);
			}
			if (side == 1) {
				setFlags(tx, ty, 10, -978986562);
				setFlags(tx, ty + 1, 32, -978986562);
				setFlags(tx + 1, ty, 128, -978986562);
			}
			if (side == 2) {
				setFlags(tx, ty, 40, -978986562);
				setFlags(tx + 1, ty, 128, -978986562);
				setFlags(tx, ty - 1, 2, -978986562);
			}
			if (side == 3) {
				setFlags(tx, ty, 160, -978986562);
				setFlags(tx, ty - 1, 2, -978986562);
				setFlags(tx - 1, ty, 8, -978986562);
			}
		}
		// The isBlock pass repeats every write above shifted left by 9 bits. Walls 2, 8, 32 and
		// 128 become 1024, 4096, 16384 and 65536; corners 1, 4, 16 and 64 become 512, 2048, 8192
		// and 32768; 130 becomes 66560. It adds to the walls above rather than replacing them.
		if (isBlock) {
			if (direction == 0) {
				if (side == 0) {
					setFlags(tx, ty, 65536, -978986562);
					setFlags(tx - 1, ty, 4096, -978986562);
				}
				if (side == 1) {
					setFlags(tx, ty, 1024, -978986562);
					setFlags(tx, ty + 1, 16384, -978986562);
				}
				if (2 == side) {
					setFlags(tx, ty, 4096, -978986562);
					setFlags(tx + 1, ty, 65536, -978986562);
				}
				if (side == 3) {
					setFlags(tx, ty, 16384, -978986562);
					setFlags(tx, ty - 1, 1024, -978986562);
				}
			}
			if (direction == 1 || direction == 3) {
				if (side == 0) {
					setFlags(tx, ty, 512, -978986562);
					setFlags(tx - 1, ty + 1, 8192, -978986562);
				}
				if (side == 1) {
					setFlags(tx, ty, 2048, -978986562);
					setFlags(tx + 1, ty + 1, 32768, -978986562);
				}
				if (side == 2) {
					setFlags(tx, ty, 8192, -978986562);
					setFlags(tx + 1, ty - 1, 512, -978986562);
				}
				if (side == 3) {
					setFlags(tx, ty, 32768, -978986562);
					setFlags(tx - 1, ty - 1, 2048, -978986562);
				}
			}
			if (direction == 2) {
				if (side == 0) {
					setFlags(tx, ty, 66560, -978986562);
					setFlags(tx - 1, ty, 4096, -978986562);
					setFlags(tx, ty + 1, 16384, -978986562);
				}
				if (side == 1) {
					setFlags(tx, ty, 5120, -978986562);
					setFlags(tx, ty + 1, 16384, -978986562);
					setFlags(tx + 1, ty, 65536, -978986562);
				}
				if (side == 2) {
					setFlags(tx, ty, 20480, -978986562);
					setFlags(tx + 1, ty, 65536, -978986562);
					setFlags(tx, ty - 1, 1024, -978986562);
				}
				if (side == 3) {
					setFlags(tx, ty, 81920, -978986562);
					setFlags(tx, ty - 1, 1024, -978986562);
					setFlags(tx - 1, ty, 4096, -978986562);
				}
			}
		}
	}

	/**
	 * Uses the step rules of canMoveSimple for moveTypes 6, 7 and 8, with two differences. The
	 * destination is translated with other multipliers, and the moveType 8 step toward ty1 - 1
	 * tests its own constant instead of bit 32 alone. Equal points return true without touching
	 * the grid.
	 */
	public boolean canMoveDirection(int x1, int y1, int x2, int y2, int moveType, int routeKind) {
		if (x2 == x1 && y2 == y1) {
			return true;
		}
		int tx1 = x1 - (this.originX * -587562237);
		int ty1 = y1 - (this.originY * -1983640109);
		int tx2 = x2 - (this.originX * 1708684691);
		int ty2 = y2 - (this.originY * 1327958404);
		if (moveType == 6 || moveType == 7) {
			if (moveType == 7) {
				routeKind = 2 + routeKind & 3;
			}
			if (0 == routeKind) {
				if (tx2 + 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 2) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 32)) {
					return true;
				}
			} else if (routeKind == 3) {
				if (1 + tx2 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 + 1 && (flags[tx1][ty1] & 32) == 0) {
					return true;
				}
			}
		}
		if (8 == moveType) {
			if (tx1 == tx2 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 0x1d048011) == 0) {
				return true;
			}
			if (tx1 == tx2 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
				return true;
			}
			if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 8)) {
				return true;
			}
			if (tx1 == 1 + tx2 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears 0x40000 like clearOccupiedA. config is not read, and only an out-of-range index
	 * reaches the wrapping catch.
	 */
	public void clearOccupiedChecked(int x, int y, int config) {
		try {
			int tx = x - (this.originX * -587562237);
			int ty = y - (this.originY * -1983640109);
			flags[tx][ty] &= ~0x40000;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.n(").append(')').toString());
		}
	}

	/**
	 * Sets both origins to 0 and stores the sizes scaled by multipliers. It then allocates flags
	 * using the same products that every later bound recomputes, and initGrid fills each tile. A
	 * negative product makes the allocation throw NegativeArraySizeException, which is wrapped
	 * like any other RuntimeException.
	 */
	public TileDecoration(int width, int height) {
		try {
			originX = 0;
			originY = 0;
			sizeX = 1288241249 * width;
			sizeY = 1031217537 * height;
			flags = new int[-587619423 * sizeX][sizeY * -527753599];
			// This argument lies below the -2122987732 threshold that initGrid checks, so its
			// guards do not fire and every tile gets its border or inner value.
			initGrid(-2126733166);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.<init>(").append(')').toString());
		}
	}

	/**
	 * Applies the same rule as isAdjacentBlocked, with guards added: config 60002707 throws at the
	 * first guard a path reaches, and the exception is wrapped through ErrorWrapper. Any other
	 * config returns what isAdjacentBlocked would for the same inputs.
	 */
	public boolean isAdjacentBlockedChecked(int x1, int y1, int x2, int y2, int width, int height, int neighborFlags,
			int config) {
		try {
			// x3 and y3 are the last column and row the rectangle covers. A width of 3 starting at
			// x2 = 10 gives x3 = 12; a width of 0 makes x3 = x2 - 1, and the inside test below can
			// no longer succeed.
			int x3 = width + x2 - 1;
			int y3 = height + y2 - 1;
			// A point inside the rectangle returns true before any flag is read, so it need not
			// lie within the grid.
			if (x1 >= x2) {
				if (config == 60002707) {
					throw new IllegalStateException();
				}
				if (x1 <= x3) {
					if (config == 60002707) {
						throw new IllegalStateException();
					}
					if (y1 >= y2) {
						if (config == 60002707) {
							throw new IllegalStateException();
						}
						if (y1 <= y3) {
							if (config == 60002707) {
								throw new IllegalStateException();
							}
							return true;
						}
					}
				}
			}
			// For a point one column before x2, the step is allowed when its own tile lacks bit 8
			// and neighborFlags lacks bit 8.
			if (x1 == x2 - 1) {
				if (config == 60002707) {
					throw new IllegalStateException();
				}
				if (y1 >= y2) {
					if (config == 60002707) {
						throw new IllegalStateException();
					}
					if (y1 <= y3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 8)
							&& 0 == (neighborFlags & 8)) {
						if (config == 60002707) {
							throw new IllegalStateException();
						}
						return true;
					}
				}
			}
			// For a point one column past x3, its tile must lack bit 128 and neighborFlags must
			// lack bit 2.
			if (x3 + 1 == x1) {
				if (config == 60002707) {
					throw new IllegalStateException();
				}
				if (y1 >= y2) {
					if (config == 60002707) {
						throw new IllegalStateException();
					}
					if (y1 <= y3) {
						if (config == 60002707) {
							throw new IllegalStateException();
						}
						if (0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 128)) {
							if (config == 60002707) {
								throw new IllegalStateException();
							}
							if (0 == (neighborFlags & 2)) {
								if (config == 60002707) {
									throw new IllegalStateException();
								}
								return true;
							}
						}
					}
				}
			}
			// For a point one row before y2, its tile must lack bit 2 and neighborFlags must lack
			// bit 4.
			if (y1 == y2 - 1) {
				if (config == 60002707) {
					throw new IllegalStateException();
				}
				if (x1 >= x2) {
					if (config == 60002707) {
						throw new IllegalStateException();
					}
					if (x1 <= x3) {
						if (config == 60002707) {
							throw new IllegalStateException();
						}
						if (0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 2)) {
							if (config == 60002707) {
								throw new IllegalStateException();
							}
							if ((neighborFlags & 4) == 0) {
								return true;
							}
						}
					}
				}
			}
			// For a point one row past y3, its tile must lack bit 32 and neighborFlags must lack
			// bit 1.
			if (y1 == y3 + 1) {
				if (config == 60002707) {
					throw new IllegalStateException();
				}
				if (x1 >= x2) {
					if (config == 60002707) {
						throw new IllegalStateException();
					}
					if (x1 <= x3) {
						if (config == 60002707) {
							throw new IllegalStateException();
						}
						if (0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 32)) {
							if (config == 60002707) {
								throw new IllegalStateException();
							}
							if (0 == (neighborFlags & 1)) {
								return true;
							}
						}
					}
				}
			}
			// Points diagonal to a corner, or further away, end here, as do edge neighbours with
			// either bit set.
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.m(").append(')').toString());
		}
	}

	/**
	 * Behaves as fillArea unless config is 999984774. That value throws at the isBlock check or on
	 * the first column of a non-empty width, so it never sets a bit.
	 */
	public void fillAreaChecked(int x, int y, int width, int height, boolean isBlock, int config) {
		try {
			// 256 marks a filled tile. isBlock adds 131072, which is 256 shifted left by 9, like
			// the edge bits.
			int flagMask = 256;
			if (isBlock) {
				if (config == 999984774) {
					throw new IllegalStateException();
				}
				flagMask += 131072;
			}
			int startX = x - (this.originX * -587562237);
			int startY = y - (this.originY * -1983640109);
			// Columns and rows outside the grid are skipped rather than rejected, so a rectangle
			// hanging over the edge fills only its in-grid part. A zero or negative width or
			// height fills nothing.
			for (int tx = startX; tx < startX + width; tx++) {
				if (config == 999984774) {
					throw new IllegalStateException();
				}
				if (tx >= 0) {
					if (config == 999984774) {
						throw new IllegalStateException();
					}
					if (tx < sizeX * -587619423) {
						if (config == 999984774) {
							throw new IllegalStateException();
						}
						for (int ty = startY; ty < startY + height; ty++) {
							if (config == 999984774) {
								throw new IllegalStateException();
							}
							if (ty >= 0) {
								if (config == 999984774) {
									return;
								}
								if (ty < sizeY * -527753599) {
									if (config == 999984774) {
										throw new IllegalStateException();
									}
									setFlags(tx, ty, flagMask, -978986562);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.v(").append(')').toString());
		}
	}

	/**
	 * Performs the same writes as markBlockEdgesDirect, so for equal arguments the two leave the
	 * grid in the same state.
	 */
	public void markBlockEdgesDirectB(int x, int y, int direction, int side, boolean isBlock) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		if (0 == direction) {
			if (side == 0) {
				setFlags(tx, ty, 128, -978986562);
				setFlags(tx - 1, ty, 8, -978986562);
			}
			if (side == 1) {
				setFlags(tx, ty, 2, -978986562);
				setFlags(tx, ty + 1, 32, -978986562);
			}
			if (side == 2) {
				setFlags(tx, ty, 8, -978986562);
				setFlags(tx + 1, ty, 128, -978986562);
			}
			if (3 == side) {
				setFlags(tx, ty, 32, -978986562);
				setFlags(tx, ty - 1, 2, -978986562);
			}
		}
		if (1 == direction || 3 == direction) {
			if (side == 0) {
				setFlags(tx, ty, 1, -978986562);
				setFlags(tx - 1, ty + 1, 16, -978986562);
			}
			if (side == 1) {
				setFlags(tx, ty, 4, -978986562);
				setFlags(tx + 1, ty + 1, 64, -978986562);
			}
			if (side == 2) {
				setFlags(tx, ty, 16, -978986562);
				setFlags(tx + 1, ty - 1, 1, -978986562);
			}
			if (side == 3) {
				setFlags(tx, ty, 64, -978986562);
				setFlags(tx - 1, ty - 1, 4, -978986562);
			}
		}
		if (direction == 2) {
			if (side == 0) {
				setFlags(tx, ty, 130, -978986562);
				setFlags(tx - 1, ty, 8, -978986562);
				setFlags(tx, ty + 1, 32, -978986562);
			}
			if (side == 1) {
				setFlags(tx, ty, 10, -978986562);
				setFlags(tx, ty + 1, 32, -978986562);
				setFlags(tx + 1, ty, 128, -978986562);
			}
			if (side == 2) {
				setFlags(tx, ty, 40, -978986562);
				setFlags(tx + 1, ty, 128, -978986562);
				setFlags(tx, ty - 1, 2, -978986562);
			}
			if (side == 3) {
				setFlags(tx, ty, 160, -978986562);
				setFlags(tx, ty - 1, 2, -978986562);
				setFlags(tx - 1, ty, 8, -978986562);
			}
		}
		if (isBlock) {
			if (direction == 0) {
				if (side == 0) {
					setFlags(tx, ty, 65536, -978986562);
					setFlags(tx - 1, ty, 4096, -978986562);
				}
				if (side == 1) {
					setFlags(tx, ty, 1024, -978986562);
					setFlags(tx, ty + 1, 16384, -978986562);
				}
				if (2 == side) {
					setFlags(tx, ty, 4096, -978986562);
					setFlags(tx + 1, ty, 65536, -978986562);
				}
				if (side == 3) {
					setFlags(tx, ty, 16384, -978986562);
					setFlags(tx, ty - 1, 1024, -978986562);
				}
			}
			if (direction == 1 || direction == 3) {
				if (side == 0) {
					setFlags(tx, ty, 512, -978986562);
					setFlags(tx - 1, ty + 1, 8192, -978986562);
				}
				if (side == 1) {
					setFlags(tx, ty, 2048, -978986562);
					setFlags(tx + 1, ty + 1, 32768, -978986562);
				}
				if (side == 2) {
					setFlags(tx, ty, 8192, -978986562);
					setFlags(tx + 1, ty - 1, 512, -978986562);
				}
				if (side == 3) {
					setFlags(tx, ty, 32768, -978986562);
					setFlags(tx - 1, ty - 1, 2048, -978986562);
				}
			}
			if (direction == 2) {
				if (side == 0) {
					setFlags(tx, ty, 66560, -978986562);
					setFlags(tx - 1, ty, 4096, -978986562);
					setFlags(tx, ty + 1, 16384, -978986562);
				}
				if (side == 1) {
					setFlags(tx, ty, 5120, -978986562);
					setFlags(tx, ty + 1, 16384, -978986562);
					setFlags(tx + 1, ty, 65536, -978986562);
				}
				if (side == 2) {
					setFlags(tx, ty, 20480, -978986562);
					setFlags(tx + 1, ty, 65536, -978986562);
					setFlags(tx, ty - 1, 1024, -978986562);
				}
				if (side == 3) {
					setFlags(tx, ty, 81920, -978986562);
					setFlags(tx, ty - 1, 1024, -978986562);
					setFlags(tx - 1, ty, 4096, -978986562);
				}
			}
		}
	}

	/**
	 * Same body as clearMaskA.
	 */
	void clearMaskB(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * ORs 256, plus 131072 when isBlock, into every in-grid tile of the width by height rectangle
	 * whose corner is (x, y) after translation. Example: x = -1 and width 3 cover translated
	 * columns -1, 0 and 1; only columns 0 and 1 are written.
	 */
	public void fillArea(int x, int y, int width, int height, boolean isBlock) {
		int flagMask = 256;
		if (isBlock) {
			flagMask += 131072;
		}
		int startX = x - (this.originX * -587562237);
		int startY = y - (this.originY * -1983640109);
		for (int tx = startX; tx < startX + width; tx++) {
			// The range checks use the same products as the allocation, so setFlags never receives
			// an out-of-range index from this loop.
			if (tx >= 0 && tx < sizeX * -587619423) {
				for (int ty = startY; ty < startY + height; ty++) {
					if (ty >= 0 && ty < sizeY * -527753599) {
						setFlags(tx, ty, flagMask, -978986562);
					}
				}
			}
		}
	}

	/**
	 * Same body as clearMaskA.
	 */
	void clearMaskC(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * Has the same effect as markSolid, but an index error propagates without wrapping.
	 */
	public void markSolidAt(int x, int y) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		flags[tx][ty] |= 0x200000;
	}

	/**
	 * ORs one fixed constant into a single translated tile. No neighbour is touched, unlike the
	 * markBlockEdges writers, so the opposite bits on adjacent tiles stay as they were.
	 */
	public void markAllSides(int x, int y) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -599519579);
		flags[tx][ty] |= 0xed08ad2f;
	}

	/**
	 * Returns true when (x1, y1) lies inside the width by height rectangle at (x2, y2). It also
	 * returns true when the point sits straight beside one edge with no wall between: the point's
	 * own tile must lack the wall bit facing the rectangle, and neighborFlags must lack the
	 * matching bit. Example: x2 = 10, width 2 gives x3 = 11; with y2 = y3 = 4, point (12, 4) needs
	 * flags bit 128 and neighborFlags bit 2 both clear. Point (9, 3) is diagonal and returns
	 * false. Only the flag lookup subtracts the origin offset.
	 */
	public boolean isAdjacentBlocked(int x1, int y1, int x2, int y2, int width, int height, int neighborFlags) {
		int x3 = width + x2 - 1;
		int y3 = height + y2 - 1;
		if (x1 >= x2 && (x1 <= x3 && y1 >= y2) && y1 <= y3) {
			return true;
		}
		if (x1 == x2 - 1) {
			if (y1 >= y2 && (y1 <= y3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 8))) {
				if (0 == (neighborFlags & 8)) {
					return true;
				}
			}
		}
		if (x3 + 1 == x1) {
			if (y1 >= y2 && (y1 <= y3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 128))) {
				if (0 == (neighborFlags & 2)) {
					return true;
				}
			}
		}
		if (y1 == y2 - 1) {
			if (x1 >= x2 && x1 <= x3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 2)) {
				if ((neighborFlags & 4) == 0) {
					return true;
				}
			}
		}
		if (y1 == y3 + 1) {
			if (x1 >= x2 && x1 <= x3) {
				if (0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 32)) {
					if (0 == (neighborFlags & 1)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Sets 0x40000 like markOccupied, but an index error propagates without wrapping.
	 */
	public void markOccupiedA(int x, int y) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		flags[tx][ty] |= 0x40000;
	}

	/**
	 * Same body as markOccupiedA.
	 */
	public void markOccupiedB(int x, int y) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		flags[tx][ty] |= 0x40000;
	}

	/**
	 * Sets mask bits at raw indices, with no translation and no wrapping. orFlagsB to orFlagsE are
	 * identical, and setFlags does the same with a wrapping catch.
	 */
	void orFlags(int x, int y, int mask) {
		flags[x][y] |= mask;
	}

	/**
	 * Refills every tile the same way initGrid does, without the guard argument. Every bit written
	 * since construction is discarded.
	 */
	public void resetGrid() {
		// With a loop width of 10, columns 0 and 5 to 9 get the border value and columns 1 to 4
		// the inner one. Rows follow the same rule, so the border is one tile thick on the low
		// sides and five on the high sides.
		for (int x = 0; x < sizeX * -587619423; x++) {
			for (int y = 0; y < sizeY * -527753599; y++) {
				// Outer tiles get every low 24 bits set, inner tiles only bit 24
				if (x == 0 || y == 0 || x >= sizeX * -587619423 - 5 || y >= sizeY * -527753599 - 5) {
					flags[x][y] = 16777215;
				} else {
					flags[x][y] = 16777216;
				}
			}
		}
	}

	/**
	 * Same body as orFlags.
	 */
	void orFlagsB(int x, int y, int mask) {
		flags[x][y] |= mask;
	}

	/**
	 * Same body as orFlags.
	 */
	void orFlagsC(int x, int y, int mask) {
		flags[x][y] |= mask;
	}

	/**
	 * Walks the same direction/side layout as markBlockEdgesB. On each listed tile it clears the
	 * bits set in the literal written at that call, rather than a shared wall pattern. Neighbours
	 * outside the array throw through markBlockEdges_clearEdges after the earlier clears of the
	 * call.
	 */
	public void markBlockAround(int x, int y, int direction, int side, boolean isBlock) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1503481344);
		if (0 == direction) {
			if (0 == side) {
				markBlockEdges_clearEdges(tx, ty, -874459232, 2055733405);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 1961926097);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 2, 1937527582);
				markBlockEdges_clearEdges(tx, ty + 1, 1038039361, 2028990153);
			}
			if (2 == side) {
				markBlockEdges_clearEdges(tx, ty, 8, 1983319379);
				markBlockEdges_clearEdges(tx + 1, ty, 818878500, 2099755185);
			}
			if (3 == side) {
				markBlockEdges_clearEdges(tx, ty, 1185856257, 2021025025);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 2031608804);
			}
		}
		if (1 == direction || 3 == direction) {
			if (side == 0) {
				markBlockEdges_clearEdges(tx, ty, 1, 1945447037);
				markBlockEdges_clearEdges(tx - 1, ty + 1, 16, 1925121276);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 4, 2095944008);
				markBlockEdges_clearEdges(tx + 1, ty + 1, 64, 1982023706);
			}
			if (side == 2) {
				markBlockEdges_clearEdges(tx, ty, 16, 2098278711);
				markBlockEdges_clearEdges(tx + 1, ty - 1, 1, 2014502469);
			}
			if (3 == side) {
				markBlockEdges_clearEdges(tx, ty, 117013955, 2015801699);
				markBlockEdges_clearEdges(tx - 1, ty - 1, 4, 2107715720);
			}
		}
		if (direction == 2) {
			if (side == 0) {
				markBlockEdges_clearEdges(tx, ty, 1876853689, 1880445890);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 2129491305);
				markBlockEdges_clearEdges(tx, ty + 1, 32, 1982175663);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 10, 1990209700);
				markBlockEdges_clearEdges(tx, ty + 1, -967930164, 1868230114);
				markBlockEdges_clearEdges(tx + 1, ty, 637112670, 2020170933);
			}
			if (2 == side) {
				markBlockEdges_clearEdges(tx, ty, -784295599, 1907717181);
				markBlockEdges_clearEdges(tx + 1, ty, 128, 1983564778);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 1855138115);
			}
			if (side == 3) {
				markBlockEdges_clearEdges(tx, ty, 217549595, 2041479313);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 2117519305);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 2135885273);
			}
		}
		if (isBlock) {
			if (0 == direction) {
				if (side == 0) {
					markBlockEdges_clearEdges(tx, ty, 1545017825, 2072122031);
					markBlockEdges_clearEdges(tx - 1, ty, 2046321872, 1937761123);
				}
				if (side == 1) {
					markBlockEdges_clearEdges(tx, ty, 1024, 2043993312);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 2021123433);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 1016534789, 1960555198);
					markBlockEdges_clearEdges(tx + 1, ty, 65536, 1894154083);
				}
				if (side == 3) {
					markBlockEdges_clearEdges(tx, ty, 1225989096, 2009599372);
					markBlockEdges_clearEdges(tx, ty - 1, 1024, 2094982490);
				}
			}
			if (direction == 1 || direction == 3) {
				if (side == 0) {
					markBlockEdges_clearEdges(tx, ty, -809682321, 2065765390);
					markBlockEdges_clearEdges(tx - 1, ty + 1, 8192, 1943761785);
				}
				if (side == 1) {
					markBlockEdges_clearEdges(tx, ty, 2048, 2048192428);
					markBlockEdges_clearEdges(1 + tx, 1 + ty, 1302312349, 2006222002);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 801958191, 1911856632);
					markBlockEdges_clearEdges(tx + 1, ty - 1, -1831106682, 2098010467);
				}
				if (side == 3) {
					markBlockEdges_clearEdges(tx, ty, 480682627, 2018206026);
					markBlockEdges_clearEdges(tx - 1, ty - 1, -1146458096, 2023744257);
				}
			}
			if (direction == 2) {
				if (side == 0) {
					markBlockEdges_clearEdges(tx, ty, -2071490445, 2098882707);
					markBlockEdges_clearEdges(tx - 1, ty, 4096, 1930118590);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 2112980766);
				}
				if (side == 1) {
					markBlockEdges_clearEdges(tx, ty, -409483437, 2008218763);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 2116206264);
					markBlockEdges_clearEdges(1 + tx, ty, -1615812354, 1908166307);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 20480, 2051734015);
					markBlockEdges_clearEdges(tx + 1, ty, -1094969652, 2145219585);
					markBlockEdges_clearEdges(tx, ty - 1, 1024, 2019136100);
				}
				if (3 == side) {
					markBlockEdges_clearEdges(tx, ty, -712455412, 2129724941);
					markBlockEdges_clearEdges(tx, ty - 1, -538868488, 1919648436);
					markBlockEdges_clearEdges(tx - 1, ty, 4096, 2002283728);
				}
			}
		}
	}

	/**
	 * Same body as clearMaskA.
	 */
	void clearMaskD(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * Same body as orFlags.
	 */
	void orFlagsD(int x, int y, int mask) {
		flags[x][y] |= mask;
	}

	/**
	 * Clearing counterpart of fillArea, with swapped sides for some routeKinds: it clears 256,
	 * plus 131072 when isBlock, over the rectangle. Example: width 3, height 1 and routeKind 1 at
	 * translated (5, 5) become width 1, height 3, so (5, 5), (5, 6) and (5, 7) are cleared.
	 */
	public void fillAreaSwapB(int x, int y, int width, int height, int routeKind, boolean isBlock) {
		int flagMask = 256;
		if (isBlock) {
			flagMask += 131072;
		}
		int startX = x - (this.originX * -587562237);
		int startY = y - (this.originY * -1983640109);
		// routeKind 1 or 3 swaps width and height. Values 0, 2 and any other keep width along x.
		if (1 == routeKind || routeKind == 3) {
			int temp = width;
			width = height;
			height = temp;
		}
		for (int tx = startX; tx < startX + width; tx++) {
			if (tx >= 0 && tx < -587619423 * sizeX) {
				for (int ty = startY; ty < startY + height; ty++) {
					if (ty >= 0 && ty < sizeY * -527753599) {
						markBlockEdges_clearEdges(tx, ty, flagMask, 1940834849);
					}
				}
			}
		}
	}

	/**
	 * Same body as orFlags.
	 */
	void orFlagsE(int x, int y, int mask) {
		flags[x][y] |= mask;
	}

	/**
	 * Clears mask bits at raw indices; config is not read. Index errors come back through
	 * ErrorWrapper. Earlier clears made by the calling method are not rolled back.
	 */
	void markBlockEdges_clearEdges(int x, int y, int mask, int config) {
		try {
			flags[x][y] &= ~mask;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.w(").append(')').toString());
		}
	}

	/**
	 * Same body as clearMaskA.
	 */
	void clearMaskE(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * Same body as clearMaskA.
	 */
	void clearMaskF(int x, int y, int mask) {
		flags[x][y] &= ~mask;
	}

	/**
	 * Gives every tile its starting value: 16777215 (all low 24 bits) for border tiles and
	 * 16777216 for inner tiles. Any config at or above -2122987732 throws at the first guard,
	 * which sits on the first column, before any tile is written. If the x bound is 0, nothing
	 * happens.
	 */
	public void initGrid(int config) {
		try {
			for (int x = 0; x < sizeX * -587619423; x++) {
				if (config >= -2122987732) {
					throw new IllegalStateException();
				}
				for (int y = 0; y < sizeY * -527753599; y++) {
					if (config >= -2122987732) {
						throw new IllegalStateException();
					}
					if (x != 0) {
						if (config >= -2122987732) {
							throw new IllegalStateException();
						}
						// A tile is inner only when x and y are both non-zero and both lie more
						// than five below their bounds. Every other case falls through to the
						// border write below.
						if (y != 0 && x < -587619423 * sizeX - 5) {
							if (config >= -2122987732) {
								throw new IllegalStateException();
							}
							if (y < -527753599 * sizeY - 5) {
								flags[x][y] = 16777216;
								continue;
							}
							// With a config below the threshold this never returns, so a tile near
							// the high y edge drops through to the border write.
							if (config >= -2122987732) {
								return;
							}
						}
					}
					flags[x][y] = 16777215;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.d(").append(')').toString());
		}
	}

	/**
	 * Decides one straight step from the start tile, reading only that tile's wall bits. moveTypes
	 * 6 and 7 allow the two steps routeKind selects, moveType 8 allows all four, and same-point
	 * calls return true. Example: after markBlockEdgesDirect(5, 7, 0, 0, false) with origin 0, the
	 * step (5, 7) to (4, 7) with moveType 8 is false because flags[5][7] has 128. When a start
	 * tile is out of range, the flag read throws ArrayIndexOutOfBoundsException without wrapping.
	 */
	public boolean canMoveSimple(int x1, int y1, int x2, int y2, int moveType, int routeKind) {
		if (x2 == x1 && y2 == y1) {
			return true;
		}
		int tx1 = x1 - (this.originX * -587562237);
		int ty1 = y1 - (this.originY * -1983640109);
		int tx2 = x2 - (this.originX * -587562237);
		int ty2 = y2 - (this.originY * -1983640109);
		if (moveType == 6 || moveType == 7) {
			if (moveType == 7) {
				// For moveType 7, routeKind becomes (routeKind + 2) & 3, so 0 and 2 swap, and 1
				// and 3 swap.
				routeKind = 2 + routeKind & 3;
			}
			if (0 == routeKind) {
				if (tx2 + 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 2) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 32)) {
					return true;
				}
			} else if (routeKind == 3) {
				if (1 + tx2 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 + 1 && 0 == (flags[tx1][ty1] & 32)) {
					return true;
				}
			}
		}
		// Each of the four tests compares one neighbour with one wall bit: 32 toward ty1 - 1, 2
		// toward ty1 + 1, 8 toward tx1 + 1, 128 toward tx1 - 1.
		if (8 == moveType) {
			if (tx1 == tx2 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 32) == 0) {
				return true;
			}
			if (tx1 == tx2 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
				return true;
			}
			if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 8)) {
				return true;
			}
			if (tx1 == 1 + tx2 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ANDs the translated tile with one fixed constant, keeping only the bits set in it and
	 * dropping the rest.
	 */
	public void clearRouteBits(int x, int y) {
		int tx = x - (this.originX * -1772824513);
		int ty = y - (this.originY * 1865049837);
		flags[tx][ty] &= 0xdf65068b;
	}

	/**
	 * Clears 0x40000, the bit markOccupied sets, on the translated tile without wrapping errors.
	 */
	public void clearOccupiedA(int x, int y) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		flags[tx][ty] &= ~0x40000;
	}

	/**
	 * Same body as clearOccupiedA.
	 */
	public void clearOccupiedB(int x, int y) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		flags[tx][ty] &= ~0x40000;
	}

	/**
	 * Step check for moveTypes 0, 2 and 9 on the start tile; canStepRegion gives the same answers
	 * apart from its guards. Free steps read no flags, so they succeed even from a tile full of
	 * bits. Masked steps use 19661056 plus one wall bit.
	 */
	public boolean canMoveVariantA(int x1, int y1, int x2, int y2, int moveType, int routeKind) {
		if (x2 == x1 && y2 == y1) {
			return true;
		}
		int tx1 = x1 - (this.originX * -587562237);
		int ty1 = y1 - (this.originY * -1983640109);
		int tx2 = x2 - (this.originX * -587562237);
		int ty2 = y2 - (this.originY * -1983640109);
		// Example, routeKind 1: the step to ty1 - 1 is free; tx1 + 1 needs (flags & 19661064) ==
		// 0; tx1 - 1 needs (flags & 19661184) == 0; ty1 + 1 is refused.
		if (moveType == 0) {
			if (routeKind == 0) {
				if (tx1 == tx2 - 1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 + 1 == ty1 && 0 == (flags[tx1][ty1] & 19661088)) {
					return true;
				}
				if (tx1 == tx2 && ty2 - 1 == ty1 && (flags[tx1][ty1] & 19661058) == 0) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx1 == tx2 && ty2 + 1 == ty1) {
					return true;
				}
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx1 == tx2 + 1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 19661184)) {
					return true;
				}
			} else if (2 == routeKind) {
				if (tx1 == 1 + tx2 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 19661088) == 0) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 19661058)) {
					return true;
				}
			} else if (3 == routeKind) {
				if (tx1 == tx2 && ty2 - 1 == ty1) {
					return true;
				}
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx2 + 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 19661184)) {
					return true;
				}
			}
		}
		// moveType 2 frees two adjacent directions per routeKind and masks the other two.
		// routeKind 2 frees tx1 - 1 and ty1 + 1, and masks tx1 + 1 with 19661064 and ty1 - 1 with
		// 19661088.
		if (moveType == 2) {
			if (0 == routeKind) {
				if (tx1 == tx2 - 1 && ty2 == ty1) {
					return true;
				}
				if (tx1 == tx2 && 1 + ty2 == ty1) {
					return true;
				}
				if (tx1 == 1 + tx2 && ty2 == ty1 && (flags[tx1][ty1] & 19661184) == 0) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && (flags[tx1][ty1] & 19661058) == 0) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx2 - 1 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx1 == tx2 && ty2 + 1 == ty1) {
					return true;
				}
				if (1 + tx2 == tx1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && 0 == (flags[tx1][ty1] & 19661058)) {
					return true;
				}
			} else if (routeKind == 2) {
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 19661088)) {
					return true;
				}
				if (tx1 == 1 + tx2 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1) {
					return true;
				}
			} else if (3 == routeKind) {
				if (tx1 == tx2 - 1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 19661088) == 0) {
					return true;
				}
				if (tx1 == tx2 + 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661184)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1) {
					return true;
				}
			}
		}
		// moveType 9 checks only single wall bits, like moveType 8 elsewhere.
		if (moveType == 9) {
			if (tx1 == tx2 && ty1 == 1 + ty2 && (flags[tx1][ty1] & 32) == 0) {
				return true;
			}
			if (tx1 == tx2 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
				return true;
			}
			if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
				return true;
			}
			if (tx1 == tx2 + 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same translation and tests as canMoveVariantA.
	 */
	public boolean canMoveVariantB(int x1, int y1, int x2, int y2, int moveType, int routeKind) {
		if (x2 == x1 && y2 == y1) {
			return true;
		}
		int tx1 = x1 - (this.originX * -587562237);
		int ty1 = y1 - (this.originY * -1983640109);
		int tx2 = x2 - (this.originX * -587562237);
		int ty2 = y2 - (this.originY * -1983640109);
		if (moveType == 0) {
			if (routeKind == 0) {
				if (tx1 == tx2 - 1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 + 1 == ty1 && 0 == (flags[tx1][ty1] & 19661088)) {
					return true;
				}
				if (tx1 == tx2 && ty2 - 1 == ty1 && (flags[tx1][ty1] & 19661058) == 0) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx1 == tx2 && ty2 + 1 == ty1) {
					return true;
				}
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx1 == tx2 + 1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 19661184)) {
					return true;
				}
			} else if (2 == routeKind) {
				if (tx1 == 1 + tx2 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 19661088) == 0) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 19661058)) {
					return true;
				}
			} else if (3 == routeKind) {
				if (tx1 == tx2 && ty2 - 1 == ty1) {
					return true;
				}
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx2 + 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 19661184)) {
					return true;
				}
			}
		}
		if (moveType == 2) {
			if (0 == routeKind) {
				if (tx1 == tx2 - 1 && ty2 == ty1) {
					return true;
				}
				if (tx1 == tx2 && 1 + ty2 == ty1) {
					return true;
				}
				if (tx1 == 1 + tx2 && ty2 == ty1 && (flags[tx1][ty1] & 19661184) == 0) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && (flags[tx1][ty1] & 19661058) == 0) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx2 - 1 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx1 == tx2 && ty2 + 1 == ty1) {
					return true;
				}
				if (1 + tx2 == tx1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && 0 == (flags[tx1][ty1] & 19661058)) {
					return true;
				}
			} else if (routeKind == 2) {
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 19661088)) {
					return true;
				}
				if (tx1 == 1 + tx2 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1) {
					return true;
				}
			} else if (3 == routeKind) {
				if (tx1 == tx2 - 1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 19661088) == 0) {
					return true;
				}
				if (tx1 == tx2 + 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661184)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1) {
					return true;
				}
			}
		}
		if (moveType == 9) {
			if (tx1 == tx2 && ty1 == 1 + ty2 && (flags[tx1][ty1] & 32) == 0) {
				return true;
			}
			if (tx1 == tx2 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
				return true;
			}
			if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
				return true;
			}
			if (tx1 == tx2 + 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Follows the step layout of canMoveVariantA, but several masks and the translation
	 * multipliers are other constants, so for a given grid its answers can differ. The moveType 9
	 * tests are unchanged.
	 */
	public boolean canMoveVariantC(int x1, int y1, int x2, int y2, int moveType, int routeKind) {
		if (x2 == x1 && y2 == y1) {
			return true;
		}
		int tx1 = x1 - (this.originX * -1087830596);
		int ty1 = y1 - (this.originY * -1983640109);
		int tx2 = x2 - (this.originX * 215335418);
		int ty2 = y2 - (this.originY * -135482280);
		if (moveType == 0) {
			if (routeKind == 0) {
				if (tx1 == tx2 - 1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 + 1 == ty1 && 0 == (flags[tx1][ty1] & 0x6585ce1e)) {
					return true;
				}
				if (tx1 == tx2 && ty2 - 1 == ty1 && (flags[tx1][ty1] & 19661058) == 0) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx1 == tx2 && ty2 + 1 == ty1) {
					return true;
				}
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx1 == tx2 + 1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 0x5217335b)) {
					return true;
				}
			} else if (2 == routeKind) {
				if (tx1 == 1 + tx2 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 0x8790d74e) == 0) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 19661058)) {
					return true;
				}
			} else if (3 == routeKind) {
				if (tx1 == tx2 && ty2 - 1 == ty1) {
					return true;
				}
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx2 + 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 0xdc8fa24e)) {
					return true;
				}
			}
		}
		if (moveType == 2) {
			if (0 == routeKind) {
				if (tx1 == tx2 - 1 && ty2 == ty1) {
					return true;
				}
				if (tx1 == tx2 && 1 + ty2 == ty1) {
					return true;
				}
				if (tx1 == 1 + tx2 && ty2 == ty1 && (flags[tx1][ty1] & 19661184) == 0) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && (flags[tx1][ty1] & 19661058) == 0) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx2 - 1 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx1 == tx2 && ty2 + 1 == ty1) {
					return true;
				}
				if (1 + tx2 == tx1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && 0 == (flags[tx1][ty1] & 0x8cb182f4)) {
					return true;
				}
			} else if (routeKind == 2) {
				if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 19661064)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 19661088)) {
					return true;
				}
				if (tx1 == 1 + tx2 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1) {
					return true;
				}
			} else if (3 == routeKind) {
				if (tx1 == tx2 - 1 && ty1 == ty2) {
					return true;
				}
				if (tx2 == tx1 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 0xc686c4a8) == 0) {
					return true;
				}
				if (tx1 == tx2 + 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 0x1b012864)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1) {
					return true;
				}
			}
		}
		if (moveType == 9) {
			if (tx1 == tx2 && ty1 == 1 + ty2 && (flags[tx1][ty1] & 32) == 0) {
				return true;
			}
			if (tx1 == tx2 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
				return true;
			}
			if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
				return true;
			}
			if (tx1 == tx2 + 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears exactly the bits markBlockEdgesDirect sets for the same arguments, on the same tiles.
	 * Calling Direct and then this leaves those tiles without those bits, whether or not the bits
	 * were set before. An out-of-range neighbour throws from markBlockEdges_clearEdges after the
	 * earlier clears of the call.
	 */
	public void markBlockEdgesB(int x, int y, int direction, int side, boolean isBlock) {
		int tx = x - (this.originX * -587562237);
		int ty = y - (this.originY * -1983640109);
		if (0 == direction) {
			if (0 == side) {
				markBlockEdges_clearEdges(tx, ty, 128, 2117489450);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 2048790840);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 2, 1878074296);
				markBlockEdges_clearEdges(tx, ty + 1, 32, 2138971929);
			}
			if (2 == side) {
				markBlockEdges_clearEdges(tx, ty, 8, 2124741470);
				markBlockEdges_clearEdges(tx + 1, ty, 128, 1923124499);
			}
			if (3 == side) {
				markBlockEdges_clearEdges(tx, ty, 32, 1857548360);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 2132559503);
			}
		}
		if (1 == direction || 3 == direction) {
			if (side == 0) {
				markBlockEdges_clearEdges(tx, ty, 1, 2068788921);
				markBlockEdges_clearEdges(tx - 1, ty + 1, 16, 1901165824);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 4, 2004175379);
				markBlockEdges_clearEdges(tx + 1, ty + 1, 64, 2101569911);
			}
			if (side == 2) {
				markBlockEdges_clearEdges(tx, ty, 16, 1965241544);
				markBlockEdges_clearEdges(tx + 1, ty - 1, 1, 2080706726);
			}
			if (3 == side) {
				markBlockEdges_clearEdges(tx, ty, 64, 2140096925);
				markBlockEdges_clearEdges(tx - 1, ty - 1, 4, 2026194177);
			}
		}
		if (direction == 2) {
			if (0 == side) {
				markBlockEdges_clearEdges(tx, ty, 130, 2035988748);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 2007227741);
				markBlockEdges_clearEdges(tx, ty + 1, 32, 2086084485);
			}
			if (side == 1) {
				markBlockEdges_clearEdges(tx, ty, 10, 1901308916);
				markBlockEdges_clearEdges(tx, ty + 1, 32, 2114116502);
				markBlockEdges_clearEdges(tx + 1, ty, 128, 1895414333);
			}
			if (side == 2) {
				markBlockEdges_clearEdges(tx, ty, 40, 1981541896);
				markBlockEdges_clearEdges(tx + 1, ty, 128, 2069604497);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 1979295970);
			}
			if (3 == side) {
				markBlockEdges_clearEdges(tx, ty, 160, 2052235164);
				markBlockEdges_clearEdges(tx, ty - 1, 2, 1874699115);
				markBlockEdges_clearEdges(tx - 1, ty, 8, 2023004137);
			}
		}
		if (isBlock) {
			if (0 == direction) {
				if (side == 0) {
					markBlockEdges_clearEdges(tx, ty, 65536, 1908676769);
					markBlockEdges_clearEdges(tx - 1, ty, 4096, 1920914668);
				}
				if (side == 1) {
					markBlockEdges_clearEdges(tx, ty, 1024, 1958010661);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 1957664615);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 4096, 2086377287);
					markBlockEdges_clearEdges(tx + 1, ty, 65536, 1979110165);
				}
				if (side == 3) {
					markBlockEdges_clearEdges(tx, ty, 16384, 2101796007);
					markBlockEdges_clearEdges(tx, ty - 1, 1024, 1988375091);
				}
			}
			if (direction == 1 || direction == 3) {
				if (side == 0) {
					markBlockEdges_clearEdges(tx, ty, 512, 1870559007);
					markBlockEdges_clearEdges(tx - 1, ty + 1, 8192, 2146811299);
				}
				if (side == 1) {
					markBlockEdges_clearEdges(tx, ty, 2048, 2123974461);
					markBlockEdges_clearEdges(1 + tx, 1 + ty, 32768, 1936135521);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 8192, 2023915225);
					markBlockEdges_clearEdges(tx + 1, ty - 1, 512, 1858768536);
				}
				if (side == 3) {
					markBlockEdges_clearEdges(tx, ty, 32768, 1899183616);
					markBlockEdges_clearEdges(tx - 1, ty - 1, 2048, 1956819028);
				}
			}
			if (direction == 2) {
				if (side == 0) {
					markBlockEdges_clearEdges(tx, ty, 66560, 1883655792);
					markBlockEdges_clearEdges(tx - 1, ty, 4096, 2045862676);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 2106940979);
				}
				if (side == 1) {
					markBlockEdges_clearEdges(tx, ty, 5120, 1900444777);
					markBlockEdges_clearEdges(tx, ty + 1, 16384, 1880580730);
					markBlockEdges_clearEdges(1 + tx, ty, 65536, 2117974157);
				}
				if (side == 2) {
					markBlockEdges_clearEdges(tx, ty, 20480, 2109986363);
					markBlockEdges_clearEdges(tx + 1, ty, 65536, 1968650509);
					markBlockEdges_clearEdges(tx, ty - 1, 1024, 1924186117);
				}
				if (3 == side) {
					markBlockEdges_clearEdges(tx, ty, 81920, 1917854216);
					markBlockEdges_clearEdges(tx, ty - 1, 1024, 2097695962);
					markBlockEdges_clearEdges(tx - 1, ty, 4096, 1852517585);
				}
			}
		}
	}

	/**
	 * Same translation and tests as canMoveSimple.
	 */
	public boolean canMoveVariantD(int x1, int y1, int x2, int y2, int moveType, int routeKind) {
		if (x2 == x1 && y2 == y1) {
			return true;
		}
		int tx1 = x1 - (this.originX * -587562237);
		int ty1 = y1 - (this.originY * -1983640109);
		int tx2 = x2 - (this.originX * -587562237);
		int ty2 = y2 - (this.originY * -1983640109);
		if (moveType == 6 || moveType == 7) {
			if (moveType == 7) {
				routeKind = 2 + routeKind & 3;
			}
			if (0 == routeKind) {
				if (tx2 + 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 2) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 32)) {
					return true;
				}
			} else if (routeKind == 3) {
				if (1 + tx2 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx1 == tx2 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 32)) {
					return true;
				}
			}
		}
		if (8 == moveType) {
			if (tx1 == tx2 && 1 + ty2 == ty1 && 0 == (flags[tx1][ty1] & 32)) {
				return true;
			}
			if (tx1 == tx2 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
				return true;
			}
			if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
				return true;
			}
			if (tx1 == tx2 + 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the layout of canMoveSimple with other translation multipliers. Two steps test their
	 * own constants instead of a single wall bit: routeKind 3 toward ty1 - 1, and moveType 8
	 * toward tx1 - 1.
	 */
	public boolean canMoveVariantE(int x1, int y1, int x2, int y2, int moveType, int routeKind) {
		if (x2 == x1 && y2 == y1) {
			return true;
		}
		int tx1 = x1 - (this.originX * 1766029550);
		int ty1 = y1 - (this.originY * 1858915627);
		int tx2 = x2 - (this.originX * -587562237);
		int ty2 = y2 - (this.originY * 400260168);
		if (moveType == 6 || moveType == 7) {
			if (moveType == 7) {
				routeKind = 2 + routeKind & 3;
			}
			if (0 == routeKind) {
				if (tx2 + 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx2 == tx1 && ty2 - 1 == ty1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 1) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
					return true;
				}
			} else if (routeKind == 2) {
				if (tx2 - 1 == tx1 && ty2 == ty1 && 0 == (flags[tx1][ty1] & 8)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == 1 + ty2 && 0 == (flags[tx1][ty1] & 32)) {
					return true;
				}
			} else if (routeKind == 3) {
				if (1 + tx2 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 128)) {
					return true;
				}
				if (tx2 == tx1 && ty1 == ty2 + 1 && (flags[tx1][ty1] & 0xa838c43a) == 0) {
					return true;
				}
			}
		}
		if (8 == moveType) {
			if (tx1 == tx2 && 1 + ty2 == ty1 && (flags[tx1][ty1] & 32) == 0) {
				return true;
			}
			if (tx1 == tx2 && ty1 == ty2 - 1 && 0 == (flags[tx1][ty1] & 2)) {
				return true;
			}
			if (tx1 == tx2 - 1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 8)) {
				return true;
			}
			if (1 + tx2 == tx1 && ty1 == ty2 && 0 == (flags[tx1][ty1] & 0x589c3666)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same body as fillArea.
	 */
	public void fillAreaB(int x, int y, int width, int height, boolean isBlock) {
		int flagMask = 256;
		if (isBlock) {
			flagMask += 131072;
		}
		int startX = x - (this.originX * -587562237);
		int startY = y - (this.originY * -1983640109);
		for (int tx = startX; tx < startX + width; tx++) {
			if (tx >= 0 && tx < sizeX * -587619423) {
				for (int ty = startY; ty < startY + height; ty++) {
					if (ty >= 0 && ty < sizeY * -527753599) {
						setFlags(tx, ty, flagMask, -978986562);
					}
				}
			}
		}
	}

	/**
	 * Applies the same inside-or-unwalled-edge rule as isAdjacentBlocked, with the same bit pairs
	 * for each edge.
	 */
	public boolean isBlockedRectB(int x1, int y1, int x2, int y2, int width, int height, int neighborFlags) {
		int x3 = width + x2 - 1;
		int y3 = height + y2 - 1;
		if (x1 >= x2 && x1 <= x3 && y1 >= y2 && y1 <= y3) {
			return true;
		}
		if (x1 == x2 - 1) {
			if (y1 >= y2 && y1 <= y3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 8)) {
				if (0 == (neighborFlags & 8)) {
					return true;
				}
			}
		}
		if (x3 + 1 == x1) {
			if (y1 >= y2 && y1 <= y3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 128)) {
				if (0 == (neighborFlags & 2)) {
					return true;
				}
			}
		}
		if (y1 == y2 - 1) {
			if (x1 >= x2 && x1 <= x3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 2)) {
				if ((neighborFlags & 4) == 0) {
					return true;
				}
			}
		}
		if (y1 == y3 + 1) {
			if (x1 >= x2 && x1 <= x3 && 0 == (flags[x1 - (originX * -587562237)][y1 - (originY * -1983640109)] & 32)) {
				if (0 == (neighborFlags & 1)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches fillAreaSwapB while config is below 346832450. A config of 346832450 or more clears
	 * nothing. With isBlock the method returns at once; a routeKind other than 1 returns at the
	 * swap. routeKind 1 returns on the first column, or the loop never runs when the width after
	 * the swap is 0 or less.
	 */
	public void fillAreaSwapChecked(int x, int y, int width, int height, int routeKind, boolean isBlock, int config) {
		try {
			int flagMask = 256;
			if (isBlock) {
				if (config >= 346832450) {
					return;
				}
				flagMask += 131072;
			}
			int startX = x - (this.originX * -587562237);
			int startY = y - (this.originY * -1983640109);
			// Written as two branches, but the outcome matches fillAreaSwapB: width and height
			// swap for routeKind 1 or 3.
			if (1 != routeKind) {
				if (config >= 346832450) {
					return;
				}
				if (routeKind == 3) {
					int temp = width;
					width = height;
					height = temp;
				}
			} else {
				int temp = width;
				width = height;
				height = temp;
			}
			for (int tx = startX; tx < startX + width; tx++) {
				if (config >= 346832450) {
					return;
				}
				if (tx >= 0) {
					if (config >= 346832450) {
						return;
					}
					if (tx < -587619423 * sizeX) {
						if (config >= 346832450) {
							throw new IllegalStateException();
						}
						for (int ty = startY; ty < startY + height; ty++) {
							if (config >= 346832450) {
								throw new IllegalStateException();
							}
							if (ty >= 0) {
								if (config >= 346832450) {
									return;
								}
								if (ty < sizeY * -527753599) {
									if (config >= 346832450) {
										throw new IllegalStateException();
									}
									// This clears rather than sets, removing 256, or 256 and
									// 131072, that fillArea may have written earlier.
									markBlockEdges_clearEdges(tx, ty, flagMask, 1933540870);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, new StringBuilder().append("fj.f(").append(')').toString());
		}
	}
}
