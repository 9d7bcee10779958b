package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/**
 * Stand-in for the game server's cache: the archives (0-15) that the stand-in builds in memory
 * when it starts, each a set of groups of files. Each content writer of the stand-in puts its
 * groups here; the network file service answers the client's requests from it (the master
 * index, each archive's reference table, each group in its container).
 * <p>
 * Containers (what ClientResetUtil.decompressBlock reads): u8 compression, i32 length, [i32 raw
 * length], data; master index none, reference tables gzip, groups bzip2 without its "BZh" header
 * (enciphered groups gzip). The 2-byte version trailer is not sent: the client adds it.
 */
final class Js5Cache {

	/** One group: its files (by id, with an optional name each) and an XTEA key. */
	static final class Group {
		int id;
		String name;
		int[] fileIds;
		String[] fileNames;
		byte[][] files;
		/** The XTEA key the group is enciphered with (map files), or null. */
		int[] key;
	}

	/** The groups of each archive, by group id. */
	final Map<Integer, TreeMap<Integer, Group>> archives = new TreeMap<>();

	Js5Cache() {
		for (int archive = 0; archive < 16; archive++) {
			archives.put(archive, new TreeMap<>());
		}
	}

	/** The lowest group id of an archive that is not used yet. */
	synchronized int nextGroupId(int archive) {
		TreeMap<Integer, Group> groups = archives.get(archive);
		return groups.isEmpty() ? 0 : groups.lastKey() + 1;
	}

	/** Puts a group of one file (file id 0, unnamed); a named group can be looked up by name. */
	synchronized Group put(int archive, int groupId, String name, byte[] data) {
		return put(archive, groupId, name, new int[] { 0 }, null, new byte[][] { data });
	}

	/** Puts a group of several files; fileNames may be null (unnamed files). */
	synchronized Group put(int archive, int groupId, String name, int[] fileIds, String[] fileNames, byte[][] files) {
		Group group = new Group();
		group.id = groupId;
		group.name = name;
		group.fileIds = fileIds;
		group.fileNames = fileNames;
		group.files = files;
		archives.get(archive).put(groupId, group);
		packed.clear();
		return group;
	}

	/** The group of an archive that has this name, or null. */
	synchronized Group group(int archive, String name) {
		for (Group group : archives.get(archive).values()) {
			if (name.equals(group.name)) {
				return group;
			}
		}
		return null;
	}

	/** Containers already packed, by archive << 16 | group (255/255 master index, 255/n tables). */
	private final Map<Integer, byte[]> packed = new HashMap<>();

	/** The container for a request of the network file service, or null if there is none. */
	synchronized byte[] container(int archive, int group) {
		byte[] data = packed.get(archive << 16 | group);
		if (data == null) {
			if (archive == 255) {
				data = group == 255 ? masterIndex() : archives.containsKey(group) ? referenceTable(group) : null;
			} else if (archives.containsKey(archive) && archives.get(archive).containsKey(group)) {
				data = pack(archives.get(archive).get(group));
			}
			if (data != null) {
				packed.put(archive << 16 | group, data);
			}
		}
		return data;
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	/** Archive.getGroupIdByName lowercases the name, then hashes it as BoundedRegion.hashString. */
	static int nameHash(String name) {
		int hash = 0;
		if (name != null) {
			for (byte b : name.toLowerCase().getBytes(Packet.CP1252)) {
				hash = 31 * hash + b;
			}
		}
		return hash;
	}

	/** 255/255: crc and revision of each archive's reference table, 8 bytes an archive. */
	private byte[] masterIndex() {
		Packet table = new Packet();
		for (int archive : archives.keySet()) {
			table.p4(crc(container(255, archive))).p4(REVISION);
		}
		return compress(0, table.toBytes());
	}

	/** Revision of every reference table (format 6) and version of every group; the master index gives the same. */
	static final int REVISION = 1;

	/**
	 * 255/n: the layout Archive.parseIndex reads (format 6). Always with names (0 for an unnamed
	 * group or file), as the client looks names up in any archive and has no index without them.
	 */
	private byte[] referenceTable(int archive) {
		TreeMap<Integer, Group> groups = archives.get(archive);
		Packet out = new Packet().p1(6).p4(REVISION).p1(1).p2(groups.size());
		int last = 0;
		for (int id : groups.keySet()) {
			out.p2(id - last);
			last = id;
		}
		for (Group group : groups.values()) {
			out.p4(nameHash(group.name));
		}
		for (Group group : groups.values()) {
			out.p4(crc(container(archive, group.id)));
		}
		for (Group group : groups.values()) {
			// Every group is given the same fixed version here, whereas a cache that is updated
			// over time holds a version for each group, and those versions can differ.
			out.p4(REVISION);
		}
		for (Group group : groups.values()) {
			out.p2(group.fileIds.length);
		}
		for (Group group : groups.values()) {
			last = 0;
			for (int id : group.fileIds) {
				out.p2(id - last);
				last = id;
			}
		}
		for (Group group : groups.values()) {
			for (int file = 0; file < group.fileIds.length; file++) {
				out.p4(nameHash(group.fileNames == null ? null : group.fileNames[file]));
			}
		}
		return compress(2, out.toBytes());
	}

	/**
	 * A group's files as Archive.decodeGroup splits them: one file as it is; several as one chunk
	 * (the files in order, their sizes as deltas, the chunk count 1). XTEA from byte 5 when keyed.
	 */
	private static byte[] pack(Group group) {
		byte[] raw = group.files[0];
		if (group.files.length > 1) {
			Packet chunk = new Packet();
			for (byte[] file : group.files) {
				chunk.bytes(file);
			}
			int previous = 0;
			for (byte[] file : group.files) {
				chunk.p4(file.length - previous);
				previous = file.length;
			}
			raw = chunk.p1(1).toBytes();
		}
		boolean keyed = group.key != null && Arrays.stream(group.key).anyMatch(k -> k != 0);
		if (!keyed) {
			return compress(1, raw);
		}
		byte[] data = compress(2, raw);
		encipher(data, group.key);
		return data;
	}

	/**
	 * The client deciphers the whole 8-byte blocks from byte 5 to the end of the container plus
	 * its 2-byte trailer, so a keyed container is padded until those blocks end inside it.
	 */
	private static void encipher(byte[] data, int[] key) {
		Packet buffer = new Packet(data);
		for (int at = 5; at + 8 <= data.length; at += 8) {
			buffer.pos = at;
			int v0 = buffer.g4();
			int v1 = buffer.g4();
			for (int round = 0, sum = 0; round < 32; round++) {
				v0 += ((v1 << 4 ^ v1 >>> 5) + v1) ^ (sum + key[sum & 3]);
				sum += 0x9E3779B9;
				v1 += ((v0 << 4 ^ v0 >>> 5) + v0) ^ (sum + key[sum >>> 11 & 3]);
			}
			buffer.pos = at;
			buffer.p4(v0).p4(v1);
		}
	}

	/** A container of the given compression (0 none, 1 headerless bzip2, 2 gzip). */
	static byte[] compress(int compression, byte[] raw) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (OutputStream out = compression == 1 ? new BZip2CompressorOutputStream(body, 1)
				: compression == 2 ? new GZIPOutputStream(body) : body) {
			out.write(raw);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		byte[] data = body.toByteArray();
		int from = compression == 1 ? 4 : 0; // bzip2's "BZh1" is not stored
		int length = data.length - from;
		if (compression == 2) {
			length += (8 - (length + 4) % 8) % 8; // keyed groups: blocks from byte 5 end at the data's end
		}
		Packet out = new Packet().p1(compression).p4(length);
		if (compression != 0) {
			out.p4(raw.length);
		}
		out.bytes(Arrays.copyOfRange(data, from, data.length));
		return Arrays.copyOf(out.toBytes(), (compression == 0 ? 5 : 9) + length);
	}
}
