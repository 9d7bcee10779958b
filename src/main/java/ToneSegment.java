/**
 * Holds one decoded segment that several keys of a SoundEnvelope can share. It has two envelopes
 * of (position, value) byte pairs plus scalar rates, slopes and vibrato values, which
 * SoundEnvelope's constructor fills field by field. Two static helpers forward a chat line to
 * NodeLinker and a checksum request to BootLoader.
 */
public class ToneSegment {

    int vibratoRate;

    /**
     * Begins with a fixed pair at position 0 with value 64 and ends with value 0.
     */
    byte[] gainEnvelope;

    static ObjectDefinitions definitions;

    int gainSlope;

    int pitchSlope;

    int vibratoDelay;

    byte[] pitchEnvelope;

    static final int MAX_POINTS = 256;

    int fadeRate;

    int amplitudeSlope;

    static final int DEFAULT_LEVEL = 104;

    int vibratoDepth;

    static final int STEP = 4;

    static final void addChatMessage(int type, String name, String value, int check) {
        try {
            NodeLinker.addChatLine(type, name, value, null, (byte) -1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eo.cf(" + ')');
        }
    }

    ToneSegment() {
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eo.<init>(" + ')');
        }
    }

    /**
     * Checksums the first length bytes of data, starting at offset 0.
     */
    public static int computeCrc(byte[] data, int length, int check) {
        try {
            return BootLoader.computeCrc32(data, 0, length, (byte) 25);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eo.z(" + ')');
        }
    }
}
