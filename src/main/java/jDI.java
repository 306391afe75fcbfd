import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * a shape: lines and polygons, rectangles, round rectangles and arcs
 */
public class jDI extends jDD {

    int v5; // line width
    Color u5; // line colour
    Color j3; // fill colour

    public jDI(int tp) {
        l5 = tp;
    }

    // the instance that draws this type
    jDI d1() {
        switch (l5 & 0x1f) {
        case 3:
        case 4:
            return new PolygonShape(l5);
        case 6:
        case 9:
            return new RoundedArcShape(l5 & 0x1f);
        default:
            return this;
        }
    }

    // read one shape record
    static jDI h6(int tagType, DataInputStream in, LoadedPage page)
            throws IOException {
        jDI s = new jDI(tagType).d1();
        int ax = in.read() | ((byte) in.read() << 8);
        int ay = in.read() | ((byte) in.read() << 8);
        int ar = in.read() | (in.read() << 8);
        int ab = in.read() | (in.read() << 8);
        s.reshape(ax, ay, ar, ab);
        s.v5 = in.read();
        if (s.v5 > 0)
            s.u5 = page.readColor();
        if (in.read() == 1)
            s.j3 = page.readColor();
        switch (tagType & 0x1f) {
        case 3:
        case 4:
            ((PolygonShape) s).f6(ax, ay, in);
            break;
        case 6:
        case 9:
            int arcX = in.read() | ((byte) in.read() << 8);
            ((RoundedArcShape) s).setArc(arcX, in.read() | ((byte) in.read() << 8));
            break;
        }
        return s;
    }

    // fill, then draw the edge rings, each one pixel further in
    void p8(Graphics g, Rectangle b) {
        if (!intersects(b))
            return;
        if (j3 != null) {
            g.setColor(j3);
            if (v5 == 0)
                k3(g, x, y, width, height);
            else
                l3(g, x + v5, y + v5, width - 2 * v5, height - 2 * v5);
        }
        if (v5 > 0) {
            g.setColor(u5);
            for (int i = 0; i < v5; i++)
                d3(g, x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, i);
        }
    }

    void k3(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    void l3(Graphics g, int x, int y, int w, int h) {
        k3(g, x, y, w, h);
    }

    void d3(Graphics g, int x, int y, int w, int h, int ring) {
        g.drawRect(x, y, w, h);
    }
}
