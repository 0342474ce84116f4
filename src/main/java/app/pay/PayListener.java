/*
 * Callbacks that PayManager invokes on every registered listener per payment outcome.
 */
package app.pay;

public interface PayListener {
	public void onPaySuccess();

	public void onPayCancel();

	public void onPayError();
}
