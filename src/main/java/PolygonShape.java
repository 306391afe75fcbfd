/*
 * Polygon and polyline shape: readPoints fills the point arrays from the stream, either as
 * absolute 16-bit pairs or as deltas from a running position. paint fills, then draws the outline,
 * with thicker lines built from one-pixel shifted redraws. hit runs an even-odd crossing test
 * inside the bounding box. When drawPolyline is missing at runtime, every instance switches to
 * drawPolygon through a shared static flag.
 */
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * draw polygonal shapes
 */
public class PolygonShape extends jDI { // line and polygon

    int pointCount;
    // line segment point lists
    int[] xs;
    int[] ys;

    /**
     * Shared by all instances; the first NoSuchMethodError turns it off for good.
     */
    static boolean hasPolyline = true;

    public PolygonShape(int tp) {
        super(tp);
    }

    jDI d1() {
        return this;
    }

    // initialize this polygonal shape with coordinates
    void readPoints(int ax, int ay, DataInputStream in)
            throws IOException {
        // read the point count
        pointCount = in.read() | (in.read() << 8);
        xs = new int[pointCount];
        ys = new int[pointCount];
        // Tag bit 0x20 selects deltas. The position starts at ax + 127 and ay + 127; a zero dx
        // byte means a signed 16-bit dx and dy follow, otherwise both bytes are offset by 128.
        // Example: ax 10, ay 10, bytes 130 and 120 give x 139 and y 129.
        if ((tag & 0x20) == 0) {
            // if no compressed polys
            for (int i = 0; i < pointCount; i++) {
                xs[i] = in.read() | ((byte) in.read() << 8);
                ys[i] = in.read() | ((byte) in.read() << 8);
            }
            return;
        } else {
            int x = ax + 127;
            int y = ay + 127;
            for (int i = 0; i < pointCount; i++) {
                short dx = (short) in.read();
                if (dx == 0) {
                    x = x + (in.read() | ((byte) in.read() << 8));
                    y = y + (in.read() | ((byte) in.read() << 8));
                } else {
                    // unsign it
                    short dy = (short) in.read();
                    dx += -128;
                    dy += -128;
                    x += dx;
                    y += dy;
                }
                xs[i] = x;
                ys[i] = y;
            }
        }
    }

    // draw this shape
    void paint(Graphics g, Rectangle b) {
        // Shapes outside the repaint rectangle are skipped.
        if (!intersects(b))
            return;
        if (fillColor != null) {
            g.setColor(fillColor);
            g.fillPolygon(xs, ys, pointCount);
        }
        if (lineColor != null) {
            g.setColor(lineColor);
            if (hasPolyline) {
                try {
                    g.drawPolyline(xs, ys, pointCount);
                } catch (NoSuchMethodError e) {
                    hasPolyline = false;
                    g.drawPolygon(xs, ys, pointCount);
                }
            } else {
                g.drawPolygon(xs, ys, pointCount);
            }
            // emulate line thickness
            if (lineWidth > 1) {
                drawOffsets(g, 1, 0);
                drawOffsets(g, 0, 1);
                drawOffsets(g, -1, 0);
                drawOffsets(g, 0, -1);
            }
        }
    }

    /**
     * return hit code if x,y is inside the polygon
     */
    short hit(int rs, int x, int y) {
        // Outside the bounds gives 0; inside, d toggles for each non-vertical edge whose line at x
        // meets the ray at or below y, and an odd count returns 1 for an outline or 3 for a filled
        // shape.
        if (!inside(x, y))
            return 0;
        int xp;
        xp = xs[pointCount - 1];
        int j;
        boolean d = false;
        for (j = 0; true;) {
            if (xp < x) {
                for (; j < pointCount; j++)
                    if (xs[j] >= x)
                        break;
            } else {
                for (; j < pointCount; j++)
                    if (xs[j] < x)
                        break;
            }
            if (j >= pointCount)
                break;
            // For the first vertex, the edge comes from the last point, closing the polygon.
            int i = (j == 0 ? pointCount : j) - 1;
            // toggle for each edge crossing at or below the point
            int x0 = xs[i];
            int y0 = ys[i];
            int x1 = xs[j];
            int y1 = ys[j];
            int dx = x1 - x0;
            if (dx != 0) {
                int dy = y1 - y0;
                // Integer edge height at x: edge (0,0) to (10,20) at x 5 gives 10.
                int iy = y0 + (x - x0) * dy / dx;
                if (iy >= y)
                    d = !d;
            }
            j++;
            xp = x1;
        }
        if (d) {
            if (fillColor == null)
                return 1;
            else
                return 3;
        } else {
            return 0;
        }
    }

    // draws edge outlines of offset thickness
    void drawOffsets(Graphics g, int xo, int yo) {
        for (int i = 1; i < lineWidth; i++) {
            g.translate(xo, yo);
            if (hasPolyline) {
                try {
                    g.drawPolyline(xs, ys, pointCount);
                } catch (NoSuchMethodError e) {
                    hasPolyline = false;
                    g.drawPolygon(xs, ys, pointCount);
                }
            } else {
                g.drawPolygon(xs, ys, pointCount);
            }
        }
    }
}
