import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator, headless, as a 176x208 phone.
 */
final class Game
{
    static THE_INFILTRATOR_M2 start(String... more)
    {
        // gameState is static and outlives each MIDlet, so it is reset here or a test would start
        // in the previous test's state.
        THE_INFILTRATOR_M2.gameState = 0;
        // The six fixed arguments come first, then any extra ones, such as the --propertiesjad
        // pair from scoreServer.
        String[] args = new String[6 + more.length];
        System.arraycopy(new String[] {"--appclassloader", "system", "--resizableDevice", "176", "208",
                                       "THE_INFILTRATOR_M2"}, 0, args, 0, 6);
        System.arraycopy(more, 0, args, 6, more.length);
        Headless.main(args);
        return (THE_INFILTRATOR_M2)MIDletBridge.getCurrentMIDlet();
    }

    /** the MIDlet with its refresh timer stopped: the test paints each frame itself */
    static THE_INFILTRATOR_M2 startStill(String... more)
    {
        THE_INFILTRATOR_M2 midlet = start(more);
        // With the timer stopped, the game only moves on when a test paints a frame.
        midlet.timer.cancel();
        shown(midlet);
        return midlet;
    }

    /** from the loading screen through the intro to the main menu */
    static THE_INFILTRATOR_M2 menu(String... more)
    {
        THE_INFILTRATOR_M2 midlet = startStill(more);
        // These paints stand in for the cancelled timer's frames until the intro is reached.
        for (int i = 0; i < 20; i++)
        {
            midlet.mainCanvas.paint(screen());
        }
        // -5 is the select key in all these helpers.
        midlet.mainCanvas.keyPressed(-5);
        return midlet;
    }

    /** from the main menu through the story and the level list into play on level 1 */
    static THE_INFILTRATOR_M2 play(String... more)
    {
        THE_INFILTRATOR_M2 midlet = menu(more);
        MainCanvas menu = midlet.mainCanvas;
        menu.keyPressed(-5);
        menu.paint(screen());
        menu.keyPressed(-5);
        menu.keyPressed(-5);
        shown(midlet);
        midlet.infiltratorCanvas.paint(screen());
        midlet.infiltratorCanvas.keyPressed(-5);
        midlet.infiltratorCanvas.keyReleased(-5);
        return midlet;
    }

    /** health at 0 ends the game; select twice leads to the submit prompt (gameState 13) */
    static void endGame(THE_INFILTRATOR_M2 midlet)
    {
        midlet.infiltratorCanvas.health = 0;
        midlet.infiltratorCanvas.paint(screen());
        midlet.infiltratorCanvas.keyPressed(-5);
        shown(midlet);
        midlet.mainCanvas.paint(screen());
        midlet.mainCanvas.keyPressed(-5);
    }

    /** what the display shows once it has handled the screens that the code set and painted them */
    static Displayable shown(THE_INFILTRATOR_M2 midlet)
    {
        try
        {
            // callSerially runs after the display's pending events. The second round also waits
            // for whatever the first round queued. A wait that runs out after 5 seconds goes on
            // regardless.
            for (int i = 0; i < 2; i++)
            {
                CountDownLatch handled = new CountDownLatch(1);
                midlet.display.callSerially(handled::countDown);
                handled.await(5, TimeUnit.SECONDS);
            }
        }
        catch (InterruptedException e)
        {
            throw new IllegalStateException(e);
        }
        return midlet.display.getCurrent();
    }

    /** the arguments that point the MIDlet's Score-URL at this machine's port */
    static String[] scoreServer(int port) throws IOException
    {
        // The temporary JAD holds only Score-URL and is deleted when the JVM exits.
        File jad = File.createTempFile("infiltrator", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad))
        {
            out.write("Score-URL: http://localhost:" + port + "/scores\n");
        }
        return new String[] {"--propertiesjad", jad.getPath()};
    }

    /** updates the form as the refresh task does until the request's answer shows */
    static String answer(ScoreForm form) throws InterruptedException
    {
        // 100 tries 50 ms apart wait about 5 seconds. The result is null if the form is still
        // waiting.
        for (int i = 0; i < 100; i++)
        {
            form.update();
            String text = ((StringItem)form.get(0)).getText();
            // Only the waiting texts end in "...". Anything else is the answer or the error.
            if (!text.endsWith("..."))
            {
                return text;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void frames(InfiltratorCanvas game, int count)
    {
        for (int i = 0; i < count; i++)
        {
            game.paint(screen());
        }
    }

    /** puts item i of a level's x/y arrays at dx, dy from the player on the screen */
    static void place(InfiltratorCanvas game, int[] x, int[] y, int i, int dx, int dy)
    {
        // The subtraction assumes items are drawn at x + mapScrollX. For example, playerX 88,
        // mapScrollX -4 and dx 2 give x 94.
        x[i] = game.playerX + dx - game.mapScrollX;
        y[i] = game.playerY + dy - game.mapScrollY;
    }

    static Graphics screen()
    {
        // A fresh image each call, the size of the emulated 176x208 screen.
        return Image.createImage(176, 208).getGraphics();
    }
}
