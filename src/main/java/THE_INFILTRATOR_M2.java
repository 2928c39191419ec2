/*
 * Acts as the MIDlet entry point: it builds the canvases and forms once, then drives them from a
 * Timer. Fonts, the display, the sound players and the static gameState are shared state that the
 * screens read through this object. Sound players are created on demand in loadResources. Saved
 * top scores and the unlocked level are read back from the record store in prepareGame.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class THE_INFILTRATOR_M2 extends MIDlet
{
    /**
     * Static, so every screen reads and sets the same game phase directly on the class.
     */
    static int gameState;

    Display display;
    int screenWidth;
    int screenHeight;

    MainCanvas mainCanvas;
    InfiltratorCanvas infiltratorCanvas;
    HighScoreCanvas highScoreCanvas;
    ScoreForm scoreForm;
    ScoreForm promptForm;
    Timer timer;

    Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font levelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    Font scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /** 0 intro music, 1 a door opening, 2 an item picked up, 3 a gunshot, 4 the alarm */
    String soundFiles[] = { "/intro.wav", "/door.wav", "/pickup.wav", "/gunshot.wav", "/alarm.wav" };
    Player players[];
    int soundOn;

    boolean textReady;
    String savedText;
    /** ends with the separator that parseScores expects before the unlocked level */
    String settings = "&";

    public void startApp()
    {
        // startApp can run again after a pause, and this check keeps the screens and the timer
        // from being built a second time.
        if (display == null)
        {
            // MicroEmulator's timer thread starts here: give it time to wait for the task scheduled below
            timer = new Timer();
            display = Display.getDisplay(this);
            mainCanvas = new MainCanvas(this);
            mainCanvas.setFullScreenMode(true);
            // Read after full-screen mode is set, so the size covers the whole screen.
            screenWidth = mainCanvas.getWidth();
            screenHeight = mainCanvas.getHeight();
            infiltratorCanvas = new InfiltratorCanvas(this);
            infiltratorCanvas.setFullScreenMode(true);
            highScoreCanvas = new HighScoreCanvas(this);
            scoreForm = new ScoreForm(this);
            promptForm = new ScoreForm(this);
            // Starts RefreshTask at once and repeats it every 100 ms until destroyApp cancels the
            // timer.
            timer.schedule(new RefreshTask(this), 0, 100);
        }
        display.setCurrent(mainCanvas);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        if (timer != null)
        {
            timer.cancel();
        }
        for (int i = 0; players != null && i < players.length; i++)
        {
            if (players[i] != null)
            {
                players[i].close();
            }
        }
    }

    void loadResources()
    {
        // Players are created only once; later calls keep the existing array.
        if (players != null)
        {
            return;
        }
        players = new Player[soundFiles.length];
        for (int i = 0; i < soundFiles.length; i++)
        {
            try
            {
                players[i] = Manager.createPlayer(getClass().getResourceAsStream(soundFiles[i]), "audio/x-wav");
            }
            catch (Exception e)
            {
                // A file that cannot be loaded leaves its slot null, and the other sounds still
                // load.
                System.out.println("No sound " + soundFiles[i] + ": " + e);
            }
        }
    }

    void playSound(int i)
    {
        // Sound plays only when soundOn is exactly 1.
        if (soundOn != 1)
        {
            return;
        }
        try
        {
            players[i].start();
        }
        catch (Exception e)
        {}
    }

    /** restores the top scores and the unlocked level that InfiltratorCanvas.saveProgress() stored */
    void prepareGame()
    {
        try
        {
            // Passing true creates the store if it does not exist yet, so a first run finds zero
            // records and keeps the defaults.
            RecordStore store = RecordStore.openRecordStore("THE_INFILTRATOR", true);
            if (store.getNumRecords() != 0)
            {
                mainCanvas.parseScores(new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF());
                // The unlocked level is taken from the sixth score slot after parsing; confirm()
                // also uses that slot for each new entry.
                mainCanvas.levelCount = mainCanvas.topScores[5];
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("No saved game: " + e);
        }
    }
}
