/**
 * Parameter type of the abstract AbstractDecoder.version and chunks. AbstractDecoder has no
 * subclass and nothing calls these methods, so the class has no members.
 */
public class DecoderInput {
}
