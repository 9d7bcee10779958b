import java.awt.Component;

/**
 * Source of mouse-wheel input: it is attached to a component and accumulates wheel rotation
 * until a reader takes it. MouseWheelAccumulator is the AWT implementation.
 */
public abstract class SpriteCache {

    /**
     * Implementations register the listener on component; client.init uses installListener.
     */
    public abstract void bindListener(Component component);

    public abstract void attachListener(Component component);

    public abstract void installListener(Component component);

    public abstract void installListenerWithFlag(Component component, int flag);

    public abstract void detachListener(Component component);

    public abstract void releaseListener(Component component);

    public abstract void removeListener(Component component);

    /**
     * client.destroy removes the listener with this, passing flag 0.
     */
    public abstract void removeListenerWithFlag(Component component, int flag);

    /** Returns the rotation summed since the last read, and clears it. */
    public abstract int takeDelta();

    /**
     * client.runCycle reads the rotation with this once a cycle.
     */
    public abstract int pollDelta();

    public abstract int consumeDelta();

    public abstract int readAndClearDelta(byte flag);
}
