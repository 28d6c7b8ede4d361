/*
 * Game-engine stand-in: the entity, also used as a layer. It holds a position, visibility, alpha,
 * scale, rotation, z-index, children, update handlers and modifiers, and advances them on each
 * engine update. Nothing is drawn: rendering is the host's part.
 */
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.engine.handler.IUpdateHandler;

import org.anddev.andengine.util.modifier.IModifier;

public class Entity {

	protected float mX;
	protected float mY;
	private boolean mVisible = true;
	private float mAlpha = 1f;
	private float mScale = 1f;
	private float mRotation = 0f;
	private int mZIndex = 0;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IModifier> mEntityModifiers = new ArrayList<IModifier>();

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getScale() {
		return mScale;
	}

	public void setScale(float pScale) {
		mScale = pScale;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	public void attachChild(Entity pChild) {
		if (pChild.mParent != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		pChild.mParent = this;
		mChildren.add(pChild);
	}

	public void detachChildren() {
		for (Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChild(int pIndex) {
		return mChildren.get(pIndex);
	}

	public Entity getLastChild() {
		return mChildren.get(mChildren.size() - 1);
	}

	/**
	 * Orders the children by z-index; children with equal z-indexes keep their order.
	 */
	public void sortChildren() {
		Collections.sort(mChildren, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerEntityModifier(IModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	/**
	 * Restores alpha, scale and the registered modifiers to their start.
	 */
	public void reset() {
		// Position, rotation, visibility and children are left as they are here, whereas
		// AndEngine's reset also restores them.
		mAlpha = 1f;
		mScale = 1f;
		for (IModifier modifier : mEntityModifiers) {
			modifier.reset();
		}
	}

	public final void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Runs the update handlers, then the modifiers, then the children.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The handlers run before the modifiers here, whereas AndEngine's entity runs its
		// modifiers first.
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (IModifier modifier : new ArrayList<IModifier>(mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isRemoveWhenFinished()) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (Entity child : new ArrayList<Entity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
