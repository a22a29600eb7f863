/*
 * Builds small hand-made deals and checks, after each tap or undo, the columns, cells,
 * foundations, move list and any refusal dialog. Each test pins one rule of play to one short
 * case.
 */
package com.fenmebex.Cell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules that the moves rest on: capacity, colour and rank, foundations, auto-collect, undo. */
public class RulesTest extends Play {
    /**
     * Six cards descending from the seven of hearts to the two of spades, alternating colours.
     */
    private static final int[] RUN = {H + 6, S + 5, H + 4, S + 3, H + 2, S + 1};

    @Test
    public void tapOnOccupiedCellRecordsNothing() {
        deal(new int[] {C + 5, H + 8}, new int[] {S + 7});
        tapColumn(0);
        tapCell(0);
        tapColumn(1);
        // The second tap on the taken cell 0 neither moves the seven of spades nor adds to the
        // move list, so one undo restores the whole deal.
        tapCell(0);
        assertEquals(1, view.m_lMove.size());
        assertEquals(H + 8, view.midAry[0]);
        assertArrayEquals(new int[] {S + 7}, column(1));

        tap(399, 76); // undo
        assertArrayEquals(new int[] {C + 5, H + 8}, column(0));
        assertArrayEquals(new int[] {S + 7}, column(1));
        assertEquals(-1, view.midAry[0]);
        assertEquals(0, view.m_lMove.size());
    }

    @Test
    public void runLongerThanCellsAndEmptyColumnsAllowIsRefused() {
        // One filler in each remaining column leaves no column empty, so the four cells are the
        // only room.
        int[] fillers = {D + 12, D + 11, D + 10, C + 12, C + 11, C + 10};
        deal(RUN, new int[] {C + 7}, new int[] {fillers[0]}, new int[] {fillers[1]},
                new int[] {fillers[2]}, new int[] {fillers[3]}, new int[] {fillers[4]}, new int[] {fillers[5]});
        move(0, 1); // four free cells: five cards at most
        assertEquals("你需要移动6张牌,当前只能移动5张牌!", message());
        assertArrayEquals(RUN, column(0));
        assertArrayEquals(new int[] {C + 7}, column(1));

        // The same deal without the last filler leaves column 7 empty.
        deal(RUN, new int[] {C + 7}, new int[] {fillers[0]}, new int[] {fillers[1]},
                new int[] {fillers[2]}, new int[] {fillers[3]}, new int[] {fillers[4]});
        move(0, 1); // an empty column adds five more
        assertEquals(0, view.paiTotal[0]);
        assertEquals(7, view.paiTotal[1]);
        assertEquals(S + 1, view.paiAry[1][6]);
        assertEquals(0, view.m_lMove.size());
    }

    @Test
    public void runOntoEmptyColumnTakesWhatCapacityAllows() {
        deal(new int[] {D + 12, H + 6, S + 5, H + 4}, new int[] {}, new int[] {D + 11}, new int[] {D + 10},
                new int[] {C + 12}, new int[] {C + 11}, new int[] {C + 10}, new int[] {C + 9});
        // Three of the four cells are filled, and no column but the target is empty.
        view.midAry[0] = S + 11;
        view.midAry[1] = S + 10;
        view.midAry[2] = S + 9;
        move(0, 1); // one free cell: two cards
        assertArrayEquals(new int[] {D + 12, H + 6}, column(0));
        assertArrayEquals(new int[] {S + 5, H + 4}, column(1));
    }

    @Test
    public void cellCardFollowsColourAndRankRule() {
        deal(new int[] {D + 5}, new int[] {C + 9});
        // The five of hearts is the same colour as the six of diamonds and is refused, while the
        // five of clubs is accepted and frees its cell.
        view.midAry[0] = H + 4;
        view.midAry[1] = C + 4;
        tapCell(0);
        tapColumn(0);
        assertArrayEquals(new int[] {D + 5}, column(0));
        tapCell(1);
        tapColumn(0);
        assertArrayEquals(new int[] {D + 5, C + 4}, column(0));
        assertEquals(-1, view.midAry[1]);
    }

    @Test
    public void foundationTakesOnlyItsOwnSuit() {
        deal(new int[] {C + 4, S + 0}, new int[] {H + 0, S + 12}, new int[] {D + 9});
        tapColumn(0);
        tapFoundation(2); // the ace of spades may not start the clubs foundation
        assertEquals(-1, view.endAry[2]);
        // Even after the refused tap, the ace of spades ends up on its own foundation.
        assertEquals(S + 0, view.endAry[0]);

        view.endAry[0] = S + 11;
        tapColumn(1);
        tapFoundation(0); // the king uncovers the ace of hearts, which goes to its own foundation
        assertEquals(S + 12, view.endAry[0]);
        assertEquals(H + 0, view.endAry[1]);
    }

    @Test
    public void autoCollectStopsAheadOfTheOtherColour() {
        // Taking the ten of diamonds to a cell uncovers the ace and then the two of spades, and
        // both are collected; the three stays while both red foundations are empty.
        deal(new int[] {S + 2, S + 1, S + 0, D + 9}, new int[] {C + 11});
        tapColumn(0);
        tapCell(0);
        assertEquals(S + 1, view.endAry[0]);
        assertArrayEquals(new int[] {S + 2}, column(0));
    }

    @Test
    public void undoingAnAceEmptiesItsFoundationUntilTheNextMove() {
        deal(new int[] {C + 4, H + 0, S + 8}, new int[] {D + 9}, new int[] {D + 10});
        move(0, 1);
        assertEquals(H + 0, view.endAry[1]);
        // Undo takes back only the ace's collection, leaving the nine of spades on the ten of
        // diamonds.
        tap(399, 76);
        assertEquals(-1, view.endAry[1]);
        assertArrayEquals(new int[] {C + 4, H + 0}, column(0));
        // The next move, any move, collects the ace again.
        tapColumn(2);
        tapCell(0);
        assertEquals(H + 0, view.endAry[1]);
        assertArrayEquals(new int[] {C + 4}, column(0));
    }
}
