/*
 * Keeps one static list of payment listeners and fans out success, cancel and error events to them
 * in registration order. getInstance ignores its context; addListener skips duplicates.
 */
package app.pay;

import android.content.Context;

import java.util.ArrayList;

public class PayManager {

	private static final ArrayList<PayListener> listeners = new ArrayList<>();
	private static PayManager instance = null;

	private PayManager(Context context) {
	}

	public synchronized static PayManager getInstance(Context context) {
		if (null == instance)
			instance = new PayManager(context);
		return instance;
	}

	public void addListener(PayListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(PayListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Listeners must not register or unregister inside these callbacks, because changing the
	 * ArrayList during the for-each loop throws ConcurrentModificationException.
	 */
	public void addCancel() {
		for (PayListener lis : listeners) {
			lis.onPayCancel();
		}
	}

	public void addSuccess() {
		for (PayListener lis : listeners) {
			lis.onPaySuccess();
		}
	}

	public void addError() {
		for (PayListener lis : listeners) {
			lis.onPayError();
		}
	}
}
