/**
 * Holds three offsets decoded from opcode 1 and loads definitions by id from group 14 of the
 * static archive, caching each in a shared table. The decode loops read unsigned-byte opcodes
 * until 0 and pass each one to readFloorData, which reads operands only for opcode 1. The class
 * also holds static helpers: one rebuilds an 8x8 block of Scene.tileHeights from its neighbours,
 * and two append entries to the client's sound queue arrays. archive must be set before a load
 * misses the cache.
 */
public class FloorType
  extends Node
{
  /**
   * The three offsets are stored scaled by per-field constants. They stay 0 unless opcode 1 is
   * decoded.
   */
  public int xOffset;
  public int yOffset;
  public int zOffset;
  public static Archive archive;
  
  /**
   * Zeroes the 8x8 block of heights starting at (x,y). It then copies column x-1 into rows
   * y+1..y+7 of column x, and row y-1 into columns x+1..x+7 of row y. flag must exceed 1, and x+7
   * and y+7 must be valid indices.
   */
  static final void fillEdges(int plane, int x, int y, byte flag){
	    try{
	      for (int dx = 0; dx < 8; ++dx) {
	        if (flag <= 1) {
	          throw new IllegalStateException();
	        }
	        for (int dy = 0; dy < 8; ++dy) {
	          if (flag <= 1) {
	            throw new IllegalStateException();
	          }
	          Scene.tileHeights[plane][x + dx][dy + y] = 0;
	        }
	      }
	      // At x=0 there is no column x-1, so that edge stays 0. The same holds for row y-1 when
	      // y=0.
	      if (x > 0) {
	        if (flag <= 1) {
	          throw new IllegalStateException();
	        }
	        for (int offset = 1; offset < 8; ++offset) {
	          if (flag <= 1) {
	            throw new IllegalStateException();
	          }
	          Scene.tileHeights[plane][x][offset + y] = Scene.tileHeights[plane][x - 1][y + offset];
	        }
	      }
	      if (y > 0) {
	        if (flag <= 1) {
	          throw new IllegalStateException();
	        }
	        for (int offset = 1; offset < 8; ++offset) {
	          if (flag <= 1) {
	            throw new IllegalStateException();
	          }
	          Scene.tileHeights[plane][x + offset][y] = Scene.tileHeights[plane][offset + x][y - 1];
	        }
	      }
	      // Neither edge loop touched corner (x,y). It takes the first nonzero of (x-1,y), (x,y-1)
	      // and (x-1,y-1), in that order, and stays 0 if all three are zero.
	      if (x > 0){
	    	if (flag <= 1) {
	    		throw new IllegalStateException();
	        }
	        if (Scene.tileHeights[plane][x - 1][y] != 0){
	          if (flag <= 1) {
	            throw new IllegalStateException();
	          }
	          Scene.tileHeights[plane][x][y] = Scene.tileHeights[plane][x - 1][y];
	          return;
	        }
	      }
	      if (y > 0){
	    	if (flag <= 1) {
	    	  throw new IllegalStateException();
	    	}
	        if (Scene.tileHeights[plane][x][y - 1] != 0){
	          if (flag <= 1) {
                throw new IllegalStateException();
              }
	          Scene.tileHeights[plane][x][y] = Scene.tileHeights[plane][x][y - 1];
	          return;
	        }
	      }
	      if (x > 0){
	    	if (flag <= 1) {
	    	  throw new IllegalStateException();
	    	}
	        if (y > 0){
	          if (flag <= 1) {
                throw new IllegalStateException();
              }
	          if (0 != Scene.tileHeights[plane][x - 1][y - 1]){
	            if (flag <= 1) {
                  throw new IllegalStateException();
                }
	            Scene.tileHeights[plane][x][y] = Scene.tileHeights[plane][x - 1][y - 1];
	          }
	        }
	      }
	      return;
	    }catch (RuntimeException exception){
	      throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("an.v(").append(')').toString());
	    }
	  }
  
  static final int tileSize = 64;
  /**
   * loadFloor, loadOverlay and loadUnderlay all share this table and group 14, so an id fetched
   * through any of them returns the same object.
   */
  public static HashTable cache = new HashTable(64);
  public static final int maxSize = 153;
  
  /**
   * On a miss, reads file id of group 14. A missing file still yields a FloorType with zero
   * offsets, and that object is cached, so later calls do not reread the file.
   */
  public static FloorType loadFloor(int id)
  {
    FloorType floor = (FloorType)cache.find(id);
    if (null != floor) {
      return floor;
    }
    byte[] data = archive.getFile(14, id, 876877592);
    floor = new FloorType();
    if (data != null) {
    	floor.decodeFloor(new ByteReader(data), (byte)0);
    }
    cache.insert(floor, id);
    return floor;
  }
  
  /**
   * Opcode 1 reads a u16 and then two u8 values into the x, y and z offsets. flag must be below
   * -428750618, which decodeFloor, readAllFloor and readFloorLoop all satisfy.
   */
  void readFloorData(ByteReader reader, int opcode, int flag)
  {
    try{
      if (opcode == 1){
    	if (flag >= -428750618){
    	  throw new IllegalStateException();
    	}
        this.xOffset = reader.readUShort((byte)-96) * -983147225;
        this.yOffset = reader.readUByte(-1900286962) * 967239993;
        this.zOffset = reader.readUByte(-2143762119) * 483610133;
      }
    }catch (RuntimeException exception){
      throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("an.v(").append(')').toString());
    }
  }
  
  /**
   * Same steps and cache as loadFloor; only the third getFile argument differs.
   */
  public static FloorType loadOverlay(int id)
  {
    FloorType floor = (FloorType)cache.find(id);
    if (null != floor) {
      return floor;
    }
    byte[] data = archive.getFile(14, id, -1494065007);
    floor = new FloorType();
    if (data != null) {
    	floor.decodeFloor(new ByteReader(data), (byte)0);
    }
    cache.insert(floor, id);
    return floor;
  }
  
  /**
   * Same steps and cache as loadFloor; only the third getFile argument differs.
   */
  public static FloorType loadUnderlay(int id)
  {
    FloorType floor = (FloorType)cache.find(id);
    if (null != floor) {
      return floor;
    }
    byte[] data = archive.getFile(14, id, -858673655);
    floor = new FloorType();
    if (data != null) {
    	floor.decodeFloor(new ByteReader(data), (byte)0);
    }
    cache.insert(floor, id);
    return floor;
  }
  
  FloorType() {
    try{
    }catch (RuntimeException exception){
      throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("an.<init>(").append(')').toString());
    }
  }
  
  /**
   * Reads opcodes until 0 and wraps runtime errors with a tag. dummy is not used.
   */
  void decodeFloor(ByteReader reader, byte dummy)
  {
    try{
      while (true)
      {
        int opcode = reader.readUByte(-1938015325);
        if (0 == opcode) {
          break;
        }
        readFloorData(reader, opcode, -1700956641);
      }
    }catch (RuntimeException exception){
      throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("an.q(").append(')').toString());
    }
  }

  /** Sound packet: u16 effect, u8 loop count, u16 delay (sound ticks); queued as the script op does. */
  static void readSoundPacket(ByteReader in){
    int effect = in.readUShort((byte) 0);
    int loops = in.readUByte(0);
    // Flag 1 passes queueSoundEffect's check that flag is not 0. The delay is read last, as the
    // third argument.
    queueSoundEffect(effect, loops, in.readUShort((byte) 0), (byte) 1);
  }

  /**
   * Queues only when client.soundEffectVolume is nonzero, valueId is nonzero and fewer than 50 entries are
   * queued. The entry gets key 0 and a null object. A flag of 0 throws.
   */
  static void queueSoundEffect(int typeId, int valueId, int time, byte flag){
    try{
      if (-1492425167 * client.soundEffectVolume != 0){
    	if (flag == 0){
    	  throw new IllegalStateException();
    	}
        if (valueId != 0 && client.soundCount * -1507142061 < 50){
          if (flag == 0) {
			throw new IllegalStateException();
          }
          client.soundIds[client.soundCount * -1507142061] = typeId;
          client.soundLoops[-1507142061 * client.soundCount] = valueId;
          client.soundDelays[-1507142061 * client.soundCount] = time;
          client.soundEffects[-1507142061 * client.soundCount] = null;
          // Location is left 0 here, whereas Animator.queueEffect packs coordinates into this
          // slot.
          client.soundLocations[-1507142061 * client.soundCount] = 0;
          client.soundCount -= 1816666661;
        }
      }
    }catch (RuntimeException exception){
      throw ErrorWrapper.wrapException(exception, (new StringBuilder()).append("an.o(").append(')').toString());
    }
  }
  
  /**
   * Same loop as decodeFloor, but without wrapping exceptions.
   */
  void readAllFloor(ByteReader reader){
    while (true) {
      int read = reader.readUByte(-1921744607);
      int opcode = read;
      if (0 == opcode) {
        break;
      }
      readFloorData(reader, opcode, -959600469);
    }
  }
  
  /**
   * Same opcode 1 layout as readFloorData, without the flag check or wrapping. readOverlayFields
   * and readUnderlayFields are identical to this method.
   */
  void readFloorFields(ByteReader reader, int opcode){
    if (opcode == 1){
      this.xOffset = (reader.readUShort((byte)-13) * -983147225);
      this.yOffset = (reader.readUByte(-1892756775) * 967239993);
      this.zOffset = (reader.readUByte(-2058132365) * 483610133);
    }
  }
  
  void readOverlayFields(ByteReader reader, int opcode){
    if (opcode == 1){
      this.xOffset = (reader.readUShort((byte)-74) * -983147225);
      this.yOffset = (reader.readUByte(-2123992534) * 967239993);
      this.zOffset = (reader.readUByte(-1978193768) * 483610133);
    }
  }
  
  void readUnderlayFields(ByteReader reader, int opcode){
    if (opcode == 1){
      this.xOffset = (reader.readUShort((byte)-120) * -983147225);
      this.yOffset = (reader.readUByte(-1981188781) * 967239993);
      this.zOffset = (reader.readUByte(-1950064244) * 483610133);
    }
  }
  
  /**
   * Same loop as readAllFloor; only the flag passed to readFloorData differs.
   */
  void readFloorLoop(ByteReader reader){
    while (true) {
      int read = reader.readUByte(-2107850944);
      int opcode = read;
      if (0 == opcode) {
        break;
      }
      readFloorData(reader, opcode, -1743055712);
    }
  }
  
}
