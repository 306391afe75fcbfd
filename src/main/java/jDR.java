/*
 * Text element. It paints its string in its font and colour with the baseline at the vertical
 * middle, and underlines it one pixel below when the font's asked style has bit 0x04. A click
 * sends each message, with the parameter at the same index, up the frame's send chain. It claims
 * the click only when it has messages.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * a line of text, and the commands that a click on it sends
 */
public class jDR extends jDD {

    String text;
    short[] msgs;
    String[] params;
    jDS font;
    Color colour;

    jDR(String text, short[] msgs, String[] params, jDS font, Color colour) {
        this.text = text;
        this.msgs = msgs;
        this.params = params;
        this.font = font;
        this.colour = colour;
    }

    // draw on the baseline through the middle, underlined by style bit 0x04
    void paint(Graphics g, Rectangle b) {
        if (text == null || !intersects(b))
            return;
        int base = y + height / 2;
        g.setFont(font);
        g.setColor(colour);
        g.drawString(text, x, base);
        if ((font.askedStyle & 0x04) != 0)
            g.drawLine(x, base + 1, x + g.getFontMetrics().stringWidth(text), base + 1);
    }

    // send each message with its parameter through the frame
    boolean click(jDF frame, int x, int y) {
        if (msgs == null)
            return false;
        // params must be at least as long as msgs, since both are indexed by i.
        for (int i = 0; i < msgs.length; i++)
            frame.send(msgs[i], params[i]);
        return true;
    }
}
