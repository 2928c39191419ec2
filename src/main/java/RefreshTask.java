/*
 * Each timer run ticks the menu canvas when stateSub is 0 or redraws the game canvas when it is 2,
 * then updates the score form in gameState 12, the prompt form in 11, or else ticks the menu
 * canvas if stateSub is nonzero.
 */
import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
    THE_INFILTRATOR_M2 midlet;

    RefreshTask(THE_INFILTRATOR_M2 midlet)
    {
        this.midlet = midlet;

    }

    public final void run()
    {
        System.out.println(midlet.soundOn);
        if (midlet.mainCanvas.stateSub == 0)
        {

            midlet.mainCanvas.tick();
        }
        else if (midlet.mainCanvas.stateSub == 2)
        {
            midlet.infiltratorCanvas.redraw();
        }
        if (THE_INFILTRATOR_M2.gameState == 12)
        {

            midlet.scoreForm.update();
        }
        else if (THE_INFILTRATOR_M2.gameState == 11)
        {

            midlet.promptForm.update();
        }
        else if (midlet.mainCanvas.stateSub != 0)
            midlet.mainCanvas.tick();
    }
}
