// Stand-in for AndEngine's TiledTextureRegion (org.andengine.opengl.texture.region), which no
// registry serves.
package org.andengine.opengl.texture.region;

/**
 * A row of equal tiles, the frames of an animated sprite. Its size is that of one tile.
 */
public class TiledTextureRegion extends TextureRegion {

    private final int mTileCount;

    public TiledTextureRegion(float pTileWidth, float pTileHeight, int pTileCount) {
        super(pTileWidth, pTileHeight);
        this.mTileCount = pTileCount;
    }

    public int getTileCount() {
        return mTileCount;
    }
}
