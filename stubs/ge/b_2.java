/*
 * Game-engine stand-in: waits for a duration without changing the entity.
 */
package ge;

public class b_2 extends f_2 {

	public b_2(float pDuration) {
		super(pDuration, null);
	}
}
