/*
 * Callback that delivers one String result to its receiver.
 */
package view;

public interface StringCallback {
	public void onResult(String result);
}
