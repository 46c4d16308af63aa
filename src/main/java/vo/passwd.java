/*
 * Holds a status string that only its setter writes.
 */
package vo;

public class passwd {
	private String status;

	public void setStatus(String status) {
		this.status = status;
	}
}
