/**
 * Unlit model data as stored in the models archive: vertices, triangles, HSL face colours,
 * optional face types (bit 0 flat shading, bit 1 textured: the colour is then the texture id and
 * bits 2.. pick a texture triangle), priorities, alphas and skeleton labels. Definitions merge,
 * recolour and retexture it, then light() turns it into a drawable Renderable.
 */
public class Model extends Node {
	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] facesA;
	int[] facesB;
	int[] facesC;
	short[] faceColors;
	byte[] faceTypes;
	byte[] facePriorities;
	byte priority;
	byte[] faceAlphas;
	short[] faceTextures;
	byte[] textureCoords;
	int texturedCount;
	int[] texP;
	int[] texM;
	int[] texN;
	int[] vertexLabels;
	int[] faceLabels;
	private int pos;

	/**
	 * Reads model file of the archive; null while the file is not loaded.
	 */
	public static Model load(Archive archive, int group, int file) {
		byte[] data = archive.getFile(group, file, 0);
		return data == null ? null : new Model(data);
	}

	/**
	 * Decodes one model. The last 18 bytes hold: u16 vertex count, u16 face count, u8 textured
	 * triangle count, u8 face types present, u8 priority (255: one per face), u8 alphas present,
	 * u8 face labels present, u8 vertex labels present, u16 lengths of the x, y and z deltas and of
	 * the face index data. The body holds, in order: vertex flags (1 x, 2 y, 4 z present), face
	 * index kinds, priorities, face labels, face types, vertex labels, alphas, face index deltas,
	 * colours (u16), texture triangles (3 x u16), then the x, y and z deltas (signed smarts).
	 */
	Model(byte[] data) {
		// The counts come from the last 18 bytes, so a file shorter than that fails with an index
		// error before anything is read.
		int footer = data.length - 18;
		this.pos = footer;
		this.vertexCount = this.u16(data);
		this.faceCount = this.u16(data);
		this.texturedCount = data[this.pos++] & 255;
		int hasTypes = data[this.pos++] & 255;
		int priorityFlag = data[this.pos++] & 255;
		int hasAlphas = data[this.pos++] & 255;
		int hasFaceLabels = data[this.pos++] & 255;
		int hasVertexLabels = data[this.pos++] & 255;
		int xLength = this.u16(data);
		int yLength = this.u16(data);
		int zLength = this.u16(data);
		int indexLength = this.u16(data);
		// Each section starts where the one before it ends, so these sums must follow the body
		// order. With 10 vertices, 20 faces and priority flag 255: kinds start at 10, priorities
		// at 30, face labels at 50.
		int flagsAt = 0;
		int kindsAt = flagsAt + this.vertexCount;
		int prioritiesAt = kindsAt + this.faceCount;
		int faceLabelsAt = prioritiesAt + (priorityFlag == 255 ? this.faceCount : 0);
		int typesAt = faceLabelsAt + (hasFaceLabels == 1 ? this.faceCount : 0);
		int vertexLabelsAt = typesAt + (hasTypes == 1 ? this.faceCount : 0);
		int alphasAt = vertexLabelsAt + (hasVertexLabels == 1 ? this.vertexCount : 0);
		int indicesAt = alphasAt + (hasAlphas == 1 ? this.faceCount : 0);
		int coloursAt = indicesAt + indexLength;
		int trianglesAt = coloursAt + this.faceCount * 2;
		int xAt = trianglesAt + this.texturedCount * 6;
		int yAt = xAt + xLength;
		int zAt = yAt + yLength;
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.facesA = new int[this.faceCount];
		this.facesB = new int[this.faceCount];
		this.facesC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		if (this.texturedCount > 0) {
			this.texP = new int[this.texturedCount];
			this.texM = new int[this.texturedCount];
			this.texN = new int[this.texturedCount];
		}
		if (hasVertexLabels == 1) {
			this.vertexLabels = new int[this.vertexCount];
		}
		if (hasTypes == 1) {
			this.faceTypes = new byte[this.faceCount];
		}
		if (priorityFlag == 255) {
			this.facePriorities = new byte[this.faceCount];
		} else {
			// Any flag other than 255 is the priority shared by every face, and facePriorities
			// stays null.
			this.priority = (byte) priorityFlag;
		}
		if (hasAlphas == 1) {
			this.faceAlphas = new byte[this.faceCount];
		}
		if (hasFaceLabels == 1) {
			this.faceLabels = new int[this.faceCount];
		}
		int x = 0;
		int y = 0;
		int z = 0;
		int xPos = xAt;
		int yPos = yAt;
		int zPos = zAt;
		// The x, y and z streams are read in turn through the single pos cursor, so each axis
		// keeps its own position. A vertex whose flag bit is clear repeats the previous value on
		// that axis.
		for (int v = 0; v < this.vertexCount; ++v) {
			int flags = data[flagsAt + v] & 255;
			if ((flags & 1) != 0) {
				this.pos = xPos;
				x += this.smart(data);
				xPos = this.pos;
			}
			if ((flags & 2) != 0) {
				this.pos = yPos;
				y += this.smart(data);
				yPos = this.pos;
			}
			if ((flags & 4) != 0) {
				this.pos = zPos;
				z += this.smart(data);
				zPos = this.pos;
			}
			this.verticesX[v] = x;
			this.verticesY[v] = y;
			this.verticesZ[v] = z;
			if (this.vertexLabels != null) {
				this.vertexLabels[v] = data[vertexLabelsAt + v] & 255;
			}
		}
		// Colours are read in sequence through pos; the per-face byte sections are indexed
		// directly by face.
		this.pos = coloursAt;
		for (int f = 0; f < this.faceCount; ++f) {
			this.faceColors[f] = (short) this.u16(data);
			if (this.faceTypes != null) {
				this.faceTypes[f] = data[typesAt + f];
			}
			if (this.facePriorities != null) {
				this.facePriorities[f] = data[prioritiesAt + f];
			}
			if (this.faceAlphas != null) {
				this.faceAlphas[f] = data[alphasAt + f];
			}
			if (this.faceLabels != null) {
				this.faceLabels[f] = data[faceLabelsAt + f] & 255;
			}
		}
		// Each face index is a delta from the last one read; the kind says which corners are
		// new and which are taken over from the previous face (strips and fans).
		this.pos = indicesAt;
		// Kind 1 reads three deltas and kinds 2 to 4 read one. last is always the previous face's
		// c. With last 5 and deltas 2, 3, -1, kind 1 gives a 7, b 10, c 9.
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;
		for (int f = 0; f < this.faceCount; ++f) {
			int kind = data[kindsAt + f] & 255;
			if (kind == 1) {
				a = this.smart(data) + last;
				b = this.smart(data) + a;
				c = this.smart(data) + b;
			} else if (kind == 2) {
				b = c;
				c = this.smart(data) + last;
			} else if (kind == 3) {
				a = c;
				c = this.smart(data) + last;
			} else if (kind == 4) {
				int swap = a;
				a = b;
				b = swap;
				c = this.smart(data) + last;
			}
			last = c;
			this.facesA[f] = a;
			this.facesB[f] = b;
			this.facesC[f] = c;
		}
		this.pos = trianglesAt;
		for (int t = 0; t < this.texturedCount; ++t) {
			this.texP[t] = this.u16(data);
			this.texM[t] = this.u16(data);
			this.texN[t] = this.u16(data);
		}
		// Textured faces keep their texture id in faceTextures; the colour becomes grey.
		if (this.faceTypes != null) {
			for (int f = 0; f < this.faceCount; ++f) {
				int type = this.faceTypes[f] & 255;
				if ((type & 2) != 0) {
					// The texture arrays are created at the first textured face, so every face
					// before or without one keeps -1 (untextured).
					if (this.faceTextures == null) {
						this.faceTextures = new short[this.faceCount];
						this.textureCoords = new byte[this.faceCount];
						for (int i = 0; i < this.faceCount; ++i) {
							this.faceTextures[i] = -1;
							this.textureCoords[i] = -1;
						}
					}
					this.faceTextures[f] = this.faceColors[f];
					// The type was masked to 0..255, so this index is 0..63.
					this.textureCoords[f] = (byte) (type >> 2);
					this.faceColors[f] = 127;
				}
			}
		}
	}

	/**
	 * Joins the first count models (null entries are skipped) into one.
	 */
	public Model(Model[] models, int count) {
		boolean types = false;
		boolean priorities = false;
		boolean alphas = false;
		boolean textured = false;
		boolean vertexLabelled = false;
		boolean faceLabelled = false;
		// The first pass only sizes the result. An optional array exists when any non-null part
		// has it.
		for (int i = 0; i < count; ++i) {
			Model m = models[i];
			if (m == null) {
				continue;
			}
			this.vertexCount += m.vertexCount;
			this.faceCount += m.faceCount;
			this.texturedCount += m.texturedCount;
			types |= m.faceTypes != null;
			priorities |= m.facePriorities != null;
			alphas |= m.faceAlphas != null;
			textured |= m.faceTextures != null;
			vertexLabelled |= m.vertexLabels != null;
			faceLabelled |= m.faceLabels != null;
			// The shared priority ends up as that of the last non-null part.
			this.priority = m.priority;
		}
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.facesA = new int[this.faceCount];
		this.facesB = new int[this.faceCount];
		this.facesC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		this.faceTypes = types ? new byte[this.faceCount] : null;
		this.facePriorities = priorities ? new byte[this.faceCount] : null;
		this.faceAlphas = alphas ? new byte[this.faceCount] : null;
		this.faceTextures = textured ? new short[this.faceCount] : null;
		this.textureCoords = textured ? new byte[this.faceCount] : null;
		this.vertexLabels = vertexLabelled ? new int[this.vertexCount] : null;
		this.faceLabels = faceLabelled ? new int[this.faceCount] : null;
		// Unlike decoding, these are always created, with length 0 when no part has texture
		// triangles.
		this.texP = new int[this.texturedCount];
		this.texM = new int[this.texturedCount];
		this.texN = new int[this.texturedCount];
		int vertexBase = 0;
		int faceBase = 0;
		int textureBase = 0;
		for (int i = 0; i < count; ++i) {
			Model m = models[i];
			if (m == null) {
				continue;
			}
			for (int v = 0; v < m.vertexCount; ++v) {
				this.verticesX[vertexBase + v] = m.verticesX[v];
				this.verticesY[vertexBase + v] = m.verticesY[v];
				this.verticesZ[vertexBase + v] = m.verticesZ[v];
				if (this.vertexLabels != null) {
					// Parts without labels get label 0, type 0 and alpha 0. Parts without per-face
					// priorities use their single priority.
					this.vertexLabels[vertexBase + v] = m.vertexLabels == null ? 0 : m.vertexLabels[v];
				}
			}
			for (int f = 0; f < m.faceCount; ++f) {
				int g = faceBase + f;
				// Shifting by vertexBase keeps each part's faces on its own vertices. After a
				// 100-vertex part, corners 0, 1, 2 become 100, 101, 102.
				this.facesA[g] = m.facesA[f] + vertexBase;
				this.facesB[g] = m.facesB[f] + vertexBase;
				this.facesC[g] = m.facesC[f] + vertexBase;
				this.faceColors[g] = m.faceColors[f];
				if (this.faceTypes != null) {
					this.faceTypes[g] = m.faceTypes == null ? 0 : m.faceTypes[f];
				}
				if (this.facePriorities != null) {
					this.facePriorities[g] = m.facePriorities == null ? m.priority : m.facePriorities[f];
				}
				if (this.faceAlphas != null) {
					this.faceAlphas[g] = m.faceAlphas == null ? 0 : m.faceAlphas[f];
				}
				if (this.faceLabels != null) {
					this.faceLabels[g] = m.faceLabels == null ? 0 : m.faceLabels[f];
				}
				if (this.faceTextures != null) {
					if (m.faceTextures == null || m.faceTextures[f] == -1) {
						this.faceTextures[g] = -1;
						this.textureCoords[g] = -1;
					} else {
						this.faceTextures[g] = m.faceTextures[f];
						// Texture triangle indices move by textureBase in the same way that vertex
						// indices do.
						this.textureCoords[g] = m.textureCoords[f] == -1 ? -1 : (byte) (m.textureCoords[f] + textureBase);
					}
				}
			}
			for (int t = 0; t < m.texturedCount; ++t) {
				this.texP[textureBase + t] = m.texP[t] + vertexBase;
				this.texM[textureBase + t] = m.texM[t] + vertexBase;
				this.texN[textureBase + t] = m.texN[t] + vertexBase;
			}
			// The bases only advance for non-null parts, so skipped entries leave no gaps.
			vertexBase += m.vertexCount;
			faceBase += m.faceCount;
			textureBase += m.texturedCount;
		}
	}

	/**
	 * Big-endian unsigned 16-bit value; advances pos by 2.
	 */
	private int u16(byte[] data) {
		this.pos += 2;
		return (data[this.pos - 2] & 255) << 8 | data[this.pos - 1] & 255;
	}

	/** Signed smart: one byte holds -64..63, two bytes -16384..16383. */
	private int smart(byte[] data) {
		int first = data[this.pos] & 255;
		if (first < 128) {
			++this.pos;
			return first - 64;
		}
		// Two-byte form: 0x80 0x00 gives -16384, 0xBF 0xFF gives -1 and 0xFF 0xFF gives 16383.
		return this.u16(data) - 49152;
	}

	public void recolor(short from, short to) {
		for (int f = 0; f < this.faceCount; ++f) {
			// Textured faces are skipped because their colour slot is only the grey placeholder
			// 127.
			if (this.faceColors[f] == from && (this.faceTextures == null || this.faceTextures[f] == -1)) {
				this.faceColors[f] = to;
			}
		}
	}

	public void retexture(short from, short to) {
		// A model with no textured faces is left unchanged.
		if (this.faceTextures != null) {
			for (int f = 0; f < this.faceCount; ++f) {
				if (this.faceTextures[f] == from) {
					this.faceTextures[f] = to;
				}
			}
		}
	}

	/**
	 * Lights the model with a light from direction (x, y, z). ambient sets the base brightness
	 * (64 leaves colours as stored when a face is side-on to the light) and contrast how much the
	 * angle to the light adds or takes away. Faces of type bit 0 are lit flat from the face
	 * normal, the others per corner from the averaged vertex normals.
	 */
	public Renderable light(int ambient, int contrast, int x, int y, int z) {
		Renderable r = new Renderable();
		r.vertexCount = this.vertexCount;
		// The vertices are copied, so moving the renderable never moves this model. The face and
		// texture arrays are shared: writing into them changes this model too.
		r.verticesX = this.verticesX.clone();
		r.verticesY = this.verticesY.clone();
		r.verticesZ = this.verticesZ.clone();
		r.faceCount = this.faceCount;
		r.facesA = this.facesA;
		r.facesB = this.facesB;
		r.facesC = this.facesC;
		r.colorsA = new int[this.faceCount];
		r.colorsB = new int[this.faceCount];
		r.colorsC = new int[this.faceCount];
		r.alphas = this.faceAlphas == null ? null : this.faceAlphas.clone();
		r.textures = this.faceTextures;
		// A zero light vector leaves every facing at 0, so each face gets intensity ambient + 64.
		double length = Math.sqrt((double) (x * x + y * y + z * z));
		double lx = length == 0.0D ? 0.0D : x / length;
		double ly = length == 0.0D ? 0.0D : y / length;
		double lz = length == 0.0D ? 0.0D : z / length;
		double[] faceNx = new double[this.faceCount];
		double[] faceNy = new double[this.faceCount];
		double[] faceNz = new double[this.faceCount];
		double[] vertexNx = new double[this.vertexCount];
		double[] vertexNy = new double[this.vertexCount];
		double[] vertexNz = new double[this.vertexCount];
		for (int f = 0; f < this.faceCount; ++f) {
			int a = this.facesA[f];
			int b = this.facesB[f];
			int c = this.facesC[f];
			double ux = this.verticesX[b] - this.verticesX[a];
			double uy = this.verticesY[b] - this.verticesY[a];
			double uz = this.verticesZ[b] - this.verticesZ[a];
			double vx = this.verticesX[c] - this.verticesX[a];
			double vy = this.verticesY[c] - this.verticesY[a];
			double vz = this.verticesZ[c] - this.verticesZ[a];
			// This is the cross product (b - a) x (c - a). A degenerate face keeps a zero normal,
			// which adds nothing to its corners.
			double nx = uy * vz - uz * vy;
			double ny = uz * vx - ux * vz;
			double nz = ux * vy - uy * vx;
			double n = Math.sqrt(nx * nx + ny * ny + nz * nz);
			if (n > 0.0D) {
				nx /= n;
				ny /= n;
				nz /= n;
			}
			faceNx[f] = nx;
			faceNy[f] = ny;
			faceNz[f] = nz;
			// Vertex normals are sums of unit face normals; dot normalises them.
			for (int corner : new int[] {a, b, c}) {
				vertexNx[corner] += nx;
				vertexNy[corner] += ny;
				vertexNz[corner] += nz;
			}
		}
		for (int f = 0; f < this.faceCount; ++f) {
			int type = this.faceTypes == null ? 0 : this.faceTypes[f] & 3;
			int hsl = this.faceColors[f] & 0xffff;
			if (this.faceTextures != null && this.faceTextures[f] != -1) {
				// Textured faces are shaded from grey, whatever their colour slot holds.
				hsl = 127;
			}
			if ((type & 1) != 0) {
				r.colorsA[f] = shade(hsl, ambient, contrast, faceNx[f] * lx + faceNy[f] * ly + faceNz[f] * lz);
				// A colorsC of -1 marks a flat face. colorsB is left at 0.
				r.colorsC[f] = -1;
			} else {
				r.colorsA[f] = shade(hsl, ambient, contrast, dot(vertexNx, vertexNy, vertexNz, this.facesA[f], lx, ly, lz));
				r.colorsB[f] = shade(hsl, ambient, contrast, dot(vertexNx, vertexNy, vertexNz, this.facesB[f], lx, ly, lz));
				r.colorsC[f] = shade(hsl, ambient, contrast, dot(vertexNx, vertexNy, vertexNz, this.facesC[f], lx, ly, lz));
			}
		}
		if (this.faceTextures != null) {
			r.texU = new float[this.faceCount * 3];
			r.texV = new float[this.faceCount * 3];
			for (int f = 0; f < this.faceCount; ++f) {
				if (this.faceTextures[f] == -1) {
					continue;
				}
				int p = this.facesA[f];
				int m = this.facesB[f];
				int n = this.facesC[f];
				int t = this.textureCoords[f];
				// An index out of range falls back to the face's own corners as the texture
				// triangle.
				if (t >= 0 && t < this.texturedCount) {
					p = this.texP[t];
					m = this.texM[t];
					n = this.texN[t];
				}
				this.mapTexture(r, f * 3, this.facesA[f], p, m, n);
				this.mapTexture(r, f * 3 + 1, this.facesB[f], p, m, n);
				this.mapTexture(r, f * 3 + 2, this.facesC[f], p, m, n);
			}
		}
		if (this.vertexLabels != null) {
			r.vertexGroups = group(this.vertexLabels, this.vertexCount);
		}
		if (this.faceLabels != null) {
			r.faceGroups = group(this.faceLabels, this.faceCount);
		}
		// This runs last, after every vertex is final.
		r.computeBounds();
		return r;
	}

	private static double dot(double[] nx, double[] ny, double[] nz, int v, double lx, double ly, double lz) {
		double n = Math.sqrt(nx[v] * nx[v] + ny[v] * ny[v] + nz[v] * nz[v]);
		return n == 0.0D ? 0.0D : (nx[v] * lx + ny[v] * ly + nz[v] * lz) / n;
	}

	private static int shade(int hsl, int ambient, int contrast, double facing) {
		// With ambient 64 and facing 0 the intensity is 128, which leaves lightness as stored.
		// With buildLit's contrast 768 and facing 1 it is 176, so lightness 64 becomes 88.
		int intensity = ambient + 64 + (int) (facing * (double) contrast / 16.0D);
		int lightness = (hsl & 127) * intensity >> 7;
		// Hue and saturation (the top 9 bits) are kept, and lightness is clamped to 2..126.
		return hsl & 0xff80 | Math.max(2, Math.min(126, lightness));
	}

	/**
	 * Texture coordinates of vertex v in the texture triangle p, m, n: u runs from p to m and v
	 * from p to n (least squares in the triangle's plane).
	 */
	private void mapTexture(Renderable r, int slot, int v, int p, int m, int n) {
		double ex = this.verticesX[m] - this.verticesX[p];
		double ey = this.verticesY[m] - this.verticesY[p];
		double ez = this.verticesZ[m] - this.verticesZ[p];
		double fx = this.verticesX[n] - this.verticesX[p];
		double fy = this.verticesY[n] - this.verticesY[p];
		double fz = this.verticesZ[n] - this.verticesZ[p];
		double dx = this.verticesX[v] - this.verticesX[p];
		double dy = this.verticesY[v] - this.verticesY[p];
		double dz = this.verticesZ[v] - this.verticesZ[p];
		double ee = ex * ex + ey * ey + ez * ez;
		double ef = ex * fx + ey * fy + ez * fz;
		double ff = fx * fx + fy * fy + fz * fz;
		double de = dx * ex + dy * ey + dz * ez;
		double df = dx * fx + dy * fy + dz * fz;
		// When det is 0, m and n are in line with p, so the coordinates fall back to 0, 0. With p
		// at the origin, m (128,0,0), n (0,0,128) and v (64,0,32), u is 0.5 and v is 0.25.
		double det = ee * ff - ef * ef;
		if (det == 0.0D) {
			r.texU[slot] = 0.0F;
			r.texV[slot] = 0.0F;
		} else {
			r.texU[slot] = (float) ((de * ff - df * ef) / det);
			r.texV[slot] = (float) ((df * ee - de * ef) / det);
		}
	}

	/** Groups item indices by label: result[label] lists the items with that label. */
	private static int[][] group(int[] labels, int count) {
		int max = 0;
		for (int i = 0; i < count; ++i) {
			max = Math.max(max, labels[i]);
		}
		// Labels must be non-negative. Every label below the largest gets a list, empty when
		// unused.
		int[] sizes = new int[max + 1];
		for (int i = 0; i < count; ++i) {
			++sizes[labels[i]];
		}
		int[][] groups = new int[max + 1][];
		for (int l = 0; l <= max; ++l) {
			groups[l] = new int[sizes[l]];
			sizes[l] = 0;
		}
		for (int i = 0; i < count; ++i) {
			int l = labels[i];
			groups[l][sizes[l]++] = i;
		}
		return groups;
	}
}
