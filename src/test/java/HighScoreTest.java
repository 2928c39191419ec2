/*
 * Tests the local top-five score table. One test enters a name after a finished game and checks
 * that the name lands at its rank. Another checks that the table and the unlocked level count come
 * back after saveProgress and prepareGame. A third checks that a score too low for the table skips
 * name entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HighScoreTest
{
    @Test
    public void aNameEnteredAfterAGameStandsInTheTopScoreTableAtItsRank() throws Exception
    {
        THE_INFILTRATOR_M2 midlet = Game.play();
        MainCanvas menu = midlet.mainCanvas;
        // Each array has six slots, and only the first five rank.
        menu.topNames = new String[] {"ONE", "TWO", "SIX", "SEV", "TEN", "F"};
        menu.topScores = new int[] {500, 300, 60, 50, 10, 0};
        Game.endGame(midlet);
        assertEquals(13, THE_INFILTRATOR_M2.gameState);
        // endGame leaves the submit prompt with the 100 points of a level 1 start.
        assertEquals(100, midlet.infiltratorCanvas.score);

        menu.keyPressed(-7);
        assertSame(midlet.highScoreCanvas, Game.shown(midlet));
        midlet.highScoreCanvas.paint(Game.screen());
        // These presses spell the name asserted below and confirm it.
        int[] keys = {-1, -1, -4, -2, -4, -4, Canvas.KEY_NUM2, -3, -5};
        for (int i = 0; i < keys.length; i++)
        {
            midlet.highScoreCanvas.keyPressed(keys[i]);
        }

        assertEquals(23, THE_INFILTRATOR_M2.gameState);
        assertSame(menu, Game.shown(midlet));
        menu.paint(Game.screen());
        // 100 goes in below 300 and above 60; TEN moves to the sixth slot and F drops out.
        assertArrayEquals(new String[] {"ONE", "TWO", "CZB", "SIX", "SEV", "TEN"}, menu.topNames);
        assertArrayEquals(new int[] {500, 300, 100, 60, 50, 10}, menu.topScores);
        // savedText keeps the entered name, which ScoreForm sends later.
        assertEquals("CZB", midlet.savedText);
    }

    @Test
    public void theSavedTableAndUnlockedLevelComeBackAsPrepareGameReadsThem()
    {
        THE_INFILTRATOR_M2 midlet = Game.startStill();
        MainCanvas menu = midlet.mainCanvas;
        menu.topNames = new String[] {"ACE", "BOB", "CY", "DAN", "EVE", "F"};
        menu.topScores = new int[] {900, 700, 500, 300, 100, 0};
        menu.levelCount = 2;
        // The arrays are overwritten after saving, so only prepareGame's read can restore them.
        midlet.infiltratorCanvas.saveProgress();

        menu.topNames = new String[] {"A", "B", "C", "D", "E", "F"};
        menu.topScores = new int[6];
        menu.levelCount = 0;
        midlet.prepareGame();
        // Only the first five names are compared.
        assertArrayEquals(new String[] {"ACE", "BOB", "CY", "DAN", "EVE"}, java.util.Arrays.copyOf(menu.topNames, 5));
        // The sixth score slot reads back as 2, the saved levelCount.
        assertArrayEquals(new int[] {900, 700, 500, 300, 100, 2}, menu.topScores);
        assertEquals(2, menu.levelCount);
    }

    @Test
    public void aScoreBelowAllFiveDoesNotOpenTheNameEntry() throws Exception
    {
        THE_INFILTRATOR_M2 midlet = Game.play();
        MainCanvas menu = midlet.mainCanvas;
        // 100 is below the lowest of the first five (500); the sixth slot does not count.
        menu.topScores = new int[] {900, 800, 700, 600, 500, 0};
        Game.endGame(midlet);
        menu.keyPressed(-7);
        assertSame(menu, Game.shown(midlet));
        assertEquals(13, THE_INFILTRATOR_M2.gameState);
    }
}
