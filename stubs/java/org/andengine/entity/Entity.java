// Stand-in for AndEngine's Entity (org.andengine.entity), which no registry serves. There is no
// renderer: an entity is a plain object with a position, children and update handlers.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene tree. Positions are relative to the parent; the games attach everything
 * straight to the scene, so for them a position is a scene position. Each frame an entity runs
 * its update handlers and then updates its children.
 */
public class Entity {

    protected float mX;
    protected float mY;
    private Entity mParent;
    private final List<Entity> mChildren = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

    public Entity() {
    }

    public Entity(float pX, float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setX(float pX) {
        this.mX = pX;
    }

    public void setY(float pY) {
        this.mY = pY;
    }

    public void setPosition(float pX, float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    /**
     * Nothing is drawn, so there is nothing to show or hide.
     */
    public void setVisible(boolean pVisible) {
    }

    public boolean hasParent() {
        return mParent != null;
    }

    /**
     * An entity has at most one parent: attaching one that already has a parent throws
     * IllegalStateException and changes nothing.
     */
    public void attachChild(Entity pEntity) {
        if (pEntity.mParent != null) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        pEntity.mParent = this;
        mChildren.add(pEntity);
    }

    /**
     * Returns false, and changes nothing, when the entity is not a child of this one.
     */
    public boolean detachChild(Entity pEntity) {
        if (pEntity.mParent != this) {
            return false;
        }
        mChildren.remove(pEntity);
        pEntity.mParent = null;
        return true;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void onUpdate(float pSecondsElapsed) {
        onManagedUpdate(pSecondsElapsed);
    }

    /**
     * Handlers and children may be added or removed by the callbacks run here (a timer that
     * unregisters itself, a restart that attaches texts again), so both lists are walked as copies
     * and a handler removed meanwhile is skipped.
     */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler updateHandler : new ArrayList<>(mUpdateHandlers)) {
            if (mUpdateHandlers.contains(updateHandler)) {
                updateHandler.onUpdate(pSecondsElapsed);
            }
        }
        for (Entity child : new ArrayList<>(mChildren)) {
            if (child.mParent == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }
}
