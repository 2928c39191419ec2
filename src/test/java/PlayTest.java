/*
 * Plays level 1 of InfiltratorCanvas frame by frame with the refresh timer stopped. The tests
 * cover moving into walls, item pick-ups, doors, shuriken, guards and sentries, finishing the
 * level, pausing, leaving to the menu and game over. Game.place moves an item's map coordinates so
 * it appears at a chosen offset from the player on screen, and the next painted frame runs the
 * game's checks against it. Each step is judged by the fields it changes, such as health, ammo,
 * score, stage and gameState.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest
{
    @Test
    public void movingScrollsTheMapOrMovesThePlayerAndAWallStopsIt()
    {
        InfiltratorCanvas game = Game.play().infiltratorCanvas;
        game.keyPressed(-4);
        Game.frames(game, 1);
        assertEquals(-4, game.mapScrollX);
        // playerX stays at 88, so here the map scrolls instead of the player moving.
        assertEquals(88, game.playerX);
        game.keyReleased(-4);

        game.keyPressed(-1);
        Game.frames(game, 1);
        assertEquals(82, game.playerY);
        Game.frames(game, 20);
        // the wall along y 96 stops the player's feet
        assertEquals(70, game.playerY);
        // After 5 more frames with the key still held, the player is still at 70.
        assertEquals(11, game.playerAction);
        Game.frames(game, 5);
        assertEquals(70, game.playerY);
    }

    @Test
    public void pickingUpAShurikenAKeycardAndAMedicalKit()
    {
        InfiltratorCanvas game = Game.play().infiltratorCanvas;
        Game.frames(game, 1);
        // each item is put where the player's feet touch it
        Game.place(game, game.shurikenX, game.shurikenY, 0, 2, 34);
        Game.frames(game, 1);
        // Ammo starts at 10, as the fire test shows, so one pickup makes it 11, and the item is
        // marked taken.
        assertEquals(11, game.ammo);
        assertEquals(0, game.shurikenAvailable[0]);
        assertEquals("You have got a Shuriken", game.bannerText);

        // A keycard at the same offset adds one to keyCount.
        Game.place(game, game.keycardX, game.keycardY, 0, 2, 34);
        Game.frames(game, 1);
        assertEquals(1, game.keyCount);
        assertEquals("You have got a KeyCard", game.bannerText);

        // A kit adds 10 (50 to 60), but 75 only reaches 80, the starting health seen in the guard
        // test.
        game.health = 50;
        Game.place(game, game.medKitX, game.medKitY, 0, 2, 30);
        Game.frames(game, 1);
        assertEquals(60, game.health);
        assertEquals("You have got a medical Kit", game.bannerText);

        game.health = 75;
        Game.place(game, game.medKitX, game.medKitY, 1, 2, 30);
        Game.frames(game, 1);
        assertEquals(80, game.health);
    }

    @Test
    public void aDoorSaysNoKeycardWithoutOneAndOpensWithOne()
    {
        InfiltratorCanvas game = Game.play().infiltratorCanvas;
        Game.frames(game, 1);
        Game.place(game, game.doorX, game.doorY, 0, -4, 33);
        Game.frames(game, 1);
        // Without a keycard the door shows message 4 and stays where it is.
        assertEquals(4, game.messageId);
        assertEquals("No Keycard", game.bannerText);
        assertTrue(game.doorX[0] > -9000);

        // With a key, the door's x becomes -9000 and the key is used up.
        game.keyCount = 1;
        Game.place(game, game.doorX, game.doorY, 0, -4, 33);
        Game.frames(game, 1);
        assertEquals(-9000, game.doorX[0]);
        assertEquals(0, game.keyCount);
    }

    @Test
    public void fireThrowsAShurikenAndTheLastOneBringsTheSwordHint()
    {
        InfiltratorCanvas game = Game.play().infiltratorCanvas;
        game.keyPressed(-5);
        // Fire acts on the press itself: throwing goes to 1 and ammo from 10 to 9, and releasing
        // clears throwing.
        assertEquals(1, game.throwing);
        assertEquals(9, game.ammo);
        assertEquals(0, game.hintId);
        Game.frames(game, 1);
        game.keyReleased(-5);
        assertEquals(0, game.throwing);

        // Throwing the last shuriken sets hintId 1, but the hint lines are set only on the next
        // frame.
        game.ammo = 1;
        game.keyPressed(-5);
        game.keyReleased(-5);
        assertEquals(0, game.ammo);
        assertEquals(1, game.hintId);
        Game.frames(game, 1);
        assertEquals("You have no shuriken now", game.hintLine1);
        assertEquals("Use key 3 to kill by sword", game.hintLine2);

        // With no ammo left, fire throws nothing.
        game.keyPressed(-5);
        assertEquals(0, game.throwing);
        assertEquals(0, game.ammo);
    }

    @Test
    public void aGuardThatSpotsThePlayerTakesHealthAndTheConsoleBringsTheSentries()
    {
        InfiltratorCanvas game = Game.play().infiltratorCanvas;
        Game.frames(game, 5);
        assertEquals(80, game.health);
        // A guard at 40, 39 takes 3 health over five frames (80 to 77); it is then moved away to
        // -5000.
        Game.place(game, game.guardX, game.guardY, 0, 40, 39);
        Game.frames(game, 5);
        assertEquals(77, game.health);
        game.guardX[0] = -5000;

        // a sentry in sight does nothing while the alarm is off
        Game.place(game, game.sentryX, game.sentryY, 0, 40, 39);
        Game.frames(game, 5);
        assertEquals(77, game.health);
        assertEquals(1, game.alarmOff);

        // Touching the console sets alarmOff to 0 and hint 2; once the console is gone, the sentry
        // still in sight takes 3 more (77 to 74).
        Game.place(game, game.consoleX, game.consoleY, 0, 2, 34);
        Game.frames(game, 1);
        assertEquals(0, game.alarmOff);
        assertEquals(2, game.hintId);
        game.consoleX[0] = -5000;
        Game.frames(game, 5);
        assertEquals(74, game.health);
    }

    @Test
    public void theTrapDoorEndsLevel1WithItsScoreAndSelectGoesOnToLevel2()
    {
        THE_INFILTRATOR_M2 midlet = Game.play();
        InfiltratorCanvas game = midlet.infiltratorCanvas;
        Game.frames(game, 1);
        // The trap door sits at the offset that set off the door check.
        game.trapDoorX = game.playerX - 4 - game.mapScrollX;
        game.trapDoorY = game.playerY + 33 - game.mapScrollY;
        Game.frames(game, 3);
        assertEquals(1, game.stage);
        // 1000, plus ten per shuriken for the 10 held, plus ten per unit of timeLeft.
        assertEquals(1000 + 10 * 10 + game.timeLeft * 10, game.score);

        // Select from the level result loads level 2 at stage 2 and raises levelCount to 1;
        // prepareGame reading back 1 shows it was saved.
        game.keyPressed(-5);
        assertEquals(2, game.level);
        assertEquals(2, game.stage);
        assertEquals(1, midlet.mainCanvas.levelCount);
        midlet.mainCanvas.levelCount = 0;
        midlet.prepareGame();
        assertEquals(1, midlet.mainCanvas.levelCount);

        // dying on level 2 keeps level 1's score in the final score, frame after frame
        int level1 = game.score;
        game.keyPressed(-5);
        game.health = 0;
        Game.frames(game, 3);
        // The final score is level 1's score plus ten per shuriken, with no time bonus, and it
        // does not grow over the three frames.
        assertEquals(level1 + game.ammo * 10, game.score);
    }

    @Test
    public void poundPausesTheGameAndResumesIt()
    {
        THE_INFILTRATOR_M2 midlet = Game.play();
        InfiltratorCanvas game = midlet.infiltratorCanvas;
        Game.frames(game, 1);
        // paused is checked only after the display has handled its queued calls.
        game.keyPressed(-7);
        Game.shown(midlet);
        assertTrue(game.paused);
        int frame = game.frameCount;
        // While paused, a held key and painted frames change neither frameCount nor mapScrollX.
        game.keyPressed(-4);
        Game.frames(game, 3);
        assertEquals(frame, game.frameCount);
        assertEquals(0, game.mapScrollX);

        game.keyPressed(-7);
        Game.shown(midlet);
        assertFalse(game.paused);
        int resumed = game.frameCount;
        game.keyPressed(-4);
        Game.frames(game, 1);
        assertEquals(resumed + 1, game.frameCount);
        assertEquals(-4, game.mapScrollX);
    }

    @Test
    public void starReturnsToTheMenuWhoseContinueResumesTheSameGame() throws Exception
    {
        THE_INFILTRATOR_M2 midlet = Game.play();
        InfiltratorCanvas game = midlet.infiltratorCanvas;
        // Two frames of -4 scroll the map to -8; -6 then returns to the menu, whose first item now
        // reads Continue.
        game.keyPressed(-4);
        Game.frames(game, 2);
        game.keyReleased(-4);
        game.keyPressed(-6);
        assertSame(midlet.mainCanvas, Game.shown(midlet));
        midlet.mainCanvas.paint(Game.screen());
        assertEquals(2, THE_INFILTRATOR_M2.gameState);
        assertEquals("Continue", midlet.mainCanvas.mainMenu[0]);

        midlet.mainCanvas.keyPressed(-5);
        midlet.mainCanvas.paint(Game.screen());
        assertSame(game, Game.shown(midlet));
        assertEquals(0, game.stage);
        // Continue shows the same canvas, with the -8 scroll kept and play at stage 0.
        assertEquals(-8, game.mapScrollX);
    }

    @Test
    public void gameOverShowsTheScoreThenTheGameOverScreenAndPlayAgainResetsTheLevel() throws Exception
    {
        THE_INFILTRATOR_M2 midlet = Game.play();
        InfiltratorCanvas game = midlet.infiltratorCanvas;
        game.keyPressed(-4);
        Game.frames(game, 2);
        // timeLeft at 0 ends the game on the next frame, with the score at 100.
        game.timeLeft = 0;
        Game.frames(game, 1);
        assertTrue(game.gameOver);
        assertEquals(100, game.score);

        game.keyPressed(-5);
        assertEquals(10, THE_INFILTRATOR_M2.gameState);
        assertSame(midlet.mainCanvas, Game.shown(midlet));
        assertEquals("Play Again", midlet.mainCanvas.mainMenu[0]);
        midlet.mainCanvas.paint(Game.screen());
        midlet.mainCanvas.keyPressed(-5);
        assertEquals(13, THE_INFILTRATOR_M2.gameState);
        midlet.mainCanvas.paint(Game.screen());

        // No, a name, and from the Top Score screen back to the menu
        midlet.mainCanvas.keyPressed(-7);
        assertSame(midlet.highScoreCanvas, Game.shown(midlet));
        // Name entry is confirmed with nothing typed; a select on the menu then leads back to
        // state 2.
        midlet.highScoreCanvas.keyPressed(-5);
        midlet.mainCanvas.keyPressed(-5);
        assertEquals(2, THE_INFILTRATOR_M2.gameState);
        // Play Again starts from the story (state 20) with the time, the scroll and gameOver
        // reset.
        midlet.mainCanvas.keyPressed(-5);
        assertEquals(20, THE_INFILTRATOR_M2.gameState);
        assertEquals(160, game.timeLeft);
        assertEquals(0, game.mapScrollX);
        assertFalse(game.gameOver);
    }
}
