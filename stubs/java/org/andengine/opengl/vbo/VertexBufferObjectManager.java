// Stand-in for AndEngine's VertexBufferObjectManager (org.andengine.opengl.vbo), which no registry
// serves. There is no renderer, so there are no vertex buffers to manage: the engine hands out one
// instance and the entities' constructors take it as the games pass it.
package org.andengine.opengl.vbo;

/**
 * The engine's manager of the entities' drawing buffers; without a renderer it holds none.
 */
public class VertexBufferObjectManager {
}
