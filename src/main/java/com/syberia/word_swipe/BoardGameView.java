package com.syberia.word_swipe;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.syberia.word_swipe.WordSwipeModels.WordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The 4x4 letter board of the word swipe game: a square of tiles as wide as the screen. A finger
 * dragged across it picks a path of touching tiles (sideways, up and down or diagonally), each
 * tile once; going back onto the tile before the last one drops the last one. Tiles on the path
 * show as selected. The listener hears when a drag starts, each time its path changes, and the
 * finished path when the finger lifts.
 */
public class BoardGameView extends ViewGroup {

    /**
     * Told about the drags on the board.
     */
    public interface SelectionListener {

        void onSelectionStart();

        void onSelectionUpdated(ArrayList<SingleGameTileView> path);

        /**
         * The list is the board's own and is emptied once this returns: keep a copy.
         */
        void onSelectionComplete(ArrayList<SingleGameTileView> path);
    }

    private static final int BOARD_SIZE = 4;
    private static final int STATE_UNSELECTED = 0;
    private static final int STATE_SELECTED = 2;

    /**
     * gameTiles[row][column]; the tile of row i and column j sits at (j, i) tile widths from the
     * board's top-left corner.
     */
    public final SingleGameTileView[][] gameTiles = new SingleGameTileView[BOARD_SIZE][BOARD_SIZE];
    /**
     * Width of the screen in pixels, which the board fills: each tile is a quarter of it.
     */
    public int screenWidth;

    private final ArrayList<SingleGameTileView> path = new ArrayList<>();
    private SelectionListener selectionListener;

    public BoardGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        float tileRadius = 10 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < BOARD_SIZE; i++) {
            for (int j = 0; j < BOARD_SIZE; j++) {
                // The point holds the column as x and the row as y.
                SingleGameTileView tile = new SingleGameTileView(context, new Point(j, i), tileRadius);
                tile.setDisplayLetterScore();
                gameTiles[i][j] = tile;
                addView(tile);
            }
        }
    }

    /**
     * Puts the 16 letters on the tiles row by row: letters 0-3 on the top row, 4-7 on the next.
     */
    public void setLetters(List<WordModel> letters) {
        for (int i = 0; i < BOARD_SIZE; i++) {
            for (int j = 0; j < BOARD_SIZE; j++) {
                gameTiles[i][j].setLetter(letters.get(i * BOARD_SIZE + j));
            }
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(screenWidth, widthMeasureSpec);
        int tileSize = width / BOARD_SIZE;
        int tileSpec = MeasureSpec.makeMeasureSpec(tileSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(tileSpec, tileSpec);
        }
        setMeasuredDimension(width, tileSize * BOARD_SIZE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int tileSize = (r - l) / BOARD_SIZE;
        for (int i = 0; i < BOARD_SIZE; i++) {
            for (int j = 0; j < BOARD_SIZE; j++) {
                gameTiles[i][j].layout(j * tileSize, i * tileSize, (j + 1) * tileSize, (i + 1) * tileSize);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                if (selectionListener != null) {
                    selectionListener.onSelectionStart();
                }
                extendPath((int) event.getX(), (int) event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                extendPath((int) event.getX(), (int) event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (selectionListener != null) {
                    selectionListener.onSelectionComplete(path);
                }
                path.clear();
                return true;
            case MotionEvent.ACTION_CANCEL:
                for (SingleGameTileView tile : path) {
                    tile.setState(STATE_UNSELECTED);
                }
                path.clear();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Takes the tile under (x, y), in board pixels, into the path when it may join it, and tells
     * the listener when the path changed.
     */
    private void extendPath(int x, int y) {
        SingleGameTileView tile = tileAt(x, y);
        if (tile == null) {
            return;
        }
        int size = path.size();
        if (size >= 2 && path.get(size - 2) == tile) {
            path.remove(size - 1).setState(STATE_UNSELECTED);
        } else if (!path.contains(tile) && (size == 0 || touches(path.get(size - 1), tile))) {
            path.add(tile);
            tile.setState(STATE_SELECTED);
        } else {
            return;
        }
        if (selectionListener != null) {
            selectionListener.onSelectionUpdated(path);
        }
    }

    /**
     * Only the middle of a tile counts, so that a diagonal drag does not catch the corners of its
     * neighbours. Null before the board is laid out or between tiles.
     */
    private SingleGameTileView tileAt(int x, int y) {
        if (getWidth() == 0) {
            return null;
        }
        for (int i = 0; i < BOARD_SIZE; i++) {
            for (int j = 0; j < BOARD_SIZE; j++) {
                if (gameTiles[i][j].isInHitRegion(x, y)) {
                    return gameTiles[i][j];
                }
            }
        }
        return null;
    }

    private boolean touches(SingleGameTileView a, SingleGameTileView b) {
        Point pa = a.getCoordinates();
        Point pb = b.getCoordinates();
        return Math.abs(pa.x - pb.x) <= 1 && Math.abs(pa.y - pb.y) <= 1;
    }
}
