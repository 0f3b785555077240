// Stand-in for AndEngine's Text (org.andengine.entity.text), which no registry serves.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A line of text in a font. Its size is that of the text in the font, measured again whenever the
 * text changes.
 */
public class Text extends RectangularShape {

    private final Font mFont;
    private CharSequence mText;

    public Text(float pX, float pY, Font pFont, CharSequence pText,
                VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, 0);
        this.mFont = pFont;
        setText(pText);
    }

    public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum,
                VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pVertexBufferObjectManager);
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence pText) {
        this.mText = pText;
        this.mWidth = mFont.measureText(pText);
        this.mHeight = mFont.getLineHeight();
    }
}
