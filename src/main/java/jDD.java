/*
 * Base page element: a rectangle that paints nothing, reports hit code 1 inside its bounds and 0
 * outside, and declines clicks. Frames call these three methods on their children, and subclasses
 * override them.
 */
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * the base of everything on a page: its bounds, a tag, drawing and hit
 * testing. Elements are the same only when they are one object.
 */
public class jDD extends Rectangle {

    // a shape's type tag, a frame's attribute bits
    int tag;

    // draw into g, b is the area to paint
    void paint(Graphics g, Rectangle b) {
    }

    // hit code for x,y, 0 for a miss
    short hit(int rs, int x, int y) {
        return (short) (inside(x, y) ? 1 : 0);
    }

    // take a click that hit this element in the given frame
    boolean click(jDF frame, int x, int y) {
        return false;
    }

    /**
     * Identity equality replaces Rectangle's comparison of bounds, so two elements with equal
     * bounds stay distinct in Vector searches.
     */
    public boolean equals(Object o) {
        return o == this;
    }
}
