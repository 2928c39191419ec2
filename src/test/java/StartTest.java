/*
 * Starts the MIDlet with its refresh timer running. It checks that the loading screen (state 0)
 * moves on to the intro (state 1) within five seconds. It then checks that select shows the
 * seven-item main menu in state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest
{
    @Test
    public void loadingScreenMovesOnToTheIntroAndSelectBringsTheMainMenu() throws Exception
    {
        THE_INFILTRATOR_M2 midlet = Game.start();
        midlet.mainCanvas.paint(Game.screen());
        // Polls up to 50 times, 100 ms apart, for the timer to leave state 0.
        for (int i = 0; i < 50 && THE_INFILTRATOR_M2.gameState == 0; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(1, THE_INFILTRATOR_M2.gameState);
        assertSame(midlet.mainCanvas, midlet.display.getCurrent());
        midlet.mainCanvas.paint(Game.screen());

        midlet.mainCanvas.keyPressed(-5);
        assertEquals(2, THE_INFILTRATOR_M2.gameState);
        midlet.mainCanvas.paint(Game.screen());
        assertEquals("Start Game", midlet.mainCanvas.mainMenu[0]);
        assertEquals(7, midlet.mainCanvas.mainMenu.length);
    }
}
