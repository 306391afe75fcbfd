/*
 * Shape element built from a page stream. read uses d1 to create the instance for the type's low
 * five bits, then reads the bounds, line and fill. It then reads the extra points for types 3 and
 * 4, or the arc for types 6 and 9. paint fills first, then draws lineWidth rings, each stepping
 * one pixel inward. Subclasses change only fill, fillInset and drawRing, so a plain instance draws
 * rectangles.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * a shape: lines and polygons, rectangles, round rectangles and arcs
 */
public class jDI extends jDD {

    int lineWidth;
    Color lineColor;
    Color fillColor;

    public jDI(int tp) {
        tag = tp;
    }

    // the instance that draws this type
    jDI d1() {
        switch (tag & 0x1f) {
        case 3:
        case 4:
            return new PolygonShape(tag);
        case 6:
        case 9:
            return new RoundedArcShape(tag & 0x1f);
        default:
            return this;
        }
    }

    // read one shape record
    static jDI read(int tagType, DataInputStream in, LoadedPage page)
            throws IOException {
        jDI s = new jDI(tagType).d1();
        // x and y are little-endian with a sign-extended high byte, giving signed 16-bit values:
        // bytes 0x9c, 0xff give 0x9c | (-1 << 8) = -100. Width and height are unsigned, 0..65535.
        int ax = in.read() | ((byte) in.read() << 8);
        int ay = in.read() | ((byte) in.read() << 8);
        int ar = in.read() | (in.read() << 8);
        int ab = in.read() | (in.read() << 8);
        s.reshape(ax, ay, ar, ab);
        s.lineWidth = in.read();
        if (s.lineWidth > 0)
            s.lineColor = page.readColor();
        // Only a flag byte of exactly 1 means a fill colour follows.
        if (in.read() == 1)
            s.fillColor = page.readColor();
        switch (tagType & 0x1f) {
        case 3:
        case 4:
            ((PolygonShape) s).readPoints(ax, ay, in);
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
    void paint(Graphics g, Rectangle b) {
        if (!intersects(b))
            return;
        if (fillColor != null) {
            g.setColor(fillColor);
            // With no line the fill covers the whole bounds. Otherwise it sits inside the line: a
            // 31-wide shape with a 3-pixel line is filled from x+3, 25 wide.
            if (lineWidth == 0)
                fill(g, x, y, width, height);
            else
                fillInset(g, x + lineWidth, y + lineWidth, width - 2 * lineWidth,
                        height - 2 * lineWidth);
        }
        if (lineWidth > 0) {
            g.setColor(lineColor);
            // drawRect covers w+1 pixels, hence the -1. Ring 0 of a 31-wide shape spans exactly 31
            // columns, and ring i is 2i narrower.
            for (int i = 0; i < lineWidth; i++)
                drawRing(g, x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, i);
        }
    }

    void fill(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    void fillInset(Graphics g, int x, int y, int w, int h) {
        fill(g, x, y, w, h);
    }

    void drawRing(Graphics g, int x, int y, int w, int h, int ring) {
        g.drawRect(x, y, w, h);
    }
}
