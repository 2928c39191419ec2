/*
 * Drives the main menu of the running MIDlet: selection wrapping over seven items, the Sound item
 * and playSound, one refresh tick, story text wrapping, the path through the story and level list
 * into play, and Exit. Each test presses keys and paints frames on MainCanvas directly, then
 * checks gameState and canvas fields. The sound test puts a recording Proxy in players[2], so
 * calls to the Player are counted without any audio.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
    @Test
    public void upAndDownWrapRoundTheSevenItemsAndSelectOpensTheirScreens()
    {
        MainCanvas menu = Game.menu().mainCanvas;
        menu.keyPressed(-1);
        // -1 from item 0 wraps round to the last item, 6, and -2 wraps back to 0.
        assertEquals(6, menu.mainMenuSelectedItem);
        menu.keyPressed(-2);
        assertEquals(0, menu.mainMenuSelectedItem);

        // Items 1, 3 and 5 open states 21, 23 and 25; one painted frame and then select bring back
        // state 2.
        int[] item = {1, 3, 5};
        int[] screen = {21, 23, 25};
        for (int i = 0; i < item.length; i++)
        {
            while (menu.mainMenuSelectedItem != item[i])
            {
                menu.keyPressed(-2);
            }
            menu.keyPressed(-5);
            assertEquals(screen[i], THE_INFILTRATOR_M2.gameState);
            menu.paint(Game.screen());
            menu.keyPressed(-5);
            assertEquals(2, THE_INFILTRATOR_M2.gameState);
        }
    }

    @Test
    public void soundItemTogglesSoundAndPlaySoundOnlyStartsThePlayerWhenItIsOn()
    {
        THE_INFILTRATOR_M2 midlet = Game.menu();
        final List<String> calls = new ArrayList<String>();
        // The proxy records each method name and returns 0 for long-returning methods, because a
        // null there would fail on unboxing.
        midlet.players[2] = (Player)Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == long.class ? Long.valueOf(0) : null;
                });
        MainCanvas menu = midlet.mainCanvas;
        // With sound off, nothing reaches the player.
        midlet.playSound(2);
        assertEquals("[]", calls.toString());

        // Two presses of -2 reach item 2; select toggles the sound.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertEquals("Sound Off", menu.mainMenu[2]);
        assertEquals(1, midlet.soundOn);
        midlet.playSound(2);
        midlet.playSound(2);
        // Each playSound call starts the player again.
        assertEquals("[start, start]", calls.toString());

        menu.keyPressed(-5);
        assertEquals("Sound On", menu.mainMenu[2]);
        assertEquals(0, midlet.soundOn);
        midlet.playSound(2);
        assertEquals("[start, start]", calls.toString());
    }

    @Test
    public void eachRefreshTicksTheMenuOnce()
    {
        THE_INFILTRATOR_M2 midlet = Game.menu();
        int tick = midlet.mainCanvas.tickCounter;
        new RefreshTask(midlet).run();
        assertEquals(tick + 1, midlet.mainCanvas.tickCounter);
    }

    /**
     * The timeout makes a wrapText that never returns fail rather than hang.
     */
    @Test(timeout = 10000)
    public void theStoryTextIsCutAtTheFirstSpaceFromColumn24EvenInARunOfSpaces()
    {
        // The first space from column 24 is the one right after "work"; the next line starts after
        // it and keeps the second space, giving " at the site".
        assertEquals("[Satellite images show work,  at the site]",
                     MainCanvas.wrapText("Satellite images show work  at the site").toString());
    }

    @Test
    public void startGameScrollsTheStoryAndOffersOnlyUnlockedLevels() throws Exception
    {
        THE_INFILTRATOR_M2 midlet = Game.menu();
        MainCanvas menu = midlet.mainCanvas;
        menu.keyPressed(-5);
        assertEquals(20, THE_INFILTRATOR_M2.gameState);
        // Before any painted frame, a press leaves mainScrollY at 0; after paint, press and paint
        // it reads 1.
        menu.keyPressed(-2);
        assertEquals(0, menu.mainScrollY);
        menu.paint(Game.screen());
        menu.keyPressed(-2);
        menu.paint(Game.screen());
        assertEquals(1, menu.mainScrollY);

        menu.keyPressed(-5);
        assertEquals(3, THE_INFILTRATOR_M2.gameState);
        menu.paint(Game.screen());
        // With levelCount 0 only one level is offered, so down stays on 0; at levelCount 1 up and
        // down wrap between 0 and 1.
        menu.keyPressed(-2);
        assertEquals(0, menu.levelSelectedItem);
        menu.levelCount = 1;
        menu.keyPressed(-1);
        assertEquals(1, menu.levelSelectedItem);
        menu.keyPressed(-2);
        assertEquals(0, menu.levelSelectedItem);
        // From 0 this press wraps to item 1, so select starts level 2.
        menu.keyPressed(-2);

        menu.keyPressed(-5);
        InfiltratorCanvas game = midlet.infiltratorCanvas;
        assertSame(game, Game.shown(midlet));
        assertEquals(2, game.level);
        assertEquals(2, game.stage);
        game.paint(Game.screen());
        // Stage 2 comes first, and select moves it to stage 0.
        game.keyPressed(-5);
        assertEquals(0, game.stage);
        game.paint(Game.screen());
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception
    {
        THE_INFILTRATOR_M2 midlet = Game.menu();
        // -1 wraps to the last item; select sets state 26, and the next paint destroys the MIDlet.
        midlet.mainCanvas.keyPressed(-1);
        midlet.mainCanvas.keyPressed(-5);
        assertEquals(26, THE_INFILTRATOR_M2.gameState);
        midlet.mainCanvas.paint(Game.screen());
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
