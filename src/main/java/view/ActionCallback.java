/*
 * Callback with no arguments and no result, run when an action fires.
 */
package view;

public interface ActionCallback {
	public void onAction();
}
