/*
 * Draws one square letter tile for a word-swipe board and tracks its selection state, touch hit
 * box and pending letter changes. The constructor builds the paints and rounded shapes, onLayout
 * sizes fonts, the hit box and shape bounds from the tile width, and onDraw paints them in layers.
 * setState recolors the inner tile and the text by state, while setLetter and the animation
 * callbacks decide when a new word's text position is recomputed. A word arriving during an
 * animation is held in nextLetter and applied when the animation ends.
 */
package com.syberia.word_swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.syberia.word_swipe.WordSwipeModels.WordModel;

@SuppressLint("ViewConstructor")
public class SingleGameTileView extends View implements Animation.AnimationListener {

    /**
     * Holds one of -1, 0, 1, 2 or 3 once set through setState, because any other value falls back
     * to 0.
     */
    protected int state;
    /**
     * Stores the Point passed to the constructor as is and returns it from getCoordinates.
     */
    protected Point coordinates;
    WordModel modelLetters;
    /**
     * Outer rounded rectangle filled with the board color, drawn first so a border of it shows
     * around the inner tile.
     */
    private ShapeDrawable background_tile_shape;
    private Paint background_tile_painter;
    private TextPaint textPaint;
    private TextPaint textWhite;
    private Paint unselectedPaint, selectedPaint, failurePaint, usedPaint, successPaint;
    /**
     * Inner rounded rectangle whose paint takes the state paint picked in setState.
     */
    private ShapeDrawable tile_shape;
    private Paint tile_painter;
    /**
     * Only used to measure and center the text, while onDraw draws the word held by modelLetters.
     */
    private String letter;
    private int hitBoxPercent, bonusballPercent;
    private int height;
    private int width;
    private int gapBetweenTiles = 2;
    private float tileRadius;
    private Context context;
    private int TileColor;
    /**
     * Set only in onLayout, so isInHitRegion needs at least one layout pass first.
     */
    private Rect hitRegion;
    private float textSize;
    private float textX;
    private float textY;
    private Boolean animating;
    /**
     * Word queued by setLetter or setNextLatter while an animation runs, and moved into letter by
     * onAnimationEnd.
     */
    private String nextLetter;
    private boolean displayLetterScore;

    private String score_letter_points;
    private TextPaint score_textPaint, score_textWhite;
    private float score_textSize;
    private boolean bonus1, bonus2;
    private ShapeDrawable bonusShape, bonusShape2;
    private Paint bonusPainter, bonusPainter2;
    private float score_textX;
    private float score_textY;
    /**
     * Display density, used to turn the insets and the inner corner radius into pixels.
     */
    private float GUI_Scale = getResources().getDisplayMetrics().density;

    public SingleGameTileView(Context context, Point coord, float radius) {
        super(context);
        this.context = context;

        hitBoxPercent = Integer.parseInt(isInEditMode() ? "50" : "50");
        bonusballPercent = Integer.parseInt(isInEditMode() ? "10" : "10");
        displayLetterScore = false;

        tileRadius = radius;

        float[] radii = {tileRadius, tileRadius, tileRadius, tileRadius, tileRadius, tileRadius, tileRadius,
                tileRadius};
        background_tile_shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
        background_tile_painter = background_tile_shape.getPaint();
        background_tile_painter.setStyle(Paint.Style.FILL);

        // Shrinks the inner corner radius by 2 dp so its corners follow the outer shape, which is
        // inset by about 1.8 dp on each side.
        float leter_radius = tileRadius - (GUI_Scale * 2);
        float[] radii2 = {leter_radius, leter_radius, leter_radius, leter_radius, leter_radius, leter_radius, leter_radius,
                leter_radius};
        tile_shape = new ShapeDrawable(new RoundRectShape(radii2, null, null));
        tile_painter = tile_shape.getPaint();
        tile_painter.setColor(TileColor);
        tile_painter.setStyle(Paint.Style.FILL);
        letter = "";
        score_letter_points = "";
        unselectedPaint = new Paint();
        unselectedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        selectedPaint = new Paint();
        selectedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        failurePaint = new Paint();
        failurePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        usedPaint = new Paint();
        usedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        successPaint = new Paint();
        successPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new TextPaint();
        textWhite = new TextPaint();
        textWhite.setColor(Color.parseColor("#ffffff"));
        textPaint.setColor(Color.parseColor("#515C9E"));
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Typeface custom_font = Typeface.createFromAsset(this.context.getAssets(), "fonts/Muli-SemiBold.ttf");
        Typeface custom_font_2 = Typeface.createFromAsset(this.context.getAssets(), "fonts/Muli-Bold.ttf");
        textPaint.setTypeface(custom_font_2);
        textWhite.setTypeface(custom_font_2);

        score_textPaint = new TextPaint();
        score_textWhite = new TextPaint();
        score_textPaint.setColor(Color.parseColor("#505b9d"));
        score_textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        score_textWhite.setColor(Color.parseColor("#ffffff"));
        score_textWhite.setFlags(Paint.ANTI_ALIAS_FLAG);

        score_textPaint.setTypeface(custom_font);
        score_textWhite.setTypeface(custom_font);

        bonusShape = new ShapeDrawable(new OvalShape());
        bonusPainter = bonusShape.getPaint();
        bonusPainter.setStrokeWidth(tileRadius / 4);
        getResources();
        bonusPainter.setColor(Color.parseColor("#000000"));
        bonusPainter.setStyle(Paint.Style.FILL_AND_STROKE);

        bonusShape2 = new ShapeDrawable(new OvalShape());
        bonusPainter2 = bonusShape2.getPaint();
        bonusPainter2.setStrokeWidth(tileRadius / 4);
        bonusPainter2.setColor(Color.parseColor("#505b9d"));
        bonusPainter2.setStyle(Paint.Style.FILL_AND_STROKE);

        coordinates = coord;
        animating = false;
        nextLetter = "";
        // Runs last so every paint it colors already exists.
        setColorsByPreferences();
    }

    /**
     * Measures the letter and centers its bounds in the tile. drawText takes x as the left edge
     * and y as the baseline, so the centered rect's left and bottom edges are used. The score text
     * is anchored at fixed offsets of two radii from the right edge and one radius from the
     * bottom.
     */
    private void setTextXY() {

        int w = width;
        int h = height;

        Rect r = new Rect();
        textPaint.getTextBounds(letter, 0, letter.length(), r);

        Rect out = new Rect();
        // The container is built as (0, 0, h, w), so this only centers correctly while the tile is
        // square, as onLayout's shape bounds also assume.
        Gravity.apply(Gravity.CENTER, r.width(), r.height(), new Rect(0, 0, h, w), out);
        textX = out.left - 1;
        textY = out.bottom - 1;


        Rect rr = new Rect();
        score_textPaint.getTextBounds(score_letter_points, 0, score_letter_points.length(), rr);
        score_textX = w - ((int) tileRadius * 2);
        score_textY = h - (int) tileRadius;
    }

    public Point getCoordinates() {
        return coordinates;
    }

    /**
     * Returns the model from the last setLetter call, which onDraw needs in order to read the
     * word.
     */
    public WordModel getLetter() {
        isInEditMode();
        return modelLetters;
    }

    public int getState() {
        return state;
    }

    /**
     * Invalidates the full view and also requests a layout, so every setState triggers a new
     * layout pass.
     */
    public void invalidate() {
        invalidate(new Rect(0, 0, getWidth(), getHeight()));
        requestLayout();
    }

    /**
     * hitRegion is built from the left and top values onLayout receives, so x and y must be in the
     * parent's coordinates, not the tile's own.
     */
    public Boolean isInHitRegion(int x, int y) {
        return (hitRegion.contains(x, y));
    }

    /**
     * Applies the word queued during the animation and reads the score from the current model,
     * then re-centers the text.
     */
    public void onAnimationEnd(Animation animation) {
        if (getAnimation() != null) {
            clearAnimation();
        }
        animating = Boolean.valueOf(false);
        letter = nextLetter;
        score_letter_points = "" + modelLetters.getScore();
        setTextXY();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Marks the tile busy, so setLetter queues words and onDraw hides the bonus dots until the
     * animation ends.
     */
    public void onAnimationStart(Animation animation) {
        animating = Boolean.valueOf(true);
    }

    /**
     * Draws in layers: board-colored outer shape, state-colored inner tile, word, optional score,
     * then the bonus dots, which are skipped while animating.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.background_tile_shape.draw(canvas);

        this.tile_shape.draw(canvas);

        canvas.drawText(getLetter().getWord(), this.textX, this.textY, this.textPaint);

        if (displayLetterScore) {
            canvas.drawText(score_letter_points, this.score_textX, this.score_textY, this.score_textPaint);
        }

        if (bonus1 && !animating)
            this.bonusShape.draw(canvas);
        if (bonus2 && !animating)
            this.bonusShape2.draw(canvas);

    }

    /**
     * Derives every size from the tile width. At a width of 120 the letter text is 60 px and the
     * score text 20 px. The hit-box inset is (120 - 50*120/100)/2 = 30, which gives a centered 60
     * px square that needs fingers to land well inside the tile.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int tileHeight = bottom - top;
        int tileWidth = right - left;
        width = tileWidth;
        height = tileHeight;
        this.textSize = Math.round(tileWidth / 2);
        this.textPaint.setTextSize(this.textSize);
        this.textWhite.setTextSize(this.textSize);

        this.score_textSize = Math.round(tileWidth / 6);
        this.score_textPaint.setTextSize(this.score_textSize);
        this.score_textWhite.setTextSize(this.score_textSize);

        int inset = (tileWidth - hitBoxPercent * tileWidth / 100) / 2;
        this.hitRegion = new Rect(left + inset, top + inset, left + tileWidth - inset, top + tileHeight - inset);
        // Re-applies the current state so the text colors that setColorsByPreferences may have
        // reset match the state again.
        setState(this.state);
        setTextXY();


        // At density 2 this is (int) 3.6 = 3, so the outer shape is inset 3 px and the inner tile
        // 6 px.
        int base_gap = (int) (GUI_Scale * 1.8f);
        int base_gap_2 = (int) (GUI_Scale * 1.8f);

        this.background_tile_shape.setBounds(base_gap, base_gap, tileWidth - base_gap, tileWidth - base_gap);
        this.tile_shape.setBounds(base_gap + base_gap_2, base_gap + base_gap_2, tileWidth - base_gap_2 - base_gap, tileWidth - base_gap_2 - base_gap);

        // With bonusballPercent 10 and width 120 the dot radius is 12. The first dot is centered
        // one tileRadius in from the right and bottom edges, and the second is moved 3*12+2 = 38
        // px further left on the same row.
        int radius = bonusballPercent * tileWidth / 100;
        this.bonusShape.setBounds(tileWidth - (int) tileRadius - radius, tileHeight - (int) tileRadius - radius, tileWidth - (int) tileRadius + radius, tileHeight - (int) tileRadius + radius);
        this.bonusShape2.setBounds(tileWidth - (radius * 3) - (int) tileRadius - 2 - radius, tileHeight - (int) tileRadius - radius, tileWidth - (radius * 3) - (int) tileRadius - 2 + radius, tileHeight - (int) tileRadius + radius);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The edit-mode and runtime palettes differ only in the score text color. Later setState calls
     * overwrite the text and score colors for each state.
     */
    public void setColorsByPreferences() {
        int tileNormalColor, boardColor, tileSelectedColor, tileFailureBackgroundColor, tileUsedColor, tileSuccessColor, tileNormalTextColor, tileNormalScoreTextColor, bonus1Color, bonus2Color;

        if (isInEditMode()) {
            tileNormalColor = Color.parseColor("#ffffff");
            boardColor = Color.parseColor("#080808");
            tileSelectedColor = Color.parseColor("#505b9d");
            tileFailureBackgroundColor = Color.parseColor("#ff8181");
            tileUsedColor = Color.parseColor("#ebe96e");
            tileSuccessColor = Color.parseColor("#2adb8c");
            tileNormalTextColor = Color.parseColor("#505b9d");
            tileNormalScoreTextColor = Color.parseColor("#ffffff");
            bonus1Color = Color.parseColor("#080808");
            bonus2Color = Color.parseColor("#080808");
        } else {
            tileNormalColor = Color.parseColor("#ffffff");
            boardColor = Color.parseColor("#080808");
            tileSelectedColor = Color.parseColor("#505b9d");
            tileFailureBackgroundColor = Color.parseColor("#ff8181");
            tileUsedColor = Color.parseColor("#ebe96e");
            tileSuccessColor = Color.parseColor("#2adb8c");
            tileNormalTextColor = Color.parseColor("#505b9d");
            tileNormalScoreTextColor = Color.parseColor("#505b9d");
            bonus1Color = Color.parseColor("#080808");
            bonus2Color = Color.parseColor("#080808");
        }
        this.background_tile_painter.setColor(boardColor);
        this.unselectedPaint.setColor(tileNormalColor);
        this.selectedPaint.setColor(tileSelectedColor);
        this.failurePaint.setColor(tileFailureBackgroundColor);
        this.usedPaint.setColor(tileUsedColor);
        this.successPaint.setColor(tileSuccessColor);
        this.textPaint.setColor(tileNormalTextColor);
        this.score_textPaint.setColor(tileNormalScoreTextColor);
        this.bonusPainter.setColor(bonus1Color);
        this.bonusPainter2.setColor(bonus2Color);
        textWhite.setColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Has no way to switch the score off again once it is on.
     */
    public void setDisplayLetterScore() {
        displayLetterScore = true;
    }

    /**
     * Stores the model right away. While animating, only the word is queued, and its score and
     * text position wait for onAnimationEnd. Otherwise both are applied and the text is
     * re-centered at once.
     */
    public void setLetter(WordModel wordModel) {
        modelLetters = wordModel;
        String s = wordModel.getWord();
        // animating always holds a value from Boolean.valueOf, so this identity check compares the
        // cached Boolean instances.
        if (animating == Boolean.valueOf(true)) {
            nextLetter = s;

        } else {
            letter = s;
            score_letter_points = "" + wordModel.getScore();
            setTextXY();
        }
    }

    /**
     * Replaces any word already queued. It only shows after the next onAnimationEnd.
     */
    public void setNextLatter(String word) {
        nextLetter = word;
    }

    // States: -1 failure, 0 unselected, 1 used, 2 selected, 3 success
    public void setState(int tileState) {
        this.state = tileState;
        Paint tilePaint;
        switch (this.state) {
            case 2:
                tilePaint = selectedPaint;
                textPaint.setColor(Color.parseColor("#ffffff"));
                score_textPaint.setColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                tilePaint = usedPaint;

                textPaint.setColor(Color.parseColor("#ffffff"));
                score_textPaint.setColor(Color.parseColor("#ffffff"));

                break;
            case 3:
                tilePaint = successPaint;
                textPaint.setColor(Color.parseColor("#ffffff"));
                score_textPaint.setColor(Color.parseColor("#ffffff"));
                break;
            case -1:
                tilePaint = failurePaint;
                textPaint.setColor(Color.parseColor("#ffffff"));
                score_textPaint.setColor(Color.parseColor("#ffffff"));
                break;
            default:
                this.state = 0;
                tilePaint = unselectedPaint;
                textPaint.setColor(Color.parseColor("#515C9E"));
                score_textPaint.setColor(Color.parseColor("#515C9E"));
                break;
        }
        // Copies the chosen state paint, including its color, into the inner tile shape's paint,
        // so the shared state paints are never changed by drawing.
        tile_painter.set(tilePaint);
        invalidate();
    }

}
