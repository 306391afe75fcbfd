/*
 * Press highlight: draw fills a round rectangle, offset from the frame's corner, in XOR mode with
 * white, which inverts every pixel under it (blue becomes blue ^ 0xffffff). It then restores paint
 * mode. clear drops the document's pressed highlight and repaints, so the frame reappears plain.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * a frame's press highlight, shown inverted while the mouse is pressed on
 * the frame
 */
public class jDU {

    short x, y, w, h, arc; // x and y from the frame's corner

    jDU(jDoc doc, short x, short y, short w, short h, short arc) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.arc = arc;
    }

    void draw(Graphics g, jDF frame) {
        g.setColor(Color.black);
        g.setXORMode(Color.white);
        g.fillRoundRect(frame.x + x, frame.y + y, w, h, arc, arc);
        g.setPaintMode();
    }

    // take the highlight away
    static void clear(jDoc doc) {
        doc.pressed = null;
        doc.repaint();
    }
}
