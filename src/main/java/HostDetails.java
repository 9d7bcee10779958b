/**
 * Details of the host machine sent in the login block: a format byte (1), the operating system
 * (1 Windows, 2 macOS, 3 Linux, 4 other), whether it is 64-bit, the Java major version, the
 * processor count, the maximum heap in megabytes (two bytes), then the operating system name and
 * version and the Java vendor as zero-terminated CP-1252 strings.
 */
public final class HostDetails {
	final int osType;
	final boolean wide;
	final int javaMajor;
	final int processors;
	final int maxMemoryMb;
	final String osName;
	final String osVersion;
	final String javaVendor;

	HostDetails() {
		this.osName = property("os.name");
		this.osVersion = property("os.version");
		this.javaVendor = property("java.vendor");
		String lower = this.osName.toLowerCase();
		if (lower.startsWith("win")) {
			this.osType = 1;
		} else if (lower.startsWith("mac")) {
			this.osType = 2;
		} else if (lower.startsWith("linux")) {
			this.osType = 3;
		} else {
			this.osType = 4;
		}
		this.wide = property("os.arch").indexOf("64") >= 0;
		this.javaMajor = Math.min(255, Runtime.version().feature());
		this.processors = Math.min(255, Runtime.getRuntime().availableProcessors());
		this.maxMemoryMb = (int) Math.min(65535L, Runtime.getRuntime().maxMemory() >> 20);
	}

	private static String property(String key) {
		try {
			String value = System.getProperty(key);
			return value == null ? "" : value.replace('\u0000', ' ');
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * Size in bytes of the block writeTo writes.
	 */
	int size(int unused) {
		return 7 + this.osName.length() + 1 + this.osVersion.length() + 1 + this.javaVendor.length() + 1;
	}

	void writeTo(ByteReader buffer, int unused) {
		buffer.writeByte(1, 1443276751);
		buffer.writeByte(this.osType, 1443276751);
		buffer.writeByte(this.wide ? 1 : 0, 1443276751);
		buffer.writeByte(this.javaMajor, 1443276751);
		buffer.writeByte(this.processors, 1443276751);
		buffer.writeShort(this.maxMemoryMb, (byte) 104);
		buffer.writeCString(this.osName, 1970795124);
		buffer.writeCString(this.osVersion, 1970795124);
		buffer.writeCString(this.javaVendor, 1970795124);
	}
}
