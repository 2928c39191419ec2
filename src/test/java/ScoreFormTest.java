/*
 * Runs the game against a ScoreServer on a loopback port, with Score-URL pointed at it through a
 * temporary JAD given to MicroEmulator. One test sends a score from the end-of-game prompt and
 * then finds it on the Global Scorecard. The other opens the scorecard with no server listening.
 * Game.answer calls update() the way the refresh task would, until the form's text no longer ends
 * in "...".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ScoreFormTest
{
    /** from the main menu: Global Scorecard, then Continue */
    private static void openGlobalScorecard(THE_INFILTRATOR_M2 midlet) throws Exception
    {
        // Four presses of -2 reach the scorecard item (state 24), and -6 goes on to the form in
        // state 12.
        for (int i = 0; i < 4; i++)
        {
            midlet.mainCanvas.keyPressed(-2);
        }
        midlet.mainCanvas.keyPressed(-5);
        assertEquals(24, THE_INFILTRATOR_M2.gameState);
        midlet.mainCanvas.keyPressed(-6);
        assertEquals(12, THE_INFILTRATOR_M2.gameState);
        assertSame(midlet.scoreForm, Game.shown(midlet));
    }

    @Test
    public void aScoreSentAfterAGameIsOnTheGlobalScorecard() throws Exception
    {
        // Port 0 takes a free port, which is read back for the URL.
        HttpServer server = ScoreServer.start(0);
        try
        {
            THE_INFILTRATOR_M2 midlet = Game.play(Game.scoreServer(server.getAddress().getPort()));
            Game.endGame(midlet);
            // -6 at the prompt opens name entry, and the next two presses enter the name B and
            // confirm it.
            midlet.mainCanvas.keyPressed(-6);
            midlet.highScoreCanvas.keyPressed(-1);
            midlet.highScoreCanvas.keyPressed(-5);
            assertEquals(11, THE_INFILTRATOR_M2.gameState);
            assertSame(midlet.promptForm, Game.shown(midlet));
            // The answer is the server's reply, with the rank of the new entry.
            assertEquals("Score sent: B 100, rank 1", Game.answer(midlet.promptForm));

            // Calling commandAction directly acts as the Back press and returns to the menu.
            midlet.promptForm.commandAction(null, midlet.promptForm);
            assertEquals(2, THE_INFILTRATOR_M2.gameState);
            assertSame(midlet.mainCanvas, Game.shown(midlet));
            openGlobalScorecard(midlet);
            // The table holds one entry, so the answer is one line.
            assertEquals("1. B 100\n", Game.answer(midlet.scoreForm));
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerListeningTheFormSaysItCannotConnect() throws Exception
    {
        // A port that was free and then closed has nothing listening, so the request fails and the
        // form shows its failure message.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        THE_INFILTRATOR_M2 midlet = Game.menu(Game.scoreServer(port));
        openGlobalScorecard(midlet);
        assertTrue(Game.answer(midlet.scoreForm).startsWith("Could not connect to the score server"));
    }
}
