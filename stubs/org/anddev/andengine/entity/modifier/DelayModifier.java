/*
 * Game-engine stand-in: waits for a duration without changing the entity.
 */
package org.anddev.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {

	public DelayModifier(float pDuration) {
		super(pDuration, null);
	}
}
