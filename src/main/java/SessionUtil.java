/*
 * Gathers static client helpers. The static initializer builds an RSA public key once.
 * initKeyTable fills a key-code translation table based on the JVM vendor. setInventorySlot keeps
 * a growable key/value store per id in CacheNode.cache. resolveParent looks up a Node2 and falls
 * back to dragParent. updateProjectiles aims trajectory sprites at npcs or players each cycle and
 * hands them to the scene. The methods share nothing beyond these static fields and client
 * globals, and each catches RuntimeException and rethrows it through ErrorWrapper.wrapException
 * with a short tag naming where it failed.
 */
import java.math.BigInteger;

public class SessionUtil {
	static final int keyTableSize = 58;
	/**
	 * These are the public exponent and modulus of an RSA key, both parsed as hexadecimal; the
	 * exponent 0x10001 is 65537. The page's "rsamodulus" parameter replaces the modulus.
	 */
	static BigInteger rsaModulus;
	static int sequenceNumber;
	static final int flagLimit = 71;
	static final BigInteger rsaExponent;
	static CacheEntry2[] tileTypes;
	static final int mouseLimit = 31;
	static Config entityStore;

	static {
		rsaExponent = new BigInteger("10001", 16);
		// Unlike rsaExponent, rsaModulus is not final, so it can be reassigned after class
		// initialisation while the exponent cannot.
		rsaModulus = new BigInteger(
				"b47db699efb2af93168019b6cab70548458812c4c594c70ea999b4e1a4ec3bd8e7bcbab67ca362dc3f4ba6991eed54500477cdcf577a1a423277858c034899a5",
				16);
	}

	/**
	 * Returns the node found by skipNodes, falling back to node_.dragParent when that is null; node_
	 * must then be non-null.
	 */
	static Node2 resolveParent(Node2 node_, int i) {
		try {
			// skipNodes is tried first, and only a null result triggers the dragParent fallback,
			// so a non-null result is returned even when dragParent is also set.
			Node2 node = IndexedSprite.skipNodes(node_, 833487154);
			if (null == node) {
				// A second argument at or below -1995765721 turns the null case into an
				// IllegalStateException instead of the fallback.
				if (i <= -1995765721)
					throw new IllegalStateException();
				node = node_.dragParent;
			}
			return node;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"j.cg(" + ')');
		}
	}

	// Stores a key/value pair at the given slot, growing the arrays and padding new slots with -1/0
	static void setInventorySlot(int arrayIndex, int slot, int key, int value,
			int dummy) {
		try {
			// A missing node is created and inserted under arrayIndex, so later calls with the
			// same arrayIndex reach the same arrays.
			CacheNode cacheNode = (CacheNode) CacheNode.cache
					.find(arrayIndex);
			if (null == cacheNode) {
				if (dummy <= -2025509968)
					throw new IllegalStateException();
				cacheNode = new CacheNode();
				CacheNode.cache.insertNode(cacheNode, arrayIndex);
			}
			// Growth happens only when slot is past the end. For example, keys of length 2 and
			// slot 4 give new arrays of length 5: indices 0-1 are copied, 2-3 are padded with -1
			// and 0, and index 4 is written below. A negative slot skips growth and fails at the
			// write.
			if (cacheNode.keys.length <= slot) {
				if (dummy <= -2025509968)
					throw new IllegalStateException();
				int[] newKeys = new int[slot + 1];
				int[] newValues = new int[slot + 1];
				// The copy indexes values by keys.length, so keys and values must stay the same
				// length.
				for (int i = 0; i < cacheNode.keys.length; i++) {
					if (dummy <= -2025509968)
						throw new IllegalStateException();
					newKeys[i] = cacheNode.keys[i];
					newValues[i] = cacheNode.values[i];
				}
				for (int i = cacheNode.keys.length; i < slot; i++) {
					if (dummy <= -2025509968)
						throw new IllegalStateException();
					newKeys[i] = -1;
					newValues[i] = 0;
				}
				cacheNode.keys = newKeys;
				cacheNode.values = newValues;
			}
			// Writing to a slot that already holds a pair overwrites it.
			cacheNode.keys[slot] = key;
			cacheNode.values[slot] = value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"j.b(" + ')');
		}
	}

	// The Microsoft JVM reports different key codes, so it gets its own mapping
	public static void initKeyTable(byte dummy) {
		try {
			// The vendor string is lowercased before the search, so any vendor containing that
			// word, in any case, gets the first table. Every other vendor gets the second.
			if (Client.javaVendor.toLowerCase().indexOf("microsoft") != -1) {
				if (dummy == 4)
					throw new IllegalStateException();
				// Only these twelve entries are written, and the rest of keyCodeMap keeps whatever
				// it held before.
				Config3.keyCodeMap[186] = 57;
				Config3.keyCodeMap[187] = 27;
				Config3.keyCodeMap[188] = 71;
				Config3.keyCodeMap[189] = 26;
				Config3.keyCodeMap[190] = 72;
				Config3.keyCodeMap[191] = 73;
				Config3.keyCodeMap[192] = 58;
				Config3.keyCodeMap[219] = 42;
				Config3.keyCodeMap[220] = 74;
				Config3.keyCodeMap[221] = 43;
				Config3.keyCodeMap[222] = 59;
				Config3.keyCodeMap[223] = 28;
			} else {
				// Both branches write the same twelve target codes (26-28, 42-43, 57-59, 71-74)
				// from different source indices. keyCodeMap must be at least 521 long for the
				// write to index 520.
				Config3.keyCodeMap[44] = 71;
				Config3.keyCodeMap[45] = 26;
				Config3.keyCodeMap[46] = 72;
				Config3.keyCodeMap[47] = 73;
				Config3.keyCodeMap[59] = 57;
				Config3.keyCodeMap[61] = 27;
				Config3.keyCodeMap[91] = 42;
				Config3.keyCodeMap[92] = 74;
				Config3.keyCodeMap[93] = 43;
				Config3.keyCodeMap[192] = 28;
				Config3.keyCodeMap[222] = 58;
				Config3.keyCodeMap[520] = 59;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"j.d(" + ')');
		}
	}

	SessionUtil() throws Throwable {
		try {
			// Construction always fails. Error is not a RuntimeException, so the catch below does
			// not wrap it and it propagates unchanged.
			throw new Error();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"j.<init>(" + ')');
		}
	}

	// Updates the trajectory sprites of the current plane: expired ones are unlinked, ones not yet started are skipped
	static final void updateProjectiles(byte b) {
		try {
			for (TrajectorySprite playersProjSprite = (TrajectorySprite) client.trajectorySprites
					.takeHead(); playersProjSprite != null; playersProjSprite = (TrajectorySprite) client.trajectorySprites
					.currentNode()) {
				if (b <= -1)
					throw new IllegalStateException();
				// After scaling, a sprite is unlinked when its kind differs from the current plane
				// or its duration is below the cycle. For example, duration 100 at cycle 101 is
				// dropped, while duration equal to the cycle survives. Sprites whose delay is
				// still after the cycle match neither branch and stay in the list untouched.
				if (PlayerSettings.currentPlane * -316257491 != -245635765
						* playersProjSprite.kind
						|| 1444355351 * playersProjSprite.duration < -832773221
								* client.cycle) {
					playersProjSprite.unlink();
				} else if (playersProjSprite.delay * 548270997 <= -832773221
						* client.cycle) {
					if (b <= -1)
						throw new IllegalStateException();
					// A positive flags value n targets npcs[n - 1]. A negative value -n
					// targets players[n - 1], or the local player when that index equals
					// playerIndex.
					if (playersProjSprite.flags * 1139625899 > 0) {
						if (b <= -1)
							throw new IllegalStateException();
						ActiveSample target = client.npcs[1139625899
								* playersProjSprite.flags - 1];
						// Retargeting happens only when the npc exists and both its screenX and
						// screenY lie in 0..13311. Otherwise the sprite keeps its previous
						// trajectory but is still advanced below.
						if (null != target && -772571991 * target.screenX >= 0) {
							if (b <= -1)
								throw new IllegalStateException();
							if (-772571991 * target.screenX < 13312 * 1) {
								if (b <= -1)
									throw new IllegalStateException();
								if (399127147 * target.screenY >= 0) {
									if (b <= -1)
										throw new IllegalStateException();
									if (399127147 * target.screenY < 13312) {
										if (b <= -1)
											throw new IllegalStateException();
										// The target height is the terrain height at the target's
										// position on the sprite's plane minus the scaled
										// lifetime, and the current cycle is passed with it.
										playersProjSprite
												.initTrajectory(
														-772571991
																* target.screenX,
														target.screenY * 399127147,
														FileBuffer
																.interpolateHeight(
																		target.screenX
																				* -772571991,
																		target.screenY
																				* 399127147,
																		-245635765
																				* playersProjSprite.kind,
																		-1607797659)
																- playersProjSprite.lifetime
																* 890561953,
														-832773221 * client.cycle, 1069389987);
									}
								}
							}
						}
					}
					// The two flags tests are independent, so a scaled flags of zero matches
					// neither and leaves the trajectory unchanged.
					if (playersProjSprite.flags * 1139625899 < 0) {
						if (b <= -1)
							throw new IllegalStateException();
						int i = -(playersProjSprite.flags * 1139625899) - 1;
						ActiveEffect target;
						if (i == 1891812479 * client.playerIndex)
							target = ScriptUi.localPlayer;
						else
							target = client.players[i];
						if (null != target && -772571991 * target.screenX >= 0
								&& -772571991 * target.screenX < 13312 * 1) {
							// Unlike the neighbouring checks, this one returns silently, which
							// ends the whole loop for this call.
							if (b <= -1)
								return;
							if (399127147 * target.screenY >= 0) {
								if (b <= -1)
									throw new IllegalStateException();
								if (399127147 * target.screenY < 13312) {
									if (b <= -1)
										throw new IllegalStateException();
									playersProjSprite
											.initTrajectory(
													target.screenX * -772571991,
													399127147 * target.screenY,
													FileBuffer
															.interpolateHeight(
																	target.screenX
																			* -772571991,
																	target.screenY
																			* 399127147,
																	playersProjSprite.kind
																			* -245635765,
																	-1607797659)
															- playersProjSprite.lifetime
															* 890561953,
													-832773221 * client.cycle,
													1809208677);
								}
							}
						}
					}
					// Every sprite past its delay is advanced by cycleDelta and added to the scene
					// at its truncated posX, posY and height, whether or not a target was found.
					playersProjSprite.advanceAnimated(client.cycleDelta * -1241462915, -1640807291);
					MathUtil.sceneBuilder
							.addEntity(-316257491
							* PlayerSettings.currentPlane,
					(int) playersProjSprite.posX,
					(int) playersProjSprite.posY,
					(int) playersProjSprite.height, 60,
					playersProjSprite, 1346348065
					* playersProjSprite.heading, -1, false);
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception,
					"j.ac(" + ')');
		}
	}

	public static final int spriteSize = 96;
	public static final int levelScale = 4; 
	public static final int maxIndex = 256;
	public static final int timeoutTicks = 75;
	public static final int cameraLimit = 123;
	public static final int brightnessLevel = 33;
}
