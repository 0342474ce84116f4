/*
 * Gate that allows once at least intervalMs has passed since the last recorded run time, read
 * lazily from i_2 under a key and written back on success.
 */
package app.location.store;

import android.content.Context;
import android.text.TextUtils;

import com.loc.i_2;

public final class IntervalGate extends ChainedGate {
    protected long lastRunTime;
    private Context context;
    private String key;
    protected int intervalMs;

    public IntervalGate(Context context, int intervalMs, String key, ChainedGate parent) {
        super(parent);
        this.intervalMs = intervalMs;
        this.key = key;
        this.context = context;
    }

    @Override
    public final void forwardFlag(boolean b) {
        super.forwardFlag(b);
        // Only a true flag stamps the current time and passes it as a string to i_2.a with the
        // key.
        if (b) {
            i_2.a(this.context, this.key, String.valueOf(this.lastRunTime = System.currentTimeMillis()));
        }
    }

    @Override
    protected final boolean isReady() {
        // Zero means nothing has been loaded yet; an empty stored string keeps it zero, so the
        // gate is ready at once. A non-numeric string makes parseLong throw.
        if (this.lastRunTime == 0) {
            String timestampStr = i_2.a(this.context, this.key);
            this.lastRunTime = TextUtils.isEmpty(timestampStr) ? 0L : Long.parseLong(timestampStr);
        }
        // With intervalMs 60000 and a last run 100000 ms ago, 100000 >= 60000 allows.
        return System.currentTimeMillis() - this.lastRunTime >= this.intervalMs;
    }
}
