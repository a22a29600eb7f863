package com.fenmebex.Cell;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the game on an 800x480 landscape screen, whose board view is 800x432 under the banner,
 * and plays it by touch at the places that myView.SetWH lays out for that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class Play {
    /** First card of each suit: S and C are one colour, H and D the other. */
    static final int S = 0, H = 13, C = 26, D = 39;

    CellGame game;
    GameView view;

    @Before
    public void launch() {
        game = Robolectric.setupActivity(CellGame.class);
        view = game.findViewById(R.id.mv);
    }

    /** A fresh deal whose columns are replaced by the given ones, bottom card first. */
    void deal(int[]... columns) {
        view.NewGame2();
        for (int i = 0; i < 8; i++) {
            int[] cards = i < columns.length ? columns[i] : new int[0];
            Arrays.fill(view.paiAry[i], -1);
            System.arraycopy(cards, 0, view.paiAry[i], 0, cards.length);
            view.paiTotal[i] = cards.length;
        }
    }

    int[] column(int i) {
        return Arrays.copyOf(view.paiAry[i], view.paiTotal[i]);
    }

    void touch(int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(600);
    }

    /** The middle of column i's top card, or of the empty column's top slot: {x, y}. */
    int[] columnTop(int i) {
        return new int[] {53 + 98 * i, 158 + 20 * Math.max(view.paiTotal[i] - 1, 0)};
    }

    void tapColumn(int i) {
        int[] at = columnTop(i);
        tap(at[0], at[1]);
    }

    void tapCell(int i) {
        tap(46 + 91 * i, 50);
    }

    void tapFoundation(int j) {
        tap(754 - 91 * j, 50);
    }

    void move(int fromColumn, int toColumn) {
        tapColumn(fromColumn);
        tapColumn(toColumn);
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Clicks the latest dialog's button that carries this text. */
    void press(String text) {
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog().getButton(which);
            if (button != null && text.contentEquals(button.getText())) {
                button.performClick();
                idle(0);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
