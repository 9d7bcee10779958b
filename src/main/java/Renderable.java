/**
 * A lit model, ready to draw (built by Model.light). Face colours are lit HSL values per corner;
 * colorsC -1 marks a flat face (colorsA for all corners) and -2 a hidden one. Animation moves the
 * vertices of the skeleton groups (vertexGroups) and changes the alpha of face groups; the copy
 * methods give a scratch copy whose vertices may be changed while the faces stay shared.
 */
public class Renderable extends BaseSprite {
	public static boolean pickingEnabled;
	public static int pickX;
	public static int pickY;
	public static int pickedCount;
	public static int[] pickedHashes = new int[1000];
	static Renderable sequenceScratch = new Renderable();
	static Renderable effectScratch = new Renderable();
	static Renderable plainScratch = new Renderable();
	static int[] screenX = new int[4096];
	static int[] screenY = new int[4096];
	static int[] viewZ = new int[4096];
	static int[] depthOrder = new int[4096];
	static int[] depthKeys = new int[4096];
	static int originX;
	static int originY;
	static int originZ;
	static final int NEAR = 50;

	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] facesA;
	int[] facesB;
	int[] facesC;
	int[] colorsA;
	int[] colorsB;
	int[] colorsC;
	byte[] alphas;
	short[] textures;
	/** Texture coordinates (0..1 of the texture) of each face corner, three per face. */
	float[] texU;
	float[] texV;
	int[][] vertexGroups;
	int[][] faceGroups;
	int top;
	int bottom;
	int radius;
	boolean boundsKnown;

	Renderable() {
	}

	/**
	 * Joins the first count parts into one model (an animated actor and its spot animation):
	 * vertices and faces are copied one part after another. Skeleton groups are not kept, so the
	 * result is drawn as it is and not animated again.
	 */
	Renderable(Renderable[] parts, int count) {
		for (int i = 0; i < count; ++i) {
			if (parts[i] != null) {
				this.vertexCount += parts[i].vertexCount;
				this.faceCount += parts[i].faceCount;
			}
		}
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.facesA = new int[this.faceCount];
		this.facesB = new int[this.faceCount];
		this.facesC = new int[this.faceCount];
		this.colorsA = new int[this.faceCount];
		this.colorsB = new int[this.faceCount];
		this.colorsC = new int[this.faceCount];
		boolean anyAlpha = false;
		boolean anyTexture = false;
		for (int i = 0; i < count; ++i) {
			if (parts[i] != null) {
				anyAlpha |= parts[i].alphas != null;
				anyTexture |= parts[i].textures != null;
			}
		}
		if (anyAlpha) {
			this.alphas = new byte[this.faceCount];
		}
		if (anyTexture) {
			this.textures = new short[this.faceCount];
			this.texU = new float[this.faceCount * 3];
			this.texV = new float[this.faceCount * 3];
		}
		int vertexBase = 0;
		int faceBase = 0;
		for (int i = 0; i < count; ++i) {
			Renderable part = parts[i];
			if (part == null) {
				continue;
			}
			System.arraycopy(part.verticesX, 0, this.verticesX, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesY, 0, this.verticesY, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesZ, 0, this.verticesZ, vertexBase, part.vertexCount);
			for (int face = 0; face < part.faceCount; ++face) {
				int to = faceBase + face;
				// Vertex indices are moved past the vertices of the earlier parts.
				this.facesA[to] = part.facesA[face] + vertexBase;
				this.facesB[to] = part.facesB[face] + vertexBase;
				this.facesC[to] = part.facesC[face] + vertexBase;
				this.colorsA[to] = part.colorsA[face];
				this.colorsB[to] = part.colorsB[face];
				this.colorsC[to] = part.colorsC[face];
				// Faces of parts without alphas keep 0, drawn opaque.
				if (anyAlpha && part.alphas != null) {
					this.alphas[to] = part.alphas[face];
				}
				if (anyTexture) {
					// -1 marks an untextured face; parts without texture coordinates leave them 0.
					this.textures[to] = part.textures != null ? part.textures[face] : -1;
					if (part.texU != null) {
						for (int corner = 0; corner < 3; ++corner) {
							this.texU[to * 3 + corner] = part.texU[face * 3 + corner];
							this.texV[to * 3 + corner] = part.texV[face * 3 + corner];
						}
					}
				}
			}
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
		}
	}

	@Override
	protected Renderable getModel() {
		return this;
	}

	public void computeBounds() {
		// Starting at 0 makes the bounds always include the model origin, so top <= 0 <= bottom.
		int minY = 0;
		int maxY = 0;
		int maxRadius = 0;
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			if (y < minY) {
				minY = y;
			}
			if (y > maxY) {
				maxY = y;
			}
			int r = x * x + z * z;
			if (r > maxRadius) {
				maxRadius = r;
			}
		}
		this.top = minY;
		this.bottom = maxY;
		// Adding 0.99 rounds the radius up: a squared distance of 50 gives 8, and 49 gives 7.
		this.radius = (int) (Math.sqrt((double) maxRadius) + 0.99D);
		this.height = -minY * 617257617;
		this.boundsKnown = true;
	}

	public int getHeight() {
		if (!this.boundsKnown) {
			this.computeBounds();
		}
		// y grows downward, so the height above the origin is -top.
		return -this.top;
	}

	private Renderable copyInto(Renderable target, boolean shareAlpha) {
		target.vertexCount = this.vertexCount;
		// The 100 spare slots let slightly larger models reuse the arrays; they only grow.
		if (target.verticesX == null || target.verticesX.length < this.vertexCount) {
			int size = this.vertexCount + 100;
			target.verticesX = new int[size];
			target.verticesY = new int[size];
			target.verticesZ = new int[size];
		}
		System.arraycopy(this.verticesX, 0, target.verticesX, 0, this.vertexCount);
		System.arraycopy(this.verticesY, 0, target.verticesY, 0, this.vertexCount);
		System.arraycopy(this.verticesZ, 0, target.verticesZ, 0, this.vertexCount);
		// With shareAlpha, alpha transforms (kind 5) on the copy also change this model's alphas;
		// otherwise the copy gets its own array.
		if (shareAlpha || this.alphas == null) {
			target.alphas = this.alphas;
		} else {
			target.alphas = new byte[this.faceCount];
			System.arraycopy(this.alphas, 0, target.alphas, 0, this.faceCount);
		}
		target.faceCount = this.faceCount;
		// Faces, colours, textures and groups are shared with this model, so they must not be
		// changed through a copy.
		target.facesA = this.facesA;
		target.facesB = this.facesB;
		target.facesC = this.facesC;
		target.colorsA = this.colorsA;
		target.colorsB = this.colorsB;
		target.colorsC = this.colorsC;
		target.textures = this.textures;
		target.texU = this.texU;
		target.texV = this.texV;
		target.vertexGroups = this.vertexGroups;
		target.faceGroups = this.faceGroups;
		target.boundsKnown = false;
		target.height = this.height;
		return target;
	}

	/** Scratch copy for applying a sequence; valid until the next call. */
	public Renderable copyForSequence(boolean shareAlpha) {
		return this.copyInto(sequenceScratch, shareAlpha);
	}

	/** Scratch copy for spot animations, kept apart from the sequence one so both can be drawn. */
	public Renderable copyForEffect(boolean shareAlpha) {
		return this.copyInto(effectScratch, shareAlpha);
	}

	/** Scratch copy for scaling and turning, kept apart from the animation copies. */
	public Renderable copy(boolean shareAlpha) {
		return this.copyInto(plainScratch, shareAlpha);
	}

	/**
	 * Applies every transform of frame frameId of the group.
	 */
	public void animate(ResourceIndex2 frames, int frameId) {
		if (this.vertexGroups == null || frameId == -1 || frames == null) {
			return;
		}
		IndexEntry frame = frames.entries[frameId];
		if (frame == null) {
			return;
		}
		IndexedSprite skeleton = frame.base;
		// The pivot is reset per frame, so rotations before any origin transform turn about the
		// model origin.
		originX = 0;
		originY = 0;
		originZ = 0;
		for (int i = 0; i < frame.count; ++i) {
			int slot = frame.groups[i];
			this.transform(skeleton.offsets[slot], skeleton.lookupTable[slot], frame.dx[i], frame.dy[i], frame.dz[i]);
		}
		this.boundsKnown = false;
	}

	/**
	 * Applies frame A to the skeleton slots not listed in mask and frame B to those listed; origin
	 * transforms of both always run. mask is ascending.
	 */
	public void animateInterleaved(ResourceIndex2 framesA, int idA, ResourceIndex2 framesB, int idB, int[] mask) {
		if (idA == -1) {
			return;
		}
		if (mask == null || idB == -1) {
			this.animate(framesA, idA);
			return;
		}
		IndexEntry frameA = framesA.entries[idA];
		IndexEntry frameB = framesB.entries[idB];
		if (frameA == null || frameB == null || this.vertexGroups == null) {
			this.animate(framesA, idA);
			return;
		}
		IndexedSprite skeleton = frameA.base;
		originX = 0;
		originY = 0;
		originZ = 0;
		for (int i = 0; i < frameA.count; ++i) {
			int slot = frameA.groups[i];
			// Origin transforms (offset 0) run in both passes, so each frame's rotations and
			// scales use its own pivot.
			if (!contains(mask, slot) || skeleton.offsets[slot] == 0) {
				this.transform(skeleton.offsets[slot], skeleton.lookupTable[slot], frameA.dx[i], frameA.dy[i], frameA.dz[i]);
			}
		}
		// Frame B's pivot must not come from frame A's last origin transform.
		originX = 0;
		originY = 0;
		originZ = 0;
		skeleton = frameB.base;
		for (int i = 0; i < frameB.count; ++i) {
			int slot = frameB.groups[i];
			if (contains(mask, slot) || skeleton.offsets[slot] == 0) {
				this.transform(skeleton.offsets[slot], skeleton.lookupTable[slot], frameB.dx[i], frameB.dy[i], frameB.dz[i]);
			}
		}
		this.boundsKnown = false;
	}

	private static boolean contains(int[] sorted, int value) {
		// The scan stops at the first entry above value, which is correct only when the array is
		// ascending.
		for (int i = 0; i < sorted.length && sorted[i] <= value; ++i) {
			if (sorted[i] == value) {
				return true;
			}
		}
		return false;
	}

	private void transform(int kind, int[] labels, int dx, int dy, int dz) {
		if (kind == 0) {
			int count = 0;
			int sx = 0;
			int sy = 0;
			int sz = 0;
			// The pivot is the integer mean of the group's vertices plus the offset: x of 10, 20
			// and 31 with dx 0 gives 61 / 3 = 20. Groups that are empty or out of range leave the
			// pivot at the offset alone.
			for (int label : labels) {
				if (label < this.vertexGroups.length) {
					for (int v : this.vertexGroups[label]) {
						sx += this.verticesX[v];
						sy += this.verticesY[v];
						sz += this.verticesZ[v];
						++count;
					}
				}
			}
			if (count > 0) {
				originX = sx / count + dx;
				originY = sy / count + dy;
				originZ = sz / count + dz;
			} else {
				originX = dx;
				originY = dy;
				originZ = dz;
			}
		} else if (kind == 5) {
			if (this.faceGroups != null && this.alphas != null) {
				for (int label : labels) {
					if (label < this.faceGroups.length) {
						for (int f : this.faceGroups[label]) {
							// Each unit of dx shifts alpha by 8, clamped to 0..255: alpha 100 with
							// dx 5 gives 140, with dx -20 gives 0.
							int a = (this.alphas[f] & 255) + dx * 8;
							this.alphas[f] = (byte) Math.max(0, Math.min(255, a));
						}
					}
				}
			}
		} else {
			for (int label : labels) {
				if (label >= this.vertexGroups.length) {
					continue;
				}
				for (int v : this.vertexGroups[label]) {
					if (kind == 1) {
						this.verticesX[v] += dx;
						this.verticesY[v] += dy;
						this.verticesZ[v] += dz;
					} else if (kind == 2) {
						int x = this.verticesX[v] - originX;
						int y = this.verticesY[v] - originY;
						int z = this.verticesZ[v] - originZ;
						// Each angle byte counts in steps of 8, so 64 is a quarter turn (512);
						// roll, then pitch, then yaw.
						int roll = (dz & 255) * 8;
						int pitch = (dx & 255) * 8;
						int yaw = (dy & 255) * 8;
						if (roll != 0) {
							int nx = y * RenderUtil.sine[roll] + x * RenderUtil.cosine[roll] >> 16;
							y = y * RenderUtil.cosine[roll] - x * RenderUtil.sine[roll] >> 16;
							x = nx;
						}
						if (pitch != 0) {
							int ny = y * RenderUtil.cosine[pitch] - z * RenderUtil.sine[pitch] >> 16;
							z = y * RenderUtil.sine[pitch] + z * RenderUtil.cosine[pitch] >> 16;
							y = ny;
						}
						if (yaw != 0) {
							int nx = z * RenderUtil.sine[yaw] + x * RenderUtil.cosine[yaw] >> 16;
							z = z * RenderUtil.cosine[yaw] - x * RenderUtil.sine[yaw] >> 16;
							x = nx;
						}
						this.verticesX[v] = x + originX;
						this.verticesY[v] = y + originY;
						this.verticesZ[v] = z + originZ;
					} else if (kind == 3) {
						// 128 keeps a distance from the pivot unchanged and 256 doubles it.
						this.verticesX[v] = (this.verticesX[v] - originX) * dx / 128 + originX;
						this.verticesY[v] = (this.verticesY[v] - originY) * dy / 128 + originY;
						this.verticesZ[v] = (this.verticesZ[v] - originZ) * dz / 128 + originZ;
					}
				}
			}
		}
	}

	/** Turns the model a quarter turn about the vertical axis. */
	public void rotateY90() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			// (x, z) becomes (z, -x).
			this.verticesX[i] = this.verticesZ[i];
			this.verticesZ[i] = -x;
		}
		this.boundsKnown = false;
	}

	public void rotateY180() {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] = -this.verticesX[i];
			this.verticesZ[i] = -this.verticesZ[i];
		}
		this.boundsKnown = false;
	}

	public void rotateY270() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int z = this.verticesZ[i];
			this.verticesZ[i] = this.verticesX[i];
			this.verticesX[i] = -z;
		}
		this.boundsKnown = false;
	}

	/** Tilts the model about the x axis by angle (0..2047), as a projectile climbing or falling. */
	public void applyPitch(int angle) {
		int sin = RenderUtil.sine[angle & 2047];
		int cos = RenderUtil.cosine[angle & 2047];
		for (int i = 0; i < this.vertexCount; ++i) {
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			this.verticesY[i] = y * cos - z * sin >> 16;
			this.verticesZ[i] = y * sin + z * cos >> 16;
		}
		this.boundsKnown = false;
	}

	/** Scales each axis by value / 128. */
	public void scale(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			// Integer division rounds toward zero.
			this.verticesX[i] = this.verticesX[i] * x / 128;
			this.verticesY[i] = this.verticesY[i] * y / 128;
			this.verticesZ[i] = this.verticesZ[i] * z / 128;
		}
		this.boundsKnown = false;
	}

	/**
	 * Draws the model for an interface: turned by orientation and yaw about the vertical axis, by
	 * roll and pitch, then moved by (x, y, z), y and z turned by the pitch too, and projected
	 * around RenderUtil's centre.
	 */
	public void render(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		this.transformView(orientation, yaw, roll, pitch, x, y, z);
		this.drawFaces(-1, 0);
	}

	/** As render, without perspective: zoom is the fixed depth every vertex is projected at. */
	public void renderOrthographic(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		this.transformView(orientation, yaw, roll, pitch, x, y, z);
		this.drawFaces(-1, Math.max(1, zoom));
	}

	private void ensureScratch() {
		// The scratch arrays are static and shared by every model, so one draw must finish before
		// the next starts; they only grow.
		if (screenX.length < this.vertexCount) {
			screenX = new int[this.vertexCount];
			screenY = new int[this.vertexCount];
			viewZ = new int[this.vertexCount];
		}
		if (depthOrder.length < this.faceCount) {
			depthOrder = new int[this.faceCount];
			depthKeys = new int[this.faceCount];
		}
	}

	private void transformView(int orientation, int yaw, int roll, int pitch, int dx, int dy, int dz) {
		this.ensureScratch();
		// The callers give the offset along the pitch's line of sight (its sine and cosine times
		// the distance): turned by the pitch as the vertices are, it lies ahead of the eye.
		int offsetY = dy * RenderUtil.cosine[pitch & 2047] - dz * RenderUtil.sine[pitch & 2047] >> 16;
		int offsetZ = dy * RenderUtil.sine[pitch & 2047] + dz * RenderUtil.cosine[pitch & 2047] >> 16;
		// Orientation and yaw turn about the same axis, so they are combined into one angle.
		int turn = orientation + yaw & 2047;
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			if (roll != 0) {
				int nx = y * RenderUtil.sine[roll & 2047] + x * RenderUtil.cosine[roll & 2047] >> 16;
				y = y * RenderUtil.cosine[roll & 2047] - x * RenderUtil.sine[roll & 2047] >> 16;
				x = nx;
			}
			if (turn != 0) {
				int nx = z * RenderUtil.sine[turn] + x * RenderUtil.cosine[turn] >> 16;
				z = z * RenderUtil.cosine[turn] - x * RenderUtil.sine[turn] >> 16;
				x = nx;
			}
			if (pitch != 0) {
				int ny = y * RenderUtil.cosine[pitch & 2047] - z * RenderUtil.sine[pitch & 2047] >> 16;
				z = y * RenderUtil.sine[pitch & 2047] + z * RenderUtil.cosine[pitch & 2047] >> 16;
				y = ny;
			}
			// x is offset directly; only y and z are offset along the pitched line of sight.
			screenX[i] = x + dx;
			screenY[i] = y + offsetY;
			viewZ[i] = z + offsetZ;
		}
	}

	/**
	 * Scene drawing: the model is turned by orientation, placed at (x, y, z) relative to the
	 * camera, then seen through the camera's yaw and pitch.
	 */
	@Override
	void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int tag) {
		if (!this.boundsKnown) {
			this.computeBounds();
		}
		// View depth of the model origin, after camera yaw and then pitch, in the same
		// 65536-scaled fixed point as the vertices.
		int centreDepth = (z * yawCos - x * yawSin >> 16) * pitchCos + y * pitchSin >> 16;
		// The model is skipped when even its nearest possible point (centre depth plus radius plus
		// height) lies in front of NEAR.
		if (centreDepth + this.radius + this.bottom - this.top < NEAR) {
			return;
		}
		this.ensureScratch();
		int osin = RenderUtil.sine[orientation & 2047];
		int ocos = RenderUtil.cosine[orientation & 2047];
		for (int i = 0; i < this.vertexCount; ++i) {
			int vx = this.verticesX[i];
			int vy = this.verticesY[i];
			int vz = this.verticesZ[i];
			if (orientation != 0) {
				int nx = vz * osin + vx * ocos >> 16;
				vz = vz * ocos - vx * osin >> 16;
				vx = nx;
			}
			vx += x;
			vy += y;
			vz += z;
			int rx = vz * yawSin + vx * yawCos >> 16;
			int rz = vz * yawCos - vx * yawSin >> 16;
			screenX[i] = rx;
			screenY[i] = vy * pitchCos - rz * pitchSin >> 16;
			viewZ[i] = vy * pitchSin + rz * pitchCos >> 16;
		}
		this.drawFaces(tag, 0);
	}

	/**
	 * Projects the view-space vertices in screenX/screenY/viewZ, sorts the faces far to near and
	 * fills them. zoom 0 projects with perspective. A picked model adds tag to pickedHashes once.
	 */
	private void drawFaces(int tag, int zoom) {
		for (int i = 0; i < this.vertexCount; ++i) {
			int depth = zoom != 0 ? zoom : viewZ[i];
			if (depth >= NEAR || zoom != 0) {
				// Perspective divide with a focal length of 512: a vertex 100 units right at depth
				// 512 lands 100 pixels right of centerX.
				screenX[i] = RenderUtil.centerX + (screenX[i] << 9) / depth;
				screenY[i] = RenderUtil.centerY + (screenY[i] << 9) / depth;
			} else {
				// Marks a vertex nearer than NEAR as unprojected; every face using it is skipped
				// below.
				screenX[i] = Integer.MIN_VALUE;
			}
		}
		int count = 0;
		for (int f = 0; f < this.faceCount; ++f) {
			if (this.colorsC[f] == -2) {
				continue;
			}
			int a = this.facesA[f];
			int b = this.facesB[f];
			int c = this.facesC[f];
			if (screenX[a] == Integer.MIN_VALUE || screenX[b] == Integer.MIN_VALUE || screenX[c] == Integer.MIN_VALUE) {
				continue;
			}
			// Faces whose normal (b - a) x (c - a) turns away from the eye are hidden by the front ones.
			if ((long) (screenX[b] - screenX[a]) * (screenY[c] - screenY[a]) >= (long) (screenY[b] - screenY[a]) * (screenX[c] - screenX[a])) {
				continue;
			}
			depthOrder[count] = f;
			// The sum of the three depths (three times their mean) orders faces without a
			// division.
			depthKeys[count] = viewZ[a] + viewZ[b] + viewZ[c];
			++count;
		}
		sortByDepth(count);
		boolean picked = false;
		int pickLeft = Draw2d.clipLeft;
		int pickTop = Draw2d.clipTop;
		// The sort puts the nearest face first, so walking from the end paints far faces first and
		// near ones over them.
		for (int n = count - 1; n >= 0; --n) {
			int f = depthOrder[n];
			int a = this.facesA[f];
			int b = this.facesB[f];
			int c = this.facesC[f];
			int x0 = screenX[a];
			int x1 = screenX[b];
			int x2 = screenX[c];
			int y0 = screenY[a];
			int y1 = screenY[b];
			int y2 = screenY[c];
			// pickX and pickY are relative to the clip box; one model adds its tag at most once
			// per draw, and picks beyond 1000 are dropped.
			if (pickingEnabled && tag != -1 && !picked && inside(pickX + pickLeft, pickY + pickTop, x0, y0, x1, y1, x2, y2)) {
				picked = true;
				if (pickedCount < pickedHashes.length) {
					pickedHashes[pickedCount++] = tag;
				}
			}
			RenderUtil.alpha = this.alphas == null ? 0 : this.alphas[f] & 255;
			RenderUtil.prepareTriangle(x0, x1, x2);
			if (this.textures != null && this.textures[f] != -1) {
				// texU and texV hold 0..1 of the texture, so they are scaled to texels by the size
				// used here.
				int size = RenderUtil.textureLoader != null && RenderUtil.textureLoader.isActive(this.textures[f]) ? 64 : 128;
				int colourB = this.colorsC[f] == -1 ? this.colorsA[f] : this.colorsB[f];
				int colourC = this.colorsC[f] == -1 ? this.colorsA[f] : this.colorsC[f];
				int k = f * 3;
				RenderUtil.textureTriangle(y0, y1, y2, x0, x1, x2, this.colorsA[f], colourB, colourC, this.texU[k] * size, this.texV[k] * size, this.texU[k + 1] * size, this.texV[k + 1] * size, this.texU[k + 2] * size, this.texV[k + 2] * size, viewZ[a], viewZ[b], viewZ[c], this.textures[f]);
			} else if (this.colorsC[f] == -1) {
				RenderUtil.fillTriangle(y0, y1, y2, x0, x1, x2, RenderUtil.palette[this.colorsA[f] & 0xffff]);
			} else {
				RenderUtil.shadeTriangle(y0, y1, y2, x0, x1, x2, this.colorsA[f], this.colorsB[f], this.colorsC[f]);
			}
		}
		// Later fills would otherwise blend with the last face's alpha.
		RenderUtil.alpha = 0;
	}

	/** Sorts the first count entries of depthOrder by depthKeys, nearest first. */
	private static void sortByDepth(int count) {
		// Shell sort with halving gaps; faces of equal depth may come out in any order.
		for (int gap = count / 2; gap > 0; gap /= 2) {
			for (int i = gap; i < count; ++i) {
				int key = depthKeys[i];
				int face = depthOrder[i];
				int j = i;
				while (j >= gap && depthKeys[j - gap] > key) {
					depthKeys[j] = depthKeys[j - gap];
					depthOrder[j] = depthOrder[j - gap];
					j -= gap;
				}
				depthKeys[j] = key;
				depthOrder[j] = face;
			}
		}
	}

	static boolean inside(int px, int py, int x0, int y0, int x1, int y1, int x2, int y2) {
		long d0 = (long) (x1 - x0) * (py - y0) - (long) (y1 - y0) * (px - x0);
		long d1 = (long) (x2 - x1) * (py - y1) - (long) (y2 - y1) * (px - x1);
		long d2 = (long) (x0 - x2) * (py - y2) - (long) (y0 - y2) * (px - x2);
		// Both windings count as inside, and a point on an edge counts too.
		return d0 >= 0 && d1 >= 0 && d2 >= 0 || d0 <= 0 && d1 <= 0 && d2 <= 0;
	}
}
