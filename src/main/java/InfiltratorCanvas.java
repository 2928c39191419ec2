/*
 * Runs a three-level, top-down stealth game on a GameCanvas. Each paint draws the level from
 * map-coordinate arrays offset by mapScrollX/Y and moves or scrolls the player. It then resolves
 * pickups, doors, walls and enemy fire, and draws the status panel, banners and any story,
 * level-complete, score or pause screen. The key handlers only set state (playerAction, throwing,
 * slashing, stage) that the next paint acts on. resetGame rebuilds the working arrays from the
 * Start arrays, and loadLevel2 or loadLevel3 from the level arrays. paint edits those arrays in
 * place, parking collected items, opened doors and dead enemies at far-off coordinates.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * All per-frame logic lives in paint, so the game advances one step for each repaint request, such
 * as the one redraw makes. All state is kept in package-visible fields.
 */
final class InfiltratorCanvas extends GameCanvas
{

    // ---- canvas state ----
    int frameCount;
    /**
     * Total shown on the level-complete and game-over screens. paint sums the per-level scores
     * into it, and on the first game-over frame it also adds leftover keys, shurikens and kills.
     */
    int score;
    /**
     * Screen y of the one-line message banner. 204 is its hidden rest position. drawMessageBanner
     * slides it up in steps of 2 to 188 and back, and ends the message only when it returns to
     * exactly 204, so the value must stay even.
     */
    int bannerY = 204;
    /**
     * Screen y of the two-line hint banner. drawHintBanner moves it in steps of 3 between 204 and
     * 174, and both ends are hit exactly because their difference, 30, is a multiple of 3.
     */
    int hintBannerY = 204;
    /**
     * Frames the message banner has spent at its top position. It counts up to 19 and is zeroed
     * once the banner starts to fall.
     */
    int bannerHold;
    int hintBannerHold;
    /**
     * 1 while the message banner rises or holds, 0 while it falls. It is set back to 1 once the
     * banner has fully left the screen, ready for the next message.
     */
    int bannerRising = 1;
    int hintBannerRising = 1;
    /**
     * Set to 1 on the mission-success screen and by showGameOver, and cleared when a story screen
     * is left. In keyPressed, value 1 lets the up key scroll text back; the down key scrolls text
     * forward in either mode once owner.textReady is set.
     */
    int textScreenMode;
    /**
     * Chooses the text drawMessageBanner shows: 1 shuriken, 2 keycard, 3 medical kit, 4 no
     * keycard, 0 none. A new value set while a banner is moving swaps the text without restarting
     * the slide.
     */
    int messageId = 0;
    /**
     * Chooses the text drawHintBanner shows: 1 out of shurikens, 2 self-destruct activated, 0
     * none. It is cleared when the hint banner gets back to 204.
     */
    int hintId = 0;
    /**
     * Toggled by the pause keys. While true, paint draws only the PAUSED strip and the key
     * handlers ignore most keys.
     */
    boolean paused;
    /**
     * True while the level 3 mission-success screen shows. It blocks the movement keys and the
     * overlay tops, and it is set false just before showMissionComplete runs.
     */
    boolean missionAccomplished;
    /**
     * True only during the message banner's downward slide. Together with bannerRising at 0 it
     * selects the falling branch.
     */
    boolean bannerFalling;
    boolean hintBannerFalling;
    /**
     * Becomes true only after every image in loadImages has loaded. Until then paint calls
     * loadImages again at the start of each frame.
     */
    boolean imagesLoaded;
    /**
     * Set by paint once time, health or life runs out. It stops the background clear and the frame
     * clock, and it makes the fire key leave for the menu through showGameOver.
     */
    boolean gameOver = false;
    /**
     * Holds a text only for the moment between its assignment and wrapping in paint; it is nulled
     * straight after MainCanvas.wrapText.
     */
    String currentText;
    String bannerText;
    String hintLine1;
    String hintLine2;
    /**
     * Wrapped lines of the story or mission text on screen. MainCanvas.wrapText rebuilds it on
     * every frame that shows such text.
     */
    Vector messageLines;
    /**
     * Application object that supplies screen size, fonts, sounds, the shared Display, the menu
     * canvas and the scrolling-text helpers. It is set once in the constructor.
     */
    THE_INFILTRATOR_M2 owner;

    // ---- string constants ----
    String missionAccomplishedText =
        "Mission Accomplished,the Yongbyon nuclear complex no longer poses a threat to humankind." +
        "The UDC has promoted you to lead your own saboteur squad for the next mission." +
        "However,like the UDC itself,this has to be kept a secret";
    /**
     * Story for level 1. paint wraps and scrolls it while level is 1 and stage is 2.
     */
    String storyTextLevel1 =
        "2:00 am. You have been   Para-dropped into the high security Yongbyon complex that reportedly houses the refining machinery to take reactor uranium rods and generate weapon grade    plutonium. Its a labyrinth of hidden walls and secret chambers swarming with   enemy soldiers and laser traps. To destroy the core reactor, you have to switch on the self-destruction  key and escape through the trap door before the place blows up. Kill All! Leave no survivors!.. ";
    /**
     * Story for level 2, shown once loadLevel2 has run and stage is 2.
     */
    String storyTextLevel2 =
        "4:00 am. You have        successfully cleared the first hurdle and are now entering the laboratories where North Korean       scientists applying training received in Soviet-era   nuclear facilities are   working towards plutonium enrichment.  Beware, the guards are highly trained in martial arts. Switch on the self-destruction key and escape through the   trap door before the place blows up.";
    /**
     * Story for level 3, shown on its stage 2 screen with a left margin of 5 instead of 7.
     */
    String storyTextLevel3 =
        "5:00 am. You are now in the nuclear core. To destroy the reactor, you need to shut down uranium rods used for enrichment to cause a meltdown. The country's best forces have been detailed to guard this facility.  Infiltrate and Destroy...";
    /**
     * Banner lines that paint picks for messageId 1 to 3.
     */
    String messageTextShuriken = "You have got a Shuriken";
    String messageTextKeycard  = "You have got a KeyCard";
    String messageTextMedKit   = "You have got a medical Kit";
    /**
     * First line of hint 1. keyPressed requests that hint when a throw uses the last shuriken, and
     * hintSword is its second line.
     */
    String msgNoShuriken       = "You have no shuriken now";
    String hintSword           = "Use key 3 to kill by sword";
    /**
     * The two lines of hint 2, requested when the player touches the self-destruct console.
     */
    String hintSelfDestruct    = "Activated the self-destruction";
    String hintTrapDoor        = "Escape through the trap door";
    /**
     * Despite its place among the hints, this line is shown by the one-line message banner as
     * messageId 4, when a door is touched with no keycard in hand.
     */
    String hintNoKeycard       = "No Keycard";

    // ---- game state ----
    int width;
    int height;
    /**
     * Result of the latest console touch test; reset to false right after a hit.
     */
    boolean consoleTouched;
    /**
     * Alarm icon blink phase, cycling 1 to 6 while the alarm is on: phases 1 to 3 show the on icon
     * and 4 to 6 the off icon.
     */
    int alarmBlink = 1;
    /**
     * Idle animation step, 1 to 250, for enemies not facing the player. One counter serves every
     * guard and sentry and advances once per idle living enemy processed, so more idle enemies
     * make the cycle run faster.
     */
    int enemyAnim = 1;
    /**
     * Console blink phase while the alarm is off, cycling 1 to 6: phases 1 to 3 draw the plain
     * console and 4 to 6 the lit one.
     */
    int consoleBlink = 1;
    /**
     * Hit points counting down from 80. Each enemy shot takes 3 and a medical kit gives back up to
     * 10. The value is also the pixel width of the red health bar inside its 80-pixel frame.
     */
    int health = 80;
    /**
     * Horizontal map offset added to every map x when drawing and testing. Walking right lowers it
     * by 4 while it is at least -176, so it stops at -180. Walking left raises it by 4 while it is
     * not 0.
     */
    int mapScrollX = 0;
    /**
     * Vertical map offset. Walking up raises it by 4 while it is at most 244, so it stops at 248.
     * Walking down lowers it by 4 until it equals -28.
     */
    int mapScrollY = 0;
    /**
     * Copy of the map offset taken while the walls are drawn. The wall tops drawn later in the
     * frame use this copy, so they line up with the walls already on screen even after a collision
     * has pushed the map offset back.
     */
    int wallDrawX;
    int wallDrawY;
    /**
     * Map offset saved while the doors are drawn, used in the same way by the door-frame tops
     * drawn after the player.
     */
    int doorFrameDrawX;
    int doorFrameDrawY;
    /**
     * While true, the movement keys stop setting walking codes and the player stops stepping,
     * though the map can still scroll. Every reset and level load clears it.
     */
    boolean movementBlocked;
    /**
     * Result of the latest keycard or shuriken touch test.
     */
    boolean itemTouched;
    /**
     * Detection flags set by paint's enemy loops. A Spots flag is true when some enemy of that
     * kind stands in the sight strip on that side of the player. An InReach flag holds the
     * sword-range result for the last enemy tested. The Spots flags also steer updateGuardFacing
     * and updateSentryFacing on the next frame.
     */
    boolean guardSpotsEast;
    boolean guardInReachEast;
    boolean sentryInReachEast;
    boolean guardInReachNorth;
    boolean guardInReachSouth;
    boolean sentryInReachNorth;
    boolean sentryInReachSouth;
    boolean sentrySpotsEast;
    /**
     * Result of the latest medical kit touch test.
     */
    boolean medKitTouched;
    /**
     * Set once health reaches 0. paint then shows the death pose for 21 frames before forcing
     * timeLeft to 0.
     */
    boolean playerDead;
    /**
     * True while the player's probe overlaps the trap door. It pauses the level timer and drives
     * the exit or mission-success logic.
     */
    boolean onTrapDoor;

    // ---- images ----
    Image imgLeader;
    Image imgVerticalWall1;
    Image imgVerticalWall3;
    Image imgVerticalWall2;
    Image imgWall1;
    Image imgWall1Top;
    Image imgWall2;
    Image imgWall2Top;
    Image imgWall3;
    Image imgWall3Top;
    Image imgFloor1;
    Image imgFloor2;
    Image imgFloor3;
    Image imgPanel;
    Image imgDoorFrame;
    Image imgDoorFrameTop;
    Image imgBlock;
    Image imgKeyIcon;
    /**
     * Per-level art chosen at the start of every paint. The level 1 images are the default, and
     * the level 2 and 3 branches swap them. Wall tops and obstacle collision use these fields, so
     * obstacle boxes follow the size of the current level's art.
     */
    Image wallTopImage;
    Image obstacleImageA;
    Image obstacleImageB;
    Image imgPlayerFront;
    Image imgPlayerFrontWalk1;
    Image imgPlayerFrontWalk2;
    Image imgPlayerBack;
    Image imgPlayerBackWalk1;
    Image imgPlayerBackWalk2;
    Image imgPlayerRightWalk1;
    Image imgPlayerRightWalk2;
    Image imgPlayerRightStand;
    Image imgPlayerLeftWalk1;
    Image imgPlayerLeftWalk2;
    Image imgPlayerLeftStand;
    Image imgSwordRight;
    Image imgSwordLeft;
    Image imgSwordVertical;
    Image imgThrowLeft;
    Image imgThrowRight;
    Image imgDoorLeft;
    Image imgDoorRight;
    Image imgItem;
    Image imgTrapDoorLeft;
    Image imgTrapDoorRight;
    Image imgMedKit;
    Image imgEnemy1;
    Image imgBlood;
    Image imgEnemy8;
    Image imgObstacle1A;
    Image imgObstacle1B;
    Image imgObstacle2A;
    Image imgObstacle2B;
    Image imgObstacle3A;
    Image imgPlayerDead;
    Image imgEnemyDead;
    Image imgMissionSuccess;
    Image imgAlarmOn;
    Image imgAlarmOff;
    Image imgEnemy3;
    Image imgEnemy4;
    Image imgEnemy6;
    Image imgEnemy7;
    Image imgEnemy33;
    Image imgEnemy66;
    Image imgShurikenIcon;
    Image imgEnemyIcon;
    Image imgMuzzleFlash;
    Image imgConsole1;
    Image imgConsole1Lit;
    Image imgConsole2;
    Image imgConsole2Lit;
    Image imgConsole3;

    // ---- animation, timers and scores ----
    int downWalkFrame = 1;
    int upWalkFrame = 1;
    int leftWalkFrame = 1;
    int rightWalkFrame = 1;
    /**
     * Per-direction turning timers shared by all guards. While one is between 1 and 10 it counts
     * up and guards facing that way are not drawn that frame; at 0, where the resets leave it, the
     * facing sprite is drawn.
     */
    int guardWestTimer = 0;
    int guardEastTimer = 0;
    /**
     * Facing value last computed by updateGuardFacing and copied into every guard's entry.
     */
    int guardFacingState = 0;
    int guardSouthTimer = 0;
    int guardNorthTimer = 0;
    int sentryNorthTimer = 0;
    /**
     * Frames spent in the death pose. Once it passes 20 it is cleared and timeLeft is set to 0,
     * which ends the game.
     */
    int deathTimer = 0;
    /**
     * Level countdown in ticks of 15 frames: 160 for level 1, 250 for level 2 and 300 for level 3.
     * Level 1's 160 ticks last 2400 frames. At 0 the play branches stop and the score box appears.
     */
    int timeLeft = 160;
    /**
     * Results of the latest collision tests against blocks, doors, wall edges, walls and vertical
     * walls. Each is cleared straight after a hit.
     */
    boolean blockHit;
    boolean doorHit;
    boolean wallEdgeHit;
    boolean wallHit;
    boolean verticalWallHit;
    /**
     * Score earned on each level's completion screen. The values survive level loads, feed the
     * total, and are cleared on game over or mission completion.
     */
    int level1Score = 0;
    int level2Score = 0;
    int level3Score = 0;
    int sentryWestTimer = 0;
    int sentryEastTimer = 0;
    int sentryFacingState = 0;
    int sentrySouthTimer = 0;
    /**
     * Number of enemies in the current level, shown after the kill count in the status panel.
     * paint sets it to 12, 18 or 20 from level on every frame.
     */
    int enemyTotal = 0;
    /**
     * Enemies removed after their death pose. drawGuards and drawSentries count them, and each
     * level load zeroes the count.
     */
    int enemiesKilled;
    /**
     * Current level, 1 to 3. keyPressed raises it on the level-complete screen, and the paint
     * branches and score formulas depend on it.
     */
    byte level;
    /**
     * Screen phase within a level: 0 play, 1 level-complete screen, 2 story screen. keyPressed
     * moves 1 to 2 with the next level loaded, and 2 to 0.
     */
    byte stage;
    /**
     * Set to 1 when the player stands on the trap door with health left in level 1 or 2. It stops
     * the timer and moves stage to 1. Level loads clear it.
     */
    byte exitReached;
    /**
     * 1 while the fire key is held after a shuriken is thrown, 0 after release. While it is 1,
     * paint draws the throw pose and kills any living enemy found in a sight strip.
     */
    byte throwing = 0;
    /**
     * 1 while key 3 is held. While it is 1, paint draws the sword pose and kills an enemy that is
     * both spotted and in reach.
     */
    byte slashing = 0;
    /**
     * Rectangle edges reset to the full screen while the alarm is off. Once the alarm is on, each
     * edge steps 10 pixels outward once and stays there: left and top at -10, right and bottom 10
     * past the screen.
     */
    int wipeLeft;
    int wipeTop;
    int wipeRight;
    int wipeBottom;

    // ---- horizontal walls ----
    int[] wallX = {6, 9, 34, 60, 86, 112, 138, 164, 190, 216, 242, 268, 294, 318, 63, 86, 110, 6, 6, 32, 57, 83, 6,
            9, 34, 60, 86, 112, 138, 164, 190, 216, 241, 267, 293, 169, 195, 221, 247, 272, 298, 169, 195, 221, 247,
            264, 318, 72, 98, 124, 149, 220, 246, 272, 297, 317, 6, 27, 53, 79, 104, 117, 175, 190, 215, 269, 294,
            318, 58, 84, 110, 171, 197, 223, 249, 6, 27, 52, 78, 104, 222, 247, 273, 299, 318, 41, 67, 70, 98, 152,
            206, 229, 255, 261, 6, 8, 34, 60, 66, 99, 112, 138, 144, 177, 190, 216, 242, 267, 321, 109, 110};
    /**
     * Segments that share a y form one long wall row, such as the fourteen entries at 192 along
     * the map's bottom edge.
     */
    int[] wallY = {192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 141, 141, 141, 96, 96, 96,
            96, 96, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 141, 141, 141, 141, 141, 141, 95, 95, 95,
            95, 95, 95, 13, 13, 13, 13, -1, -1, -1, -1, -1, -27, -27, -27, -27, -27, -27, -46, -46, -46, -46, -46,
            -46, -73, -73, -73, -92, -92, -92, -92, -124, -124, -124, -124, -124, -127, -127, -127, -127, -127,
            -175, -175, -175, -175, -175, -175, -175, -175, -175, -218, -218, -218, -218, -218, -218, -218, -218,
            -218, -218, -218, -218, -218, -218, -218, 96, 96};
    /**
     * Level 1 wall layout kept unchanged, so resetGame can restore wallX and wallY after a later
     * level has replaced them.
     */
    int[] wallStartX = {6, 9, 34, 60, 86, 112, 138, 164, 190, 216, 242, 268, 294, 318, 63, 86, 110, 6, 6, 32, 57, 83, 6,
            9, 34, 60, 86, 112, 138, 164, 190, 216, 241, 267, 293, 169, 195, 221, 247, 272, 298, 169, 195, 221, 247,
            264, 318, 72, 98, 124, 149, 220, 246, 272, 297, 317, 6, 27, 53, 79, 104, 117, 175, 190, 215, 269, 294,
            318, 58, 84, 110, 171, 197, 223, 249, 6, 27, 52, 78, 104, 222, 247, 273, 299, 318, 41, 67, 70, 98, 152,
            206, 229, 255, 261, 6, 8, 34, 60, 66, 99, 112, 138, 144, 177, 190, 216, 242, 267, 321, 109, 110};
    int[] wallStartY = {192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 141, 141, 141, 96, 96, 96,
            96, 96, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 52, 141, 141, 141, 141, 141, 141, 95, 95, 95,
            95, 95, 95, 13, 13, 13, 13, -1, -1, -1, -1, -1, -27, -27, -27, -27, -27, -27, -46, -46, -46, -46, -46,
            -46, -73, -73, -73, -92, -92, -92, -92, -124, -124, -124, -124, -124, -127, -127, -127, -127, -127,
            -175, -175, -175, -175, -175, -175, -175, -175, -175, -218, -218, -218, -218, -218, -218, -218, -218,
            -218, -218, -218, -218, -218, -218, -218, 96, 96};
    /**
     * Level 2 wall layout copied by loadLevel2. The copy loop runs to the X length and reads Y at
     * the same index, so both arrays must keep equal lengths.
     */
    int[] wallLevel2X = {6, 8, 34, 60, 86, 112, 138, 164, 190, 216, 242, 268, 293, 318, 40, 66, 91, 117, 143, 6, 7, 32,
            57, 83, 6, 26, 51, 105, 129, 41, 67, 41, 93, 119, 6, 13, 40, 64, 118, 33, 49, 76, 83, 109, 6, 8, 34, 60,
            86, 138, 164, 190, 216, 242, 267, 294, 318, 221, 247, 264, 318, 195, 272, 291, 318, 159, 154, 187, 213,
            240, 264, 245, 270, 296, 318, 181, 207, 227, 253, 264, 318, 143, 169, 280, 293, 318, 135, 161, 249, 275,
            228, 252, 306, 318};
    int[] wallLevel2Y = {192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 143, 143, 143, 143, 143,
            96, 96, 96, 96, 96, 51, 51, 51, 51, 51, 6, 6, -39, -39, -39, -91, -91, -91, -91, -91, -145, -145, -175,
            -175, -175, -218, -218, -218, -218, -218, -218, -218, -218, -218, -218, -218, -218, -218, 142, 142, 142,
            142, 96, 96, 96, 96, 51, 51, 51, 51, 51, 51, 5, 5, 5, 5, -42, -42, -42, -42, -42, -42, -91, -91, -100,
            -100, -100, -145, -145, -139, -139, -181, -181, -181, -181};
    /**
     * Level 3 wall layout copied by loadLevel3, with the same equal-length rule.
     */
    int[] wallLevel3X = {6, 8, 34, 60, 86, 111, 138, 164, 190, 216, 241, 267, 293, 318, 6, 8, 34, 60, 86, 112, 138, 164,
            190, 216, 242, 267, 318, 39, 65, 91, 117, 143, 169, 195, 264, 318, 6, 29, 55, 77, 131, 40, 50, 76, 102,
            128, 204, 230, 256, 281, 144, 170, 248, 254, 270, 296, 322, 46, 93, 117, 254, 264, 318, 46, 63, 117,
            280, 293, 318, 33, 48, 76, 83, 109, 135, 161, 186, 200, 253, 274, 221, 254, 264, 318, 272, 291, 318};
    int[] wallLevel3Y = {192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, 192, -218, -218, -218, -218,
            -218, -218, -218, -218, -218, -218, -218, -218, -218, 143, 143, 143, 143, 143, 143, 143, 141, 141, 96,
            96, 96, 96, 96, 52, 52, 52, 52, 52, 52, 52, 52, 52, 10, 10, 5, 5, 5, 5, 5, -40, -40, -40, -42, -42, -42,
            -91, -91, -91, -101, -101, -101, -145, -145, -172, -172, -172, -155, -155, -135, -135, -139, -139, -181,
            -181, -181, -181, 96, 96, 96};

    // ---- vertical walls ----
    int[] verticalWallX = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 345, 345, 345, 345, 345, 345, 345, 345, 345, 345,
            345, 345, 345, 345, 345, 345, 345, 345, 138, 163, 169, 169, 169, 138, 138, 138, 171, 171, 171, 171, 171,
            93, 93, 0, 0, 138, 163, 163, 138};
    int[] verticalWallY = {146, 120, 95, 68, 43, 18, -8, -34, -59, -85, -111, -137, -162, -167, -193, -218, 188, 170, 146,
            120, 95, 69, 43, 18, -8, -34, -59, -85, -111, -137, -162, -188, -213, -218, 96, 95, -20, -46, -14, -73,
            -58, -54, -119, -144, -165, -202, -218, -218, -202, 171, 188, 114, 114, 136, 136};
    /**
     * Level 1 vertical walls kept for resetGame.
     */
    int[] verticalWallStartX = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 345, 345, 345, 345, 345, 345, 345, 345, 345, 345,
            345, 345, 345, 345, 345, 345, 345, 345, 138, 163, 169, 169, 169, 138, 138, 138, 171, 171, 171, 171, 171,
            93, 93, 0, 0, 138, 163, 163, 138};
    int[] verticalWallStartY = {146, 120, 95, 68, 43, 18, -8, -34, -59, -85, -111, -137, -162, -167, -193, -218, 188, 170, 146,
            120, 95, 69, 43, 18, -8, -34, -59, -85, -111, -137, -162, -188, -213, -218, 96, 95, -20, -46, -14, -73,
            -58, -54, -119, -144, -165, -202, -218, -218, -202, 171, 188, 114, 114, 136, 136};
    /**
     * Level 2 vertical walls, copied in pairs by loadLevel2.
     */
    int[] verticalWallLevel2X = {170, 170, 157, 157, 157, 157, 222, 222, 266, 266, 41, 41, 142, 142, 181, 181, 181, 181, 243, 243,
            243, 243, 136, 136, 136, 136, 136, 70, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 345, 345,
            345, 345, 345, 345, 345, 345, 345, 345, 345, 345, 345, 345, 345, 345, 345, 181, 70};
    int[] verticalWallLevel2Y = {170, 143, 115, 96, 71, 62, 115, 96, 115, 96, -29, -21, -66, -80, 24, 0, -5, -29, -110, -130,
            -155, -171, -135, -135, -115, -172, -175, -172, 188, 171, 146, 121, 95, 69, 44, 18, -8, -33, -59, -85,
            -110, -137, -155, -167, -192, -218, 188, 170, 146, 121, 95, 69, 44, 18, -8, -33, -59, -85, -110, -136,
            -162, -187, -213, 13, -175};
    /**
     * Level 3 vertical walls, copied in pairs by loadLevel3.
     */
    int[] verticalWallLevel3X = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 345, 345, 345, 345, 345, 345, 345, 345,
            345, 345, 345, 345, 345, 345, 345, 345, 345, 345, 35, 35, 158, 158, 155, 155, 266, 266, 198, 198, 198,
            198, 198, 198, 198, 198, 198, 198, 198, 144, 144, 144, 144, 144, 248, 248, 248, 248, 248, 248, 72, 40,
            40, 40, 40, 40, 40, 40, 198};
    int[] verticalWallLevel3Y = {188, 171, 146, 122, 95, 69, 43, 18, -8, -33, -59, -85, -111, -137, -155, -167, -193, -218, 188,
            170, 146, 120, 95, 69, 43, 18, -8, -33, -59, -85, -111, -136, -162, -188, -213, -218, 169, 143, 122, 96,
            71, 52, 96, 115, 116, 107, 80, 53, 26, -1, -26, -62, -85, -112, -134, -17, -26, -52, -78, -91, -42, -22,
            -103, -129, -155, -181, -172, 6, -20, -46, -72, -91, 2, 25, -47};

    // ---- door frames ----
    int[] doorFrameX = {125, 179, 242, 291};
    int[] doorFrameY = {-175, -175, -46, 95};
    int[] doorFrameStartX = {125, 179, 242, 291};
    int[] doorFrameStartY = {-175, -175, -46, 95};
    /**
     * Level 2 and 3 door frames. Both levels have six doors, matching the six entries of doorOpen.
     */
    int[] doorFrameLevel2X = {291, 78, 291, 91, 6, 279};
    int[] doorFrameLevel2Y = {142, 51, -42, -91, -145, -181};
    int[] doorFrameLevel3X = {104, 90, 6, 291, 291, 291};
    int[] doorFrameLevel3Y = {96, -91, -146, 142, -42, -181};

    // ---- obstacles ----
    int[] obstacleAX = {325, 326, 307, 326, 307, 288};
    int[] obstacleAY = {141, 10, 10, -175, -175, -175};
    /**
     * Kind-B obstacles, drawn with the level's B image and also pushing back 6 pixels.
     */
    int[] obstacleBX = {6, 175};
    int[] obstacleBY = {110, -35};
    /**
     * Level 1 obstacle positions kept for resetGame.
     */
    int[] obstacleAStartX = {325, 326, 307, 326, 307, 288};
    int[] obstacleAStartY = {141, 10, 10, -175, -175, -175};
    int[] obstacleBStartX = {6, 175};
    int[] obstacleBStartY = {110, -35};
    int[] obstacleALevel2X = {242, 261, 247, 228};
    int[] obstacleALevel2Y = {-100, -100, 115, 115};
    int[] obstacleBLevel2X = {143, 165, 124};
    int[] obstacleBLevel2Y = {-130, -130, -28};
    int[] obstacleALevel3X = {94, 124, 50, 249, 204};
    int[] obstacleALevel3Y = {63, 63, -75, -101, 23};
    /**
     * Level 3 has no kind-B obstacles. These empty arrays give loadLevel3 empty obstacleBX and
     * obstacleBY, so the B collision loop runs zero times in level 3.
     */
    int[] obstacleBLevel3X = new int[0];
    int[] obstacleBLevel3Y = new int[0];

    // ---- doors ----
    int[] doorX = {125, 179, 242, 291};
    int[] doorY = {-175, -175, -46, 95};
    int[] doorStartX = {125, 179, 242, 291};
    int[] doorStartY = {-175, -175, -46, 95};
    int[] doorLevel2X = {291, 78, 291, 91, 6, 279};
    int[] doorLevel2Y = {142, 51, -42, -91, -145, -181};
    int[] doorLevel3X = {104, 90, 6, 291, 291, 291};
    int[] doorLevel3Y = {96, -91, -146, 142, -42, -181};

    // ---- door leaders ----
    int[] leaderX = {125, 179, 242, 291};
    int[] leaderY = {-175, -175, -46, 95};
    int[] leaderStartX = {125, 179, 242, 291};
    int[] leaderStartY = {-175, -175, -46, 95};
    int[] leaderLevel2X = {291, 78, 291, 91, 6, 279};
    int[] leaderLevel2Y = {142, 51, -42, -91, -145, -181};
    int[] leaderLevel3X = {104, 90, 6, 291, 291, 291};
    int[] leaderLevel3Y = {96, -91, -146, 142, -42, -181};
    /**
     * A nonzero entry has its door frame drawn. Every reset and level load sets each used entry to
     * 1, and six entries cover the largest door count.
     */
    int[] doorOpen = {1, 1, 1, 1, 1, 1};

    // ---- blocks ----
    int[] blockX = {329, 315, 322, 220, 234, 248, 6, 20, 13, 6, 20, 13, 275, 289, 73, 87, 307, 293};
    int[] blockY = {-20, -20, -34, 9, 9, 9, 34, 34, 20, -45, -45, -61, 66, 66, -105, -105, -110, -110};
    int[] blockStartX = {329, 315, 322, 220, 234, 248, 6, 20, 13, 6, 20, 13, 275, 289, 73, 87, 307, 293};
    int[] blockStartY = {-20, -20, -34, 9, 9, 9, 34, 34, 20, -45, -45, -61, 66, 66, -105, -105, -110, -110};
    /**
     * Level 2 and 3 block layouts, copied in pairs by the level loaders.
     */
    int[] blockLevel2X = {15, 29, 153, 167, 160};
    int[] blockLevel2Y = {70, 70, 35, 35, 19};
    int[] blockLevel3X = {150, 204, 218, 232, 211, 225, 6, 322};
    int[] blockLevel3Y = {-7, 82, 82, 82, 68, 68, 80, -197};

    // ---- keycards ----
    int[] keycardX = {38, 82, 243, 110};
    int[] keycardY = {-185, -40, -15, 125};
    int[] keycardStartX = {38, 82, 243, 110};
    int[] keycardStartY = {-185, -40, -15, 125};
    int[] keycardLevel2X = {75, 26, 310, 96, 282, 50};
    int[] keycardLevel2Y = {172, -52, 170, -5, -63, -195};
    int[] keycardLevel3X = {20, 113, 280, 168, 295, 240};
    int[] keycardLevel3Y = {175, 170, -150, -10, -60, -190};

    // ---- medical kits ----
    int[] medKitX = {250, 45, 196};
    int[] medKitY = {128, -45, -110};
    int[] medKitStartX = {250, 45, 196};
    int[] medKitStartY = {128, -45, -110};
    int[] medKitLevel2X = {223, 219, 296};
    int[] medKitLevel2Y = {80, -90, -155};
    int[] medKitLevel3X = {275, 63, 50};
    int[] medKitLevel3Y = {-15, 6, -188};
    /**
     * 1 while the kit at that index is still drawn. Three entries fit each level's three kits.
     */
    byte[] medKitAvailable = {1, 1, 1};
    /**
     * Kits used in this level, reset on each load.
     */
    int medKitsUsed = 0;
    /**
     * 1 while the keycard at that index is still drawn. Seven entries cover every level's
     * keycards, of which there are at most six.
     */
    byte[] keycardAvailable = {1, 1, 1, 1, 1, 1, 1};

    // ---- shurikens ----
    int[] shurikenX = {26, 220, 135, 248, 80, 198};
    int[] shurikenY = {-150, -150, -108, 29, 75, 120};
    int[] shurikenStartX = {26, 220, 135, 248, 80, 198};
    int[] shurikenStartY = {-150, -150, -108, 29, 75, 120};
    int[] shurikenLevel2X = {128, 250, 220, 305, 139, 85};
    int[] shurikenLevel2Y = {79, 174, -60, -116, -194, -65};
    int[] shurikenLevel3X = {255, 318, 152, 222, 168, 297, 100};
    int[] shurikenLevel3Y = {164, 67, 32, -46, -175, 32, -62};
    /**
     * 1 while the shuriken at that index is still drawn. Seven entries fit level 3's seven
     * pickups.
     */
    byte[] shurikenAvailable = {1, 1, 1, 1, 1, 1, 1};
    /**
     * Shurikens in hand. Each fire press uses one, each pickup adds one, and level loads reset the
     * count to 10. Each shuriken left over is worth 10 points in the level score.
     */
    int ammo = 10;

    // ---- guards ----
    int[] guardX = {320, 35, 222, 150, 325, 15, 280, 80};
    int[] guardY = {-77, -85, 64, 160, 176, -198, 20, -155};
    int[] guardStartX = {320, 35, 222, 150, 325, 15, 280, 80};
    int[] guardStartY = {-77, -85, 64, 160, 176, -198, 20, -155};
    int[] guardLevel2X = {20, 89, 54, 268, 298, 120, 20, 250, 70, 200, 290, 225};
    int[] guardLevel2Y = {20, -134, -202, -202, 70, 75, 160, 166, -50, -195, -60, 23};
    int[] guardLevel3X = {295, 310, 15, 15, 100, 196, 15, 50, 168, 168, 90, 298, 323};
    int[] guardLevel3Y = {166, 65, 20, -69, -115, -184, 155, -200, 48, -30, 5, -200, -150};
    /**
     * Guard state by index: 1 alive, 2 killed and shown as a body, 0 removed. Thirteen entries
     * cover level 3, and each loader resets only the entries its level uses.
     */
    byte[] guardAlive = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Guard facing: 0 idle animation, 1 east, 2 west, 3 south, 4 north. updateGuardFacing gives
     * every guard the same value.
     */
    int[] guardFacing = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // ---- sentries (appear once the alarm is on) ----
    int[] sentryX = {15, 150, 15, 320};
    int[] sentryY = {64, -80, -10, 25};
    int[] sentryStartX = {15, 150, 15, 284};
    int[] sentryStartY = {64, -80, -10, 18};
    int[] sentryLevel2X = {90, 215, 245, 295, 225, 240};
    int[] sentryLevel2Y = {20, -85, 166, -70, -10, 75};
    /**
     * Level 3 sentries. Their seven entries match the size of sentryAlive and sentryFacing.
     */
    int[] sentryLevel3X = {260, 313, 295, 105, 230, 15, 10};
    int[] sentryLevel3Y = {161, 33, -60, -200, 18, -155, 120};
    /**
     * Sentry state by index, with the same meaning as guardAlive: 1 alive, 2 body shown, 0
     * removed.
     */
    int[] sentryAlive = {1, 1, 1, 1, 1, 1, 1};
    int[] sentryFacing = {0, 0, 0, 0, 0, 0, 0};

    // ---- player, trap door and self-destruct console ----
    int trapDoorX = 294;
    int trapDoorY = -218;
    /**
     * Player action code. Walking: 1 right, 2 left, 3 up, 4 down. Standing after a key release: 5
     * right, 6 left, 7 up, 8 down. Standing after a push-back: 9 right, 10 left, 11 up, 12 down. 0
     * is used during the death pose and matches no sprite and no move.
     */
    int playerAction = 0;
    /**
     * Floor tile cursor reused every frame. tileX steps from 0 to 352 along a row, and tileY steps
     * from 156 down to -208 and then wraps back to 156.
     */
    int tileX;
    int tileY = 156;
    /**
     * Player position on screen, not on the map. The sprites are drawn centred at playerX + 5 with
     * their top edge at playerY + 30.
     */
    int playerX;
    int playerY;
    /**
     * Keycards in hand. Each opened door uses one, and each card left over adds 10 points.
     */
    int keyCount;
    /**
     * Self-destruct console position. Each level has exactly one console.
     */
    int[] consoleX = {130};
    int[] consoleY = {-195};
    int[] consoleStartX = {130};
    int[] consoleStartY = {-195};
    int[] consoleLevel2X = {303};
    int[] consoleLevel2Y = {118};
    /**
     * 1 until the player touches the console, then 0. At 0 the sentries appear, the alarm sounds
     * and blinks, the level 1 and 2 consoles stop blinking, and hint 2 is shown.
     */
    byte alarmOff = 1;
    int[] consoleLevel3X = {300};
    int[] consoleLevel3Y = {118};
    /**
     * Frames the mission-success screen has been shown. After 60 of them, paint hands over to
     * showMissionComplete.
     */
    int missionTimer = 0;
    boolean guardSpotsWest;
    boolean sentrySpotsWest;
    boolean guardInReachWest;
    boolean sentryInReachWest;
    /**
     * Result of the latest enemy bump test.
     */
    boolean bumpedEnemy = false;
    boolean guardSpotsSouth = false;
    boolean guardSpotsNorth = false;
    boolean sentrySpotsSouth;
    boolean sentrySpotsNorth;
    /**
     * Set when an enemy fires at the player during this paint. paint clears it again at the start
     * of the next one, before anything reads it.
     */
    boolean underFire = false;

    /**
     * Builds the canvas for the owner and places the player at the horizontal centre, 8 pixels
     * above the scroll line height / 2 - 10. Two 4-pixel steps down bring the player onto that
     * line, and from there vertical scrolling takes over.
     */
    public InfiltratorCanvas(THE_INFILTRATOR_M2 o) {
        // Passing false keeps ordinary key events flowing to keyPressed and keyReleased, which is
        // where all the input here is handled.
        super(false);
        owner = o;
        width = o.screenWidth;
        height = o.screenHeight;
        // 7 is the standing-up code, so the first frame shows the back sprite.
        playerAction = 7;
        o.prepareGame();
        playerX = width / 2;
        playerY = height / 2 - 18;
    }

    private void loadImages() {
        // Loads every sprite inside one try block. Any failure prints the error and leaves
        // imagesLoaded false, so paint retries on the next frame; images loaded before the failure
        // stay assigned.
        try {
            imgThrowLeft = Image.createImage("/FL2.png");
            imgThrowRight = Image.createImage("/FR2.png");
            imgMissionSuccess = Image.createImage("/ms.png");
            imgAlarmOn = Image.createImage("/alarm_on.png");
            imgAlarmOff = Image.createImage("/alarm_off.png");
            imgDoorLeft = Image.createImage("/door_left.png");
            imgDoorRight = Image.createImage("/door_right.png");
            imgDoorFrame = Image.createImage("/doorcase.png");
            imgDoorFrameTop = Image.createImage("/doorcase2.png");
            imgItem = Image.createImage("/b.png");
            imgConsole1 = Image.createImage("/c1.png");
            imgConsole1Lit = Image.createImage("/c1l.png");
            imgConsole2 = Image.createImage("/c2.png");
            imgConsole2Lit = Image.createImage("/c2l.png");
            imgConsole3 = Image.createImage("/c3.png");
            imgTrapDoorLeft = Image.createImage("/door_left_RED.png");
            imgTrapDoorRight = Image.createImage("/door_right_RED.png");
            imgBlood = Image.createImage("/blood.png");
            imgMuzzleFlash = Image.createImage("/firing.png");
            imgVerticalWall1 = Image.createImage("/vw1.png");
            imgVerticalWall2 = Image.createImage("/vw2.png");
            imgVerticalWall3 = Image.createImage("/vw3.png");
            imgObstacle1A = Image.createImage("/z1a.png");
            imgObstacle1B = Image.createImage("/z1b.png");
            imgObstacle2A = Image.createImage("/z2a.png");
            imgObstacle2B = Image.createImage("/z2b.png");
            imgObstacle3A = Image.createImage("/z3a.png");
            imgWall1 = Image.createImage("/hw1.png");
            imgWall1Top = Image.createImage("/hw11.png");
            imgWall2 = Image.createImage("/hw2.png");
            imgWall2Top = Image.createImage("/hw22.png");
            imgWall3 = Image.createImage("/hw3.png");
            imgWall3Top = Image.createImage("/hw33.png");
            imgLeader = Image.createImage("/leader.png");
            imgFloor1 = Image.createImage("/F1.png");
            imgFloor2 = Image.createImage("/F2.png");
            imgFloor3 = Image.createImage("/F3.png");
            imgPanel = Image.createImage("/PANAL.png");
            imgPlayerFront = Image.createImage("/J.png");
            imgPlayerFrontWalk1 = Image.createImage("/J1.png");
            imgPlayerFrontWalk2 = Image.createImage("/J2.png");
            imgPlayerBack = Image.createImage("/JBACK.png");
            imgSwordVertical = Image.createImage("/FB.png");
            imgPlayerBackWalk2 = Image.createImage("/JB2.png");
            imgBlock = Image.createImage("/wk.png");
            imgKeyIcon = Image.createImage("/key.png");
            imgPlayerLeftWalk1 = Image.createImage("/JL1.png");
            imgPlayerLeftWalk2 = Image.createImage("/JL2.png");
            imgPlayerLeftStand = Image.createImage("/jrstand2.png");
            imgPlayerRightWalk1 = Image.createImage("/JR2.png");
            imgPlayerRightWalk2 = Image.createImage("/JR1.png");
            imgPlayerRightStand = Image.createImage("/jrstand.png");
            imgSwordLeft = Image.createImage("/HL2.png");
            imgSwordRight = Image.createImage("/HR2.png");
            imgPlayerDead = Image.createImage("/j5.png");
            imgEnemy8 = Image.createImage("/Y8.png");
            imgEnemy1 = Image.createImage("/Y1.png");
            imgEnemy3 = Image.createImage("/Y3.png");
            imgEnemy4 = Image.createImage("/Y4.png");
            imgEnemy33 = Image.createImage("/Y33.png");
            imgEnemy6 = Image.createImage("/Y6.png");
            imgEnemy7 = Image.createImage("/Y7.png");
            imgEnemy66 = Image.createImage("/Y66.png");
            imgEnemyDead = Image.createImage("/Y5.png");
            imgPlayerBackWalk1 = Image.createImage("/JB1.png");
            imgMedKit = Image.createImage("/life.png");
            imgShurikenIcon = Image.createImage("/bullet.png");
            imgEnemyIcon = Image.createImage("/enepan.png");
            imagesLoaded = true;
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
    }

    // ---- collision tests: does the probe point set touch the box ----

    private static boolean hitsBlock(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        // The box is the full size of boxImage. The probe is a 6 by 4 foot rectangle tested at its
        // four corners and its centre (+3, +2), with all bounds inclusive. For example, a 14 by 14
        // box at (100, 50) and a probe at (96, 60) touch through the corner (102, 60).
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        return probeX >= boxX && probeX <= boxX + width && probeY >= boxY && probeY <= boxY + height
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && probeY >= boxY && probeY <= boxY + height
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && probeY + 4 >= boxY && probeY + 4 <= boxY + height
                || probeX >= boxX && probeX <= boxX + width && probeY + 4 >= boxY && probeY + 4 <= boxY + height
                || probeX + 3 >= boxX && probeX + 3 <= boxX + width && probeY + 2 >= boxY && probeY + 2 <= boxY + height;
    }

    /**
     * Uses the same five probe points as hitsBlock, but the box is only rows y and y + 1 across
     * the image's width. It fires when the probe touches a wall's edge line; paint uses it to push
     * the player back and to decide whether to draw a wall top.
     */
    private static boolean hitsWallEdge(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        return probeX >= boxX && probeX <= boxX + width && probeY >= boxY && probeY <= boxY + 1
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && probeY >= boxY && probeY <= boxY + 1
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && probeY + 4 >= boxY && probeY + 4 <= boxY + 1
                || probeX >= boxX && probeX <= boxX + width && probeY + 4 >= boxY && probeY + 4 <= boxY + 1
                || probeX + 3 >= boxX && probeX + 3 <= boxX + width && probeY + 2 >= boxY && probeY + 2 <= boxY + 1;
    }

    /**
     * The box is as wide as the image but only height - 11 deep, so only the upper part of a wall
     * sprite blocks. paint moves the box 7 pixels down from the wall's drawn y.
     */
    private static boolean hitsWall(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int depth = height - 11;
        return probeX >= boxX && probeX <= boxX + width && probeY >= boxY && probeY <= boxY + depth
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && probeY >= boxY && probeY <= boxY + depth
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && probeY + 4 >= boxY && probeY + 4 <= boxY + depth
                || probeX >= boxX && probeX <= boxX + width && probeY + 4 >= boxY && probeY + 4 <= boxY + depth
                || probeX + 3 >= boxX && probeX + 3 <= boxX + width && probeY + 2 >= boxY && probeY + 2 <= boxY + depth;
    }

    /**
     * The probe is 6 wide and 12 tall and starts 4 below probeY. Its corners and its centre (+3,
     * +6) are tested against the full console box.
     */
    private static boolean touchesConsole(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int feetY = probeY + 4;
        return probeX >= boxX && probeX <= boxX + width && feetY >= boxY && feetY <= boxY + height
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && feetY >= boxY && feetY <= boxY + height
                || probeX + 6 >= boxX && probeX + 6 <= boxX + width && feetY + 12 >= boxY && feetY + 12 <= boxY + height
                || probeX >= boxX && probeX <= boxX + width && feetY + 12 >= boxY && feetY + 12 <= boxY + height
                || probeX + 3 >= boxX && probeX + 3 <= boxX + width && feetY + 6 >= boxY && feetY + 6 <= boxY + height;
    }

    /**
     * The box spans twice the width of the left door half, so it covers both halves drawn side by
     * side, and is height - 6 deep. The probe is the 6 by 4 rectangle of hitsBlock.
     */
    private static boolean hitsDoor(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int spanX = width * 2;
        int spanY = height - 6;
        return probeX >= boxX && probeX <= boxX + spanX && probeY >= boxY && probeY <= boxY + spanY
                || probeX + 6 >= boxX && probeX + 6 <= boxX + spanX && probeY >= boxY && probeY <= boxY + spanY
                || probeX + 6 >= boxX && probeX + 6 <= boxX + spanX && probeY + 4 >= boxY && probeY + 4 <= boxY + spanY
                || probeX >= boxX && probeX <= boxX + spanX && probeY + 4 >= boxY && probeY + 4 <= boxY + spanY
                || probeX + 3 >= boxX && probeX + 3 <= boxX + spanX && probeY + 2 >= boxY && probeY + 2 <= boxY + spanY;
    }

    /**
     * The box is moved 5 pixels below boxY, and the probe is 8 by 4 with its centre at (+4, +2).
     * paint passes the wall's y minus 5, so the box top lands exactly on the wall's drawn y.
     */
    private static boolean hitsVerticalWall(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int top = boxY + 5;
        return probeX >= boxX && probeX <= boxX + width && probeY >= top && probeY <= top + height
                || probeX + 8 >= boxX && probeX + 8 <= boxX + width && probeY >= top && probeY <= top + height
                || probeX + 8 >= boxX && probeX + 8 <= boxX + width && probeY + 4 >= top && probeY + 4 <= top + height
                || probeX >= boxX && probeX <= boxX + width && probeY + 4 >= top && probeY + 4 <= top + height
                || probeX + 4 >= boxX && probeX + 4 <= boxX + width && probeY + 2 >= top && probeY + 2 <= top + height;
    }

    /**
     * Same shape as hitsDoor, but the box is height - 4 deep.
     */
    private static boolean touchesTrapDoor(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int spanX = width * 2;
        int spanY = height - 4;
        return probeX >= boxX && probeX <= boxX + spanX && probeY >= boxY && probeY <= boxY + spanY
                || probeX + 6 >= boxX && probeX + 6 <= boxX + spanX && probeY >= boxY && probeY <= boxY + spanY
                || probeX + 6 >= boxX && probeX + 6 <= boxX + spanX && probeY + 4 >= boxY && probeY + 4 <= boxY + spanY
                || probeX >= boxX && probeX <= boxX + spanX && probeY + 4 >= boxY && probeY + 4 <= boxY + spanY
                || probeX + 3 >= boxX && probeX + 3 <= boxX + spanX && probeY + 2 >= boxY && probeY + 2 <= boxY + spanY;
    }

    /**
     * The probe takes the full size of probeImage and is tested at its corners and centre, so any
     * part of the player sprite area can pick up a kit.
     */
    private static boolean touchesMedKit(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int probeWidth = probeImage.getWidth();
        int probeHeight = probeImage.getHeight();
        return probeX >= boxX && probeX <= boxX + width && probeY >= boxY && probeY <= boxY + height
                || probeX + probeWidth >= boxX && probeX + probeWidth <= boxX + width && probeY >= boxY
                && probeY <= boxY + height
                || probeX + probeWidth >= boxX && probeX + probeWidth <= boxX + width && probeY + probeHeight >= boxY
                && probeY + probeHeight <= boxY + height
                || probeX >= boxX && probeX <= boxX + width && probeY + probeHeight >= boxY
                && probeY + probeHeight <= boxY + height
                || probeX + probeWidth / 2 >= boxX && probeX + probeWidth / 2 <= boxX + width
                && probeY + probeHeight / 2 >= boxY && probeY + probeHeight / 2 <= boxY + height;
    }

    /**
     * The probe is 5 wide and 10 tall and starts 4 below probeY. paint uses this test for keycards
     * and shurikens.
     */
    private static boolean touchesItem(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int feetY = probeY + 4;
        return probeX >= boxX && probeX <= boxX + width && feetY >= boxY && feetY <= boxY + height
                || probeX + 5 >= boxX && probeX + 5 <= boxX + width && feetY >= boxY && feetY <= boxY + height
                || probeX + 5 >= boxX && probeX + 5 <= boxX + width && feetY + 10 >= boxY && feetY + 10 <= boxY + height
                || probeX >= boxX && probeX <= boxX + width && feetY + 10 >= boxY && feetY + 10 <= boxY + height
                || probeX + 2 >= boxX && probeX + 2 <= boxX + width && feetY + 5 >= boxY && feetY + 5 <= boxY + height;
    }

    /**
     * paint passes the player as the box and each enemy as the probe. The box is the player sprite
     * narrowed by 4 and the probe is the enemy sprite narrowed by 1, both tested at corners and
     * centre.
     */
    private static boolean bumpsEnemy(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int width = boxImage.getWidth();
        int height = boxImage.getHeight();
        int probeWidth = probeImage.getWidth();
        int probeHeight = probeImage.getHeight();
        int spanX = width - 4;
        int probeSpan = probeWidth - 1;
        return probeX >= boxX && probeX <= boxX + spanX && probeY >= boxY && probeY <= boxY + height
                || probeX + probeSpan >= boxX && probeX + probeSpan <= boxX + spanX && probeY >= boxY
                && probeY <= boxY + height
                || probeX + probeSpan >= boxX && probeX + probeSpan <= boxX + spanX && probeY + probeHeight >= boxY
                && probeY + probeHeight <= boxY + height
                || probeX >= boxX && probeX <= boxX + spanX && probeY + probeHeight >= boxY
                && probeY + probeHeight <= boxY + height
                || probeX + probeSpan / 2 >= boxX && probeX + probeSpan / 2 <= boxX + spanX
                && probeY + probeHeight / 2 >= boxY && probeY + probeHeight / 2 <= boxY + height;
    }

    /**
     * Sword reach to the right. A point from enemy x - 2 to enemy x must fall within 10 pixels,
     * starting one pixel right of the box. Its height must lie between boxY + 5 and boxY + height
     * - 7. With paint's box at playerX + 5 and playerX 80, the x test passes for enemies from x 86
     * to 98.
     */
    private static boolean inReachEast(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeHeight = probeImage.getHeight();
        int left = boxX + 1;
        int depth = height - 12;
        int top = boxY + 5;
        int px = probeX - 2;
        return px >= left && px <= left + 10 && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + 10 && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + 10 && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px >= left && px <= left + 10 && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px + 1 >= left && px + 1 <= left + 10 && probeY + probeHeight / 2 >= top
                && probeY + probeHeight / 2 <= top + depth;
    }

    /**
     * Sight strip to the right: the same test as inReachEast, but the strip reaches enemy width +
     * 35 pixels instead of 10.
     */
    private static boolean spotsEast(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeWidth = probeImage.getWidth();
        int probeHeight = probeImage.getHeight();
        int px = probeX - 2;
        int left = boxX + 1;
        int reach = probeWidth + 35;
        int depth = height - 12;
        int top = boxY + 5;
        return px >= left && px <= left + reach && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + reach && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + reach && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px >= left && px <= left + reach && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px + 1 >= left && px + 1 <= left + reach && probeY + probeHeight / 2 >= top
                && probeY + probeHeight / 2 <= top + depth;
    }

    /**
     * Sword reach to the left. paint passes a box at playerX - 25, so the window starts at playerX
     * - 5 and must hold enemy x + 14 or + 16. With playerX 80, the x test passes for enemies from
     * x 59 to 71.
     */
    private static boolean inReachWest(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeHeight = probeImage.getHeight();
        int depth = height - 12;
        int top = boxY + 5;
        int px = probeX + 14;
        int left = boxX + 20;
        return px >= left && px <= left + 10 && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + 10 && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + 10 && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px >= left && px <= left + 10 && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px + 1 >= left && px + 1 <= left + 10 && probeY + probeHeight / 2 >= top
                && probeY + probeHeight / 2 <= top + depth;
    }

    /**
     * Sight strip to the left. With paint's box, the strip starts at boxX - 22, which is playerX -
     * 47. It is enemy width + 37 wide, so it ends at playerX - 10 plus the enemy width.
     */
    private static boolean spotsWest(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeWidth = probeImage.getWidth();
        int probeHeight = probeImage.getHeight();
        int reach = probeWidth + 37;
        int depth = height - 12;
        int top = boxY + 5;
        int px = probeX + 14;
        int left = boxX - 22;
        return px >= left && px <= left + reach && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + reach && probeY >= top && probeY <= top + depth
                || px + 2 >= left && px + 2 <= left + reach && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px >= left && px <= left + reach && probeY + probeHeight >= top && probeY + probeHeight <= top + depth
                || px + 1 >= left && px + 1 <= left + reach && probeY + probeHeight / 2 >= top
                && probeY + probeHeight / 2 <= top + depth;
    }

    /**
     * Sight strip above the player. The x window is 13 pixels wide from boxX + 24, which is
     * playerX - 1 with paint's box, and is tested at enemy x + 4 to + 9. The vertical window
     * starts at boxY - height + 4, runs height + 1 pixels down, and is tested from enemy y + 13.
     */
    private static boolean spotsNorth(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeHeight = probeImage.getHeight();
        int left = boxX + 24;
        int px = probeX + 4;
        int py = probeY + 13;
        int top = boxY - height + 4;
        int depth = height + 1;
        int probeSpan = probeHeight - 11;
        return px >= left && px <= left + 13 && py >= top && py <= top + depth
                || px + 5 >= left && px + 5 <= left + 13 && py >= top && py <= top + depth
                || px + 5 >= left && px + 5 <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + depth
                || px >= left && px <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + depth
                || px + 2 >= left && px + 2 <= left + 13 && py + probeSpan / 2 >= top && py + probeSpan / 2 <= top + depth;
    }

    /**
     * Sword reach above the player. It uses the same 13-pixel x window, tested at enemy x + 6 and
     * + 7, and a vertical window from boxY - 1 that is height - 20 deep.
     */
    private static boolean inReachNorth(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeHeight = probeImage.getHeight();
        int left = boxX + 24;
        int px = probeX + 6;
        int py = probeY + 13;
        int top = boxY - 1;
        int depth = height - 20;
        int probeSpan = probeHeight - 8;
        return px >= left && px <= left + 13 && py >= top && py <= top + depth
                || px + 1 >= left && px + 1 <= left + 13 && py >= top && py <= top + depth
                || px + 1 >= left && px + 1 <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + depth
                || px >= left && px <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + depth
                || px + 0 >= left && px + 0 <= left + 13 && py + probeSpan / 2 >= top && py + probeSpan / 2 <= top + depth;
    }

    /**
     * Sight strip below the player. The x window is as in spotsNorth. The vertical window starts
     * at boxY + 19, which is playerY + 49 with paint's box, runs the box image's full height, and
     * is tested from enemy y - 4.
     */
    private static boolean spotsSouth(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeHeight = probeImage.getHeight();
        int left = boxX + 24;
        int px = probeX + 4;
        int py = probeY - 4;
        int top = boxY + 19;
        int probeSpan = probeHeight - 8;
        return px >= left && px <= left + 13 && py >= top && py <= top + height
                || px + 5 >= left && px + 5 <= left + 13 && py >= top && py <= top + height
                || px + 5 >= left && px + 5 <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + height
                || px >= left && px <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + height
                || px + 2 >= left && px + 2 <= left + 13 && py + probeSpan / 2 >= top && py + probeSpan / 2 <= top + height;
    }

    /**
     * Sword reach below the player. The vertical window starts at boxY + 19 and is height - 18
     * deep, tested from enemy y - 6 over enemy height - 2.
     */
    private static boolean inReachSouth(Image boxImage, Image probeImage, int boxX, int boxY, int probeX, int probeY) {
        int height = boxImage.getHeight();
        int probeHeight = probeImage.getHeight();
        int left = boxX + 24;
        int px = probeX + 6;
        int py = probeY - 6;
        int top = boxY + 19;
        int depth = height - 18;
        int probeSpan = probeHeight - 2;
        return px >= left && px <= left + 13 && py >= top && py <= top + depth
                || px + 1 >= left && px + 1 <= left + 13 && py >= top && py <= top + depth
                || px + 1 >= left && px + 1 <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + depth
                || px >= left && px <= left + 13 && py + probeSpan >= top && py + probeSpan <= top + depth
                || px + 0 >= left && px + 0 <= left + 13 && py + probeSpan / 2 >= top && py + probeSpan / 2 <= top + depth;
    }

    /**
     * Every 5th frame, gives all guards one shared facing chosen from the guard Spots flags: south
     * first, then east, west, north, otherwise idle. The flags come from detection loops that run
     * after drawing, so guards turn using the previous frame's result. A player in both a south
     * strip and an east strip makes every guard face south (3).
     */
    private void updateGuardFacing() {
        if (frameCount % 5 == 0) {
            for (int i = 0; i < guardX.length; i++) {
                if (guardSpotsSouth) {
                    guardFacingState = 3;
                } else if (guardSpotsEast) {
                    guardFacingState = 1;
                } else if (guardSpotsWest) {
                    guardFacingState = 2;
                } else if (guardSpotsNorth) {
                    guardFacingState = 4;
                } else {
                    guardFacingState = 0;
                }
                guardFacing[i] = guardFacingState;
            }
        }
    }

    /**
     * Same rule for sentries, using the sentry Spots flags. paint calls this only while the alarm
     * is on.
     */
    private void updateSentryFacing() {
        if (frameCount % 5 == 0) {
            for (int i = 0; i < sentryX.length; i++) {
                if (sentrySpotsSouth) {
                    sentryFacingState = 3;
                } else if (sentrySpotsEast) {
                    sentryFacingState = 1;
                } else if (sentrySpotsWest) {
                    sentryFacingState = 2;
                } else if (sentrySpotsNorth) {
                    sentryFacingState = 4;
                } else {
                    sentryFacingState = 0;
                }
                sentryFacing[i] = sentryFacingState;
            }
        }
    }

    /**
     * Runs one whole game frame: level drawing, movement, pickups, fights, collisions, then panel
     * and overlays. Drawing order matters: floor, walls and objects come first, then enemies and
     * the player, then door-frame and wall tops over the player, then the panel, banners and full
     * screens. While paused it draws only the PAUSED strip.
     */
    public final void paint(Graphics graphics) {
        // Images load on the first paint, and again on later ones if an earlier attempt failed.
        if (!imagesLoaded) {
            loadImages();
        }
        // Level 1 art is the default; the level 2 and 3 branches replace it before the collision
        // loops read it later in this frame.
        obstacleImageA = imgObstacle1A;
        obstacleImageB = imgObstacle1B;
        wallTopImage = imgWall1Top;
        // Clears the previous frame's under-fire mark before anything reads it. Enemy fire later
        // in this paint may set it again.
        if (underFire) {
            underFire = false;
        }
        // Kill target for the panel, reset from level on every frame. Level 0 keeps the old value.
        switch (level) {
            case 1:
                enemyTotal = 12;
                break;
            case 2:
                enemyTotal = 18;
                break;
            case 3:
                enemyTotal = 20;
                break;
            default:
                break;
        }
        if (!paused) {
            // Only a running game clears the screen and advances the clock. Once the game is over,
            // frameCount stops, which also halts every modulo timer.
            if (!gameOver) {
                frameCount++;
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, width, height);
                graphics.setColor(255, 255, 255);
            }
            // Death is detected here and handled by the player drawing further down.
            if (health <= 0) {
                playerDead = true;
            }
            // Level 1 play frame, drawn only during stage 0 with time left.
            if (level == 1 && stage == 0 && timeLeft > 0) {
                // The alarm rectangle is held at full screen until the console is touched.
                if (alarmOff == 1) {
                    wipeLeft = 0;
                    wipeTop = 0;
                    wipeRight = width;
                    wipeBottom = height;
                }
                if (alarmOff != 1) {
                    if (wipeLeft >= 0) {
                        wipeLeft -= 10;
                    }
                    if (wipeTop >= 0) {
                        wipeTop -= 10;
                    }
                    if (wipeRight <= width) {
                        wipeRight += 10;
                    }
                    if (wipeBottom <= height) {
                        wipeBottom += 10;
                    }
                }
                // Floor of 8 rows by 8 tiles, each 44 wide and 52 tall, covering map x 0 to 308
                // and rows from y 156 up to -208.
                for (int row = 0; row < 8; row++) {
                    tileX = 0;
                    for (int col = 0; col < 8; col++) {
                        graphics.drawImage(imgFloor1, mapScrollX + tileX, mapScrollY + tileY, Graphics.TOP | Graphics.LEFT);
                        if (tileX < 352) {
                            tileX += 44;
                        }
                    }
                    // After the eighth row lands on -208, tileY wraps back to 156, so each frame
                    // starts the grid from the same place.
                    if (tileY > -208) {
                        tileY = tileY - 52;
                    } else {
                        tileY = 156;
                    }
                }
                // Walls use the map offset as it stands now; the copy saved in wallDrawX keeps
                // this frame's wall tops aligned with them.
                for (int i = 0; i < wallX.length; i++) {
                    graphics.drawImage(imgWall1, mapScrollX + wallX[i], mapScrollY + wallY[i], Graphics.TOP | Graphics.LEFT);
                    wallDrawX = mapScrollX;
                    wallDrawY = mapScrollY;
                }
                for (int i = 0; i < verticalWallX.length; i++) {
                    graphics.drawImage(imgVerticalWall1, mapScrollX + verticalWallX[i], mapScrollY + verticalWallY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                // Level 1 loops over a fixed 3 kits, 4 doors and 4 keycards, which are the sizes
                // of its arrays. Levels 2 and 3 loop to the array lengths instead.
                for (int i = 0; i < 3; i++) {
                    if (medKitAvailable[i] == 1) {
                        graphics.drawImage(imgMedKit, mapScrollX + medKitX[i], mapScrollY + medKitY[i], Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < 4; i++) {
                    // The frame behind a door is drawn while doorOpen is nonzero. The two halves
                    // follow at +2 and +14 and the leader at +28, +10.
                    if (doorOpen[i] != 0) {
                        graphics.drawImage(imgDoorFrame, mapScrollX + doorFrameX[i], mapScrollY + doorFrameY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawImage(imgDoorLeft, mapScrollX + doorX[i] + 2, mapScrollY + doorY[i] + 6,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgDoorRight, mapScrollX + doorX[i] + 14, mapScrollY + doorY[i] + 6,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgLeader, mapScrollX + leaderX[i] + 28, mapScrollY + leaderY[i] + 10,
                            Graphics.TOP | Graphics.LEFT);
                    // Saved for the door-frame tops drawn after the player.
                    doorFrameDrawX = mapScrollX;
                    doorFrameDrawY = mapScrollY;
                }
                for (int i = 0; i < blockX.length; i++) {
                    graphics.drawImage(imgBlock, mapScrollX + blockX[i], mapScrollY + blockY[i], Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < obstacleAX.length; i++) {
                    graphics.drawImage(imgObstacle1A, mapScrollX + obstacleAX[i], mapScrollY + obstacleAY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < obstacleBX.length; i++) {
                    graphics.drawImage(imgObstacle1B, mapScrollX + obstacleBX[i], mapScrollY + obstacleBY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < 4; i++) {
                    if (keycardAvailable[i] == 1) {
                        graphics.drawImage(imgItem, mapScrollX + keycardX[i], mapScrollY + keycardY[i], Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < shurikenX.length; i++) {
                    if (shurikenAvailable[i] == 1) {
                        graphics.drawImage(imgItem, mapScrollX + shurikenX[i], mapScrollY + shurikenY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
                // The trap door is a door frame with red halves, placed at the same +2 and +14
                // offsets as ordinary doors.
                graphics.drawImage(imgDoorFrame, mapScrollX + trapDoorX, mapScrollY + trapDoorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(imgTrapDoorLeft, mapScrollX + trapDoorX + 2, mapScrollY + trapDoorY + 6,
                        Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(imgTrapDoorRight, mapScrollX + trapDoorX + 14, mapScrollY + trapDoorY + 6,
                        Graphics.TOP | Graphics.LEFT);
                // Facing is updated and guards are drawn before the player, so the player sprite
                // overlaps them.
                updateGuardFacing();
                drawGuards(graphics);
                // Alarm on: the console is drawn steady as three console images 9 pixels apart,
                // and the sentries join the guards.
                if (alarmOff == 0) {
                    graphics.drawImage(imgConsole1, mapScrollX + consoleX[0] - 9, mapScrollY + consoleY[0],
                            Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgConsole1, mapScrollX + consoleX[0], mapScrollY + consoleY[0], Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgConsole1, mapScrollX + consoleX[0] + 9, mapScrollY + consoleY[0],
                            Graphics.TOP | Graphics.LEFT);
                    updateSentryFacing();
                    drawSentries(graphics);
                } else if (alarmOff == 1) {
                    if (consoleBlink < 6) {
                        consoleBlink = consoleBlink + 1;
                    } else {
                        consoleBlink = 1;
                    }
                    if (consoleBlink > 0 && consoleBlink <= 3) {
                        graphics.drawImage(imgConsole1, mapScrollX + consoleX[0] - 9, mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(imgConsole1, mapScrollX + consoleX[0], mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(imgConsole1, mapScrollX + consoleX[0] + 9, mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                    }
                    if (consoleBlink > 3 && consoleBlink <= 6) {
                        graphics.drawImage(imgConsole1Lit, mapScrollX + consoleX[0] - 9, mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(imgConsole1Lit, mapScrollX + consoleX[0], mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(imgConsole1Lit, mapScrollX + consoleX[0] + 9, mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Normal pose when alive and not attacking. Walking codes alternate two frames,
                // while standing and pushed-back codes share one still sprite per direction.
                if (!playerDead && throwing == 0 && slashing == 0 && !underFire) {
                    if (playerAction == 4) {
                        if (downWalkFrame < 2) {
                            downWalkFrame = downWalkFrame + 1;
                        } else {
                            downWalkFrame = 1;
                        }
                        if (downWalkFrame == 1) {
                            graphics.drawImage(imgPlayerFrontWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (downWalkFrame == 2) {
                            graphics.drawImage(imgPlayerFrontWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgPlayerFront, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 3) {
                        if (upWalkFrame < 2) {
                            upWalkFrame = upWalkFrame + 1;
                        } else {
                            upWalkFrame = 1;
                        }
                        if (upWalkFrame == 1) {
                            graphics.drawImage(imgPlayerBackWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (upWalkFrame == 2) {
                            graphics.drawImage(imgPlayerBackWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgPlayerBack, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 2) {
                        if (leftWalkFrame < 2) {
                            leftWalkFrame = leftWalkFrame + 1;
                        } else {
                            leftWalkFrame = 1;
                        }
                        if (leftWalkFrame == 1) {
                            graphics.drawImage(imgPlayerLeftWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (leftWalkFrame == 2) {
                            graphics.drawImage(imgPlayerLeftWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgPlayerLeftStand, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 1) {
                        if (rightWalkFrame < 2) {
                            rightWalkFrame = rightWalkFrame + 1;
                        } else {
                            rightWalkFrame = 1;
                        }
                        if (rightWalkFrame == 1) {
                            graphics.drawImage(imgPlayerRightWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (rightWalkFrame == 2) {
                            graphics.drawImage(imgPlayerRightWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgPlayerRightStand, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (slashing == 1) {
                    if (playerAction == 2 || playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgSwordLeft, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 1 || playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgSwordRight, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgSwordVertical, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgSwordVertical, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (throwing == 1) {
                    graphics.setColor(0, 0, 0);
                    if (playerAction == 2 || playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgThrowLeft, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX - 5, playerY + 40, playerX - 11, playerY + 40);
                        graphics.drawLine(playerX - 14, playerY + 40, playerX - 20, playerY + 40);
                        graphics.drawLine(playerX - 23, playerY + 40, playerX - 29, playerY + 40);
                    } else if (playerAction == 1 || playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgThrowRight, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 15, playerY + 40, playerX + 21, playerY + 40);
                        graphics.drawLine(playerX + 27, playerY + 40, playerX + 33, playerY + 40);
                        graphics.drawLine(playerX + 36, playerY + 40, playerX + 39, playerY + 40);
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgPlayerBackWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 8, playerY + 30, playerX + 8, playerY + 21);
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgPlayerFrontWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 2, playerY + 50, playerX + 2, playerY + 59);
                    }
                } else if (!underFire) {
                    if (deathTimer > 20) {
                        deathTimer = 0;
                        playerDead = false;
                        timeLeft = 0;
                    } else {
                        deathTimer++;
                        playerAction = 0;
                    }
                    graphics.drawImage(imgPlayerDead, playerX, playerY + 40, Graphics.TOP | Graphics.HCENTER);
                }
                // The timer ticks every 15th frame, but not while the player is on the trap door
                // or after the exit is reached, so standing on the exit stops the clock.
                if (exitReached == 0 && frameCount % 15 == 0 && timeLeft > 0 && !onTrapDoor) {
                    timeLeft--;
                }
                // Exit taken. The trap door is parked off the map so it cannot trigger again, and
                // stage 1 shows the level-complete screen on the next frame.
                if (exitReached == 1) {
                    trapDoorX = -9000;
                    trapDoorY = -9000;
                    stage = 1;
                }
            } else if (level == 2 && stage == 0 && timeLeft > 0) {
                // Swaps in level 2 art, so collision and wall tops below use its sizes.
                obstacleImageA = imgObstacle2A;
                obstacleImageB = imgObstacle2B;
                wallTopImage = imgWall2Top;
                if (alarmOff == 1) {
                    wipeLeft = 0;
                    wipeTop = 0;
                    wipeRight = width;
                    wipeBottom = height;
                } else if (alarmOff != 1) {
                    if (wipeLeft >= 0) {
                        wipeLeft -= 10;
                    }
                    if (wipeTop >= 0) {
                        wipeTop -= 10;
                    }
                    if (wipeRight <= width) {
                        wipeRight += 10;
                    }
                    if (wipeBottom <= height) {
                        wipeBottom = wipeBottom + 10;
                    }
                }
                // Same floor grid as level 1, drawn with the level 2 tile.
                for (int row = 0; row < 8; row++) {
                    tileX = 0;
                    for (int col = 0; col < 8; col++) {
                        graphics.drawImage(imgFloor2, mapScrollX + tileX, mapScrollY + tileY, Graphics.TOP | Graphics.LEFT);
                        if (tileX < 352) {
                            tileX += 44;
                        }
                    }
                    if (tileY > -208) {
                        tileY = tileY - 52;
                    } else {
                        tileY = 156;
                    }
                }
                for (int i = 0; i < wallX.length; i++) {
                    graphics.drawImage(imgWall2, mapScrollX + wallX[i], mapScrollY + wallY[i], Graphics.TOP | Graphics.LEFT);
                    wallDrawX = mapScrollX;
                    wallDrawY = mapScrollY;
                }
                for (int i = 0; i < verticalWallX.length; i++) {
                    graphics.drawImage(imgVerticalWall2, mapScrollX + verticalWallX[i], mapScrollY + verticalWallY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                // These loops run to the array lengths that loadLevel2 set.
                for (int i = 0; i < medKitX.length; i++) {
                    if (medKitAvailable[i] == 1) {
                        graphics.drawImage(imgMedKit, mapScrollX + medKitX[i], mapScrollY + medKitY[i], Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < doorX.length; i++) {
                    if (doorOpen[i] != 0) {
                        graphics.drawImage(imgDoorFrame, mapScrollX + doorFrameX[i], mapScrollY + doorFrameY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawImage(imgDoorLeft, mapScrollX + doorX[i] + 2, mapScrollY + doorY[i] + 6,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgDoorRight, mapScrollX + doorX[i] + 14, mapScrollY + doorY[i] + 6,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgLeader, mapScrollX + leaderX[i] + 28, mapScrollY + leaderY[i] + 10,
                            Graphics.TOP | Graphics.LEFT);
                    doorFrameDrawX = mapScrollX;
                    doorFrameDrawY = mapScrollY;
                }
                for (int i = 0; i < blockX.length; i++) {
                    graphics.drawImage(imgBlock, mapScrollX + blockX[i], mapScrollY + blockY[i], Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < keycardX.length; i++) {
                    if (keycardAvailable[i] == 1) {
                        graphics.drawImage(imgItem, mapScrollX + keycardX[i], mapScrollY + keycardY[i], Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < shurikenX.length; i++) {
                    if (shurikenAvailable[i] == 1) {
                        graphics.drawImage(imgItem, mapScrollX + shurikenX[i], mapScrollY + shurikenY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < obstacleAX.length; i++) {
                    graphics.drawImage(imgObstacle2A, mapScrollX + obstacleAX[i], mapScrollY + obstacleAY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < obstacleBX.length; i++) {
                    graphics.drawImage(imgObstacle2B, mapScrollX + obstacleBX[i], mapScrollY + obstacleBY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                graphics.drawImage(imgDoorFrame, mapScrollX + trapDoorX, mapScrollY + trapDoorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(imgTrapDoorLeft, mapScrollX + trapDoorX + 2, mapScrollY + trapDoorY + 6,
                        Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(imgTrapDoorRight, mapScrollX + trapDoorX + 14, mapScrollY + trapDoorY + 6,
                        Graphics.TOP | Graphics.LEFT);
                // Facing is updated just before drawing, so guards use the previous frame's
                // detection flags.
                updateGuardFacing();
                drawGuards(graphics);
                // Alarm on: a single console image drawn steady, 10 pixels left of the console
                // anchor.
                if (alarmOff == 0) {
                    graphics.drawImage(imgConsole2, mapScrollX + consoleX[0] - 10, mapScrollY + consoleY[0],
                            Graphics.TOP | Graphics.LEFT);
                    updateSentryFacing();
                    drawSentries(graphics);
                } else if (alarmOff == 1) {
                    if (consoleBlink < 6) {
                        consoleBlink = consoleBlink + 1;
                    } else {
                        consoleBlink = 1;
                    }
                    if (consoleBlink > 0 && consoleBlink <= 3) {
                        graphics.drawImage(imgConsole2, mapScrollX + consoleX[0] - 10, mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                    }
                    if (consoleBlink > 3 && consoleBlink <= 6) {
                        graphics.drawImage(imgConsole2Lit, mapScrollX + consoleX[0] - 10, mapScrollY + consoleY[0],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Player pose selection, identical to level 1.
                if (!playerDead && throwing == 0 && slashing == 0 && !underFire) {
                    if (playerAction == 4) {
                        if (downWalkFrame < 2) {
                            downWalkFrame = downWalkFrame + 1;
                        } else {
                            downWalkFrame = 1;
                        }
                        if (downWalkFrame == 1) {
                            graphics.drawImage(imgPlayerFrontWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (downWalkFrame == 2) {
                            graphics.drawImage(imgPlayerFrontWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgPlayerFront, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 3) {
                        if (upWalkFrame < 2) {
                            upWalkFrame = upWalkFrame + 1;
                        } else {
                            upWalkFrame = 1;
                        }
                        if (upWalkFrame == 1) {
                            graphics.drawImage(imgPlayerBackWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (upWalkFrame == 2) {
                            graphics.drawImage(imgPlayerBackWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgPlayerBack, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 2) {
                        if (leftWalkFrame < 2) {
                            leftWalkFrame = leftWalkFrame + 1;
                        } else {
                            leftWalkFrame = 1;
                        }
                        if (leftWalkFrame == 1) {
                            graphics.drawImage(imgPlayerLeftWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (leftWalkFrame == 2) {
                            graphics.drawImage(imgPlayerLeftWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgPlayerLeftStand, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 1) {
                        if (rightWalkFrame < 2) {
                            rightWalkFrame = rightWalkFrame + 1;
                        } else {
                            rightWalkFrame = 1;
                        }
                        if (rightWalkFrame == 1) {
                            graphics.drawImage(imgPlayerRightWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (rightWalkFrame == 2) {
                            graphics.drawImage(imgPlayerRightWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgPlayerRightStand, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (slashing == 1) {
                    if (playerAction == 2 || playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgSwordLeft, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 1 || playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgSwordRight, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgSwordVertical, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgSwordVertical, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (throwing == 1) {
                    graphics.setColor(0, 0, 0);
                    if (playerAction == 2 || playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgThrowLeft, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX - 5, playerY + 40, playerX - 11, playerY + 40);
                        graphics.drawLine(playerX - 14, playerY + 40, playerX - 20, playerY + 40);
                        graphics.drawLine(playerX - 23, playerY + 40, playerX - 29, playerY + 40);
                    } else if (playerAction == 1 || playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgThrowRight, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 15, playerY + 40, playerX + 21, playerY + 40);
                        graphics.drawLine(playerX + 27, playerY + 40, playerX + 33, playerY + 40);
                        graphics.drawLine(playerX + 36, playerY + 40, playerX + 39, playerY + 40);
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgPlayerBackWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 8, playerY + 30, playerX + 8, playerY + 21);
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgPlayerFrontWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 2, playerY + 50, playerX + 2, playerY + 59);
                    }
                } else if (!underFire) {
                    if (deathTimer > 20) {
                        deathTimer = 0;
                        playerDead = false;
                        timeLeft = 0;
                    } else {
                        deathTimer++;
                        playerAction = 0;
                    }
                    graphics.drawImage(imgPlayerDead, playerX, playerY + 40, Graphics.TOP | Graphics.HCENTER);
                }
                if (exitReached == 0 && frameCount % 15 == 0 && timeLeft > 0 && !onTrapDoor) {
                    timeLeft--;
                }
                if (exitReached == 1) {
                    trapDoorX = -9000;
                    trapDoorY = -9000;
                    stage = 1;
                }
            } else if (level == 3 && stage == 0 && timeLeft > 0) {
                obstacleImageA = imgObstacle3A;
                wallTopImage = imgWall3Top;
                if (alarmOff == 1) {
                    wipeLeft = 0;
                    wipeTop = 0;
                    wipeRight = width;
                    wipeBottom = height;
                }
                if (alarmOff != 1) {
                    if (wipeLeft >= 0) {
                        wipeLeft -= 10;
                    }
                    if (wipeTop >= 0) {
                        wipeTop -= 10;
                    }
                    if (wipeRight <= width) {
                        wipeRight += 10;
                    }
                    if (wipeBottom <= height) {
                        wipeBottom += 10;
                    }
                }
                // Level 3 floor grid, with the same wrap rule for tileY.
                for (int row = 0; row < 8; row++) {
                    tileX = 0;
                    for (int col = 0; col < 8; col++) {
                        graphics.drawImage(imgFloor3, mapScrollX + tileX, mapScrollY + tileY, Graphics.TOP | Graphics.LEFT);
                        if (tileX < 352) {
                            tileX += 44;
                        }
                    }
                    if (tileY > -208) {
                        tileY = tileY - 52;
                    } else {
                        tileY = 156;
                    }
                }
                for (int i = 0; i < wallX.length; i++) {
                    graphics.drawImage(imgWall3, mapScrollX + wallX[i], mapScrollY + wallY[i], Graphics.TOP | Graphics.LEFT);
                    wallDrawX = mapScrollX;
                    wallDrawY = mapScrollY;
                }
                for (int i = 0; i < verticalWallX.length; i++) {
                    graphics.drawImage(imgVerticalWall3, mapScrollX + verticalWallX[i], mapScrollY + verticalWallY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < medKitX.length; i++) {
                    if (medKitAvailable[i] == 1) {
                        graphics.drawImage(imgMedKit, mapScrollX + medKitX[i], mapScrollY + medKitY[i], Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < doorX.length; i++) {
                    if (doorOpen[i] != 0) {
                        graphics.drawImage(imgDoorFrame, mapScrollX + doorFrameX[i], mapScrollY + doorFrameY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.drawImage(imgDoorLeft, mapScrollX + doorX[i] + 2, mapScrollY + doorY[i] + 6,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgDoorRight, mapScrollX + doorX[i] + 14, mapScrollY + doorY[i] + 6,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(imgLeader, mapScrollX + leaderX[i] + 28, mapScrollY + leaderY[i] + 10,
                            Graphics.TOP | Graphics.LEFT);
                    doorFrameDrawX = mapScrollX;
                    doorFrameDrawY = mapScrollY;
                }
                for (int i = 0; i < blockX.length; i++) {
                    graphics.drawImage(imgBlock, mapScrollX + blockX[i], mapScrollY + blockY[i], Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < obstacleAX.length; i++) {
                    graphics.drawImage(imgObstacle3A, mapScrollX + obstacleAX[i], mapScrollY + obstacleAY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < keycardX.length; i++) {
                    if (keycardAvailable[i] == 1) {
                        graphics.drawImage(imgItem, mapScrollX + keycardX[i], mapScrollY + keycardY[i], Graphics.TOP | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < shurikenX.length; i++) {
                    if (shurikenAvailable[i] == 1) {
                        graphics.drawImage(imgItem, mapScrollX + shurikenX[i], mapScrollY + shurikenY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
                graphics.drawImage(imgDoorFrame, mapScrollX + trapDoorX, mapScrollY + trapDoorY, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(imgTrapDoorLeft, mapScrollX + trapDoorX + 2, mapScrollY + trapDoorY + 6,
                        Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(imgTrapDoorRight, mapScrollX + trapDoorX + 14, mapScrollY + trapDoorY + 6,
                        Graphics.TOP | Graphics.LEFT);
                // Level 3 draws its console the same way whatever alarmOff holds; only the
                // sentries depend on the alarm.
                graphics.drawImage(imgConsole3, mapScrollX + consoleX[0] - 15, mapScrollY + consoleY[0],
                        Graphics.TOP | Graphics.LEFT);
                updateGuardFacing();
                drawGuards(graphics);
                if (alarmOff == 0) {
                    updateSentryFacing();
                    drawSentries(graphics);
                }
                // Player pose selection, as in the other levels.
                if (!playerDead && throwing == 0 && slashing == 0 && !underFire) {
                    if (playerAction == 4) {
                        if (downWalkFrame < 2) {
                            downWalkFrame = downWalkFrame + 1;
                        } else {
                            downWalkFrame = 1;
                        }
                        if (downWalkFrame == 1) {
                            graphics.drawImage(imgPlayerFrontWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (downWalkFrame == 2) {
                            graphics.drawImage(imgPlayerFrontWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgPlayerFront, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 3) {
                        if (upWalkFrame < 2) {
                            upWalkFrame = upWalkFrame + 1;
                        } else {
                            upWalkFrame = 1;
                        }
                        if (upWalkFrame == 1) {
                            graphics.drawImage(imgPlayerBackWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (upWalkFrame == 2) {
                            graphics.drawImage(imgPlayerBackWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgPlayerBack, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 2) {
                        if (leftWalkFrame < 2) {
                            leftWalkFrame = leftWalkFrame + 1;
                        } else {
                            leftWalkFrame = 1;
                        }
                        if (leftWalkFrame == 1) {
                            graphics.drawImage(imgPlayerLeftWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (leftWalkFrame == 2) {
                            graphics.drawImage(imgPlayerLeftWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgPlayerLeftStand, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 1) {
                        if (rightWalkFrame < 2) {
                            rightWalkFrame = rightWalkFrame + 1;
                        } else {
                            rightWalkFrame = 1;
                        }
                        if (rightWalkFrame == 1) {
                            graphics.drawImage(imgPlayerRightWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        } else if (rightWalkFrame == 2) {
                            graphics.drawImage(imgPlayerRightWalk2, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else if (playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgPlayerRightStand, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (slashing == 1) {
                    if (playerAction == 2 || playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgSwordLeft, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 1 || playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgSwordRight, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgSwordVertical, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgSwordVertical, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                    }
                } else if (throwing == 1) {
                    if (playerAction == 2 || playerAction == 6 || playerAction == 10) {
                        graphics.drawImage(imgThrowLeft, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX - 5, playerY + 40, playerX - 11, playerY + 40);
                        graphics.drawLine(playerX - 14, playerY + 40, playerX - 20, playerY + 40);
                        graphics.drawLine(playerX - 23, playerY + 40, playerX - 29, playerY + 40);
                    } else if (playerAction == 1 || playerAction == 5 || playerAction == 9) {
                        graphics.drawImage(imgThrowRight, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 15, playerY + 40, playerX + 21, playerY + 40);
                        graphics.drawLine(playerX + 27, playerY + 40, playerX + 33, playerY + 40);
                        graphics.drawLine(playerX + 36, playerY + 40, playerX + 39, playerY + 40);
                    } else if (playerAction == 7 || playerAction == 11) {
                        graphics.drawImage(imgPlayerBackWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 8, playerY + 30, playerX + 8, playerY + 21);
                    } else if (playerAction == 8 || playerAction == 12) {
                        graphics.drawImage(imgPlayerFrontWalk1, playerX + 5, playerY + 30, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawLine(playerX + 2, playerY + 50, playerX + 2, playerY + 59);
                    }
                } else if (!underFire) {
                    if (deathTimer > 20) {
                        deathTimer = 0;
                        playerDead = false;
                        timeLeft = 0;
                    } else {
                        deathTimer++;
                        playerAction = 0;
                    }
                    graphics.drawImage(imgPlayerDead, playerX, playerY + 40, Graphics.TOP | Graphics.HCENTER);
                }
                if (exitReached == 0 && frameCount % 15 == 0 && timeLeft > 0 && !onTrapDoor) {
                    timeLeft--;
                }
                if (exitReached == 1) {
                    stage = 1;
                }
            } else if (stage == 1 && timeLeft > 0) {
                graphics.setFont(owner.levelFont);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, width, height);
                graphics.setColor(255, 255, 0);
                graphics.drawString("Level " + level + " Completed", width / 2, height / 2 - 50, Graphics.TOP | Graphics.HCENTER);
                // The level's score is recomputed on each frame from what is left: 10 points per
                // keycard, shuriken and kill, plus a time bonus and a base. Level 1 with 1 key, 8
                // shurikens, 10 kills and 50 time gives 10 + 80 + 100 + 500 + 1000 = 1690. Levels
                // 2 and 3 weight time by 100 and add 2000 and 3000.
                switch (level) {
                    case 1:
                        level1Score = keyCount * 10 + ammo * 10 + enemiesKilled * 10 + timeLeft * 10 + 1000;
                        break;
                    case 2:
                        level2Score = keyCount * 10 + ammo * 10 + enemiesKilled * 10 + timeLeft * 100 + 2000;
                        break;
                    case 3:
                        level3Score = keyCount * 10 + ammo * 10 + enemiesKilled * 10 + timeLeft * 100 + 3000;
                        break;
                    default:
                        break;
                }
                // Sum over the completed levels; a level not yet finished adds 0.
                score = level1Score + level2Score + level3Score;
                graphics.drawString("Score  " + score, owner.screenWidth / 2, 100, Graphics.TOP | Graphics.HCENTER);
                graphics.setFont(owner.smallFont);
                // The prompt shows level + 1, so it reads LEVEL2 after level 1.
                graphics.drawString("PRESS JOYSTICK FOR LEVEL" + (level + 1),
                        owner.screenWidth / 2, owner.screenHeight - 40, Graphics.BOTTOM | Graphics.HCENTER);
            }
            // Game over when time runs out, health is gone or the player has died. The score is
            // taken only on the first such frame, before gameOver is set, adding leftover items to
            // the completed levels. For example, 2 keys, 5 shurikens and 3 kills on top of 1690
            // give 1790.
            if (timeLeft <= 0 || health <= 0 || playerDead) {
                if (!gameOver) {
                    score = keyCount * 10 + ammo * 10 + enemiesKilled * 10 + level1Score + level2Score + level3Score;
                }
                gameOver = true;
                // The level 1 and 2 scores are zeroed once counted, and the stored total is what
                // later frames show.
                level1Score = 0;
                level2Score = 0;
                graphics.setColor(0, 0, 0);
                // A 116 by 63 box centred on the screen holds the score and the menu pointer.
                graphics.fillRect(owner.screenWidth / 2 - 58, owner.screenHeight / 2 - 25, 116, 63);
                graphics.setColor(255, 255, 255);
                graphics.setFont(owner.scoreFont);
                graphics.drawString("Score:", owner.screenWidth / 2, owner.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("" + score, owner.screenWidth / 2, owner.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(owner.mainCanvas.imgPointer, owner.screenWidth / 2, owner.screenHeight / 2 + 20,
                        Graphics.TOP | Graphics.HCENTER);
            }
            // move the player, or scroll the map once the player is centred
            if (playerAction == 1) {
                if (mapScrollX >= -176 && playerX == width / 2) {
                    mapScrollX -= 4;
                } else if (!movementBlocked && playerX <= 148 && playerAction != 5) {
                    playerX += 4;
                }
            } else if (playerAction == 2) {
                if (mapScrollX != 0 && playerX == width / 2) {
                    mapScrollX += 4;
                } else if (!movementBlocked && playerX >= 16 && playerAction != 6) {
                    playerX -= 4;
                }
            } else if (playerAction == 3) {
                // Scrolling up raises mapScrollY, which slides the whole map down the screen.
                if (mapScrollY <= 244 && playerY == height / 2 - 10) {
                    mapScrollY += 4;
                } else if (!movementBlocked && playerY >= 8 && playerAction != 7) {
                    playerY = playerY - 4;
                }
            } else if (playerAction == 4) {
                if (mapScrollY != -28 && playerY == height / 2 - 10) {
                    mapScrollY -= 4;
                } else if (!movementBlocked && playerY < 112 && playerAction != 8) {
                    playerY = playerY + 4;
                }
            }
            // Keycard pickup. Only the first card touched this frame is taken. The card leaves the
            // map and its sprite is hidden, one key is added and banner 2 starts.
            for (int i = 0; i < keycardX.length; i++) {
                itemTouched = touchesItem(imgItem, imgPlayerFront, mapScrollX + keycardX[i], mapScrollY + keycardY[i],
                        playerX + 2, playerY + 30);
                if (itemTouched) {
                    owner.playSound(2);
                    keycardAvailable[i] = 0;
                    keycardX[i] = -5000;
                    keycardY[i] = -5000;
                    messageId = 2;
                    keyCount++;
                    break;
                }
            }
            // The trap door box sits 6 pixels lower to match its drawn halves, and the player
            // probe is 13 pixels below the sprite's top.
            onTrapDoor = touchesTrapDoor(imgTrapDoorLeft, imgPlayerFront, mapScrollX + trapDoorX, mapScrollY + trapDoorY + 6,
                    playerX, playerY + 43);
            if (onTrapDoor) {
                // Levels 1 and 2 exit only while the player still has health.
                if (level == 1 && health > 0) {
                    exitReached = 1;
                }
                if (level == 2 && health > 0) {
                    exitReached = 1;
                }
                // Level 3 with health left: the mission-success screen is drawn over the rest of
                // this frame.
                if (level == 3 && health > 0) {
                    textScreenMode = 1;
                    // Releasing every direction key stops walking. Each call sets a standing code
                    // in turn, and the last one, code -3, leaves playerAction at 6.
                    keyReleased(Canvas.KEY_NUM6);
                    keyReleased(-4);
                    keyReleased(Canvas.KEY_NUM2);
                    keyReleased(-1);
                    keyReleased(Canvas.KEY_NUM4);
                    keyReleased(-3);
                    missionAccomplished = true;
                    graphics.setColor(0, 0, 0);
                    // Clears a fixed 176 by 208 area rather than width by height.
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(imgMissionSuccess, owner.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    graphics.setFont(owner.smallFont);
                    graphics.drawString("Mission Successful", owner.screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
                    graphics.setFont(owner.textFont);
                    // The text is rewrapped every frame. owner.textReady lets the direction keys
                    // scroll it, and the value returned by drawScrollingText is stored back into
                    // mainScrollY.
                    currentText = missionAccomplishedText;
                    messageLines = MainCanvas.wrapText(currentText);
                    owner.textReady = true;
                    currentText = null;
                    owner.mainCanvas.mainScrollY = owner.mainCanvas.drawScrollingText(graphics, messageLines, 4, 122, 190, 12,
                            owner.mainCanvas.mainScrollY);
                    // After 60 counted frames, the next frame leaves for the menu through
                    // showMissionComplete. The fire key can leave sooner.
                    if (missionTimer < 60) {
                        missionTimer++;
                    } else {
                        missionAccomplished = false;
                        showMissionComplete();
                    }
                }
            }
            // Medical kit. It is taken only when health is below 80, so kits stay on the map while
            // health is full. It heals 10 up to the cap: 65 becomes 75 and 75 becomes 80.
            for (int i = 0; i < medKitX.length; i++) {
                medKitTouched = touchesMedKit(imgMedKit, imgPlayerFront, mapScrollX + medKitX[i], mapScrollY + medKitY[i],
                        playerX + 2, playerY + 30);
                if (medKitTouched && health < 80) {
                    owner.playSound(2);
                    messageId = 3;
                    medKitX[i] = -10000;
                    medKitY[i] = 10000;
                    medKitsUsed++;
                    medKitAvailable[i] = 0;
                    if (health <= 70) {
                        health += 10;
                    } else {
                        health = 80;
                    }
                    break;
                }
            }
            // Guard bump. The player is pushed back 4 pixels against the move and switched to the
            // matching pushed-back code. When the player is on the centre line, the map offset
            // moves instead, which undoes the scroll just made. Only the first guard touched is
            // handled.
            for (int i = 0; i < guardY.length; i++) {
                bumpedEnemy = bumpsEnemy(imgPlayerFront, imgEnemy1, playerX, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                if (bumpedEnemy) {
                    // Moving or facing right: the push goes left, either by scrolling back or by
                    // stepping the player.
                    if (playerAction == 1 || playerAction == 5) {
                        if (playerX == width / 2) {
                            mapScrollX += 4;
                        } else {
                            playerX -= 4;
                        }
                        playerAction = 9;
                    } else if (playerAction == 2 || playerAction == 6) {
                        if (playerX == width / 2) {
                            mapScrollX -= 4;
                        } else {
                            playerX += 4;
                        }
                        playerAction = 10;
                    } else if (playerAction == 3 || playerAction == 7) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY -= 4;
                        } else {
                            playerY += 4;
                        }
                        playerAction = 11;
                    } else if (playerAction == 4 || playerAction == 8) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY += 4;
                        } else {
                            playerY -= 4;
                        }
                        playerAction = 12;
                    }
                    break;
                }
            }
            // Sentries block only while the alarm is on, and they push back 6 pixels, 2 more than
            // a step. Walking right from x 100 to 104 and bumping leaves the player at 98.
            if (alarmOff == 0) {
                for (int i = 0; i < sentryY.length; i++) {
                    bumpedEnemy = bumpsEnemy(imgPlayerFront, imgEnemy1, playerX, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    if (bumpedEnemy) {
                        if (playerAction == 1 || playerAction == 5) {
                            if (playerX == width / 2) {
                                mapScrollX += 6;
                            } else {
                                playerX -= 6;
                            }
                            playerAction = 9;
                        } else if (playerAction == 2 || playerAction == 6) {
                            if (playerX == width / 2) {
                                mapScrollX -= 6;
                            } else {
                                playerX += 6;
                            }
                            playerAction = 10;
                        } else if (playerAction == 3 || playerAction == 7) {
                            if (playerY == height / 2 - 10) {
                                mapScrollY -= 6;
                            } else {
                                playerY += 6;
                            }
                            playerAction = 11;
                        } else if (playerAction == 4 || playerAction == 8) {
                            if (playerY == height / 2 - 10) {
                                mapScrollY += 6;
                            } else {
                                playerY -= 6;
                            }
                            playerAction = 12;
                        }
                        break;
                    }
                }
            }
            // guards shooting at the player, or being killed by the player
            for (int i = 0; i < guardY.length; i++) {
                guardSpotsEast = spotsEast(imgPlayerFront, imgEnemy1, playerX + 5, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                guardInReachEast = inReachEast(imgPlayerFront, imgEnemy1, playerX + 5, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                if (guardSpotsEast) {
                    if (frameCount % 1 == 0) {
                        if (throwing == 1 && guardAlive[i] == 1 || guardInReachEast && guardAlive[i] == 1 && slashing == 1) {
                            guardAlive[i] = 2;
                        }
                        // Only a guard still alive fires, so a guard killed on this frame shoots
                        // no more.
                        if (!gameOver && guardAlive[i] == 1) {
                            if (frameCount % 5 == 0) {
                                owner.playSound(3);
                                graphics.drawImage(imgMuzzleFlash, mapScrollX + guardX[i] - 2, mapScrollY + guardY[i] + 2,
                                        Graphics.TOP | Graphics.HCENTER);
                                // Blood is drawn over the player sprite at each hit.
                                graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                health -= 3;
                            }
                            underFire = true;
                        }
                    }
                    break;
                }
            }
            // West side, with the same rules, but only while the action code faces or moves left,
            // up or down. A player facing right is not shot from the west.
            for (int i = 0; i < guardY.length; i++) {
                guardSpotsWest = spotsWest(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                guardInReachWest = inReachWest(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                if (guardSpotsWest && (playerAction == 2 || playerAction == 6 || playerAction == 10
                        || playerAction == 3 || playerAction == 7 || playerAction == 11
                        || playerAction == 4 || playerAction == 8 || playerAction == 12)) {
                    if (frameCount % 1 == 0) {
                        if (throwing == 1 && guardAlive[i] == 1) {
                            guardAlive[i] = 2;
                        }
                        if (guardAlive[i] == 1 && guardInReachWest && slashing == 1) {
                            guardAlive[i] = 2;
                        }
                        if (!gameOver && guardAlive[i] == 1) {
                            if (frameCount % 5 == 0) {
                                owner.playSound(3);
                                graphics.drawImage(imgMuzzleFlash, mapScrollX + guardX[i] + 15, mapScrollY + guardY[i] + 2,
                                        Graphics.TOP | Graphics.HCENTER);
                                graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                health -= 3;
                            }
                            underFire = true;
                        }
                    }
                    break;
                }
            }
            // South side. It applies for every action code from 1 to 12, so whenever the player is
            // not in the death pose.
            for (int i = 0; i < guardY.length; i++) {
                guardSpotsSouth = spotsSouth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                guardInReachSouth = inReachSouth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                if (guardSpotsSouth && (playerAction == 2 || playerAction == 6 || playerAction == 10
                        || playerAction == 1 || playerAction == 5 || playerAction == 9
                        || playerAction == 4 || playerAction == 8 || playerAction == 12
                        || playerAction == 3 || playerAction == 7 || playerAction == 11)) {
                    if (frameCount % 1 == 0) {
                        if (throwing == 1 && guardAlive[i] == 1) {
                            guardAlive[i] = 2;
                        }
                        if (guardInReachSouth && guardAlive[i] == 1 && slashing == 1) {
                            guardAlive[i] = 2;
                        }
                        if (!gameOver && guardAlive[i] == 1) {
                            if (frameCount % 5 == 0) {
                                owner.playSound(3);
                                graphics.drawImage(imgMuzzleFlash, mapScrollX + guardX[i] + 4, mapScrollY + guardY[i] + 2,
                                        Graphics.TOP | Graphics.HCENTER);
                                graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                health -= 3;
                            }
                            underFire = true;
                        }
                    }
                    break;
                }
            }
            // North side, with the same condition as the south side.
            for (int i = 0; i < guardY.length; i++) {
                guardSpotsNorth = spotsNorth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                guardInReachNorth = inReachNorth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                        mapScrollX + guardX[i], mapScrollY + guardY[i]);
                if (guardSpotsNorth && (playerAction == 2 || playerAction == 6 || playerAction == 10
                        || playerAction == 1 || playerAction == 5 || playerAction == 9
                        || playerAction == 4 || playerAction == 8 || playerAction == 12
                        || playerAction == 3 || playerAction == 7 || playerAction == 11)) {
                    if (frameCount % 1 == 0) {
                        if (throwing == 1 && guardAlive[i] == 1) {
                            guardAlive[i] = 2;
                        }
                        if (guardInReachNorth && guardAlive[i] == 1 && slashing == 1) {
                            guardAlive[i] = 2;
                        }
                        if (!gameOver && guardAlive[i] == 1) {
                            if (frameCount % 5 == 0) {
                                owner.playSound(3);
                                graphics.drawImage(imgMuzzleFlash, mapScrollX + guardX[i] + 4, mapScrollY + guardY[i] + 2,
                                        Graphics.TOP | Graphics.HCENTER);
                                graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                health -= 3;
                            }
                            underFire = true;
                        }
                    }
                    break;
                }
            }
            // Sentries fight only while the alarm is on, using the same four strips and kill rules
            // as guards.
            if (alarmOff == 0) {
                for (int i = 0; i < sentryX.length; i++) {
                    sentryInReachEast = inReachEast(imgPlayerFront, imgEnemy1, playerX + 5, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    sentrySpotsEast = spotsEast(imgPlayerFront, imgEnemy1, playerX + 5, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    // East-side sentries act unless the code faces or moves left, mirroring the
                    // guards' west-side rule.
                    if (sentrySpotsEast && (playerAction == 1 || playerAction == 5 || playerAction == 9
                            || playerAction == 3 || playerAction == 7 || playerAction == 11
                            || playerAction == 4 || playerAction == 8 || playerAction == 12)) {
                        if (frameCount % 1 == 0) {
                            if (throwing == 1 && sentryAlive[i] == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (sentryAlive[i] == 1 && sentryInReachEast && slashing == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (!gameOver && sentryAlive[i] == 1) {
                                if (frameCount % 5 == 0) {
                                    owner.playSound(3);
                                    graphics.drawImage(imgMuzzleFlash, mapScrollX + sentryX[i] - 2, mapScrollY + sentryY[i] + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                                    graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                    health -= 3;
                                }
                                underFire = true;
                            }
                        }
                        break;
                    }
                }
                for (int i = 0; i < sentryX.length; i++) {
                    sentrySpotsWest = spotsWest(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    sentryInReachWest = inReachWest(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    if (sentrySpotsWest && (playerAction == 2 || playerAction == 6 || playerAction == 10
                            || playerAction == 3 || playerAction == 7 || playerAction == 11
                            || playerAction == 4 || playerAction == 8 || playerAction == 12)) {
                        if (frameCount % 1 == 0) {
                            if (throwing == 1 && sentryAlive[i] == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (sentryAlive[i] == 1 && sentryInReachWest && slashing == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (!gameOver && sentryAlive[i] == 1) {
                                if (frameCount % 5 == 0) {
                                    owner.playSound(3);
                                    graphics.drawImage(imgMuzzleFlash, mapScrollX + sentryX[i] + 14, mapScrollY + sentryY[i] + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                                    graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                    health -= 3;
                                }
                                underFire = true;
                            }
                        }
                        break;
                    }
                }
                for (int i = 0; i < sentryY.length; i++) {
                    sentrySpotsSouth = spotsSouth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    sentryInReachSouth = inReachSouth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    if (sentrySpotsSouth && (playerAction == 2 || playerAction == 6 || playerAction == 10
                            || playerAction == 1 || playerAction == 5 || playerAction == 9
                            || playerAction == 4 || playerAction == 8 || playerAction == 12
                            || playerAction == 3 || playerAction == 7 || playerAction == 11)) {
                        if (frameCount % 1 == 0) {
                            if (throwing == 1 && sentryAlive[i] == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (sentryInReachSouth && sentryAlive[i] == 1 && slashing == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (!gameOver) {
                                if (sentryAlive[i] == 1 && frameCount % 5 == 0) {
                                    owner.playSound(3);
                                    graphics.drawImage(imgMuzzleFlash, mapScrollX + sentryX[i] + 4, mapScrollY + sentryY[i] + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                                    graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                    health -= 3;
                                }
                                underFire = true;
                            }
                        }
                        break;
                    }
                }
                for (int i = 0; i < sentryY.length; i++) {
                    sentrySpotsNorth = spotsNorth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    sentryInReachNorth = inReachNorth(imgPlayerFront, imgEnemy1, playerX - 25, playerY + 30,
                            mapScrollX + sentryX[i], mapScrollY + sentryY[i]);
                    if (sentrySpotsNorth && (playerAction == 2 || playerAction == 6 || playerAction == 10
                            || playerAction == 1 || playerAction == 5 || playerAction == 9
                            || playerAction == 4 || playerAction == 8 || playerAction == 12
                            || playerAction == 3 || playerAction == 7 || playerAction == 11)) {
                        if (frameCount % 1 == 0) {
                            if (throwing == 1 && sentryAlive[i] == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (sentryInReachNorth && sentryAlive[i] == 1 && slashing == 1) {
                                sentryAlive[i] = 2;
                            }
                            if (!gameOver && sentryAlive[i] == 1) {
                                if (frameCount % 5 == 0) {
                                    owner.playSound(3);
                                    graphics.drawImage(imgMuzzleFlash, mapScrollX + sentryX[i] + 4, mapScrollY + sentryY[i] + 2,
                                            Graphics.TOP | Graphics.HCENTER);
                                    graphics.drawImage(imgBlood, playerX + 5, playerY + 35, Graphics.TOP | Graphics.HCENTER);
                                    health -= 3;
                                }
                                underFire = true;
                            }
                        }
                        break;
                    }
                }
            }
            // Shuriken pickup. The first one touched this frame adds a shuriken and starts banner
            // 1.
            for (int i = 0; i < shurikenX.length; i++) {
                itemTouched = touchesItem(imgItem, imgPlayerFront, mapScrollX + shurikenX[i], mapScrollY + shurikenY[i],
                        playerX + 2, playerY + 30);
                if (itemTouched) {
                    owner.playSound(2);
                    shurikenAvailable[i] = 0;
                    shurikenX[i] = -5000;
                    shurikenY[i] = -5000;
                    messageId = 1;
                    ammo++;
                    break;
                }
            }
            // Console touch, tested against the current level's console image for size. It
            // switches the alarm on and starts hint 2; touching the console again later only sets
            // the same values.
            switch (level) {
                case 1:
                    for (int i = 0; i < consoleX.length; i++) {
                        consoleTouched = touchesConsole(imgConsole1, imgPlayerFront, mapScrollX + consoleX[i],
                                mapScrollY + consoleY[i], playerX + 2, playerY + 30);
                        if (consoleTouched) {
                            hintId = 2;
                            alarmOff = 0;
                            consoleTouched = false;
                            break;
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < consoleX.length; i++) {
                        consoleTouched = touchesConsole(imgConsole2, imgPlayerFront, mapScrollX + consoleX[i],
                                mapScrollY + consoleY[i], playerX + 2, playerY + 30);
                        if (consoleTouched) {
                            hintId = 2;
                            alarmOff = 0;
                            consoleTouched = false;
                            break;
                        }
                    }
                    break;
                case 3:
                    for (int i = 0; i < consoleX.length; i++) {
                        consoleTouched = touchesConsole(imgConsole3, imgPlayerFront, mapScrollX + consoleX[i],
                                mapScrollY + consoleY[i], playerX + 2, playerY + 30);
                        if (consoleTouched) {
                            hintId = 2;
                            alarmOff = 0;
                            consoleTouched = false;
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
            // doors open only with a keycard
            for (int i = 0; i < doorX.length; i++) {
                doorHit = hitsDoor(imgDoorLeft, imgPlayerFront, mapScrollX + doorX[i], mapScrollY + doorY[i] + 6,
                        playerX, playerY + 43);
                if (doorHit) {
                    if (playerAction == 1 || playerAction == 5) {
                        if (playerX == width / 2) {
                            mapScrollX += 4;
                        } else {
                            playerX -= 4;
                        }
                        playerAction = 9;
                    } else if (playerAction == 2 || playerAction == 6) {
                        if (playerX == width / 2) {
                            mapScrollX -= 4;
                        } else {
                            playerX += 4;
                        }
                        playerAction = 10;
                    } else if (playerAction == 3 || playerAction == 7) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY -= 4;
                        } else {
                            playerY += 4;
                        }
                        playerAction = 11;
                    } else if (playerAction == 4 || playerAction == 8) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY += 4;
                        } else {
                            playerY -= 4;
                        }
                        playerAction = 12;
                    }
                    // With a keycard in hand, the door is moved off the map and one key is spent,
                    // so the next step goes through. Without one, banner 4 appears.
                    if (keyCount > 0) {
                        owner.playSound(1);
                        doorX[i] = -9000;
                        doorY[i] = -9000;
                        keyCount--;
                    } else if (keyCount == 0) {
                        messageId = 4;
                    }
                    doorHit = false;
                    break;
                }
            }
            // Walls push the player back 4 pixels. Their box starts 7 pixels below the wall's
            // drawn y, and its size comes from imgWall3 on every level.
            for (int i = 0; i < wallX.length; i++) {
                wallHit = hitsWall(imgWall3, imgPlayerFront, mapScrollX + wallX[i], mapScrollY + wallY[i] + 7,
                        playerX + 2, playerY + 43);
                if (wallHit) {
                    if (playerAction == 1 || playerAction == 5) {
                        if (playerX == width / 2) {
                            mapScrollX += 4;
                        } else {
                            playerX -= 4;
                        }
                        playerAction = 9;
                    } else if (playerAction == 2 || playerAction == 6) {
                        if (playerX == width / 2) {
                            mapScrollX -= 4;
                        } else {
                            playerX += 4;
                        }
                        playerAction = 10;
                    } else if (playerAction == 3 || playerAction == 7) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY -= 4;
                        } else {
                            playerY += 4;
                        }
                        playerAction = 11;
                    } else if (playerAction == 4 || playerAction == 8) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY += 4;
                        } else {
                            playerY -= 4;
                        }
                        playerAction = 12;
                    }
                    wallHit = false;
                    break;
                }
            }
            // Door-frame tops are drawn after the player, so the player appears to pass under
            // them. They are skipped on the completion, mission and game-over screens.
            for (int i = 0; i < doorFrameX.length; i++) {
                if (stage != 1 && !missionAccomplished && !gameOver) {
                    graphics.drawImage(imgDoorFrameTop, doorFrameDrawX + doorFrameX[i], doorFrameDrawY + doorFrameY[i],
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            // wall tops are drawn over the player unless the player touches them
            for (int i = 0; i < wallX.length; i++) {
                // A wall whose 1-pixel edge band, 3 pixels below its y, misses the probe gets its
                // top drawn with this frame's saved offsets. The first wall that is hit instead
                // pushes the player back 4 pixels and ends the loop.
                wallEdgeHit = hitsWallEdge(imgWall3, imgPlayerFront, mapScrollX + wallX[i], mapScrollY + wallY[i] + 3,
                        playerX + 2, playerY + 43);
                if (!wallEdgeHit) {
                    if (stage != 1 && !missionAccomplished && !gameOver) {
                        graphics.drawImage(wallTopImage, wallDrawX + wallX[i], wallDrawY + wallY[i], Graphics.TOP | Graphics.LEFT);
                    }
                    continue;
                }
                if (playerAction == 1 || playerAction == 5) {
                    if (playerX == width / 2) {
                        mapScrollX += 4;
                    } else {
                        playerX -= 4;
                    }
                    playerAction = 9;
                } else if (playerAction == 2 || playerAction == 6) {
                    if (playerX == width / 2) {
                        mapScrollX -= 4;
                    } else {
                        playerX += 4;
                    }
                    playerAction = 10;
                } else if (playerAction == 3 || playerAction == 7) {
                    if (playerY == height / 2 - 10) {
                        mapScrollY -= 4;
                    } else {
                        playerY += 4;
                    }
                    playerAction = 11;
                } else if (playerAction == 4 || playerAction == 8) {
                    if (playerY == height / 2 - 10) {
                        mapScrollY += 4;
                    } else {
                        playerY -= 4;
                    }
                    playerAction = 12;
                }
                wallEdgeHit = false;
                break;
            }
            // Vertical walls push the player back 4 pixels, with sizes taken from
            // imgVerticalWall3.
            for (int i = 0; i < verticalWallX.length; i++) {
                verticalWallHit = hitsVerticalWall(imgVerticalWall3, imgPlayerFront, mapScrollX + verticalWallX[i],
                        mapScrollY + verticalWallY[i] - 5, playerX, playerY + 43);
                if (verticalWallHit) {
                    if (playerAction == 1 || playerAction == 5) {
                        if (playerX == width / 2) {
                            mapScrollX += 4;
                        } else {
                            playerX -= 4;
                        }
                        playerAction = 9;
                    } else if (playerAction == 2 || playerAction == 6) {
                        if (playerX == width / 2) {
                            mapScrollX -= 4;
                        } else {
                            playerX += 4;
                        }
                        playerAction = 10;
                    } else if (playerAction == 3 || playerAction == 7) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY -= 4;
                        } else {
                            playerY += 4;
                        }
                        playerAction = 11;
                    } else if (playerAction == 4 || playerAction == 8) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY += 4;
                        } else {
                            playerY -= 4;
                        }
                        playerAction = 12;
                    }
                    verticalWallHit = false;
                    break;
                }
            }
            // Blocks push the player back 4 pixels.
            for (int i = 0; i < blockX.length; i++) {
                blockHit = hitsBlock(imgBlock, imgPlayerFront, mapScrollX + blockX[i], mapScrollY + blockY[i],
                        playerX, playerY + 43);
                if (blockHit) {
                    if (playerAction == 1 || playerAction == 5) {
                        if (playerX == width / 2) {
                            mapScrollX += 4;
                        } else {
                            playerX -= 4;
                        }
                        playerAction = 9;
                    } else if (playerAction == 2 || playerAction == 6) {
                        if (playerX == width / 2) {
                            mapScrollX -= 4;
                        } else {
                            playerX += 4;
                        }
                        playerAction = 10;
                    } else if (playerAction == 3 || playerAction == 7) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY -= 4;
                        } else {
                            playerY += 4;
                        }
                        playerAction = 11;
                    } else if (playerAction == 4 || playerAction == 8) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY += 4;
                        } else {
                            playerY -= 4;
                        }
                        playerAction = 12;
                    }
                    blockHit = false;
                    break;
                }
            }
            // Kind-B obstacles push the player back 6 pixels, with sizes taken from this level's B
            // image.
            for (int i = 0; i < obstacleBX.length; i++) {
                blockHit = hitsBlock(obstacleImageB, imgPlayerFront, mapScrollX + obstacleBX[i], mapScrollY + obstacleBY[i],
                        playerX, playerY + 43);
                if (blockHit) {
                    if (playerAction == 1 || playerAction == 5) {
                        if (playerX == width / 2) {
                            mapScrollX += 6;
                        } else {
                            playerX -= 6;
                        }
                        playerAction = 9;
                    } else if (playerAction == 2 || playerAction == 6) {
                        if (playerX == width / 2) {
                            mapScrollX -= 6;
                        } else {
                            playerX += 6;
                        }
                        playerAction = 10;
                    } else if (playerAction == 3 || playerAction == 7) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY -= 6;
                        } else {
                            playerY += 6;
                        }
                        playerAction = 11;
                    } else if (playerAction == 4 || playerAction == 8) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY += 6;
                        } else {
                            playerY -= 6;
                        }
                        playerAction = 12;
                    }
                    blockHit = false;
                    break;
                }
            }
            // Kind-A obstacles also push the player back 6 pixels, with sizes taken from this
            // level's A image.
            for (int i = 0; i < obstacleAX.length; i++) {
                blockHit = hitsBlock(obstacleImageA, imgPlayerFront, mapScrollX + obstacleAX[i], mapScrollY + obstacleAY[i],
                        playerX, playerY + 43);
                if (blockHit) {
                    if (playerAction == 1 || playerAction == 5) {
                        if (playerX == width / 2) {
                            mapScrollX += 6;
                        } else {
                            playerX -= 6;
                        }
                        playerAction = 9;
                    } else if (playerAction == 2 || playerAction == 6) {
                        if (playerX == width / 2) {
                            mapScrollX -= 6;
                        } else {
                            playerX += 6;
                        }
                        playerAction = 10;
                    } else if (playerAction == 3 || playerAction == 7) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY -= 6;
                        } else {
                            playerY += 6;
                        }
                        playerAction = 11;
                    } else if (playerAction == 4 || playerAction == 8) {
                        if (playerY == height / 2 - 10) {
                            mapScrollY += 6;
                        } else {
                            playerY -= 6;
                        }
                        playerAction = 12;
                    }
                    blockHit = false;
                    break;
                }
            }
            // ---- status panel ----
            graphics.drawImage(imgPanel, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Alarm off shows a steady off icon. Alarm on plays sound 4 on every frame of play and
            // switches the icon between on and off every three frames.
            if (alarmOff == 1) {
                graphics.drawImage(imgAlarmOff, width - 7, 6, Graphics.TOP | Graphics.RIGHT);
            }
            if (alarmOff == 0 && stage == 0 && !missionAccomplished) {
                owner.playSound(4);
                if (alarmBlink < 6) {
                    alarmBlink = alarmBlink + 1;
                } else {
                    alarmBlink = 1;
                }
                if (alarmBlink > 0 && alarmBlink <= 3) {
                    graphics.drawImage(imgAlarmOn, width - 7, 6, Graphics.TOP | Graphics.RIGHT);
                }
                if (alarmBlink > 3 && alarmBlink <= 6) {
                    graphics.drawImage(imgAlarmOff, width - 7, 6, Graphics.TOP | Graphics.RIGHT);
                }
            }
            graphics.setFont(owner.smallFont);
            graphics.setColor(255, 255, 255);
            // Panel counters: shurikens at x 24, keys at 56, kills over the target at 80 (such as
            // 5/12 in level 1) and time at 105.
            graphics.drawImage(imgShurikenIcon, 4, 3, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0, 0, 0);
            graphics.drawString("" + ammo, 24, 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(imgKeyIcon, 41, 6, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + keyCount, 56, 3, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(imgEnemyIcon, 70, 5, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + enemiesKilled + "/" + enemyTotal, 80, 3, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0, 0, 0);
            graphics.drawString("Time:" + timeLeft, 105, 3, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(255, 255, 255);
            // Health bar: a white 80-pixel track, a red fill as wide as health, and a black
            // outline. At health 40 the red fill covers half the track.
            graphics.fillRect(90, height - 15, 80, 8);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(90, height - 15, health, 8);
            graphics.setColor(0, 0, 0);
            graphics.drawRect(90, height - 15, 80, 8);
            graphics.setColor(0, 0, 0);
            graphics.setFont(owner.textFont);
            // The banner text is picked again on every frame; drawMessageBanner clears messageId
            // when its slide ends.
            if (messageId > 0) {
                switch (messageId) {
                    case 1:
                        bannerText = messageTextShuriken;
                        break;
                    case 2:
                        bannerText = messageTextKeycard;
                        break;
                    case 3:
                        bannerText = messageTextMedKit;
                        break;
                    case 4:
                        bannerText = hintNoKeycard;
                        break;
                    default:
                        break;
                }
                drawMessageBanner(graphics);
            }
            // A new hintId changes the hint text at once, while the banner keeps its current
            // position.
            if (hintId > 0) {
                switch (hintId) {
                    case 1:
                        hintLine1 = msgNoShuriken;
                        hintLine2 = hintSword;
                        break;
                    case 2:
                        hintLine1 = hintSelfDestruct;
                        hintLine2 = hintTrapDoor;
                        break;
                    default:
                        break;
                }
                drawHintBanner(graphics);
            }
            // ---- story screen before each level ----
            if (stage == 2 && timeLeft > 0) {
                if (level == 1) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(owner.titleFont);
                    graphics.drawString("The Uranium House", 10, 8, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(owner.textFont);
                    currentText = storyTextLevel1;
                    // The text is rewrapped every frame. mainScrollY, zeroed whenever the stage
                    // changes, keeps the reader's scroll position between frames.
                    messageLines = MainCanvas.wrapText(currentText);
                    owner.textReady = true;
                    currentText = null;
                    owner.mainCanvas.mainScrollY = owner.mainCanvas.drawScrollingText(graphics, messageLines, 7, 25, 190, 14,
                            owner.mainCanvas.mainScrollY);
                    graphics.setColor(255, 0, 0);
                    graphics.drawImage(owner.mainCanvas.imgPointer, owner.screenWidth / 2, owner.screenHeight - 20,
                            Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                if (level == 2) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(owner.titleFont);
                    graphics.drawString("The Laboratory", 10, 8, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(owner.textFont);
                    currentText = storyTextLevel2;
                    messageLines = MainCanvas.wrapText(currentText);
                    owner.textReady = true;
                    currentText = null;
                    owner.mainCanvas.mainScrollY = owner.mainCanvas.drawScrollingText(graphics, messageLines, 7, 25, 190, 14,
                            owner.mainCanvas.mainScrollY);
                    graphics.setColor(255, 0, 0);
                    graphics.drawImage(owner.mainCanvas.imgPointer, owner.screenWidth / 2, owner.screenHeight - 20,
                            Graphics.TOP | Graphics.HCENTER);
                    return;
                }
                if (level == 3) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(owner.titleFont);
                    graphics.drawString("The Core", 10, 8, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(owner.textFont);
                    currentText = storyTextLevel3;
                    messageLines = MainCanvas.wrapText(currentText);
                    owner.textReady = true;
                    currentText = null;
                    owner.mainCanvas.mainScrollY = owner.mainCanvas.drawScrollingText(graphics, messageLines, 5, 25, 190, 14,
                            owner.mainCanvas.mainScrollY);
                    graphics.setColor(255, 0, 0);
                    graphics.drawImage(owner.mainCanvas.imgPointer, owner.screenWidth / 2, owner.screenHeight - 20,
                            Graphics.TOP | Graphics.HCENTER);
                    return;
                }
            }
            return;
        }
        // Paused: a white strip across the middle with PAUSED in a bold system font. No game state
        // changes.
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, height / 2 - 10, width, 20);
        graphics.setColor(0, 0, 0);
        graphics.drawString("PAUSED", width / 2, height / 2 - 5, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Turns key presses into state for the next paint: pause, leaving for the menu, throwing or
     * moving between screens, sword, walking and text scrolling. Each case groups several raw key
     * codes with a keypad constant, and most actions are ignored while paused.
     */
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
            case 22:
            case Canvas.KEY_POUND:
                // The pause toggle repaints at once, so the PAUSED strip appears without waiting
                // for another frame request.
                paused = !paused;
                repaint();
                break;
            case -6:
            case 21:
            case Canvas.KEY_STAR:
                // Sets game state 15 and switches the display to the menu canvas; ignored while
                // paused.
                if (!paused) {
                    THE_INFILTRATOR_M2.gameState = 15;
                    owner.display.setCurrent(owner.mainCanvas);
                    return;
                }
                break;
            case -5:
            case 20:
            case Canvas.KEY_NUM5:
                // The fire key does different jobs depending on the screen.
                if (!paused && !missionAccomplished) {
                    // Throw: allowed only during play with ammo. One shuriken is used per press
                    // however long the key is held. Using the last one requests hint 1, and a
                    // throw with shurikens left clears the hint.
                    if (!playerDead && stage == 0 && timeLeft > 0 && ammo > 0 && !missionAccomplished) {
                        throwing = 1;
                        ammo--;
                        if (throwing == 1 && ammo == 0) {
                            hintId = 1;
                        } else if (throwing == 1 && ammo > 0) {
                            hintId = 0;
                        }
                    }
                    // On the level-complete screen, the next level's layout is loaded before level
                    // changes, and the story screen then shows from the top. On the story screen,
                    // the press starts play.
                    if (stage == 1 && level == 1) {
                        loadLevel2();
                        level = 2;
                        stage = 2;
                        owner.mainCanvas.mainScrollY = 0;
                    } else if (stage == 1 && level == 2) {
                        loadLevel3();
                        level = 3;
                        stage = 2;
                        owner.mainCanvas.mainScrollY = 0;
                    } else if (stage == 2) {
                        // Text mode 0 stops the up key from scrolling text once play begins.
                        stage = 0;
                        textScreenMode = 0;
                        owner.mainCanvas.mainScrollY = 0;
                    }
                    // Unlocks progress. When the current level minus one exceeds the stored count,
                    // the count is raised and saved. After moving to level 3 with a stored count
                    // of 1, it becomes 2.
                    if (level - 1 > owner.mainCanvas.levelCount) {
                        owner.mainCanvas.levelCount = level - 1;
                        saveProgress();
                    }
                }
                // On the game-over screen, the press goes to the menu through showGameOver.
                if (!paused && gameOver) {
                    gameOver = false;
                    showGameOver();
                    return;
                }
                if (!paused && missionAccomplished) {
                    missionAccomplished = false;
                    showMissionComplete();
                    return;
                }
                break;
            // The sword is held only while key 3 is down; keyReleased clears it.
            case Canvas.KEY_NUM3:
                if (!paused) {
                    slashing = 1;
                }
                break;
            case -4:
            case 5:
            case Canvas.KEY_NUM6:
                // Walks right unless movement is blocked, the player is dead or the mission screen
                // is showing.
                if (!paused && !movementBlocked && !playerDead && !missionAccomplished) {
                    playerAction = 1;
                    return;
                }
                break;
            case -3:
            case 2:
            case Canvas.KEY_NUM4:
                if (!paused && !movementBlocked && !playerDead && !missionAccomplished) {
                    playerAction = 2;
                    return;
                }
                break;
            case -2:
            case 6:
            case Canvas.KEY_NUM8:
                // Scrolls story text down even while paused when textScreenMode is not 1. In mode
                // 1 it scrolls only when not paused. The key then starts walking down.
                if (owner.textReady && textScreenMode != 1) {
                    owner.mainCanvas.mainScrollY++;
                }
                if (!paused) {
                    if (textScreenMode == 1 && owner.textReady) {
                        owner.mainCanvas.mainScrollY++;
                    }
                    if (!movementBlocked && !playerDead && !missionAccomplished) {
                        playerAction = 4;
                        return;
                    }
                }
                break;
            case -1:
            case 1:
            case Canvas.KEY_NUM2:
                if (!paused) {
                    // Scrolling text back up works only in text mode 1.
                    if (textScreenMode == 1 && owner.textReady) {
                        owner.mainCanvas.mainScrollY--;
                    }
                    if (!movementBlocked && !playerDead && !missionAccomplished) {
                        playerAction = 3;
                        return;
                    }
                }
                break;
            // These keypad keys are consumed without any effect.
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM9:
                if (!paused) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        // Ends held actions. Releasing fire stops the throw, key 3 stops the sword, and a
        // direction key turns walking into that direction's standing code (5 right, 6 left, 8
        // down, 7 up). paint also calls this to halt the player on the mission screen.
        switch (keyCode) {
            case -5:
            case 20:
            case Canvas.KEY_NUM5:
                if (!paused) {
                    // With throwing back at 0, throw kills stop from the next frame on.
                    throwing = 0;
                }
                break;
            case Canvas.KEY_NUM3:
                if (!paused) {
                    slashing = 0;
                }
                break;
            case -4:
            case 5:
            case Canvas.KEY_NUM6:
                if (!paused) {
                    playerAction = 5;
                    upWalkFrame = 1;
                    return;
                }
                break;
            case -3:
            case 2:
            case Canvas.KEY_NUM4:
                if (!paused) {
                    playerAction = 6;
                    upWalkFrame = 1;
                    return;
                }
                break;
            case -2:
            case 6:
            case Canvas.KEY_NUM8:
                if (!paused) {
                    playerAction = 8;
                    upWalkFrame = 1;
                    return;
                }
                break;
            case -1:
            case 1:
            case Canvas.KEY_NUM2:
                if (!paused) {
                    playerAction = 7;
                    downWalkFrame = 1;
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switches to level 2. Each working array is reallocated to level 2's size and filled from the
     * Level2 arrays. Flags and counters are reset, and the timer, player and trap door are placed
     * for the new map. Completed level scores are kept, so the total keeps growing. Fixed-size
     * flag arrays such as guardAlive are reset only for the entries level 2 uses.
     */
    public final void loadLevel2() {
        // Every new level starts at full health.
        health = 80;
        // New arrays are needed because each level has a different number of entries, and every
        // loop in paint runs to the array length.
        wallX = new int[wallLevel2X.length];
        wallY = new int[wallLevel2Y.length];
        verticalWallX = new int[verticalWallLevel2X.length];
        verticalWallY = new int[verticalWallLevel2Y.length];
        doorX = new int[doorLevel2X.length];
        doorY = new int[doorLevel2Y.length];
        guardX = new int[guardLevel2X.length];
        guardY = new int[guardLevel2Y.length];
        sentryX = new int[sentryLevel2X.length];
        sentryY = new int[sentryLevel2Y.length];
        keycardX = new int[keycardLevel2X.length];
        keycardY = new int[keycardLevel2Y.length];
        shurikenX = new int[shurikenLevel2X.length];
        shurikenY = new int[shurikenLevel2Y.length];
        leaderX = new int[leaderLevel2X.length];
        leaderY = new int[leaderLevel2Y.length];
        blockX = new int[blockLevel2X.length];
        blockY = new int[blockLevel2Y.length];
        obstacleAX = new int[obstacleALevel2X.length];
        obstacleAY = new int[obstacleALevel2Y.length];
        obstacleBX = new int[obstacleBLevel2X.length];
        obstacleBY = new int[obstacleBLevel2Y.length];
        doorFrameX = new int[doorFrameLevel2X.length];
        doorFrameY = new int[doorFrameLevel2Y.length];
        consoleX = new int[consoleLevel2X.length];
        consoleY = new int[consoleLevel2Y.length];
        medKitX = new int[medKitLevel2X.length];
        medKitY = new int[medKitLevel2Y.length];
        for (int i = 0; i < wallLevel2X.length; i++) {
            wallX[i] = wallLevel2X[i];
            wallY[i] = wallLevel2Y[i];
        }
        for (int i = 0; i < verticalWallLevel2X.length; i++) {
            verticalWallX[i] = verticalWallLevel2X[i];
            verticalWallY[i] = verticalWallLevel2Y[i];
        }
        for (int i = 0; i < doorLevel2X.length; i++) {
            doorX[i] = doorLevel2X[i];
            doorY[i] = doorLevel2Y[i];
            // Door frames show again for the new level's doors.
            doorOpen[i] = 1;
        }
        for (int i = 0; i < medKitLevel2X.length; i++) {
            medKitX[i] = medKitLevel2X[i];
            medKitY[i] = medKitLevel2Y[i];
            medKitAvailable[i] = 1;
            medKitsUsed = 0;
        }
        for (int i = 0; i < guardLevel2X.length; i++) {
            guardX[i] = guardLevel2X[i];
            guardY[i] = guardLevel2Y[i];
            // Only the first 12 guard states are reset, level 2's guard count.
            guardAlive[i] = 1;
            guardFacing[i] = 0;
        }
        for (int i = 0; i < sentryLevel2X.length; i++) {
            sentryX[i] = sentryLevel2X[i];
            sentryY[i] = sentryLevel2Y[i];
            sentryAlive[i] = 1;
            sentryFacing[i] = 0;
        }
        for (int i = 0; i < keycardLevel2X.length; i++) {
            keycardX[i] = keycardLevel2X[i];
            keycardY[i] = keycardLevel2Y[i];
            keycardAvailable[i] = 1;
        }
        for (int i = 0; i < shurikenLevel2X.length; i++) {
            shurikenX[i] = shurikenLevel2X[i];
            shurikenY[i] = shurikenLevel2Y[i];
            shurikenAvailable[i] = 1;
        }
        // Every level starts with 10 shurikens; leftovers do not carry over.
        ammo = 10;
        for (int i = 0; i < blockLevel2X.length; i++) {
            blockX[i] = blockLevel2X[i];
            blockY[i] = blockLevel2Y[i];
        }
        for (int i = 0; i < obstacleALevel2X.length; i++) {
            obstacleAX[i] = obstacleALevel2X[i];
            obstacleAY[i] = obstacleALevel2Y[i];
        }
        for (int i = 0; i < obstacleBLevel2X.length; i++) {
            obstacleBX[i] = obstacleBLevel2X[i];
            obstacleBY[i] = obstacleBLevel2Y[i];
        }
        for (int i = 0; i < consoleLevel2X.length; i++) {
            consoleX[i] = consoleLevel2X[i];
            consoleY[i] = consoleLevel2Y[i];
        }
        for (int i = 0; i < leaderLevel2X.length; i++) {
            leaderX[i] = leaderLevel2X[i];
            leaderY[i] = leaderLevel2Y[i];
        }
        for (int i = 0; i < doorFrameLevel2X.length; i++) {
            doorFrameX[i] = doorFrameLevel2X[i];
            doorFrameY[i] = doorFrameLevel2Y[i];
        }
        // Alarm off again: sentries stay hidden until the new console is touched.
        alarmOff = 1;
        downWalkFrame = 1;
        upWalkFrame = 1;
        leftWalkFrame = 1;
        rightWalkFrame = 1;
        guardWestTimer = 0;
        guardEastTimer = 0;
        guardFacingState = 0;
        guardSouthTimer = 0;
        deathTimer = 0;
        // Level 2 allows 250 ticks, which is 3750 frames.
        timeLeft = 250;
        mapScrollX = 0;
        mapScrollY = 0;
        movementBlocked = false;
        itemTouched = false;
        sentryInReachEast = false;
        guardInReachEast = false;
        guardSpotsEast = false;
        sentrySpotsEast = false;
        medKitTouched = false;
        playerDead = false;
        onTrapDoor = false;
        // Keycards do not carry over between levels.
        keyCount = 0;
        tileX = 0;
        tileY = 156;
        alarmOff = 1;
        playerAction = 7;
        sentryWestTimer = 0;
        sentryEastTimer = 0;
        sentryFacingState = 0;
        sentrySouthTimer = 0;
        // The kill counter restarts, matching the new enemyTotal.
        enemiesKilled = 0;
        exitReached = 0;
        throwing = 0;
        slashing = 0;
        // The player goes back to the start spot used by the constructor.
        playerX = width / 2;
        playerY = height / 2 - 18;
        // Level 2's exit position.
        trapDoorX = 112;
        trapDoorY = -218;
    }

    public final void loadLevel3() {
        // Does for level 3 what loadLevel2 does for level 2, with 300 ticks of time and the exit
        // at (293, -218). Level 3's empty kind-B arrays leave it without B obstacles.
        health = 80;
        medKitX = new int[medKitLevel3X.length];
        medKitY = new int[medKitLevel3Y.length];
        wallX = new int[wallLevel3X.length];
        wallY = new int[wallLevel3Y.length];
        verticalWallX = new int[verticalWallLevel3X.length];
        verticalWallY = new int[verticalWallLevel3Y.length];
        doorX = new int[doorLevel3X.length];
        doorY = new int[doorLevel3Y.length];
        guardX = new int[guardLevel3X.length];
        guardY = new int[guardLevel3Y.length];
        sentryX = new int[sentryLevel3X.length];
        sentryY = new int[sentryLevel3Y.length];
        keycardX = new int[keycardLevel3X.length];
        keycardY = new int[keycardLevel3Y.length];
        shurikenX = new int[shurikenLevel3X.length];
        shurikenY = new int[shurikenLevel3Y.length];
        leaderX = new int[leaderLevel3X.length];
        leaderY = new int[leaderLevel3Y.length];
        doorFrameX = new int[doorFrameLevel3X.length];
        doorFrameY = new int[doorFrameLevel3Y.length];
        blockX = new int[blockLevel3X.length];
        blockY = new int[blockLevel3Y.length];
        obstacleAX = new int[obstacleALevel3X.length];
        obstacleAY = new int[obstacleALevel3Y.length];
        obstacleBX = new int[obstacleBLevel3X.length];
        obstacleBY = new int[obstacleBLevel3Y.length];
        consoleX = new int[consoleLevel3X.length];
        consoleY = new int[consoleLevel3Y.length];
        for (int i = 0; i < wallLevel3X.length; i++) {
            wallX[i] = wallLevel3X[i];
            wallY[i] = wallLevel3Y[i];
        }
        for (int i = 0; i < verticalWallLevel3X.length; i++) {
            verticalWallX[i] = verticalWallLevel3X[i];
            verticalWallY[i] = verticalWallLevel3Y[i];
        }
        for (int i = 0; i < medKitLevel3X.length; i++) {
            medKitX[i] = medKitLevel3X[i];
            medKitY[i] = medKitLevel3Y[i];
            medKitAvailable[i] = 1;
        }
        medKitsUsed = 0;
        for (int i = 0; i < doorLevel3X.length; i++) {
            doorX[i] = doorLevel3X[i];
            doorY[i] = doorLevel3Y[i];
            doorOpen[i] = 1;
        }
        for (int i = 0; i < guardLevel3X.length; i++) {
            guardX[i] = guardLevel3X[i];
            guardY[i] = guardLevel3Y[i];
            guardAlive[i] = 1;
            guardFacing[i] = 0;
        }
        for (int i = 0; i < sentryLevel3X.length; i++) {
            sentryX[i] = sentryLevel3X[i];
            sentryY[i] = sentryLevel3Y[i];
            sentryAlive[i] = 1;
            sentryFacing[i] = 0;
        }
        // The loop bound is level 2's keycard count, six, which equals level 3's count.
        for (int i = 0; i < keycardLevel2X.length; i++) {
            keycardX[i] = keycardLevel3X[i];
            keycardY[i] = keycardLevel3Y[i];
            keycardAvailable[i] = 1;
        }
        for (int i = 0; i < shurikenLevel3X.length; i++) {
            shurikenX[i] = shurikenLevel3X[i];
            shurikenY[i] = shurikenLevel3Y[i];
            shurikenAvailable[i] = 1;
        }
        ammo = 10;
        for (int i = 0; i < blockLevel3X.length; i++) {
            blockX[i] = blockLevel3X[i];
            blockY[i] = blockLevel3Y[i];
        }
        for (int i = 0; i < obstacleALevel3X.length; i++) {
            obstacleAX[i] = obstacleALevel3X[i];
            obstacleAY[i] = obstacleALevel3Y[i];
        }
        for (int i = 0; i < obstacleBLevel3X.length; i++) {
            obstacleBX[i] = obstacleBLevel3X[i];
            obstacleBY[i] = obstacleBLevel3Y[i];
        }
        for (int i = 0; i < consoleLevel3X.length; i++) {
            consoleX[i] = consoleLevel3X[i];
            consoleY[i] = consoleLevel3Y[i];
        }
        for (int i = 0; i < leaderLevel3X.length; i++) {
            leaderX[i] = leaderLevel3X[i];
            leaderY[i] = leaderLevel3Y[i];
        }
        for (int i = 0; i < doorFrameLevel3X.length; i++) {
            doorFrameX[i] = doorFrameLevel3X[i];
            doorFrameY[i] = doorFrameLevel3Y[i];
        }
        // Alarm off again for the new level.
        alarmOff = 1;
        downWalkFrame = 1;
        upWalkFrame = 1;
        leftWalkFrame = 1;
        rightWalkFrame = 1;
        guardWestTimer = 0;
        guardEastTimer = 0;
        guardFacingState = 0;
        guardSouthTimer = 0;
        deathTimer = 0;
        // Level 3 allows 300 ticks, which is 4500 frames.
        timeLeft = 300;
        mapScrollX = 0;
        mapScrollY = 0;
        movementBlocked = false;
        itemTouched = false;
        sentryInReachEast = false;
        guardInReachEast = false;
        guardSpotsEast = false;
        sentrySpotsEast = false;
        medKitTouched = false;
        playerDead = false;
        onTrapDoor = false;
        keyCount = 0;
        tileX = 0;
        tileY = 156;
        alarmOff = 1;
        playerAction = 7;
        sentryWestTimer = 0;
        sentryEastTimer = 0;
        sentryFacingState = 0;
        sentrySouthTimer = 0;
        // The kill counter restarts for level 3.
        enemiesKilled = 0;
        exitReached = 0;
        throwing = 0;
        playerX = width / 2;
        playerY = height / 2 - 18;
        trapDoorX = 293;
        trapDoorY = -218;
    }

    // one-line message sliding up from the bottom of the screen
    private void drawMessageBanner(Graphics graphics) {
        // Slides the message banner in three phases. It rises by 2 from 204 to 188 in 8 frames,
        // holds until bannerHold reaches 19, then falls by 2 back to 204, where messageId is
        // cleared and the banner is rearmed. paint calls this only while messageId is set.
        if (bannerRising == 1) {
            if (bannerY >= 190) {
                bannerY -= 2;
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, bannerY, 176, 15);
            graphics.setColor(255, 255, 255);
            graphics.drawString(bannerText, owner.screenWidth / 2, bannerY, Graphics.TOP | Graphics.HCENTER);
            // 188 is the first even value below 190 reached from 204, so the hold starts on the
            // frame the banner arrives.
            if (bannerY == 188) {
                if (bannerHold <= 18) {
                    bannerHold++;
                }
                if (bannerHold == 19) {
                    bannerRising = 0;
                    bannerFalling = true;
                }
            }
        }
        // bannerHold is zeroed here, so the next message gets a full hold.
        if (bannerRising == 0 && bannerFalling) {
            bannerHold = 0;
            if (bannerY <= 202) {
                bannerY += 2;
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, bannerY, 176, 15);
                graphics.setColor(255, 255, 255);
                graphics.drawString(bannerText, owner.screenWidth / 2, bannerY, Graphics.TOP | Graphics.HCENTER);
            }
            // Exactly 204 is reached because 188 + 8 × 2 = 204.
            if (bannerY == 204) {
                bannerFalling = false;
                messageId = 0;
                bannerRising = 1;
            }
        }
    }

    // two-line hint sliding up from the bottom of the screen
    private void drawHintBanner(Graphics graphics) {
        // Same three phases for the two-line hint banner, in steps of 3. It rises from 204 to 174
        // in 10 frames, holds for 19 counts and falls back to 204. The two lines sit 1 and 15
        // pixels below its top.
        if (hintBannerRising == 1) {
            if (hintBannerY >= 175) {
                hintBannerY -= 3;
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, hintBannerY, 176, 30);
            graphics.setColor(255, 255, 255);
            graphics.drawString(hintLine1, owner.screenWidth / 2, 1 + hintBannerY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(hintLine2, owner.screenWidth / 2, 15 + hintBannerY, Graphics.TOP | Graphics.HCENTER);
            // 174 is reached because 204 - 10 × 3 = 174; 177 is the last value still at least 175.
            if (hintBannerY == 174) {
                if (hintBannerHold <= 18) {
                    hintBannerHold++;
                }
                if (hintBannerHold == 19) {
                    hintBannerRising = 0;
                    hintBannerFalling = true;
                }
            }
        }
        if (hintBannerRising == 0 && hintBannerFalling) {
            hintBannerHold = 0;
            if (hintBannerY <= 202) {
                hintBannerY += 3;
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, hintBannerY, 176, 30);
                graphics.setColor(255, 255, 255);
                graphics.drawString(hintLine1, owner.screenWidth / 2, 1 + hintBannerY, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(hintLine2, owner.screenWidth / 2, 15 + hintBannerY, Graphics.TOP | Graphics.HCENTER);
            }
            // Back at rest: the hint clears and the banner is armed to rise for the next hint.
            if (hintBannerY == 204) {
                hintBannerFalling = false;
                hintId = 0;
                hintBannerRising = 1;
            }
        }
    }

    private void drawSentries(Graphics graphics) {
        // Draws each sentry by its state. Living ones are drawn by facing, or by the shared
        // enemyAnim cycle when idle. Killed ones are drawn as a body 5 pixels lower, then removed
        // and counted on the next frame that is a multiple of 30, so a body stays on screen for 1
        // to 30 frames.
        for (int i = 0; i < sentryX.length; i++) {
            if (sentryAlive[i] == 1) {
                if (sentryFacing[i] == 2) {
                    // A facing timer between 1 and 10 counts up and hides the sentry for that
                    // frame; otherwise the facing sprite is drawn at the sentry's position.
                    if (sentryWestTimer >= 1 && sentryWestTimer <= 10) {
                        sentryWestTimer++;
                    } else {
                        graphics.drawImage(imgEnemy7, mapScrollX + sentryX[i], mapScrollY + sentryY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else if (sentryFacing[i] == 1) {
                    if (sentryEastTimer >= 1 && sentryEastTimer <= 10) {
                        sentryEastTimer++;
                    } else {
                        graphics.drawImage(imgEnemy4, mapScrollX + sentryX[i], mapScrollY + sentryY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else if (sentryFacing[i] == 3) {
                    if (sentrySouthTimer >= 1 && sentrySouthTimer <= 10) {
                        sentrySouthTimer++;
                    } else {
                        graphics.drawImage(imgEnemy8, mapScrollX + sentryX[i], mapScrollY + sentryY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else if (sentryFacing[i] == 4) {
                    if (sentryNorthTimer >= 1 && sentryNorthTimer <= 10) {
                        sentryNorthTimer++;
                    } else {
                        graphics.drawImage(imgEnemy1, mapScrollX + sentryX[i], mapScrollY + sentryY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    // Idle cycle of 250 steps. The sprite drifts from x to x - 7, stays there for
                    // 50 steps, swings across to x + 7, stays again and drifts back. The offsets
                    // affect only drawing; collisions and shots use sentryX unchanged.
                    if (enemyAnim < 250) {
                        enemyAnim = enemyAnim + 1;
                    } else {
                        enemyAnim = 1;
                    }
                    if (enemyAnim >= 1 && enemyAnim <= 15) {
                        graphics.drawImage(imgEnemy3, mapScrollX + sentryX[i], mapScrollY + sentryY[i], Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 15 && enemyAnim <= 30) {
                        graphics.drawImage(imgEnemy33, mapScrollX + sentryX[i] - 3, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim >= 30 && enemyAnim <= 45) {
                        graphics.drawImage(imgEnemy3, mapScrollX + sentryX[i] - 7, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 45 && enemyAnim <= 95) {
                        graphics.drawImage(imgEnemy1, mapScrollX + sentryX[i] - 7, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 95 && enemyAnim <= 110) {
                        graphics.drawImage(imgEnemy6, mapScrollX + sentryX[i] - 7, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 110 && enemyAnim <= 125) {
                        graphics.drawImage(imgEnemy66, mapScrollX + sentryX[i] - 3, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim >= 125 && enemyAnim <= 140) {
                        graphics.drawImage(imgEnemy6, mapScrollX + sentryX[i], mapScrollY + sentryY[i], Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 140 && enemyAnim <= 155) {
                        graphics.drawImage(imgEnemy66, mapScrollX + sentryX[i] + 3, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 155 && enemyAnim <= 170) {
                        graphics.drawImage(imgEnemy6, mapScrollX + sentryX[i] + 7, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 170 && enemyAnim <= 185) {
                        graphics.drawImage(imgEnemy1, mapScrollX + sentryX[i] + 7, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 185 && enemyAnim <= 235) {
                        graphics.drawImage(imgEnemy3, mapScrollX + sentryX[i] + 7, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 235 && enemyAnim <= 250) {
                        graphics.drawImage(imgEnemy33, mapScrollX + sentryX[i] + 3, mapScrollY + sentryY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else if (sentryAlive[i] == 2) {
                // The body is drawn until removal. A removed sentry moves to -5000, so no strip or
                // bump test can match it again.
                graphics.drawImage(imgEnemyDead, mapScrollX + sentryX[i], mapScrollY + sentryY[i] + 5, Graphics.TOP | Graphics.LEFT);
                // frameCount % 30 is the same for every enemy, so all bodies present are removed
                // on the same frame.
                if (frameCount % 30 == 0) {
                    sentryAlive[i] = 0;
                    sentryX[i] = -5000;
                    sentryY[i] = -5000;
                    enemiesKilled++;
                }
            }
        }
    }

    private void drawGuards(Graphics graphics) {
        // Same drawing rules as drawSentries, for guards and with the guard timers. The two
        // methods share enemyAnim.
        for (int i = 0; i < guardX.length; i++) {
            if (guardAlive[i] == 1) {
                if (guardFacing[i] == 2) {
                    if (guardWestTimer >= 1 && guardWestTimer <= 10) {
                        guardWestTimer++;
                    } else {
                        graphics.drawImage(imgEnemy7, mapScrollX + guardX[i], mapScrollY + guardY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else if (guardFacing[i] == 1) {
                    if (guardEastTimer >= 1 && guardEastTimer <= 10) {
                        guardEastTimer++;
                    } else {
                        graphics.drawImage(imgEnemy4, mapScrollX + guardX[i], mapScrollY + guardY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else if (guardFacing[i] == 3) {
                    if (guardSouthTimer >= 1 && guardSouthTimer <= 10) {
                        guardSouthTimer++;
                    } else {
                        graphics.drawImage(imgEnemy8, mapScrollX + guardX[i], mapScrollY + guardY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else if (guardFacing[i] == 4) {
                    if (guardNorthTimer >= 1 && guardNorthTimer <= 10) {
                        guardNorthTimer++;
                    } else {
                        graphics.drawImage(imgEnemy1, mapScrollX + guardX[i], mapScrollY + guardY[i], Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    if (enemyAnim < 250) {
                        enemyAnim = enemyAnim + 1;
                    } else {
                        enemyAnim = 1;
                    }
                    if (enemyAnim >= 1 && enemyAnim <= 15) {
                        graphics.drawImage(imgEnemy3, mapScrollX + guardX[i], mapScrollY + guardY[i], Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 15 && enemyAnim <= 30) {
                        graphics.drawImage(imgEnemy33, mapScrollX + guardX[i] - 3, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim >= 30 && enemyAnim <= 45) {
                        graphics.drawImage(imgEnemy3, mapScrollX + guardX[i] - 7, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 45 && enemyAnim <= 95) {
                        graphics.drawImage(imgEnemy1, mapScrollX + guardX[i] - 7, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 95 && enemyAnim <= 110) {
                        graphics.drawImage(imgEnemy6, mapScrollX + guardX[i] - 7, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 110 && enemyAnim <= 125) {
                        graphics.drawImage(imgEnemy66, mapScrollX + guardX[i] - 3, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim >= 125 && enemyAnim <= 140) {
                        graphics.drawImage(imgEnemy6, mapScrollX + guardX[i], mapScrollY + guardY[i], Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 140 && enemyAnim <= 155) {
                        graphics.drawImage(imgEnemy66, mapScrollX + guardX[i] + 3, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 155 && enemyAnim <= 170) {
                        graphics.drawImage(imgEnemy6, mapScrollX + guardX[i] + 7, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 170 && enemyAnim <= 185) {
                        graphics.drawImage(imgEnemy1, mapScrollX + guardX[i] + 7, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 185 && enemyAnim <= 235) {
                        graphics.drawImage(imgEnemy3, mapScrollX + guardX[i] + 7, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    } else if (enemyAnim > 235 && enemyAnim <= 250) {
                        graphics.drawImage(imgEnemy33, mapScrollX + guardX[i] + 3, mapScrollY + guardY[i],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else if (guardAlive[i] == 2) {
                // The body stays until the next 30-frame mark, when the guard moves to -5000 and
                // is counted as killed.
                graphics.drawImage(imgEnemyDead, mapScrollX + guardX[i], mapScrollY + guardY[i] + 5, Graphics.TOP | Graphics.LEFT);
                if (frameCount % 30 == 0) {
                    guardAlive[i] = 0;
                    guardX[i] = -5000;
                    guardY[i] = -5000;
                    enemiesKilled++;
                }
            }
        }
    }

    void saveProgress() {
        // Saves the five high-score entries, settings and unlocked level count as one string
        // record. Layout: name0 @ score0 / name1 * score1 ~ name2 ^ score2 ( name3 ) score3 !
        // name4 # score4 %, followed by settings and levelCount with no separator between them.
        // Anything reading the record must split on these same characters. Any I/O or record store
        // failure is swallowed, and the save is then skipped.
        try {
            // true creates the store on the first save.
            RecordStore store = RecordStore.openRecordStore("THE_INFILTRATOR", true);
            try {
                String data = "" + owner.mainCanvas.topNames[0] + "@" + owner.mainCanvas.topScores[0] + "/" + owner.mainCanvas.topNames[1]
                        + "*" + owner.mainCanvas.topScores[1] + "~" + owner.mainCanvas.topNames[2] + "^" + owner.mainCanvas.topScores[2] + "("
                        + owner.mainCanvas.topNames[3] + ")" + owner.mainCanvas.topScores[3] + "!" + owner.mainCanvas.topNames[4] + "#"
                        + owner.mainCanvas.topScores[4] + "%" + owner.settings + owner.mainCanvas.levelCount;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(stream);
                // writeUTF stores a 2-byte length followed by modified UTF-8, so the string must
                // stay within 65535 encoded bytes.
                out.writeUTF(data);
                byte[] bytes = stream.toByteArray();
                // Record 1 is overwritten once the store holds a record. An empty store gets its
                // first record added, which receives ID 1.
                if (store != null && store.getNumRecords() != 0) {
                    store.setRecord(1, bytes, 0, bytes.length);
                } else {
                    store.addRecord(bytes, 0, bytes.length);
                }
                // The streams are closed after the bytes have been written to the store.
                out.close();
                stream.close();
                store.closeRecordStore();
            } catch (IOException e) {
                // Turns the I/O failure into a RecordStoreException, so the outer handler deals
                // with both kinds.
                throw new RecordStoreException();
            }
        } catch (RecordStoreException e) {}
    }

    /**
     * Leaves the finished game for the menu. It clears the level scores, sets game state 10,
     * renames and selects the first menu item as Play Again, and shows the menu canvas.
     */
    private void showGameOver() {
        textScreenMode = 1;
        level1Score = 0;
        level2Score = 0;
        level3Score = 0;
        THE_INFILTRATOR_M2.gameState = 10;
        owner.mainCanvas.mainMenuSelectedItem = 0;
        owner.mainCanvas.mainMenu[0] = "Play Again";
        owner.display.setCurrent(owner.mainCanvas);
    }

    final void resetGame() {
        // Restores everything to the start of level 1. Counters, flags and the 160-tick timer are
        // reset first, then every working array is reallocated to level 1's size and filled from
        // the Start arrays.
        health = 80;
        score = 0;
        mapScrollX = 0;
        mapScrollY = 0;
        gameOver = false;
        level1Score = 0;
        level2Score = 0;
        level3Score = 0;
        movementBlocked = false;
        itemTouched = false;
        guardSpotsEast = false;
        sentrySpotsEast = false;
        medKitTouched = false;
        playerDead = false;
        onTrapDoor = false;
        missionAccomplished = false;
        downWalkFrame = 1;
        upWalkFrame = 1;
        leftWalkFrame = 1;
        rightWalkFrame = 1;
        guardWestTimer = 0;
        guardEastTimer = 0;
        guardFacingState = 0;
        guardSouthTimer = 0;
        deathTimer = 0;
        // Level 1 time allowance.
        timeLeft = 160;
        sentryWestTimer = 0;
        sentryEastTimer = 0;
        sentryFacingState = 0;
        sentrySouthTimer = 0;
        enemyTotal = 0;
        enemiesKilled = 0;
        throwing = 0;
        // The alarm rectangle starts collapsed at zero; paint resets it to full screen on the
        // first frame while the alarm is off.
        wipeLeft = 0;
        wipeTop = 0;
        wipeRight = 0;
        wipeBottom = 0;
        ammo = 10;
        // Level 1's exit, restored after any earlier parking at -9000.
        trapDoorX = 294;
        trapDoorY = -218;
        playerAction = 0;
        tileX = 0;
        tileY = 156;
        playerX = width / 2;
        playerY = height / 2 - 18;
        keyCount = 0;
        alarmOff = 1;
        missionTimer = 0;
        // playerAction was set to 0 above and is set to 7 here; 7, standing up, is what the first
        // frame draws.
        playerAction = 7;
        // The arrays are rebuilt, not just refilled, because later levels replaced them with
        // arrays of other sizes.
        wallX = new int[wallStartX.length];
        wallY = new int[wallStartY.length];
        verticalWallX = new int[verticalWallStartX.length];
        verticalWallY = new int[verticalWallStartY.length];
        doorX = new int[doorStartX.length];
        doorY = new int[doorStartY.length];
        guardX = new int[guardStartX.length];
        guardY = new int[guardStartY.length];
        sentryX = new int[sentryStartX.length];
        sentryY = new int[sentryStartY.length];
        keycardX = new int[keycardStartX.length];
        keycardY = new int[keycardStartY.length];
        shurikenX = new int[shurikenStartX.length];
        shurikenY = new int[shurikenStartY.length];
        leaderX = new int[leaderStartX.length];
        leaderY = new int[leaderStartY.length];
        blockX = new int[blockStartX.length];
        blockY = new int[blockStartY.length];
        consoleX = new int[consoleStartX.length];
        consoleY = new int[consoleStartY.length];
        medKitX = new int[medKitStartX.length];
        medKitY = new int[medKitStartY.length];
        doorFrameX = new int[doorFrameStartX.length];
        doorFrameY = new int[doorFrameStartY.length];
        obstacleAX = new int[obstacleAStartX.length];
        obstacleAY = new int[obstacleAStartY.length];
        obstacleBX = new int[obstacleBStartX.length];
        obstacleBY = new int[obstacleBStartY.length];
        consoleX = new int[consoleStartX.length];
        consoleY = new int[consoleStartY.length];
        for (int i = 0; i < wallStartX.length; i++) {
            wallX[i] = wallStartX[i];
            wallY[i] = wallStartY[i];
        }
        for (int i = 0; i < verticalWallStartX.length; i++) {
            verticalWallX[i] = verticalWallStartX[i];
            verticalWallY[i] = verticalWallStartY[i];
        }
        for (int i = 0; i < doorStartX.length; i++) {
            doorX[i] = doorStartX[i];
            doorY[i] = doorStartY[i];
            doorOpen[i] = 1;
        }
        for (int i = 0; i < medKitStartX.length; i++) {
            medKitX[i] = medKitStartX[i];
            medKitY[i] = medKitStartY[i];
            medKitAvailable[i] = 1;
            medKitsUsed = 0;
        }
        for (int i = 0; i < obstacleAStartX.length; i++) {
            obstacleAX[i] = obstacleAStartX[i];
            obstacleAY[i] = obstacleAStartY[i];
        }
        for (int i = 0; i < obstacleBStartX.length; i++) {
            obstacleBX[i] = obstacleBStartX[i];
            obstacleBY[i] = obstacleBStartY[i];
        }
        for (int i = 0; i < leaderStartX.length; i++) {
            leaderX[i] = leaderStartX[i];
            leaderY[i] = leaderStartY[i];
        }
        for (int i = 0; i < doorFrameStartX.length; i++) {
            doorFrameX[i] = doorFrameStartX[i];
            doorFrameY[i] = doorFrameStartY[i];
        }
        // Guard states are reset for level 1's eight guards.
        for (int i = 0; i < guardStartX.length; i++) {
            guardX[i] = guardStartX[i];
            guardY[i] = guardStartY[i];
            guardAlive[i] = 1;
            guardFacing[i] = 0;
        }
        for (int i = 0; i < sentryStartX.length; i++) {
            sentryX[i] = sentryStartX[i];
            sentryY[i] = sentryStartY[i];
            sentryAlive[i] = 1;
            sentryFacing[i] = 0;
        }
        for (int i = 0; i < keycardStartX.length; i++) {
            keycardX[i] = keycardStartX[i];
            keycardY[i] = keycardStartY[i];
            keycardAvailable[i] = 1;
        }
        for (int i = 0; i < shurikenStartX.length; i++) {
            shurikenX[i] = shurikenStartX[i];
            shurikenY[i] = shurikenStartY[i];
            shurikenAvailable[i] = 1;
        }
        for (int i = 0; i < blockStartX.length; i++) {
            blockX[i] = blockStartX[i];
            blockY[i] = blockStartY[i];
        }
        for (int i = 0; i < consoleStartX.length; i++) {
            consoleX[i] = consoleStartX[i];
            consoleY[i] = consoleStartY[i];
        }
    }

    /**
     * Leaves the finished mission for the menu. It clears the level scores, sets game state 13 and
     * shows the menu canvas with Play Again selected.
     */
    private void showMissionComplete() {
        level1Score = 0;
        level2Score = 0;
        level3Score = 0;
        THE_INFILTRATOR_M2.gameState = 13;
        owner.mainCanvas.mainMenuSelectedItem = 0;
        owner.mainCanvas.mainMenu[0] = "Play Again";
        owner.display.setCurrent(owner.mainCanvas);
    }

    /**
     * Requests a repaint of the whole screen. The platform calls paint afterwards, and each paint
     * runs one frame.
     */
    public final void redraw() {
        repaint(0, 0, width, height);
    }
}
