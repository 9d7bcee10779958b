/**
 * The 3D scene graph of the loaded map region (the collision maps proper are TileDecoration).
 * Per plane and tile it holds the terrain tile (heights, shape, colours, texture), a wall (up to
 * two parts), a wall decoration, a ground decoration and a stack of up to three ground items;
 * locs and moving entities are kept in one list with their footprints. Entities added with
 * addEntity last one frame (clearTemporaryEntities). draw paints the tiles around the camera far
 * to near, plane by plane, and resolves a pending tile click.
 *
 * Tags are non-zero ints chosen by the caller (picking reports them); config holds the loc type
 * in bits 0..5 and its rotation in bits 6..7. Scene units: a tile is 128 wide; heights grow
 * downwards.
 */
public final class CollisionMap {
	/**
	 * A fixed capacity: addEntry refuses entities past it instead of growing the arrays.
	 */
	static final int MAX_ENTITIES = 5000;
	/**
	 * Tiles drawn each way from the camera tile, so at most 51 by 51 tiles.
	 */
	static final int DRAW_RADIUS = 25;
	/** Occluders: level, type (1 x wall, 2 z wall, 4 roof), min/max x, z, y. */
	static int[][] occluders = new int[500][];
	/**
	 * Occluder slots at and past this count are null.
	 */
	static int occluderCount;
	static int viewportWidth = 512;
	static int viewportHeight = 334;
	static int depthBelow = 500;
	static int heightAbove = 800;
	/** Camera height over the ground per pitch step (index (pitch - 128) / 32), from applyLighting. */
	static int[] cameraHeights;
	/**
	 * Set to -1 by a draw with a pending click and stays -1 when no tile lies under the point.
	 */
	public static int clickedTileX = -1;
	public static int clickedTileY = -1;
	/**
	 * The next draw consumes this, so each click is resolved only once.
	 */
	static boolean clickPending;
	static int clickPlane;
	static int clickX;
	static int clickY;
	/** Shapes of overlays as polygons over the tile, in quarters (0..4) of x then z. */
	static final int[][] SHAPES = {
		{},
		{0, 0, 4, 0, 4, 4, 0, 4},
		{0, 0, 4, 0, 0, 4},
		{0, 0, 2, 0, 0, 2},
		{0, 0, 4, 0, 4, 2, 2, 4, 0, 4},
		{0, 0, 4, 0, 4, 2, 0, 2},
		{0, 0, 2, 0, 2, 2, 0, 2},
		{0, 0, 4, 0, 4, 2, 2, 2, 2, 4, 0, 4},
		{0, 0, 4, 0, 2, 4},
		{0, 0, 2, 0, 0, 4},
		{2, 0, 4, 2, 2, 4, 0, 2},
		{0, 0, 1, 0, 1, 4, 0, 4},
		{0, 0, 4, 0, 4, 1, 0, 4},
	};

	final int planes;
	final int width;
	final int length;
	final int[][][] heightMap;
	/**
	 * The draw pass of each tile, which starts equal to its plane.
	 */
	final int[][][] level;
	final int[][][] shape;
	final int[][][] rotation;
	final int[][][] texture;
	/** Corner heights, underlay and overlay HSL colours: 4 each, in order SW, SE, NE, NW. */
	final int[][][][] corners;
	/**
	 * These per-corner arrays are shared by reference when a column moves down a plane, and
	 * setLightDirection edits them in place.
	 */
	final int[][][][] underlay;
	final int[][][][] overlay;
	final int[][][] underlayRgb;
	final int[][][] overlayRgb;
	final boolean[][][] hasTile;
	final BaseSprite[][][] wallA;
	final BaseSprite[][][] wallB;
	final int[][][] wallTag;
	final int[][][] wallConfig;
	final int[][][] wallHeight;
	final BaseSprite[][][] decorA;
	final BaseSprite[][][] decorB;
	final int[][][] decorOffsetX;
	final int[][][] decorOffsetY;
	final int[][][] decorTag;
	final int[][][] decorConfig;
	final int[][][] decorHeight;
	final int[][][] decorationOffset;
	final BaseSprite[][][] ground;
	final int[][][] groundTag;
	final int[][][] groundConfig;
	final int[][][] groundHeight;
	final BaseSprite[][][] stackA;
	final BaseSprite[][][] stackB;
	final BaseSprite[][][] stackC;
	final int[][][] stackTag;
	final int[][][] stackHeight;
	int entityCount;
	/**
	 * Parallel arrays indexed by entity slot. Slots below entityCount are live, and their order is
	 * not kept.
	 */
	final BaseSprite[] entities = new BaseSprite[MAX_ENTITIES];
	final int[] entityPlane = new int[MAX_ENTITIES];
	final int[] entityMinX = new int[MAX_ENTITIES];
	/**
	 * The footprint's south-west tile, which removeObject, getObjectTag and getConfig match on.
	 */
	final int[] entityMinY = new int[MAX_ENTITIES];
	/**
	 * The centre in scene units; draw files the entity under the tile that holds this point.
	 */
	final int[] entityX = new int[MAX_ENTITIES];
	final int[] entityY = new int[MAX_ENTITIES];
	final int[] entityHeight = new int[MAX_ENTITIES];
	final int[] entityOrientation = new int[MAX_ENTITIES];
	final int[] entityTag = new int[MAX_ENTITIES];
	final int[] entityConfig = new int[MAX_ENTITIES];
	final boolean[] entityTemporary = new boolean[MAX_ENTITIES];
	// Camera state of the current draw.
	int camX;
	int camY;
	int camZ;
	int pitchSin;
	int pitchCos;
	int yawSin;
	int yawCos;
	int topPlane;

	/**
	 * heights is kept as given and read only by heightAt, which needs corners up to width by
	 * length.
	 */
	public CollisionMap(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heightMap = heights;
		this.level = new int[planes][width][length];
		this.shape = new int[planes][width][length];
		this.rotation = new int[planes][width][length];
		this.texture = new int[planes][width][length];
		this.corners = new int[planes][width][length][];
		this.underlay = new int[planes][width][length][];
		this.overlay = new int[planes][width][length][];
		this.underlayRgb = new int[planes][width][length];
		this.overlayRgb = new int[planes][width][length];
		this.hasTile = new boolean[planes][width][length];
		this.wallA = new BaseSprite[planes][width][length];
		this.wallB = new BaseSprite[planes][width][length];
		this.wallTag = new int[planes][width][length];
		this.wallConfig = new int[planes][width][length];
		this.wallHeight = new int[planes][width][length];
		this.decorA = new BaseSprite[planes][width][length];
		this.decorB = new BaseSprite[planes][width][length];
		this.decorOffsetX = new int[planes][width][length];
		this.decorOffsetY = new int[planes][width][length];
		this.decorTag = new int[planes][width][length];
		this.decorConfig = new int[planes][width][length];
		this.decorHeight = new int[planes][width][length];
		this.decorationOffset = new int[planes][width][length];
		this.ground = new BaseSprite[planes][width][length];
		this.groundTag = new int[planes][width][length];
		this.groundConfig = new int[planes][width][length];
		this.groundHeight = new int[planes][width][length];
		this.stackA = new BaseSprite[planes][width][length];
		this.stackB = new BaseSprite[planes][width][length];
		this.stackC = new BaseSprite[planes][width][length];
		this.stackTag = new int[planes][width][length];
		this.stackHeight = new int[planes][width][length];
		// clear also empties the static occluder list that every instance shares.
		this.clear();
	}

	/**
	 * Sets up the viewport culling of draw: heights[i] is how high the camera stands over the
	 * ground at pitch step i (its orbit distance times the sine of the step's middle pitch); a
	 * tile is drawn only while some point from maxDepth above to minDepth below the ground there
	 * projects into the width by height viewport.
	 */
	public static void applyLighting(int[] heights, int minDepth, int maxDepth, int width, int height) {
		cameraHeights = heights;
		depthBelow = minDepth;
		heightAbove = maxDepth;
		viewportWidth = width;
		viewportHeight = height;
	}

	/** Adds an occluder (a wall or roof face that hides what lies behind it). */
	public static void addFace(int level, int type, int minX, int maxX, int minZ, int maxZ, int minY, int maxY) {
		// The list doubles when full, so it has no upper bound.
		if (occluderCount == occluders.length) {
			int[][] grown = new int[occluders.length * 2][];
			System.arraycopy(occluders, 0, grown, 0, occluderCount);
			occluders = grown;
		}
		// The y bounds are stored in order, so callers may pass them either way round; x and z are
		// stored as given.
		occluders[occluderCount++] = new int[] {level, type, minX, maxX, minZ, maxZ, Math.min(minY, maxY), Math.max(minY, maxY)};
	}

	/** Empties the whole scene and its occluders. */
	public void clear() {
		for (int p = 0; p < this.planes; ++p) {
			for (int x = 0; x < this.width; ++x) {
				for (int y = 0; y < this.length; ++y) {
					this.hasTile[p][x][y] = false;
					// Every tile starts in its own plane's draw pass.
					this.level[p][x][y] = p;
					this.wallA[p][x][y] = null;
					this.wallB[p][x][y] = null;
					this.wallTag[p][x][y] = 0;
					this.decorA[p][x][y] = null;
					this.decorB[p][x][y] = null;
					this.decorTag[p][x][y] = 0;
					this.decorationOffset[p][x][y] = 0;
					this.ground[p][x][y] = null;
					this.groundTag[p][x][y] = 0;
					this.stackA[p][x][y] = null;
					this.stackB[p][x][y] = null;
					this.stackC[p][x][y] = null;
					this.stackTag[p][x][y] = 0;
				}
			}
		}
		// Only live slots can hold sprites, so nulling them frees every reference.
		for (int i = 0; i < this.entityCount; ++i) {
			this.entities[i] = null;
		}
		this.entityCount = 0;
		for (int i = 0; i < occluderCount; ++i) {
			occluders[i] = null;
		}
		occluderCount = 0;
	}

	private boolean inside(int plane, int x, int y) {
		return plane >= 0 && plane < this.planes && x >= 0 && x < this.width && y >= 0 && y < this.length;
	}

	/**
	 * Sets the terrain tile. shape 0 is underlay only; otherwise shape - 1 picks an overlay shape
	 * turned by rotation quarter turns. textureId -1 means untextured. Heights and colours are
	 * given per corner SW, SE, NE, NW; the RGB values are for the minimap.
	 */
	public void addTile(int plane, int x, int y, int tileShape, int tileRotation, int textureId, int hSW, int hSE, int hNE, int hNW, int uSW, int uSE, int uNE, int uNW, int oSW, int oSE, int oNE, int oNW, int underRgb, int overRgb) {
		if (!this.inside(plane, x, y)) {
			return;
		}
		this.hasTile[plane][x][y] = true;
		this.shape[plane][x][y] = tileShape;
		// Only the low two bits count; for example, rotation 5 is stored as 1.
		this.rotation[plane][x][y] = tileRotation & 3;
		this.texture[plane][x][y] = textureId;
		this.corners[plane][x][y] = new int[] {hSW, hSE, hNE, hNW};
		this.underlay[plane][x][y] = new int[] {uSW, uSE, uNE, uNW};
		this.overlay[plane][x][y] = new int[] {oSW, oSE, oNE, oNW};
		this.underlayRgb[plane][x][y] = underRgb;
		this.overlayRgb[plane][x][y] = overRgb;
		// Lower planes without a tile of their own go back to their own draw pass.
		for (int p = plane - 1; p >= 0; --p) {
			if (!this.hasTile[p][x][y]) {
				this.level[p][x][y] = p;
			}
		}
	}

	/** The plane whose draw pass the tile joins (bridges and roofs change it). */
	public void setTileLevel(int plane, int x, int y, int drawLevel) {
		if (this.inside(plane, x, y)) {
			this.level[plane][x][y] = drawLevel;
		}
	}

	/**
	 * Shades every tile by its slope against a light from (x, y, z): a slope facing the light
	 * keeps its colours, one facing away gets up to a quarter darker.
	 */
	public void setLightDirection(int x, int y, int z) {
		// A zero direction would divide by zero, so the shading is left as it is.
		double length = Math.sqrt((double) (x * x + y * y + z * z));
		if (length == 0.0D) {
			return;
		}
		for (int p = 0; p < this.planes; ++p) {
			for (int tx = 0; tx < this.width; ++tx) {
				for (int ty = 0; ty < this.length; ++ty) {
					if (!this.hasTile[p][tx][ty]) {
						continue;
					}
					int[] h = this.corners[p][tx][ty];
					// The slope comes from the corner heights: west minus east for x, south minus
					// north for z. ny is a fixed -128, one tile width.
					double nx = (double) ((h[0] + h[3]) - (h[1] + h[2])) / 2.0D;
					double nz = (double) ((h[0] + h[1]) - (h[2] + h[3])) / 2.0D;
					double ny = -128.0D;
					double n = Math.sqrt(nx * nx + ny * ny + nz * nz);
					double facing = -(nx * x + ny * y + nz * z) / (n * length);
					// facing is clamped to -1..1, which maps to a factor of 0.75..1. For a flat
					// tile, light (0, 1, 0) keeps full lightness and (0, -1, 0) scales it by 0.75.
					double factor = 0.875D + 0.125D * Math.max(-1.0D, Math.min(1.0D, facing));
					shadeCorners(this.underlay[p][tx][ty], factor);
					shadeCorners(this.overlay[p][tx][ty], factor);
				}
			}
		}
	}

	private static void shadeCorners(int[] hsl, double factor) {
		for (int i = 0; i < 4; ++i) {
			// 0 and negative values, such as the -2 overlay marker, pass through unchanged.
			if (hsl[i] > 0) {
				int light = (int) ((double) (hsl[i] & 127) * factor);
				// Only the 7 lightness bits are scaled, kept within 2..126; hue and saturation
				// bits are kept.
				hsl[i] = hsl[i] & 0xff80 | Math.max(2, Math.min(126, light));
			}
		}
	}

	/**
	 * Bridge column: everything at (x, y) moves down one plane; plane 0 is dropped and the top
	 * plane is left empty.
	 */
	public void setOccupied(int x, int y) {
		if (!this.inside(0, x, y)) {
			return;
		}
		// Going bottom up reads each plane before it is overwritten.
		for (int p = 0; p < this.planes - 1; ++p) {
			this.moveTile(p + 1, p, x, y);
		}
		int top = this.planes - 1;
		// The top plane still holds a copy of what moved down; clearing these fields hides it.
		this.hasTile[top][x][y] = false;
		this.wallA[top][x][y] = null;
		this.wallB[top][x][y] = null;
		this.wallTag[top][x][y] = 0;
		this.decorA[top][x][y] = null;
		this.decorB[top][x][y] = null;
		this.decorTag[top][x][y] = 0;
		this.ground[top][x][y] = null;
		this.groundTag[top][x][y] = 0;
		this.stackA[top][x][y] = null;
		this.stackB[top][x][y] = null;
		this.stackC[top][x][y] = null;
		this.stackTag[top][x][y] = 0;
		for (int i = 0; i < this.entityCount; ++i) {
			// Entities whose footprint starts on this tile move down with it; those already on
			// plane 0 stay.
			if (this.entityMinX[i] == x && this.entityMinY[i] == y && this.entityPlane[i] > 0) {
				--this.entityPlane[i];
			}
		}
	}

	private void moveTile(int from, int to, int x, int y) {
		this.hasTile[to][x][y] = this.hasTile[from][x][y];
		// Draw passes also move down one, never below 0.
		this.level[to][x][y] = Math.max(0, this.level[from][x][y] - 1);
		this.shape[to][x][y] = this.shape[from][x][y];
		this.rotation[to][x][y] = this.rotation[from][x][y];
		this.texture[to][x][y] = this.texture[from][x][y];
		this.corners[to][x][y] = this.corners[from][x][y];
		this.underlay[to][x][y] = this.underlay[from][x][y];
		this.overlay[to][x][y] = this.overlay[from][x][y];
		this.underlayRgb[to][x][y] = this.underlayRgb[from][x][y];
		this.overlayRgb[to][x][y] = this.overlayRgb[from][x][y];
		this.wallA[to][x][y] = this.wallA[from][x][y];
		this.wallB[to][x][y] = this.wallB[from][x][y];
		this.wallTag[to][x][y] = this.wallTag[from][x][y];
		this.wallConfig[to][x][y] = this.wallConfig[from][x][y];
		this.wallHeight[to][x][y] = this.wallHeight[from][x][y];
		this.decorA[to][x][y] = this.decorA[from][x][y];
		this.decorB[to][x][y] = this.decorB[from][x][y];
		this.decorOffsetX[to][x][y] = this.decorOffsetX[from][x][y];
		this.decorOffsetY[to][x][y] = this.decorOffsetY[from][x][y];
		this.decorTag[to][x][y] = this.decorTag[from][x][y];
		this.decorConfig[to][x][y] = this.decorConfig[from][x][y];
		this.decorHeight[to][x][y] = this.decorHeight[from][x][y];
		this.decorationOffset[to][x][y] = this.decorationOffset[from][x][y];
		this.ground[to][x][y] = this.ground[from][x][y];
		this.groundTag[to][x][y] = this.groundTag[from][x][y];
		this.groundConfig[to][x][y] = this.groundConfig[from][x][y];
		this.groundHeight[to][x][y] = this.groundHeight[from][x][y];
		this.stackA[to][x][y] = this.stackA[from][x][y];
		this.stackB[to][x][y] = this.stackB[from][x][y];
		this.stackC[to][x][y] = this.stackC[from][x][y];
		this.stackTag[to][x][y] = this.stackTag[from][x][y];
		this.stackHeight[to][x][y] = this.stackHeight[from][x][y];
	}

	/** How far wall decorations on this tile stand out from the wall. */
	public void setDecorationOffset(int plane, int x, int y, int offset) {
		if (this.inside(plane, x, y)) {
			this.decorationOffset[plane][x][y] = offset;
		}
	}

	public void addGroundDecoration(int plane, int x, int y, int height, BaseSprite sprite, int tag, int config) {
		if (sprite != null && this.inside(plane, x, y)) {
			this.ground[plane][x][y] = sprite;
			this.groundTag[plane][x][y] = tag;
			this.groundConfig[plane][x][y] = config;
			this.groundHeight[plane][x][y] = height;
		}
	}

	/** A wall of up to two parts; the masks say which tile sides (1 W, 2 N, 4 E, 8 S, 16.. corners) it covers. */
	public void addWall(int plane, int x, int y, int height, BaseSprite first, BaseSprite second, int firstMask, int secondMask, int tag, int config) {
		if ((first != null || second != null) && this.inside(plane, x, y)) {
			this.wallA[plane][x][y] = first;
			this.wallB[plane][x][y] = second;
			this.wallTag[plane][x][y] = tag;
			this.wallConfig[plane][x][y] = config;
			this.wallHeight[plane][x][y] = height;
		}
	}

	/** A decoration on a wall, moved by (offsetX, offsetY) from the tile centre. */
	public void addWallDecoration(int plane, int x, int y, int height, BaseSprite first, BaseSprite second, int mask, int decorRotation, int offsetX, int offsetY, int tag, int config) {
		if (first != null && this.inside(plane, x, y)) {
			this.decorA[plane][x][y] = first;
			this.decorB[plane][x][y] = second;
			this.decorOffsetX[plane][x][y] = offsetX;
			this.decorOffsetY[plane][x][y] = offsetY;
			this.decorTag[plane][x][y] = tag;
			this.decorConfig[plane][x][y] = config;
			this.decorHeight[plane][x][y] = height;
		}
	}

	/**
	 * Adds a loc covering sizeX by sizeY tiles from (x, y); false when it does not fit in the
	 * region or the entity list is full.
	 */
	public boolean addObject(int plane, int x, int y, int height, int sizeX, int sizeY, BaseSprite sprite, int orientation, int tag, int config) {
		if (sprite == null) {
			// A null sprite counts as added, so callers do not see it as a failure.
			return true;
		}
		// Both corners of the footprint must lie in the region.
		if (!this.inside(plane, x, y) || !this.inside(plane, x + sizeX - 1, y + sizeY - 1)) {
			return false;
		}
		// This is the footprint centre in scene units. For example, x 10 with size 2 gives 1280 +
		// 128 = 1408, the middle of tiles 10 and 11.
		return this.addEntry(plane, x, y, x * 128 + sizeX * 64, y * 128 + sizeY * 64, height, sprite, orientation, tag, config, false);
	}

	/**
	 * Adds a moving entity for this frame only, centred at scene position (x, y) with a footprint
	 * of size units around it.
	 */
	public boolean addEntity(int plane, int x, int y, int height, int size, BaseSprite sprite, int orientation, int tag, boolean moving) {
		if (sprite == null) {
			return true;
		}
		// A moving entity spreads a full size each way, a still one half of it. For example, x
		// 1000 with size 64, still, covers tiles 7 to 8.
		int half = moving ? size : size / 2;
		int minX = (x - half) / 128;
		int minY = (y - half) / 128;
		int maxX = (x + half) / 128;
		int maxY = (y + half) / 128;
		if (!this.inside(plane, minX, minY) || !this.inside(plane, maxX, maxY)) {
			return false;
		}
		// Entities carry config 0, so getConfig reports 0 for them.
		return this.addEntry(plane, minX, minY, x, y, height, sprite, orientation, tag, 0, true);
	}

	private boolean addEntry(int plane, int minX, int minY, int x, int y, int height, BaseSprite sprite, int orientation, int tag, int config, boolean temporary) {
		if (this.entityCount >= MAX_ENTITIES) {
			return false;
		}
		int i = this.entityCount++;
		this.entities[i] = sprite;
		this.entityPlane[i] = plane;
		this.entityMinX[i] = minX;
		this.entityMinY[i] = minY;
		this.entityX[i] = x;
		this.entityY[i] = y;
		this.entityHeight[i] = height;
		this.entityOrientation[i] = orientation;
		this.entityTag[i] = tag;
		this.entityConfig[i] = config;
		this.entityTemporary[i] = temporary;
		return true;
	}

	private void removeEntry(int i) {
		--this.entityCount;
		// The last slot fills the gap, so slot order changes and callers that remove while walking
		// must walk downwards.
		this.entities[i] = this.entities[this.entityCount];
		this.entityPlane[i] = this.entityPlane[this.entityCount];
		this.entityMinX[i] = this.entityMinX[this.entityCount];
		this.entityMinY[i] = this.entityMinY[this.entityCount];
		this.entityX[i] = this.entityX[this.entityCount];
		this.entityY[i] = this.entityY[this.entityCount];
		this.entityHeight[i] = this.entityHeight[this.entityCount];
		this.entityOrientation[i] = this.entityOrientation[this.entityCount];
		this.entityTag[i] = this.entityTag[this.entityCount];
		this.entityConfig[i] = this.entityConfig[this.entityCount];
		this.entityTemporary[i] = this.entityTemporary[this.entityCount];
		this.entities[this.entityCount] = null;
	}

	public void clearTemporaryEntities() {
		// Walking downwards means the entry swapped into slot i was already checked.
		for (int i = this.entityCount - 1; i >= 0; --i) {
			if (this.entityTemporary[i]) {
				this.removeEntry(i);
			}
		}
	}

	/** The ground items shown on a tile: the most valuable one first, up to two more above it. */
	public void setTileStack(int plane, int x, int y, int height, BaseSprite first, int tag, BaseSprite second, BaseSprite third) {
		if (this.inside(plane, x, y)) {
			this.stackA[plane][x][y] = first;
			this.stackB[plane][x][y] = second;
			this.stackC[plane][x][y] = third;
			this.stackTag[plane][x][y] = tag;
			this.stackHeight[plane][x][y] = height;
		}
	}

	/** Removes the ground items of a tile. */
	public void clearTile(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.stackA[plane][x][y] = null;
			this.stackB[plane][x][y] = null;
			this.stackC[plane][x][y] = null;
			this.stackTag[plane][x][y] = 0;
		}
	}

	public void removeWall(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.wallA[plane][x][y] = null;
			this.wallB[plane][x][y] = null;
			this.wallTag[plane][x][y] = 0;
		}
	}

	public void removeWallDecoration(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.decorA[plane][x][y] = null;
			this.decorB[plane][x][y] = null;
			this.decorTag[plane][x][y] = 0;
		}
	}

	public void removeGroundDecoration(int plane, int x, int y) {
		if (this.inside(plane, x, y)) {
			this.ground[plane][x][y] = null;
			this.groundTag[plane][x][y] = 0;
		}
	}

	/** Removes the locs whose footprint starts at (x, y). */
	public void removeObject(int plane, int x, int y) {
		for (int i = this.entityCount - 1; i >= 0; --i) {
			if (!this.entityTemporary[i] && this.entityPlane[i] == plane && this.entityMinX[i] == x && this.entityMinY[i] == y) {
				this.removeEntry(i);
			}
		}
	}

	public int getWallTag(int plane, int x, int y) {
		return this.inside(plane, x, y) ? this.wallTag[plane][x][y] : 0;
	}

	public int getWallDecorTag(int plane, int x, int y) {
		return this.inside(plane, x, y) ? this.decorTag[plane][x][y] : 0;
	}

	public int getGroundDecorTag(int plane, int x, int y) {
		return this.inside(plane, x, y) ? this.groundTag[plane][x][y] : 0;
	}

	/** The tag of the loc whose footprint starts at (x, y), 0 if none. */
	public int getObjectTag(int plane, int x, int y) {
		for (int i = 0; i < this.entityCount; ++i) {
			// The first live match in slot order wins; tag 0 counts as none.
			if (!this.entityTemporary[i] && this.entityPlane[i] == plane && this.entityMinX[i] == x && this.entityMinY[i] == y && this.entityTag[i] != 0) {
				return this.entityTag[i];
			}
		}
		return 0;
	}

	/** The config of whatever at (x, y) carries tag, -1 if nothing does. */
	public int getConfig(int plane, int x, int y, int tag) {
		if (!this.inside(plane, x, y)) {
			return -1;
		}
		// Checked in the order wall, wall decoration, ground decoration, then locs. Only the low 8
		// bits of config, type and rotation, are returned.
		if (this.wallTag[plane][x][y] == tag) {
			return this.wallConfig[plane][x][y] & 255;
		}
		if (this.decorTag[plane][x][y] == tag) {
			return this.decorConfig[plane][x][y] & 255;
		}
		if (this.groundTag[plane][x][y] == tag) {
			return this.groundConfig[plane][x][y] & 255;
		}
		for (int i = 0; i < this.entityCount; ++i) {
			if (this.entityTag[i] == tag && this.entityPlane[i] == plane && this.entityMinX[i] == x && this.entityMinY[i] == y) {
				return this.entityConfig[i] & 255;
			}
		}
		return -1;
	}

	/** Asks the next draw to find the tile under screen point (x, y) of plane. */
	public void handleMenuClick(int plane, int x, int y) {
		clickPending = true;
		clickPlane = plane;
		clickX = x;
		clickY = y;
	}

	/**
	 * Paints one tile of the minimap: 4 by 4 pixels at offset in pixels (rows width apart), the
	 * overlay colour where the tile's shape covers and the underlay colour elsewhere.
	 */
	public void drawMinimapTile(int[] pixels, int offset, int width, int plane, int x, int y) {
		if (!this.inside(plane, x, y) || !this.hasTile[plane][x][y]) {
			return;
		}
		int under = this.underlayRgb[plane][x][y];
		int over = this.overlayRgb[plane][x][y];
		int tileShape = this.shape[plane][x][y];
		// Shapes outside the table fall back to the full square.
		int[] polygon = tileShape > 0 && tileShape < SHAPES.length ? SHAPES[tileShape] : SHAPES[1];
		for (int row = 0; row < 4; ++row) {
			for (int column = 0; column < 4; ++column) {
				// Samples each minimap pixel at its centre in eighths: column 0 is 1 and column 3
				// is 7. Row 0 is the north edge, so z counts down.
				boolean covered = tileShape > 0 && over != 0 && this.covers(polygon, this.rotation[plane][x][y], column * 2 + 1, (3 - row) * 2 + 1);
				int colour = covered ? over : under;
				// Colour 0 leaves the minimap pixel unchanged.
				if (colour != 0) {
					pixels[offset + row * width + column] = colour;
				}
			}
		}
	}

	/** Whether a point (in eighths of the tile) lies in the shape turned by rot quarter turns. */
	private boolean covers(int[] polygon, int rot, int px, int pz) {
		int n = polygon.length / 2;
		boolean in = false;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			// Corners are in quarters; doubling them puts them in the same eighths as the sample
			// point.
			int xi = turnX(polygon[i * 2], polygon[i * 2 + 1], rot) * 2;
			int zi = turnZ(polygon[i * 2], polygon[i * 2 + 1], rot) * 2;
			int xj = turnX(polygon[j * 2], polygon[j * 2 + 1], rot) * 2;
			int zj = turnZ(polygon[j * 2], polygon[j * 2 + 1], rot) * 2;
			// Even-odd rule: each edge crossing the ray toward +x flips the result. The first test
			// also guarantees zj - zi is never 0.
			if (zi > pz != zj > pz && px < (xj - xi) * (pz - zi) / (zj - zi) + xi) {
				in = !in;
			}
		}
		return in;
	}

	private static int turnX(int qx, int qz, int rot) {
		// A quarter turn maps (x, z) to (z, 4 - x); for example, rot 1 turns corner (4, 0) into
		// (0, 0).
		return rot == 0 ? qx : rot == 1 ? qz : rot == 2 ? 4 - qx : 4 - qz;
	}

	private static int turnZ(int qx, int qz, int rot) {
		return rot == 0 ? qz : rot == 1 ? 4 - qx : rot == 2 ? 4 - qz : qx;
	}

	/**
	 * Draws the scene seen from (x, y, z) with the given pitch and yaw (0..2047), showing planes
	 * up to maxPlane. Tiles within DRAW_RADIUS that inView keeps are painted far to near, each
	 * plane over the one below; a tile hidden by an occluder is skipped.
	 */
	public void draw(int x, int y, int z, int pitch, int yaw, int maxPlane) {
		this.camX = x;
		this.camY = y;
		this.camZ = z;
		this.topPlane = maxPlane;
		this.pitchSin = RenderUtil.sine[pitch & 2047];
		this.pitchCos = RenderUtil.cosine[pitch & 2047];
		this.yawSin = RenderUtil.sine[yaw & 2047];
		this.yawCos = RenderUtil.cosine[yaw & 2047];
		// The camera tile comes from x and z; y is height.
		int centreX = x / 128;
		int centreY = z / 128;
		int minX = Math.max(0, centreX - DRAW_RADIUS);
		int maxX = Math.min(this.width - 1, centreX + DRAW_RADIUS);
		int minY = Math.max(0, centreY - DRAW_RADIUS);
		int maxY = Math.min(this.length - 1, centreY + DRAW_RADIUS);
		int count = (maxX - minX + 1) * (maxY - minY + 1);
		if (count <= 0) {
			return;
		}
		int[] order = new int[count];
		long[] keys = new long[count];
		int n = 0;
		// The pitch step (pitch - 128) / 32 is clamped to the table; for example, pitch 256 gives
		// step 4.
		int height = cameraHeights == null ? 0 : cameraHeights[Math.max(0, Math.min(cameraHeights.length - 1, (pitch - 128) / 32))];
		for (int tx = minX; tx <= maxX; ++tx) {
			for (int ty = minY; ty <= maxY; ++ty) {
				if (cameraHeights != null && !this.inView(tx, ty, height)) {
					continue;
				}
				long dx = tx * 128 + 64 - x;
				long dz = ty * 128 + 64 - z;
				// The negated squared distance sits in the high bits, so an ascending sort puts
				// the farthest tiles first. The low 20 bits carry the tile back out, which needs
				// ty below 256.
				keys[n] = -(dx * dx + dz * dz) << 20 | (long) (tx << 8 | ty);
				order[n] = tx << 8 | ty;
				++n;
			}
		}
		java.util.Arrays.sort(keys);
		for (int i = 0; i < n; ++i) {
			order[i] = (int) (keys[i] & 0xfffff);
		}
		// A per-frame index: tileFirst[(plane * width + x) * length + y] heads a list of entities
		// linked through entityNext, ended by -1.
		this.tileFirst = new int[this.planes * this.width * this.length];
		java.util.Arrays.fill(this.tileFirst, -1);
		this.entityNext = new int[this.entityCount];
		for (int i = 0; i < this.entityCount; ++i) {
			int ex = this.entityX[i] / 128;
			int ey = this.entityY[i] / 128;
			// An entity whose centre lies outside the region is not drawn.
			if (this.inside(this.entityPlane[i], ex, ey)) {
				int key = (this.entityPlane[i] * this.width + ex) * this.length + ey;
				this.entityNext[i] = this.tileFirst[key];
				this.tileFirst[key] = i;
			}
		}
		// Tiles drawn this frame overwrite clickedTile in draw order, so the last tile hit wins:
		// the nearest one in the highest pass.
		boolean clicked = clickPending;
		clickPending = false;
		if (clicked) {
			clickedTileX = -1;
			clickedTileY = -1;
		}
		// One flag per plane and sorted tile, so the sprite pass skips exactly the tiles the
		// terrain pass hid.
		boolean[] hidden = new boolean[this.planes * n];
		// Each pass draws all terrain of its level before any sprites, so sprites stand over that
		// level's ground.
		for (int drawLevel = 0; drawLevel <= Math.min(maxPlane, this.planes - 1); ++drawLevel) {
			for (int i = 0; i < n; ++i) {
				int tx = order[i] >> 8;
				int ty = order[i] & 255;
				for (int p = 0; p < this.planes; ++p) {
					// A tile joins the pass of its level, not its plane.
					if (this.level[p][tx][ty] != drawLevel) {
						continue;
					}
					hidden[p * n + i] = this.occluded(drawLevel, tx, ty, p);
					if (!hidden[p * n + i] && this.hasTile[p][tx][ty]) {
						this.drawTile(p, tx, ty, clicked && p == clickPlane);
					}
				}
			}
			for (int i = 0; i < n; ++i) {
				int tx = order[i] >> 8;
				int ty = order[i] & 255;
				for (int p = 0; p < this.planes; ++p) {
					if (this.level[p][tx][ty] == drawLevel && !hidden[p * n + i]) {
						this.drawSprites(p, tx, ty);
					}
				}
			}
		}
	}

	/**
	 * Whether a corner of the tile, from heightAbove above to depthBelow below the ground that
	 * lies height under the camera, projects into the viewport; a tile reaching behind the near
	 * plane counts as seen unless all of it lies there.
	 */
	private boolean inView(int tx, int ty, int height) {
		int left = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		int behind = 0;
		for (int corner = 0; corner < 8; ++corner) {
			// Corner bits 0 and 1 pick the tile corner, and bit 2 picks top or bottom; up is
			// negative, since heights grow downwards.
			this.toView((tx + (corner & 1)) * 128, this.camY + height + ((corner & 4) == 0 ? -heightAbove : depthBelow), (ty + (corner >> 1 & 1)) * 128, this.view);
			if (this.view[2] < Renderable.NEAR) {
				++behind;
				continue;
			}
			// Shifting by 9 projects with the same 512 focal length as projectPoint.
			left = Math.min(left, (this.view[0] << 9) / this.view[2]);
			right = Math.max(right, (this.view[0] << 9) / this.view[2]);
			top = Math.min(top, (this.view[1] << 9) / this.view[2]);
			bottom = Math.max(bottom, (this.view[1] << 9) / this.view[2]);
		}
		// With every corner behind, the tile is not seen. With some behind, it is kept, since its
		// projection cannot be bounded. Otherwise the projected box must overlap the viewport
		// centred on 0.
		return behind < 8 && (behind > 0 || left < viewportWidth / 2 && right >= -viewportWidth / 2 && top < viewportHeight / 2 && bottom >= -viewportHeight / 2);
	}

	/**
	 * Whether the line from the camera to the centre of the tile passes through an occluder of a
	 * level from the drawn one up to the highest shown plane before reaching it.
	 */
	private boolean occluded(int drawLevel, int tx, int ty, int plane) {
		int px = tx * 128 + 64;
		int pz = ty * 128 + 64;
		int[] h = this.corners[plane][tx][ty];
		// Uses the tile's own corner heights when it has them, otherwise the height map.
		int py = h == null ? this.heightAt(plane, tx, ty) : (h[0] + h[1] + h[2] + h[3]) >> 2;
		for (int i = 0; i < occluderCount; ++i) {
			int[] o = occluders[i];
			// Only occluders from the drawn level up to the top shown plane count.
			if (o[0] < drawLevel || o[0] > this.topPlane) {
				continue;
			}
			double t;
			// Each type is an axis-aligned plane: t is where the ray meets x = minX, z = minZ or y
			// = minY. A ray parallel to that plane is skipped.
			if (o[1] == 1) {
				if (px == this.camX) {
					continue;
				}
				t = (double) (o[2] - this.camX) / (double) (px - this.camX);
			} else if (o[1] == 2) {
				if (pz == this.camZ) {
					continue;
				}
				t = (double) (o[4] - this.camZ) / (double) (pz - this.camZ);
			} else {
				if (py == this.camY) {
					continue;
				}
				t = (double) (o[6] - this.camY) / (double) (py - this.camY);
			}
			// Only hits strictly past the camera and short of 95% of the way to the tile count.
			if (t <= 0.0D || t >= 0.95D) {
				continue;
			}
			double ix = this.camX + (px - this.camX) * t;
			double iz = this.camZ + (pz - this.camZ) * t;
			double iy = this.camY + (py - this.camY) * t;
			// y gets 1 unit of slack each way around the occluder's bounds.
			if (ix >= o[2] && ix <= o[3] && iz >= o[4] && iz <= o[5] && iy >= o[6] - 1 && iy <= o[7] + 1) {
				return true;
			}
		}
		return false;
	}

	private int heightAt(int plane, int tx, int ty) {
		if (this.heightMap == null) {
			return 0;
		}
		int[][] h = this.heightMap[plane];
		// The mean of the four corner heights; it needs tx + 1 and ty + 1 inside the map.
		return h[tx][ty] + h[tx + 1][ty] + h[tx][ty + 1] + h[tx + 1][ty + 1] >> 2;
	}

	/** Camera-relative view coordinates of a scene point: {x, y, depth}. */
	private void toView(int wx, int wy, int wz, int[] out) {
		int dx = wx - this.camX;
		int dy = wy - this.camY;
		int dz = wz - this.camZ;
		// Yaw turns about the vertical axis, then pitch tilts. The >> 16 undoes the fixed-point
		// sines and cosines.
		int rx = dz * this.yawSin + dx * this.yawCos >> 16;
		int rz = dz * this.yawCos - dx * this.yawSin >> 16;
		out[0] = rx;
		out[1] = dy * this.pitchCos - rz * this.pitchSin >> 16;
		out[2] = dy * this.pitchSin + rz * this.pitchCos >> 16;
	}

	private int[] tileFirst;
	private int[] entityNext;
	private final int[] view = new int[3];
	/**
	 * Scratch space for one polygon's projected corners; shapes have at most 6 corners.
	 */
	private final int[] sx = new int[16];
	private final int[] sy = new int[16];
	private final int[] sz = new int[16];
	private final int[] sc = new int[16];
	private final float[] su = new float[16];
	private final float[] sv = new float[16];

	/**
	 * Projects point (qx, qz) in quarters of the tile into slot k of the scratch arrays, with the
	 * bilinear height and colour of the corners; false when it lies behind the near plane.
	 */
	private boolean projectPoint(int k, int tx, int ty, int qx, int qz, int[] h, int[] colours) {
		// Bilinear blend of the corners SW, SE, NE, NW. The weights sum to 16, hence the >> 4; for
		// example, the centre (2, 2) gives the mean of the four.
		int hx0 = h[0] * (4 - qx) + h[1] * qx;
		int hx1 = h[3] * (4 - qx) + h[2] * qx;
		int height = hx0 * (4 - qz) + hx1 * qz >> 4;
		this.toView(tx * 128 + qx * 32, height, ty * 128 + qz * 32, this.view);
		if (this.view[2] < Renderable.NEAR) {
			return false;
		}
		this.sx[k] = RenderUtil.centerX + (this.view[0] << 9) / this.view[2];
		this.sy[k] = RenderUtil.centerY + (this.view[1] << 9) / this.view[2];
		this.sz[k] = this.view[2];
		int lx0 = (colours[0] & 127) * (4 - qx) + (colours[1] & 127) * qx;
		int lx1 = (colours[3] & 127) * (4 - qx) + (colours[2] & 127) * qx;
		// Hue and saturation come from the SW corner; only lightness is interpolated.
		this.sc[k] = colours[0] & 0xff80 | (lx0 * (4 - qz) + lx1 * qz >> 4);
		this.su[k] = (float) qx / 4.0F;
		// v counts from the north edge, so it is 0 at qz 4.
		this.sv[k] = (float) (4 - qz) / 4.0F;
		return true;
	}

	private void drawTile(int plane, int tx, int ty, boolean click) {
		int[] h = this.corners[plane][tx][ty];
		int[] under = this.underlay[plane][tx][ty];
		int tileShape = this.shape[plane][tx][ty];
		int rot = this.rotation[plane][tx][ty];
		// The underlay is drawn when it has a minimap colour or the tile has no overlay.
		if (this.underlayRgb[plane][tx][ty] != 0 || tileShape == 0) {
			int[] square = SHAPES[1];
			this.drawPolygon(square, 0, tx, ty, h, under, -1, click);
		}
		if (tileShape > 0) {
			int[] over = this.overlay[plane][tx][ty];
			int textureId = this.texture[plane][tx][ty];
			// Overlay colour -2 with no texture means nothing is drawn over the underlay.
			if (over[0] == -2 && textureId < 0) {
				return;
			}
			int[] polygon = tileShape < SHAPES.length ? SHAPES[tileShape] : SHAPES[1];
			this.drawPolygon(polygon, rot, tx, ty, h, over, textureId, click);
		}
	}

	private void drawPolygon(int[] polygon, int rot, int tx, int ty, int[] h, int[] colours, int textureId, boolean click) {
		int n = polygon.length / 2;
		for (int i = 0; i < n; ++i) {
			int qx = turnX(polygon[i * 2], polygon[i * 2 + 1], rot);
			int qz = turnZ(polygon[i * 2], polygon[i * 2 + 1], rot);
			// If any corner lies behind the near plane, the whole polygon is dropped.
			if (!this.projectPoint(i, tx, ty, qx, qz, h, colours)) {
				return;
			}
		}
		// The polygon is fanned into triangles from corner 0.
		for (int i = 1; i + 1 < n; ++i) {
			if (click && Renderable.inside(clickX, clickY, this.sx[0], this.sy[0], this.sx[i], this.sy[i], this.sx[i + 1], this.sy[i + 1])) {
				clickedTileX = tx;
				clickedTileY = ty;
			}
			RenderUtil.prepareTriangle(this.sx[0], this.sx[i], this.sx[i + 1]);
			if (textureId >= 0) {
				// A tile spans 64 or 128 texels, chosen by whether the texture is active.
				float size = RenderUtil.textureLoader != null && RenderUtil.textureLoader.isActive(textureId) ? 64.0F : 128.0F;
				RenderUtil.textureTriangle(this.sy[0], this.sy[i], this.sy[i + 1], this.sx[0], this.sx[i], this.sx[i + 1], this.sc[0], this.sc[i], this.sc[i + 1], this.su[0] * size, this.sv[0] * size, this.su[i] * size, this.sv[i] * size, this.su[i + 1] * size, this.sv[i + 1] * size, this.sz[0], this.sz[i], this.sz[i + 1], textureId);
			} else {
				RenderUtil.shadeTriangle(this.sy[0], this.sy[i], this.sy[i + 1], this.sx[0], this.sx[i], this.sx[i + 1], this.sc[0], this.sc[i], this.sc[i + 1]);
			}
		}
	}

	private void drawAt(BaseSprite sprite, int orientation, int wx, int wy, int wz, int tag) {
		if (sprite != null) {
			sprite.draw(orientation, this.pitchSin, this.pitchCos, this.yawSin, this.yawCos, wx - this.camX, wy - this.camY, wz - this.camZ, tag);
		}
	}

	private void drawSprites(int plane, int tx, int ty) {
		int cx = tx * 128 + 64;
		int cz = ty * 128 + 64;
		this.drawAt(this.ground[plane][tx][ty], 0, cx, this.groundHeight[plane][tx][ty], cz, this.groundTag[plane][tx][ty]);
		BaseSprite first = this.stackA[plane][tx][ty];
		if (first != null) {
			int base = this.stackHeight[plane][tx][ty];
			int tag = this.stackTag[plane][tx][ty];
			this.drawAt(first, 0, cx, base, cz, tag);
			// Each next item stands on the ones below it, lifted by their heights; up is negative.
			int lift = first.height * 1597793905;
			this.drawAt(this.stackB[plane][tx][ty], 0, cx, base - lift, cz, tag);
			BaseSprite second = this.stackB[plane][tx][ty];
			if (second != null) {
				lift += second.height * 1597793905;
			}
			this.drawAt(this.stackC[plane][tx][ty], 0, cx, base - lift, cz, tag);
		}
		int wallTagValue = this.wallTag[plane][tx][ty];
		this.drawAt(this.wallA[plane][tx][ty], 0, cx, this.wallHeight[plane][tx][ty], cz, wallTagValue);
		this.drawAt(this.wallB[plane][tx][ty], 0, cx, this.wallHeight[plane][tx][ty], cz, wallTagValue);
		int ox = this.decorOffsetX[plane][tx][ty];
		int oy = this.decorOffsetY[plane][tx][ty];
		int decorTagValue = this.decorTag[plane][tx][ty];
		this.drawAt(this.decorA[plane][tx][ty], 0, cx + ox, this.decorHeight[plane][tx][ty], cz + oy, decorTagValue);
		this.drawAt(this.decorB[plane][tx][ty], 0, cx + ox, this.decorHeight[plane][tx][ty], cz + oy, decorTagValue);
		// A loc or entity is drawn once, with the tile under its centre.
		for (int i = this.tileFirst[(plane * this.width + tx) * this.length + ty]; i != -1; i = this.entityNext[i]) {
			this.drawAt(this.entities[i], this.entityOrientation[i], this.entityX[i], this.entityHeight[i], this.entityY[i], this.entityTag[i]);
		}
	}
}
