/*
 * Collects mouse-wheel rotation from any AWT component it is added to and hands the total to a
 * reader, which empties it. mouseWheelMoved adds each event's rotation, scaled by a fixed
 * multiplier, into wheelDelta. Each of the four read methods returns wheelDelta times another
 * multiplier and resets it to zero. Both sides lock the instance, so an event cannot slip in
 * between a read and its reset.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelAccumulator extends SpriteCache implements MouseWheelListener {

    /**
     * Scaled running total, written by the event handler and emptied by each read.
     */
    int wheelDelta;

    public MouseWheelAccumulator() {
        try {
            this.wheelDelta = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bi.<init>(").append(')').toString());
        }
    }

    @Override
    public void bindListener(Component component) {
        component.addMouseWheelListener(this);
    }

    @Override
    public synchronized int takeDelta() {
        // A second call with no events in between returns 0, since the field was just reset.
        int delta = this.wheelDelta * 1725512741;
        this.wheelDelta = 0;
        return delta;
    }

    @Override
    public synchronized void mouseWheelMoved(MouseWheelEvent event) {
        try {
            // getWheelRotation is negative for rolling up, away from the user, and positive toward
            // the user; events between reads add up, and the int sum wraps on overflow.
            this.wheelDelta += event.getWheelRotation() * -1809023059;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bi.mouseWheelMoved(").append(')').toString());
        }
    }

    @Override
    public void detachListener(Component component) {
        component.removeMouseWheelListener(this);
    }

    @Override
    public void releaseListener(Component component) {
        component.removeMouseWheelListener(this);
    }

    @Override
    public void removeListener(Component component) {
        component.removeMouseWheelListener(this);
    }

    @Override
    public void installListener(Component component) {
        component.addMouseWheelListener(this);
    }

    @Override
    public synchronized int pollDelta() {
        int delta = this.wheelDelta * 1725512741;
        this.wheelDelta = 0;
        return delta;
    }

    @Override
    public void removeListenerWithFlag(Component component, int flag) {
        try {
            component.removeMouseWheelListener(this);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bi.q(").append(')').toString());
        }
    }

    @Override
    public synchronized int readAndClearDelta(byte flag) {
        try {
            int delta = this.wheelDelta * 1725512741;
            this.wheelDelta = 0;
            return delta;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bi.v(").append(')').toString());
        }
    }

    @Override
    public void installListenerWithFlag(Component component, int flag) {
        try {
            component.addMouseWheelListener(this);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, new StringBuilder().append("bi.d(").append(')').toString());
        }
    }

    @Override
    public void attachListener(Component component) {
        component.addMouseWheelListener(this);
    }

    @Override
    public synchronized int consumeDelta() {
        int delta = this.wheelDelta * 1725512741;
        this.wheelDelta = 0;
        return delta;
    }
}
