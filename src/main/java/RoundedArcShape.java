import java.awt.Graphics;

/**
 * draws round rectangles and arcs
 */
public class RoundedArcShape extends jDI {

    int arcX, arcY; // arc sizes or angles

    public RoundedArcShape(int tp) {
        super(tp);
    }

    jDI d1() {
        return this;
    }

    public void setArc(int x, int y) {
        arcX = x;
        arcY = y;
    }

    // draw the main part of a shape
    void fill(Graphics g, int x, int y, int w, int h) {
        switch (tag) {
        case 6:
            g.fillRoundRect(x, y, w, h, arcX, arcY);
            return;
        case 9:
            g.fillArc(x, y, w, h, arcX, arcY);
            return;
        default:
            return;
        }
    }

    // lays down fill with arcs reduced by the line width
    void fillInset(Graphics g, int x, int y, int w, int h) {
        if (tag == 6) {
            int carve = lineWidth * 2;
            g.fillRoundRect(x, y, w, h, Math.max(0, arcX - carve), Math.max(0, arcY
                    - carve));
        } else
            fill(g, x, y, w, h);
    }

    // lays down edges
    void drawRing(Graphics g, int x, int y, int w, int h, int ring) {
        switch (tag) {
        case 6:
            int carve = 2 * ring;
            g.drawRoundRect(x, y, w, h, Math.max(0, arcX - carve), Math.max(0,
                    arcY - carve));
            return;
        case 9:
            g.drawArc(x, y, w, h, arcX, arcY);
            return;
        default:
            return;
        }
    }

}
