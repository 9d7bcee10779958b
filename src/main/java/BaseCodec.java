/**
 * Intrusive doubly linked node; prevNode is null exactly when it is in no list. key chooses a
 * TimerWheel bucket and is matched by find.
 */
public class BaseCodec {

    /**
     * prevNode doubles as the membership flag: the three removal methods clear it and isLinked and
     * isInList test it. A TimerWheel sentinel head points it at itself, so a head reads as linked.
     */
    BaseCodec prevNode;

    /**
     * TimerWheel's insert methods write it after linking the node; unlinking leaves it unchanged.
     */
    public long key;

    public BaseCodec nextNode;

    protected BaseCodec() {
        // The empty try cannot throw; the handler would pass a RuntimeException with a tag string
        // to ErrorWrapper.wrapException and throw the result.
        try {
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "fn.<init>(" + ')');
        }
    }

    public boolean isLinked() {
        return this.prevNode != null;
    }

    /**
     * Splices the neighbours together, then nulls both links so a second call does nothing. It
     * relies on nextNode being non-null whenever prevNode is, which holds in a circular list.
     */
    public void unlink() {
        if (this.prevNode != null) {
            this.prevNode.nextNode = this.nextNode;
            this.nextNode.prevNode = this.prevNode;
            this.nextNode = null;
            this.prevNode = null;
        }

    }

    /**
     * Performs the same splice as unlink.
     */
    public void detach() {
        if (this.prevNode != null) {
            this.prevNode.nextNode = this.nextNode;
            this.nextNode.prevNode = this.prevNode;
            this.nextNode = null;
            this.prevNode = null;
        }

    }

    /**
     * Performs the same splice as unlink.
     */
    public void remove() {
        if (this.prevNode != null) {
            this.prevNode.nextNode = this.nextNode;
            this.nextNode.prevNode = this.prevNode;
            this.nextNode = null;
            this.prevNode = null;
        }

    }

    public boolean isInList() {
        return this.prevNode != null;
    }
}
