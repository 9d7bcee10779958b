/**
 * Texture provider of the 3D triangle rasterizer (RenderUtil.textureLoader), by texture id.
 */
public interface Cache {
    /** The texels (64 or 128 square), or null while not loaded; guard 1797148254 throws. */
    int[] requestData(int index, int guard);

    /** The texture's average colour (HSL); guard -125278818 throws. */
    int getSizeOf(int index, int guard);

    /** Whether the texture is opaque; otherwise its texels of value 0 are see-through. */
    boolean isOpen(int index);

    /** Whether textures are built 64 wide (low memory) instead of 128. */
    boolean isActive(int index);
}
