/*
 * Draws and drives the menu side of the game: loading bar, intro, main menu, level menu, story
 * scroller, top scores and the text pages, choosing what to paint from the shared static
 * THE_INFILTRATOR_M2.gameState. The key handlers move the menu selections or change gameState, and
 * activateSelection turns the chosen item into the next state, so main-menu item i leads to state
 * 20 + i except for the sound item. Repaints come from tick, which RefreshTask calls while
 * stateSub is 0; setting stateSub to 2 hands the periodic redraw to the game canvas. Screens that
 * submit or store scores make other displayables held by the midlet current.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas
{

    /**
     * Upper bound for levelSelectedItem in the level menu: moving down past it wraps to 0, and
     * moving up from 0 jumps to it. This class never assigns it, so it keeps its default of 0
     * unless set from outside.
     */
    int levelCount;

    /**
     * Index of the first story line shown; the up and down keys change it, and paint stores back
     * the clamped value returned by drawScrollingText, so it cannot drift far out of range.
     */
    public int mainScrollY;
    /**
     * Wrapped story lines, rebuilt by wrapText on every paint of state 20.
     */
    Vector mainTextLines;

    /**
     * Parallel to topScores; slots 0 to 4 are the rows of the top-score table, slot 5 is filled
     * only by parseScores.
     */
    String topNames[] = { "A", "B", "C", "D", "E", "F" };
    /**
     * Slots 0 to 4 are shown in state 23; slot 5 holds the latest game's score, set on the submit
     * screen or by parseScores.
     */
    int topScores[] = { 0, 0, 0, 0, 0, 0 };

    /**
     * Item order matters: activateSelection sends item i to gameState 20 + i, item 2 is relabelled
     * in place by the sound toggle, and state 15 rewrites item 0 to Continue.
     */
    String mainMenu[] =
    {
        "Start Game", "Instructions", "Sound on", "Top Score", "Global Scorecard",
        "About Example Games", "Exit",
    };

    String levelMenu[] =
    {
        "The Uranium House", "The Laboratory", "The Core"
    };

    /**
     * Highlighted row of mainMenu, kept between 0 and mainMenu.length - 1 by the up and down keys.
     */
    int mainMenuSelectedItem;
    /**
     * Highlighted row of levelMenu; activateSelection maps 0, 1 and 2 to levels 1, 2 and 3.
     */
    int levelSelectedItem;

    /**
     * Wrapped by wrapText and scrolled on the story screen; the run of spaces in the middle stays
     * in the text as leading spaces of a wrapped line.
     */
    String mainStory = "Late 2005,nuclear standoffs in North Korea is coming to a boil. Satellite images show work at the nuclear site at Yongbyon continues unabated. If unchecked,the 50 megawatt nuclear reactor is capable of producing  enough plutonium each year to create a dozen nuclear weapons."
                       + "                 The UDC ( United Defence Council )  has been convened and has decided to infiltrate the Yongbyon complex with a simple mission..."
                       + "Find the nuclear core and DESTROY...";

    Image imgIntro;
    Image imgMainMenu;
    Image imgLogo;
    Image imgGameOver;
    Image imgLoading;
    /**
     * Counts tick calls from 0 up to 100, then starts again at 0.
     */
    public int tickCounter;
    /**
     * Counts paints in the loading and intro states; the loading state resets it to 0 at 20.
     */
    byte loadingCounter;
    Image imgPointer;
    Image focusImg1;
    Image focusImg2;
    Image imgUArrow;
    Image imgDArrow;

    /**
     * While true, the select and up/down menu keys do nothing.
     */
    boolean screenLocked;
    /**
     * The player's answer on the submit screen: true after the Yes key, false after the No key.
     */
    boolean sentMessage;
    /**
     * Set by state 15 and cleared by Play Again; decides whether state 20 shows the story or goes
     * straight to the game canvas.
     */
    boolean readyToPlay;

    /**
     * Owner of the screen size, fonts, sounds, display and the other screens that this canvas
     * switches to.
     */
    THE_INFILTRATOR_M2 savemidlet;
    /**
     * Holds the story only while paint wraps it; cleared straight afterwards.
     */
    String textToWrap;
    /**
     * Read by RefreshTask: 0 means this canvas is ticked, 2 means the game canvas is redrawn.
     */
    int stateSub;

    public MainCanvas(THE_INFILTRATOR_M2 midlet)
    {
        // false keeps key events flowing to keyPressed and keyReleased, which the menus depend on.
        super(false);

        savemidlet = midlet;

        // Any failed load is only printed, so images listed after the failing one stay unset.
        try
        {
            mainTextLines = new Vector();
            imgIntro = Image.createImage("/intro.png");
            imgMainMenu = Image.createImage("/menu.png");
            imgLogo = Image.createImage("/M.png");
            imgGameOver = Image.createImage("/gameover.png");
            imgLoading = Image.createImage("/intro/loading.png");
            imgPointer = Image.createImage("/p.png");
            imgUArrow = Image.createImage("/intro/arrowu.png");
            imgDArrow = Image.createImage("/intro/arrowd.png");
            focusImg1 = Image.createImage("/btns2.png");
            focusImg2 = Image.createImage("/btns3.png");
            // The midlet's resources are loaded here once and again on every paint of the loading
            // state.
            midlet.loadResources();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void paint(Graphics g)
    {
        // Small font is the default; each state may switch it before drawing text.
        g.setFont(savemidlet.smallFont);

        // Each state draws its screen and returns; states 10 and 26 break to the shared game-over
        // drawing at the end, and state 20 runs on into state 23 once a game is ready.
        switch (THE_INFILTRATOR_M2.gameState)
        {
            case 0 :
                // One step per paint: loadingCounter reaches 20 after twenty paints, which ends
                // this state.
                loadingCounter++;
                clearBackground(g);
                g.drawImage(imgLoading, savemidlet.screenWidth / 2, savemidlet.screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                savemidlet.loadResources();
                g.setColor(0xff, 0xff, 0xff);
                g.fillRect(savemidlet.screenWidth / 2 - 60, savemidlet.screenHeight - 20, 120, 10);
                g.setColor(0xff, 0, 0);
                // Draws loadingCounter / 5 + 1 red segments, each 24 px apart on a 120 px bar.
                // Example: at count 1 one segment shows; at count 20 the loop runs for i = 0 to 4,
                // five segments filling the whole 120 px.
                for (int i = 0; i <= loadingCounter / 5; i++)
                {
                    g.fillRect(savemidlet.screenWidth / 2 - 60 + (i * 24), savemidlet.screenHeight - 20, 22, 10);
                }
                g.setColor(0, 0, 0);
                g.drawRect(savemidlet.screenWidth / 2 - 60, savemidlet.screenHeight - 20, 120, 10);
                g.setColor(0xffffff);
                g.setFont(savemidlet.mediumFont);
                // Moving to state 1 here means the next paint shows the intro; select there
                // returns to the main menu.
                if (loadingCounter >= 20)
                {
                    loadingCounter = 0;
                    THE_INFILTRATOR_M2.gameState = 1;
                }

                return;
            case 1 :
                loadingCounter++;
                // playSound(0) is called on every intro paint, not just once.
                savemidlet.playSound(0);
                g.drawImage(imgIntro, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 0, 0);
                // Black strip at the bottom so the pointer image stands out over the intro
                // picture.
                g.fillRect(savemidlet.screenWidth / 2 - 52, savemidlet.screenHeight - 20, 104, 12);
                g.drawImage(imgPointer, savemidlet.screenWidth / 2, savemidlet.screenHeight - 18,
                            Graphics.HCENTER | Graphics.TOP);

                return;
            case 2 :
                try
                {
                    // Any exception from stopping the first player is ignored so the menu still
                    // draws.
                    savemidlet.players[0].stop();
                }
                catch (Exception e)
                {}
                g.drawImage(imgMainMenu, 0, 0, Graphics.TOP | Graphics.LEFT);

                // Row x is placed at screenHeight / 6 - 8 + 25x, with its text 3 px lower.
                // Example: on a 208 px screen the first row is at y 26 and the seventh at y 176.
                for (int x = 0; x < mainMenu.length; x++)
                {
                    if (x == mainMenuSelectedItem)
                    {
                        g.drawImage(focusImg2, savemidlet.screenWidth / 2, savemidlet.screenHeight / 6 - 8 + x * 25,
                                    Graphics.HCENTER | Graphics.TOP);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(255, 255, 255);
                    }
                    else
                    {
                        g.drawImage(focusImg1, savemidlet.screenWidth / 2, savemidlet.screenHeight / 6 - 8 + x * 25,
                                    Graphics.HCENTER | Graphics.TOP);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(60, 60, 60);
                    }

                    g.drawString(mainMenu[x], savemidlet.screenWidth / 2, savemidlet.screenHeight / 6 - 5 + x * 25,
                                 Graphics.TOP | Graphics.HCENTER);
                }

                return;
            // Level picker drawn by drawMenu over the menu background.
            case 3 :
                g.drawImage(imgMainMenu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setFont(savemidlet.titleFont);
                drawMenu(g, levelMenu, levelSelectedItem);

                return;
            case 10 : /** draw game over splash screen */
                break;
            // Score submission prompt; the Yes(*) and No(#) labels match the star and pound
            // handling in keyPressed.
            case 13 :
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, savemidlet.screenWidth, savemidlet.screenHeight);
                g.setColor(0, 0, 0);
                g.setFont(savemidlet.smallFont);
                g.drawString("Submit your score to", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 60,
                             Graphics.HCENTER | Graphics.TOP);
                g.drawString("compete with gamers", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 45,
                             Graphics.HCENTER | Graphics.TOP);
                g.drawString("all round the globe.", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 30,
                             Graphics.HCENTER | Graphics.TOP);
                g.drawString("(This feature will", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 15,
                             Graphics.HCENTER | Graphics.TOP);
                g.drawString("depend on carrier", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2,
                             Graphics.HCENTER | Graphics.TOP);
                g.drawString("networks and handset", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 15,
                             Graphics.HCENTER | Graphics.TOP);
                g.drawString("compatibility.)", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 30,
                             Graphics.HCENTER | Graphics.TOP);
                g.drawString("Yes(*)", 5, savemidlet.screenHeight - 22, Graphics.TOP | Graphics.LEFT);
                g.drawString("No(#)", savemidlet.screenWidth - 30, savemidlet.screenHeight - 22,
                             Graphics.TOP | Graphics.LEFT);
                return;
            // Draws nothing: relabels item 0 as Continue, marks a game as ready, returns to the
            // main menu with stateSub 0 so RefreshTask ticks this canvas again, and makes it
            // current.
            case 15 :

                mainMenu[0] = "Continue";
                readyToPlay = true;
                THE_INFILTRATOR_M2.gameState = 2;
                stateSub = 0;

                savemidlet.display.setCurrent(savemidlet.mainCanvas);
                return;
            case 20 :
                // Story screen, shown only before a game has been started.
                if (!readyToPlay)
                {
                    g.setColor(0, 0, 0);
                    // Fills a fixed 176 by 208 area rather than the screen size.
                    g.fillRect(0, 0, 176, 208);
                    g.drawImage(imgLogo, savemidlet.screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP);
                    g.setColor(0, 0, 0);
                    g.setColor(255, 255, 255);
                    g.setFont(savemidlet.smallFont);
                    textToWrap = mainStory;
                    // The whole story is wrapped again on every paint; textReady lets the up and
                    // down keys scroll it.
                    mainTextLines = wrapText(textToWrap);
                    savemidlet.textReady = true;
                    textToWrap = null;
                    // Text runs from y 100 to 190 at 14 px per line, so (190 - 100) / 14 = 6 lines
                    // are visible at once.
                    mainScrollY = drawScrollingText(g, mainTextLines, 4, 100, 190, 14, mainScrollY);
                    g.drawImage(imgPointer, savemidlet.screenWidth / 2, savemidlet.screenHeight - 20,
                                Graphics.HCENTER | Graphics.TOP);
                    return;
                }
                else
                {
                    // With a game ready, selecting this state hands the refresh to the game canvas
                    // and makes it current; with no break the code runs into case 23, where
                    // stateSub is now 2 so nothing more is drawn.
                    stateSub = 2;
                    savemidlet.display.setCurrent(savemidlet.infiltratorCanvas);
                }
            case 23:
                // The score table is drawn only while this canvas owns the refresh.
                if (stateSub == 0)
                {
                    g.drawImage(imgMainMenu, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(0);
                    g.drawString("Top Score", savemidlet.screenWidth / 2 + 1, 28, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0xffffff);
                    g.drawRoundRect(10, 45, savemidlet.screenWidth - 20, savemidlet.screenHeight - 55, 30, 25);
                    int yPtr1 = 80;
                    g.drawString("TOP5", 20, 55, Graphics.TOP | Graphics.LEFT);
                    g.drawString("Name", 55, 55, Graphics.TOP | Graphics.LEFT);
                    g.drawString("Score", 125, 55, Graphics.TOP | Graphics.LEFT);

                    // Runs for indices 0 to 4, so slot 5 is never listed. Rows start at y 80 and
                    // move down 22 px each; only the first row uses the highlight colour, and the
                    // colour and plain font are reset after every row.
                    for (int i = 0; i < topScores.length - 1; i++)
                    {
                        g.drawLine(10, yPtr1 - 3, savemidlet.screenWidth - 10, yPtr1 - 3);
                        if (i == 0)
                        {
                            g.setColor(0xffbb44);
                        }
                        g.drawString("" + (i + 1), 20, yPtr1 + 3, Graphics.TOP | Graphics.LEFT);
                        g.drawString("" + topNames[i], 55, yPtr1 + 3, Graphics.TOP | Graphics.LEFT);
                        g.drawString("" + topScores[i], 125, yPtr1 + 3, Graphics.TOP | Graphics.LEFT);
                        yPtr1 += 22;
                        g.setColor(0xffffff);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    }
                }
                return;
            // Static instructions page; select returns to the main menu.
            case 21 :

                g.drawImage(imgMainMenu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 0, 0);
                g.drawString("Instructions", savemidlet.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                g.drawString("Control the Infiltrator", savemidlet.screenWidth / 2, 35, Graphics.TOP | Graphics.HCENTER);
                g.drawString("using the following keys", savemidlet.screenWidth / 2, 48, Graphics.TOP | Graphics.HCENTER);
                g.setFont(savemidlet.smallFont);
                g.drawString("Movements:", savemidlet.screenWidth / 2, 66, Graphics.TOP | Graphics.HCENTER);
                g.drawString("UP/DOWN/LEFT/RIGHT", savemidlet.screenWidth / 2, 82, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Weapon Usage:", savemidlet.screenWidth / 2, 97, Graphics.TOP | Graphics.HCENTER);
                g.drawString("FIRE/Key 5 - Shuriken", savemidlet.screenWidth / 2, 111, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Key 3 - Use Sword", savemidlet.screenWidth / 2, 124, Graphics.TOP | Graphics.HCENTER);

                g.drawString("Activate the self-destruction", savemidlet.screenWidth / 2, 141, Graphics.TOP | Graphics.HCENTER);
                g.drawString("control and kill all enemy", savemidlet.screenWidth / 2, 153, Graphics.TOP | Graphics.HCENTER);
                g.drawString("soldiers before escaping", savemidlet.screenWidth / 2, 166, Graphics.TOP | Graphics.HCENTER);
                g.drawString("through the trap door", savemidlet.screenWidth / 2, 179, Graphics.TOP | Graphics.HCENTER);

                return;

            // Notice before submitting a score: the star key leads on to the score form in state
            // 12, the pound key returns to the main menu.
            case 24 :
                g.drawImage(imgMainMenu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 0, 0);
                g.drawString("Global Scorecard", savemidlet.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                g.drawString("Retrieval of", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 45,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("Global Scorecard", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 25,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("will depend on carrier", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 5,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("networks and handset", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 15,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("compatibility", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 35,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("Back", savemidlet.screenWidth - 2, savemidlet.screenHeight - 22,
                             Graphics.TOP | Graphics.RIGHT);
                g.drawString("Continue", 2, savemidlet.screenHeight - 22, Graphics.TOP | Graphics.LEFT);

                return;
            // Static about page; select returns to the main menu.
            case 25 :
                g.drawImage(imgMainMenu, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 0, 0);
                g.setFont(savemidlet.titleFont);
                g.drawString("About Example Games", savemidlet.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
                g.setColor(255, 255, 255);
                g.setFont(savemidlet.bodyFont);
                g.drawString("Did you know that Fugu", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 65,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("is a fatal delicacy?", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 49,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("Now experience the same", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 33,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("heart pounding but yet", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 17,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("deliciously prepared", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 - 1,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("menu of games @", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 15,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("www.examplegames.example.", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 31,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("What r u waiting for?", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 47,
                             Graphics.TOP | Graphics.HCENTER);
                g.drawString("Get Hooked!", savemidlet.screenWidth / 2, savemidlet.screenHeight / 2 + 63,
                             Graphics.TOP | Graphics.HCENTER);


                return;
            case 26 :
                // Exit item: the app is destroyed and the platform told, then the break reaches
                // the shared drawing below.
                savemidlet.destroyApp(false);
                savemidlet.notifyDestroyed();
                break;
            default :
            {
                return;
            }
        }
        // Shared tail for states 10 and 26: game-over image at the top and the pointer on a black
        // strip at the bottom.
        g.drawImage(imgGameOver, savemidlet.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0, 0, 0);
        g.fillRect(savemidlet.screenWidth / 2 - 52, savemidlet.screenHeight - 20, 104, 12);
        g.drawImage(imgPointer, savemidlet.screenWidth / 2, savemidlet.screenHeight - 18,
                    Graphics.HCENTER | Graphics.TOP);
    }

    public final void tick()
    {
        // At 100 the counter goes back to 0, so it takes 101 values.
        tickCounter = (tickCounter < 100) ? tickCounter + 1 : 0;
        // Only requests a repaint; paint runs later on the display thread.
        repaint();
    }

    /**
     * Called when a key is pressed; handles menu navigation, selection
     * and the answers on the score submission screen.
     **/

    public final void keyPressed(int keyCode)
    {
        // Each group of cases mixes negative key codes, small numbers and Canvas digit keys
        // treated as one action; the small numbers equal the Canvas game-action values UP (1),
        // LEFT (2), RIGHT (5) and DOWN (6) but are compared with the raw key code here.
        switch (keyCode)
        {
            // No/back key. The break, unlike the returns in most other cases, reaches the code
            // after the switch, which sends the global scorecard back to the main menu.
            case Canvas.KEY_POUND :
            case -7 :
            {
                if (THE_INFILTRATOR_M2.gameState == 13)
                {
                    sentMessage = false;
                    // The last game's score goes to slot 5; it counts as a high score if it is at
                    // least any of slots 0 to 4. Example: with shown scores 50, 40, 30, 20, 10 a
                    // score of 15 opens the high-score canvas, while 5 leaves the prompt on
                    // screen.
                    topScores[5] = savemidlet.infiltratorCanvas.score;

                    if (savemidlet.infiltratorCanvas.score >= topScores[0] || savemidlet.infiltratorCanvas.score >= topScores[1]
                            || savemidlet.infiltratorCanvas.score >= topScores[2]
                            || savemidlet.infiltratorCanvas.score >= topScores[3] || savemidlet.infiltratorCanvas.score >= topScores[4])
                    {
                        /**
                         * we got a new high score
                         */

                        savemidlet.display.setCurrent(savemidlet.highScoreCanvas);
                    }
                }
                break;
            }
            // Yes key: on the submit screen it records a submit and shows the high-score canvas,
            // then falls into the select handling below.
            case Canvas.KEY_STAR :
            case -6 :
            {
                if (THE_INFILTRATOR_M2.gameState == 13)
                {
                    sentMessage = true;

                    savemidlet.display.setCurrent(savemidlet.highScoreCanvas);
                }

            }
            // falls through
            case 21 :
            {
                // From the global scorecard, Continue opens the score form in submit mode 1; state
                // 12 makes RefreshTask keep updating that form.
                if (THE_INFILTRATOR_M2.gameState == 24)
                {
                    THE_INFILTRATOR_M2.gameState = 12;
                    savemidlet.scoreForm.submitMode = 1;
                    savemidlet.display.setCurrent(savemidlet.scoreForm);
                }
                else if (THE_INFILTRATOR_M2.gameState == 11)
                {
                    sentMessage = true;

                    savemidlet.display.setCurrent(savemidlet.promptForm);
                }
                // Game over (10), state 7 and the submit screen (13) ignore selection here; after
                // the state 24 branch gameState is already 12, which activateSelection leaves
                // unchanged.
                if ((THE_INFILTRATOR_M2.gameState != 10) && (THE_INFILTRATOR_M2.gameState != 7)
                        && (THE_INFILTRATOR_M2.gameState != 13))
                {
                    activateSelection();
                }
                return;
            }

            /** select and go */
            case -5 :
            case 20 :
            case Canvas.KEY_NUM5 :
            {
                // On the game-over screen select moves on to the submit prompt; elsewhere it
                // activates the highlighted item.
                if (!screenLocked)
                {
                    if ((THE_INFILTRATOR_M2.gameState != 10) && (THE_INFILTRATOR_M2.gameState != 7)
                            && (THE_INFILTRATOR_M2.gameState != 13))
                    {

                        activateSelection();
                    }
                    else if (THE_INFILTRATOR_M2.gameState == 10)
                    {
                        THE_INFILTRATOR_M2.gameState = 13;

                    }
                }
                return;
            }
            // Left and right keys change nothing on these screens, locked or not.
            case -4 :
            case 5 :
            case Canvas.KEY_NUM6 :
            {
                if (screenLocked)
                {
                    return;
                }
                return;
            }
            case -3 :
            case 2 :
            case Canvas.KEY_NUM4 :
            {
                if (screenLocked)
                {
                    return;
                }
                return;
            }
            case -2 :
            case 6 :
            case Canvas.KEY_NUM8 :
            {
                if (!screenLocked)
                {
                    if (THE_INFILTRATOR_M2.gameState == 2)
                    {
                        mainMenuSelectedItem++;
                        // Wraps past the last item: with 7 main-menu items, moving down from 6
                        // gives 0.
                        mainMenuSelectedItem = (mainMenuSelectedItem < mainMenu.length) ? mainMenuSelectedItem : 0;
                    }

                    else if (THE_INFILTRATOR_M2.gameState == 3)
                    {
                        levelSelectedItem++;
                        // The level selection wraps to 0 once it passes levelCount.
                        levelSelectedItem = (levelSelectedItem <= levelCount) ? levelSelectedItem : 0;
                    }
                }
                // Scrolls the story once it has been wrapped; state 3 also changes mainScrollY,
                // which is reset to 0 when a level starts.
                if (((THE_INFILTRATOR_M2.gameState == 20) || (THE_INFILTRATOR_M2.gameState == 3)) && savemidlet.textReady)
                {
                    mainScrollY++;
                }

                return;
            }

            case -1 :
            case 1 :
            case Canvas.KEY_NUM2 :
            {
                if (!screenLocked)
                {
                    if (THE_INFILTRATOR_M2.gameState == 2)
                    {
                        // Moving up from 0 adds length - 1 and lands on the last item, 6 for the
                        // seven-item menu.
                        mainMenuSelectedItem = (mainMenuSelectedItem <= 0) ? mainMenuSelectedItem + (mainMenu.length - 1)
                                                                           : mainMenuSelectedItem - 1;
                    }

                    else if (THE_INFILTRATOR_M2.gameState == 3)
                    {
                        // Moving up from 0 jumps to levelCount.
                        levelSelectedItem = (levelSelectedItem <= 0) ? levelSelectedItem + levelCount : levelSelectedItem - 1;
                    }
                }
                if (((THE_INFILTRATOR_M2.gameState == 20) || (THE_INFILTRATOR_M2.gameState == 3)) && savemidlet.textReady)
                {
                    mainScrollY--;
                }

                return;
            }
            // Breaks to the code after the switch, so this key also leaves the global scorecard.
            case 22 :

                break;
            // The remaining digit keys do nothing, locked or not.
            case Canvas.KEY_NUM0 :
            case Canvas.KEY_NUM1 :
            case Canvas.KEY_NUM3 :
            case Canvas.KEY_NUM7 :
            case Canvas.KEY_NUM9 :
            {
                if (screenLocked)
                {
                    return;
                }
                return;
            }
            // Unlisted keys return before the global-scorecard exit below.
            default :
                return;
        }

        // back from the global scorecard to the main menu
        if (THE_INFILTRATOR_M2.gameState == 24)
        {
            THE_INFILTRATOR_M2.gameState = 2;
        }
    }

    /**
     * Called when a key is released; answers the score submission screen.
     */
    public final void keyReleased(int keyCode)
    {
        // Gives the same answers as the star and pound keys in keyPressed, triggered by releasing
        // codes 21 and 22, and only on the submit screen.
        switch (keyCode)
        {
            case 21 :
            {
                // Release of code 21 means Yes: records a submit and opens the high-score canvas.
                if (THE_INFILTRATOR_M2.gameState == 13)
                {
                    sentMessage = true;

                    savemidlet.display.setCurrent(savemidlet.highScoreCanvas);
                }
                return;
            }

            /** storing the score */
            case 22 :
            {
                if (THE_INFILTRATOR_M2.gameState == 13)
                {

                    sentMessage = false;

                    // Same high-score test as the pound key: the score is kept in slot 5 and the
                    // high-score canvas opens only if it is at least one of slots 0 to 4.
                    topScores[5] = savemidlet.infiltratorCanvas.score;

                    if (savemidlet.infiltratorCanvas.score >= topScores[0] || savemidlet.infiltratorCanvas.score >= topScores[1]
                            || savemidlet.infiltratorCanvas.score >= topScores[2]
                            || savemidlet.infiltratorCanvas.score >= topScores[3] || savemidlet.infiltratorCanvas.score >= topScores[4])
                    {
                        /**
                         * we got a new high score
                         */

                        savemidlet.display.setCurrent(savemidlet.highScoreCanvas);
                    }
                }
                return;
            }
        }
    }

    private void activateSelection()
    {
        // The first branch that matches wins, so text pages and the intro go back to the main menu
        // here, and only state 22 reaches the last branch below.
        if ((THE_INFILTRATOR_M2.gameState == 1) || (THE_INFILTRATOR_M2.gameState == 21)
                || (THE_INFILTRATOR_M2.gameState == 23) || (THE_INFILTRATOR_M2.gameState == 25))
        {
            THE_INFILTRATOR_M2.gameState = 2;
        }
        else if ((THE_INFILTRATOR_M2.gameState == 2) && (mainMenuSelectedItem == 2))
        {
            // toggles sound
            if (mainMenu[2].equalsIgnoreCase("Sound On"))
            {
                mainMenu[2] = "Sound Off";
                savemidlet.soundOn = 1;
            }

            else if (mainMenu[2].equals("Sound Off"))
            {
                mainMenu[2] = "Sound On";
                savemidlet.soundOn = 0;
            }

        }
        else if (THE_INFILTRATOR_M2.gameState == 2)
        {
            // Example: Instructions (item 1) gives state 21 and Exit (item 6) gives 26, which
            // paint handles by destroying the app.
            THE_INFILTRATOR_M2.gameState = 20 + mainMenuSelectedItem;
            // A Play Again label resets the game and clears readyToPlay, so the story is shown
            // again before play.
            if (mainMenu[0].equals("Play Again"))
            {
                readyToPlay = false;
                savemidlet.infiltratorCanvas.resetGame();
            }

            if (mainMenu[0].equals("Start Game"))
            {
                return;
            }

        }
        else if (THE_INFILTRATOR_M2.gameState == 20)
        {
            // Story to level menu; the main-menu highlight is put back on the first item for
            // later.
            mainMenuSelectedItem = 0;
            THE_INFILTRATOR_M2.gameState = 3;
        }
        else if (THE_INFILTRATOR_M2.gameState == 3)
        {

            // start the chosen level
            if ((levelSelectedItem == 0))
            {
                savemidlet.infiltratorCanvas.level = 1;
                savemidlet.infiltratorCanvas.stage = 2;

            }
            if ((levelSelectedItem == 1))
            {

                savemidlet.infiltratorCanvas.loadLevel2();
                savemidlet.infiltratorCanvas.level = 2;
                savemidlet.infiltratorCanvas.stage = 2;

            }
            if ((levelSelectedItem == 2))
            {

                savemidlet.infiltratorCanvas.loadLevel3();
                savemidlet.infiltratorCanvas.level = 3;
                savemidlet.infiltratorCanvas.stage = 2;
            }
            // Set for every level before the game canvas is shown.
            savemidlet.infiltratorCanvas.messageId = 1;
            // the refresh task now drives the game canvas
            stateSub = 2;
            // Clears the scroll that the up and down keys changed in the level menu.
            mainScrollY = 0;
            savemidlet.display.setCurrent(savemidlet.infiltratorCanvas);
        }
        else if ((THE_INFILTRATOR_M2.gameState == 1) || (THE_INFILTRATOR_M2.gameState == 22)
                || (THE_INFILTRATOR_M2.gameState == 23) || (THE_INFILTRATOR_M2.gameState == 25))
        {
            // Reached only from state 22, which returns to the main menu and makes this canvas
            // current.
            THE_INFILTRATOR_M2.gameState = 2;
            savemidlet.display.setCurrent(savemidlet.mainCanvas);
        }

    }

    public static Vector wrapText(String str)
    {
        // Splits text into lines by cutting at the first space at index 24 or later; that space is
        // dropped and the rest is wrapped again, so every line but the last has at least 24
        // characters. An empty string gives an empty Vector.
        Vector lines = new Vector();
        int spaceIndex = 0;
        while (str.length() > 0)
        {
            // Example: for "Late 2005,nuclear standoffs in ..." the spaces found are at 4, 17 and
            // 27; 27 is the first at or past 24, so the line is "Late 2005,nuclear standoffs" and
            // wrapping goes on from "in".
            spaceIndex = 0;
            // cut the line at the first space at or beyond column 24
            while (spaceIndex < 24 && spaceIndex != -1)
            {
                if (spaceIndex == 0)
                {
                    // from 1: a space at 0, left by a run of spaces, would be found again and again
                    spaceIndex = str.indexOf(" ", 1);
                }
                else
                {
                    spaceIndex = str.indexOf(" ", spaceIndex + 1);
                }
            }
            // No space at or beyond 24 remains, so the whole remainder becomes the last line,
            // however long.
            if (spaceIndex == -1)
            {
                lines.addElement(str.substring(0));
                break;
            }
            else
            {
                lines.addElement(str.substring(0, spaceIndex));
            }
            // A run of spaces is not collapsed: after a cut the remaining spaces stay at the front
            // of the next line.
            str = str.substring(spaceIndex + 1);
        }
        return lines;
    }

    public final int drawScrollingText(Graphics g, Vector textLines, int startX, int startY, int endY,
                                       int lineSpacing, int localScrollY)
    {
        // Number of lines that fit between startY and endY, then cut down to the line count when
        // the text is shorter.
        int visibleLines = (endY - startY) / lineSpacing;
        // Clamped copy of the scroll index; it is returned so the caller can store the in-range
        // value.
        int tempScrollY = localScrollY;

        // An empty Vector draws nothing and returns localScrollY unchanged.
        if (!textLines.isEmpty())
        {
            if (!(visibleLines < textLines.size()))
            {
                visibleLines = textLines.size();
            }

            if ((tempScrollY + visibleLines) >= textLines.size())
            {
                tempScrollY = textLines.size() - visibleLines;
            }
            // An up arrow is drawn only when lines are hidden above.
            if (tempScrollY <= 0)
            {
                tempScrollY = 0;
            }
            else
            {
                g.drawImage(imgUArrow, savemidlet.screenWidth - 16, endY - 11, Graphics.TOP | Graphics.LEFT);
            }

            if (textLines.size() - visibleLines > tempScrollY)
            {
                g.drawImage(imgDArrow, savemidlet.screenWidth - 16, endY - 3, Graphics.TOP | Graphics.LEFT);
            }

            for (int i = 0; (i < visibleLines) && (i + localScrollY <= textLines.size()); ++i)
            {
                g.drawString((String)textLines.elementAt(i + tempScrollY), startX, startY + (i * lineSpacing),
                             Graphics.TOP | Graphics.LEFT);
            }
        }

        return tempScrollY;
    }

    private void clearBackground(Graphics g)
    {
        // Paints the full screen white before the loading screen is drawn.
        g.setColor(255, 255, 255);

        g.fillRect(0, 0, savemidlet.screenWidth, savemidlet.screenHeight);
    }

    private void drawMenu(Graphics g, String[] menu, int lastselected)
    {
        // Rows start at a third of the screen height and move down 25 px each, with the text 4 px
        // below the button image; only the row at lastselected uses the focused image and white
        // text.
        for (int x = 0; x < menu.length; x++)
        {

            if (x == lastselected)
            {
                g.drawImage(focusImg2, savemidlet.screenWidth / 2, savemidlet.screenHeight / 3 + x * 25,
                            Graphics.HCENTER | Graphics.TOP);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(255, 255, 255);
            }
            else
            {
                g.drawImage(focusImg1, savemidlet.screenWidth / 2, savemidlet.screenHeight / 3 + x * 25,
                            Graphics.HCENTER | Graphics.TOP);

                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(60, 60, 60);
            }

            g.drawString(menu[x], savemidlet.screenWidth / 2, savemidlet.screenHeight / 3 + 4 + x * 25,
                         Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Reads six name and score pairs from one string laid out as
     * name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%name5&score5, with an
     * optional $ and text after it. Each delimiter is located by its first occurrence, so names
     * must not contain any of these characters. On any parse failure the exception is printed and
     * the slots filled so far keep their new values.
     */
    final void parseScores(String sc)
    {
        System.out.println("temp " + sc);
        try
        {
            topNames[0] = sc.substring(0, sc.indexOf('@'));
            topScores[0] = Integer.parseInt(sc.substring(sc.indexOf('@') + 1, sc.indexOf('/')));
            topNames[1] = sc.substring(sc.indexOf('/') + 1, sc.indexOf('*'));
            topScores[1] = Integer.parseInt(sc.substring(sc.indexOf('*') + 1, sc.indexOf('~')));
            topNames[2] = sc.substring(sc.indexOf('~') + 1, sc.indexOf('^'));
            topScores[2] = Integer.parseInt(sc.substring(sc.indexOf('^') + 1, sc.indexOf('(')));
            topNames[3] = sc.substring(sc.indexOf('(') + 1, sc.indexOf(')'));
            topScores[3] = Integer.parseInt(sc.substring(sc.indexOf(')') + 1, sc.indexOf('!')));
            topNames[4] = sc.substring(sc.indexOf('!') + 1, sc.indexOf('#'));
            topScores[4] = Integer.parseInt(sc.substring(sc.indexOf('#') + 1, sc.indexOf('%')));
            topNames[5] = sc.substring(sc.indexOf('%') + 1, sc.indexOf('&'));
            // With $ present, score 5 ends before it and the rest of the string goes to the
            // midlet's savedText; without it score 5 runs to the end of the string.
            if (sc.indexOf("$") != -1)
            {
                topScores[5] = Integer.parseInt(sc.substring(sc.indexOf('&') + 1, sc.indexOf('$')));
                savemidlet.savedText = sc.substring(sc.indexOf('$') + 1, sc.length());
            }
            else
            {
                topScores[5] = Integer.parseInt(sc.substring(sc.indexOf('&') + 1, sc.length()));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            System.out.println("Here is an exception in reading Game settings" + ex);
        }

    }
}
