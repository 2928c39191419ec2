import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The global scorecard: fetches the score table (submitMode 1) or sends the
 * player's name and score (submitMode 0) to the server that the MIDlet
 * property Score-URL names.
 */
final class ScoreForm extends Form implements CommandListener, Runnable
{
    THE_INFILTRATOR_M2 midlet;
    int submitMode;
    Thread request;
    String answer;

    ScoreForm(THE_INFILTRATOR_M2 midlet)
    {
        super("Global Scorecard");
        this.midlet = midlet;
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    /** called on every tick while the form is shown */
    void update()
    {
        if (request == null)
        {
            answer = null;
            deleteAll();
            append(submitMode == 1 ? "Fetching the scores..." : "Sending your score...");
            request = new Thread(this);
            request.start();
        }
        else if (answer != null)
        {
            deleteAll();
            append(answer);
            answer = null;
        }
    }

    public void run()
    {
        HttpConnection connection = null;
        try
        {
            connection = (HttpConnection)Connector.open(midlet.getAppProperty("Score-URL"));
            if (submitMode == 0)
            {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write((midlet.savedText + " " + midlet.infiltratorCanvas.score).getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            StringBuffer text = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read())
            {
                text.append((char)c);
            }
            in.close();
            answer = text.toString();
        }
        catch (Exception e)
        {
            answer = "Could not connect to the score server (" + e.getMessage() + ")";
        }
        try
        {
            connection.close();
        }
        catch (Exception e)
        {}
    }

    public void commandAction(Command command, Displayable displayable)
    {
        request = null;
        THE_INFILTRATOR_M2.gameState = 2;
        midlet.display.setCurrent(midlet.mainCanvas);
    }
}
