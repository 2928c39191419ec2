/*
 * Checks the sword: while key 3 is held, slashing is 1, and a guard placed at 12, 39 from the
 * player goes from guardAlive 1 to 2 on the next frame. Releasing the key sets slashing back to 0.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SwordTest
{
    @Test
    public void key3KillsAGuardInSwordReachOnlyWhileItIsHeld()
    {
        InfiltratorCanvas game = Game.play().infiltratorCanvas;
        assertEquals(0, game.stage);
        // a guard just east of the player, within the sword's reach
        Game.place(game, game.guardX, game.guardY, 0, 12, 39);

        game.paint(Game.screen());
        assertEquals(1, game.guardAlive[0]);

        game.keyPressed(Canvas.KEY_NUM3);
        assertEquals(1, game.slashing);
        game.paint(Game.screen());
        assertEquals(2, game.guardAlive[0]);

        game.keyReleased(Canvas.KEY_NUM3);
        assertEquals(0, game.slashing);
    }
}
