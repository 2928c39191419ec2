/*
 * Shows a form that, while it is updated on each tick, runs one background HTTP request to the URL
 * in the Score-URL app property and then puts the server's answer in place of its waiting text.
 * update() and run() share request and answer under the form's monitor: update starts a thread
 * when request is null, run stores its result only while it is still the current request, and the
 * next update shows it. Back clears request, so showing the form again starts a new request.
 */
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
    /**
     * Source of the Score-URL property, the name and score sent, and the display that Back returns
     * to.
     */
    THE_INFILTRATOR_M2 midlet;
    int submitMode;
    /**
     * The thread whose answer the form accepts; null makes the next update start one, and
     * commandAction writes it outside the monitor.
     */
    volatile Thread request;
    /**
     * Written by run, then shown and cleared by update; null whenever nothing new is waiting.
     */
    String answer;

    ScoreForm(THE_INFILTRATOR_M2 midlet)
    {
        super("Global Scorecard");
        this.midlet = midlet;
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    /** called on every tick while the form is shown */
    synchronized void update()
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
            // Cleared so later ticks leave the form alone; request stays set, so no second request
            // starts until Back.
            answer = null;
        }
    }

    public void run()
    {
        HttpConnection connection = null;
        String result;
        try
        {
            // A missing or unreachable URL throws here and ends up in the catch as the shown
            // message.
            connection = (HttpConnection)Connector.open(midlet.getAppProperty("Score-URL"));
            if (submitMode == 0)
            {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                try
                {
                    // For the name B and score 100 the body is "B 100".
                    out.write((midlet.savedText + " " + midlet.infiltratorCanvas.score).getBytes("UTF-8"));
                }
                finally
                {
                    out.close();
                }
            }
            // Any status but 200 becomes an exception, so its text, such as "HTTP 400", appears in
            // the failure message.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            StringBuffer text = new StringBuffer();
            try
            {
                for (int c = in.read(); c != -1; c = in.read())
                {
                    // One char per byte, so an ASCII answer such as "1. B 100\n" arrives
                    // unchanged.
                    text.append((char)c);
                }
            }
            finally
            {
                in.close();
            }
            result = text.toString();
        }
        catch (Exception e)
        {
            result = "Could not connect to the score server (" + e.getMessage() + ")";
        }
        synchronized (this)
        {
            // the answer of a request left with Back would stand in for the one started after it
            if (request == Thread.currentThread())
            {
                answer = result;
            }
        }
        try
        {
            // If open failed, connection is null and the exception from close is swallowed here as
            // well.
            connection.close();
        }
        catch (Exception e)
        {}
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Makes a thread still running drop its result at the identity check in run.
        request = null;
        THE_INFILTRATOR_M2.gameState = 2;
        midlet.display.setCurrent(midlet.mainCanvas);
    }
}
