/*
 * Links gates into a chain toward a root parent. A gate allows only when every ancestor allows and
 * its own isReady agrees, and values and flags are passed up to the parent.
 */
package app.location.store;

public abstract class ChainedGate {
    ChainedGate parent;

    public ChainedGate() {}

    public ChainedGate(ChainedGate parent) {
        this.parent = parent;
    }

    public void forwardValue(int value) {
        if (this.parent != null) {
            this.parent.forwardValue(value);
        }
    }

    public void forwardFlag(boolean flag) {
        if (this.parent != null) {
            this.parent.forwardFlag(flag);
        }
    }

    public int getLimit() {
        // The result is the parent's limit, or Integer.MAX_VALUE at the root.
        return Math.min(Integer.MAX_VALUE, this.parent != null ? this.parent.getLimit() : Integer.MAX_VALUE);
    }

    protected abstract boolean isReady();

    public final boolean isAllowed() {
        // Ancestors are checked first, so isReady is not called when any ancestor refuses.
        if (this.parent != null && !this.parent.isAllowed()) {
            return false;
        }
        return isReady();
    }
}
