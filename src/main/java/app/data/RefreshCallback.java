/*
 * Single-method interface through which implementers receive a refresh() call.
 */
package app.data;

public interface RefreshCallback {
  public void refresh();
}
