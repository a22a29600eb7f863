package com.fenmebex.Cell;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's jobs, driven as a player drives them: touches, the menu, dialogs and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class CellGameTest {

    @Test
    public void launchDealsAllCards() {
        CellGame game = Robolectric.setupActivity(CellGame.class);
        GameView view = game.findViewById(R.id.mv);
        int[] expected = {7, 7, 7, 7, 6, 6, 6, 6};
        boolean[] seen = new boolean[52];
        for (int i = 0; i < 8; i++) {
            assertEquals(expected[i], view.paiTotal[i]);
            for (int j = 0; j < view.paiTotal[i]; j++) {
                seen[view.paiAry[i][j]] = true;
            }
        }
        for (int i = 0; i < 52; i++) {
            assertEquals("card " + i, true, seen[i]);
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(-1, view.midAry[i]);
            assertEquals(-1, view.endAry[i]);
        }
    }
}
