/*
 * Runs the arcade-style name entry shown after a game, and files the new score into the shared
 * top-score table. keyPressed edits the StringBuffer and cursor and then repaints; paint draws
 * them with the score taken from the game canvas. Pressing the select key runs confirm(), which
 * sorts the entry into the table, calls the save and hands the display back.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Name entry after a game, arcade style: up to three letters A-Z.
 */
final class HighScoreCanvas extends Canvas
{
    THE_INFILTRATOR_M2 midlet;
    /**
     * Grows one 'A' at a time as the cursor moves right, so its length is always the highest
     * cursor position reached plus one.
     */
    StringBuffer name = new StringBuffer("A");
    int cursor;

    HighScoreCanvas(THE_INFILTRATOR_M2 midlet)
    {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    protected void paint(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(midlet.titleFont);
        g.drawString("Score " + midlet.infiltratorCanvas.score, getWidth() / 2, 30, Graphics.TOP | Graphics.HCENTER);
        g.setFont(midlet.smallFont);
        g.drawString("Enter your name", getWidth() / 2, 70, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < name.length(); i++)
        {
            // Each letter gets a 20-pixel cell, and the cells start 30 pixels left of centre, so
            // three letters span the centre; the letter is drawn at the cell middle, x + 10.
            int x = getWidth() / 2 - 30 + i * 20;
            g.drawString(String.valueOf(name.charAt(i)), x + 10, 100, Graphics.TOP | Graphics.HCENTER);
            if (i == cursor)
            {
                g.drawLine(x + 4, 118, x + 16, 118);
            }
        }
        g.drawString("Select(5) to confirm", getWidth() / 2, getHeight() - 22, Graphics.TOP | Graphics.HCENTER);
    }

    protected void keyPressed(int keyCode)
    {
        // Read before the switch, so both letter keys step from the character currently under the
        // cursor.
        char letter = name.charAt(cursor);
        switch (keyCode)
        {
            case -1 :
            case Canvas.KEY_NUM2 :
                // Wraps around, so 'Z' becomes 'A'.
                name.setCharAt(cursor, (letter == 'Z') ? 'A' : (char)(letter + 1));
                break;
            case -2 :
            case Canvas.KEY_NUM8 :
                name.setCharAt(cursor, (letter == 'A') ? 'Z' : (char)(letter - 1));
                break;
            case -3 :
            case Canvas.KEY_NUM4 :
                cursor = (cursor > 0) ? cursor - 1 : 0;
                break;
            case -4 :
            case Canvas.KEY_NUM6 :
                // Caps the cursor at index 2, which keeps the name to three letters.
                if (cursor < 2)
                {
                    cursor++;
                    if (cursor == name.length())
                    {
                        name.append('A');
                    }
                }
                break;
            case -5 :
            case Canvas.KEY_NUM5 :
                confirm();
                break;
            default :
                break;
        }
        repaint();
    }

    /** puts the name into the spare sixth slot, sorts the table, saves it and moves on */
    private void confirm()
    {
        MainCanvas menu = midlet.mainCanvas;
        menu.topNames[5] = name.toString();
        menu.topScores[5] = midlet.infiltratorCanvas.score;
        // Moves the new entry up while it is at least equal to the one above, so it is placed
        // above older equal scores; for scores 50,40,30,20,10 a new 35 passes 10, 20 and 30 and
        // stops at index 2.
        for (int i = 5; i > 0 && menu.topScores[i] >= menu.topScores[i - 1]; i--)
        {
            String topName = menu.topNames[i];
            int topScore = menu.topScores[i];
            menu.topNames[i] = menu.topNames[i - 1];
            menu.topScores[i] = menu.topScores[i - 1];
            menu.topNames[i - 1] = topName;
            menu.topScores[i - 1] = topScore;
        }
        // Runs after the sort, so the ordered table is what gets stored.
        midlet.infiltratorCanvas.saveProgress();
        midlet.savedText = name.toString();
        // Reset so the next game's entry starts again from a single 'A'.
        name = new StringBuffer("A");
        cursor = 0;
        // the game canvas is no longer driven: the menu screens paint again
        menu.stateSub = 0;
        if (menu.sentMessage)
        {
            THE_INFILTRATOR_M2.gameState = 11;
            midlet.display.setCurrent(midlet.promptForm);
        }
        else
        {
            THE_INFILTRATOR_M2.gameState = 23;
            midlet.display.setCurrent(menu);
        }
    }
}
