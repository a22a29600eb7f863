/*
 * Drives the launched game only through the view's touch handling, the activity's menu and back
 * key, and the dialogs these open. It then checks the view's public board arrays, counters and
 * move list, and the activity's preferences. Most tests first replace the random deal with a
 * chosen layout, so the outcome of each tap can be predicted. A card is a suit base plus a rank
 * from 0 for ace to 12 for king, so H + 5 is the six of hearts.
 */
package com.fenmebex.Cell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The game's jobs, driven as a player drives them: touches, the menu, dialogs and keys. */
public class CellGameTest extends Play {

    @Test
    public void launchDealsAllCards() {
        // Eight columns of 7, 7, 7, 7, 6, 6, 6 and 6 hold 52 cards, and the seen check below
        // proves that each card 0 to 51 appears, so none is repeated or lost.
        int[] expected = {7, 7, 7, 7, 6, 6, 6, 6};
        boolean[] seen = new boolean[52];
        for (int i = 0; i < 8; i++) {
            assertEquals(expected[i], view.paiTotal[i]);
            for (int card : column(i)) {
                seen[card] = true;
            }
        }
        for (int i = 0; i < 52; i++) {
            assertTrue("card " + i, seen[i]);
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(-1, view.midAry[i]);
            assertEquals(-1, view.endAry[i]);
        }
    }

    @Test
    public void twoTapsMoveCardsToCellsFoundationsAndColumns() {
        // Columns are given bottom card first; column 4 is given empty and column 7 is left empty
        // because no array is passed for it.
        deal(new int[] {C + 5}, new int[] {H + 5}, new int[] {D + 12, S + 4},
                new int[] {D + 11, S + 9}, new int[] {}, new int[] {H + 3}, new int[] {H + 6});
        // With the three of hearts already on the hearts foundation, the four of hearts is the
        // only card that foundation takes next.
        view.endAry[1] = H + 2;

        move(2, 0); // 5 of spades onto 6 of clubs: same colour, refused
        assertArrayEquals(new int[] {D + 12, S + 4}, column(2));
        assertArrayEquals(new int[] {C + 5}, column(0));
        move(2, 1); // onto 6 of hearts
        assertArrayEquals(new int[] {H + 5, S + 4}, column(1));
        assertArrayEquals(new int[] {D + 12}, column(2));

        // A column tap then a cell tap parks the nine of spades in cell 0; a cell tap then a tap
        // on empty column 4 puts it back on the board.
        tapColumn(3);
        tapCell(0);
        assertEquals(S + 9, view.midAry[0]);
        tapCell(0);
        tapColumn(4);
        assertArrayEquals(new int[] {S + 9}, column(4));
        assertEquals(-1, view.midAry[0]);

        tapColumn(6); // 7 of hearts is not next on the hearts foundation
        tapFoundation(1);
        assertEquals(H + 2, view.endAry[1]);
        // The four of hearts is column 5's only card, so collecting it empties the column.
        tapColumn(5);
        tapFoundation(1);
        assertEquals(H + 3, view.endAry[1]);
        assertEquals(0, view.paiTotal[5]);
    }

    @Test
    public void doubleTapSendsTopCardToFirstEmptyCell() {
        // Cell 0 is taken beforehand, so the double tap must skip it and use cell 1.
        deal(new int[] {C + 5, H + 8}, new int[] {S + 7});
        view.midAry[0] = D + 9;
        doubleTapColumn(0);
        assertEquals(H + 8, view.midAry[1]);
        assertArrayEquals(new int[] {C + 5}, column(0));

        // With cells 1 to 3 full as well, no cell is free, and the second double tap leaves the
        // seven of spades where it is.
        view.midAry[2] = D + 10;
        view.midAry[3] = D + 11;
        doubleTapColumn(1);
        assertArrayEquals(new int[] {S + 7}, column(1));
    }

    /**
     * Sends both taps with no wait between them, unlike tap, which idles 600 ms after each; the
     * looper then runs so that work timed after the second tap is done.
     */
    private void doubleTapColumn(int i) {
        int[] at = columnTop(i);
        for (int tap = 0; tap < 2; tap++) {
            touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(MotionEvent.ACTION_UP, at[0], at[1]);
        }
        idle(600);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressShowsCoveredCardUntilRelease() {
        deal(new int[] {H + 0, S + 7, D + 3});
        // The press stays down at x 53, column 0's centre as in columnTop, and at y 115 rather
        // than at the top card's 158 + 20 * 2 = 198.
        touch(MotionEvent.ACTION_DOWN, 53, 115);
        Bitmap pressed = picture();
        // The picture is unchanged after 500 ms of holding and differs at 800 ms, so the covered
        // card is shown once the hold passes a time between the two.
        idle(500);
        assertTrue(pressed.sameAs(picture()));
        idle(300);
        assertFalse(pressed.sameAs(picture()));
        touch(MotionEvent.ACTION_UP, 53, 115);
        assertTrue(pressed.sameAs(picture()));
    }

    private Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void lastCardWinsCountsAndDealsAgain() {
        // Builds each suit as one column with the king at the bottom and the ace on top: suit 1 at
        // rank 0 gives 13 + 12 = 25, the king of hearts, and at rank 12 gives 13, the ace.
        int[][] columns = new int[5][];
        for (int suit = 0; suit < 4; suit++) {
            columns[suit] = new int[13];
            for (int rank = 0; rank < 13; rank++) {
                columns[suit][rank] = suit * 13 + 12 - rank;
            }
        }
        columns[0] = Arrays.copyOf(columns[0], 12); // the ace of spades lies on column 4
        columns[4] = new int[] {S + 0};
        deal(columns);

        // Parking the ace of spades in a cell uncovers the ace on every column, so this single
        // move lets all 52 cards be collected and ends the game.
        tapColumn(4);
        tapCell(0);

        // Foundations run spades, hearts, clubs, diamonds by index, and each ends on its king.
        assertArrayEquals(new int[] {S + 12, H + 12, C + 12, D + 12}, view.endAry);
        assertEquals(1, view.CurWin);
        assertEquals(1, view.ZongWin);
        assertEquals(1, view.curLianWin);
        assertEquals(1, view.LianWin);
        // The win totals are saved under ZW and CLW before the player answers the dialog.
        assertEquals(1, prefs().getInt("ZW", 0));
        assertEquals(1, prefs().getInt("CLW", 0));
        assertEquals("恭喜恭喜,你胜了!再来一局?", message());
        press("再来一局");
        assertEquals(7, view.paiTotal[0]);
        assertEquals(-1, view.endAry[0]);
    }

    private SharedPreferences prefs() {
        return game.getPreferences(0);
    }

    @Test
    public void undoFromButtonAndMenuStepsBackOneMoveAtATime() {
        // Playing the two of hearts to cell 0 uncovers the ace of spades, whose collection is
        // recorded as a step of its own.
        deal(new int[] {C + 7, S + 0, H + 1});
        tapColumn(0);
        tapCell(0); // the ace of spades is then collected by itself
        assertEquals(S + 0, view.endAry[0]);

        // The undo button at (399, 76) takes back only that collection and leaves the two of
        // hearts in its cell.
        tap(399, 76);
        assertEquals(-1, view.endAry[0]);
        assertArrayEquals(new int[] {C + 7, S + 0}, column(0));
        shadowOf(game).clickMenuItem(3);
        assertArrayEquals(new int[] {C + 7, S + 0, H + 1}, column(0));
        assertEquals(-1, view.midAry[0]);
        // With the move list empty, a further undo changes nothing.
        shadowOf(game).clickMenuItem(3);
        assertArrayEquals(new int[] {C + 7, S + 0, H + 1}, column(0));
    }

    @Test
    public void newGameAsksOnlyAfterAMoveAndCountsAbandonAsLoss() {
        // With no move made yet, menu item 1 deals again at once, with no dialog and no loss
        // counted.
        int[] first = column(0);
        shadowOf(game).clickMenuItem(1);
        assertFalse(Arrays.equals(first, column(0)));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, view.ZongBai);

        // DBEvent is called with column 0 and the index of its top card, and from then on a new
        // game first asks, as the dialog below shows.
        view.DBEvent(0, view.paiTotal[0] - 1);
        int[] played = column(0);
        shadowOf(game).clickMenuItem(1);
        assertEquals("本局不胜,是否放弃?", message());
        press("取消");
        assertArrayEquals(played, column(0));
        shadowOf(game).clickMenuItem(1);
        // Abandoning adds a loss to the total, the current losing run and the saved ZB key, then
        // deals afresh with an empty move list.
        press("放弃");
        assertEquals(1, view.ZongBai);
        assertEquals(1, view.curLianBai);
        assertEquals(1, prefs().getInt("ZB", 0));
        assertEquals(7, view.paiTotal[0]);
        assertEquals(0, view.m_lMove.size());
    }

    @Test
    public void replayRestoresTheDeal() {
        // Copies every column before any move, so the replayed deal can be compared card by card.
        int[][] dealt = new int[8][];
        for (int i = 0; i < 8; i++) {
            dealt[i] = column(i);
        }
        view.DBEvent(3, view.paiTotal[3] - 1);
        shadowOf(game).clickMenuItem(2);
        for (int i = 0; i < 8; i++) {
            assertArrayEquals(dealt[i], column(i));
        }
        assertEquals(-1, view.midAry[0]);
        assertEquals(0, view.m_lMove.size());
    }

    @Test
    public void statisticsShowFiguresAndClearRecords() {
        // Menu item 4 draws the statistics page: 66% matches 2 wins in 3 current games and 71%
        // matches 5 wins in 7 total games, each cut to a whole percent.
        view.CurWin = 2;
        view.CurBai = 1;
        view.ZongWin = 5;
        view.ZongBai = 2;
        view.LianWin = 3;
        shadowOf(game).clickMenuItem(4);
        String shown = screenText();
        assertTrue(shown, shown.contains("66%"));
        assertTrue(shown, shown.contains("71%"));
        assertTrue(shown, shown.contains("400"));

        tap(145, 365); // back
        assertFalse(view.m_bZhanKuang);
        shadowOf(game).clickMenuItem(4);
        tap(653, 365); // clear
        assertEquals("确定要清除所有记录吗?", message());
        // The stored keys are read with -1 as default, so the zeros prove that clearing wrote them
        // rather than removing them.
        press("清除记录");
        assertEquals(0, view.ZongWin + view.ZongBai + view.CurWin + view.CurBai + view.LianWin);
        assertEquals(0, prefs().getInt("ZW", -1));
        assertEquals(0, prefs().getInt("LW", -1));
    }

    /**
     * Draws the view on a canvas and joins every string drawn on it, so the page's text can be
     * searched without reading pixels.
     */
    private String screenText() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(' ');
        }
        return text.toString();
    }

    @Test
    public void submittedScoreIsListedOnTheLeaderboard() {
        view.ZongWin = 7;
        view.ZongBai = 3;
        shadowOf(game).clickMenuItem(4);
        assertTrue(screenText().contains("550"));
        // The submit button sends the 550 shown for 7 wins and 3 losses, and menu item 5 then
        // lists that score in a dialog.
        tap(400, 365); // submit
        tap(145, 365);
        shadowOf(game).clickMenuItem(5);
        assertTrue(message(), message().contains("550"));
    }

    @Test
    public void menuButtonOpensTheFiveItemMenu() {
        // The menu button at (399, 23) opens the options menu, whose five items each carry an
        // icon.
        tap(399, 23);
        Menu menu = shadowOf(game).getOptionsMenu();
        assertEquals(5, menu.size());
        for (int i = 0; i < 5; i++) {
            assertNotNull(menu.getItem(i).getIcon());
        }
    }

    @Test
    public void backAsksThenCountsALossAndTheNextLaunchReadsIt() {
        // Back asks before leaving even when no move has been made, and cancelling keeps the
        // activity running.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("你真的要退出吗?", message());
        press("取消");
        assertFalse(game.isFinishing());

        view.DBEvent(0, view.paiTotal[0] - 1);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press("退出");
        assertTrue(game.isFinishing());
        assertEquals(1, prefs().getInt("ZB", 0));

        // A second launch in the same test reads the loss back from the stored preferences into
        // its new view.
        CellGame next = Robolectric.setupActivity(CellGame.class);
        assertNotSame(game, next);
        GameView nextView = next.findViewById(R.id.mv);
        assertEquals(1, nextView.ZongBai);
        assertEquals(1, nextView.curLianBai);
    }
}
