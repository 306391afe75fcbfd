/*
 * A frame that shifts its children by a scroll offset. create places it at the page frame's
 * bounds, under that frame. drag changes the offset, and paint, hit and click move coordinates
 * into page space by that offset before using the plain frame logic.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * the page's view: holds the page's content, scrolled by dragging when
 * the page is larger than the applet
 */
public class jDE extends jDF {

    int scrollX, scrollY;

    jDE(jDoc doc) {
        super(doc);
    }

    // make the view of a page, sized as the page and added to it
    static jDF create(jDoc doc, jDF page) {
        jDE view = new jDE(doc);
        view.reshape(page.x, page.y, page.width, page.height);
        view.parent = page;
        page.addChild(view);
        return view;
    }

    // move the content by the mouse's move, within the page
    void drag(int dx, int dy) {
        Dimension d = doc.size();
        // Dragging left (negative dx) scrolls further right, clamped to 0..width-applet width. For
        // a 400-wide page in a 200-wide applet with dx -1000, scrollX becomes min(200, 1000) =
        // 200. If the page is narrower than the applet the upper bound is negative, so max keeps
        // it at 0.
        scrollX = Math.max(0, Math.min(width - d.width, scrollX - dx));
        scrollY = Math.max(0, Math.min(height - d.height, scrollY - dy));
    }

    void paint(Graphics g, Rectangle b) {
        // The graphics are shifted by minus the offset, and the paint area is moved into page
        // coordinates so the children's intersects tests agree. The shift is undone afterwards so
        // later drawing lands in applet coordinates.
        g.translate(-scrollX, -scrollY);
        super.paint(g, new Rectangle(b.x + scrollX, b.y + scrollY, b.width, b.height));
        g.translate(scrollX, scrollY);
    }

    short hit(int rs, int x, int y) {
        return super.hit(rs, x + scrollX, y + scrollY);
    }

    boolean click(jDF frame, int x, int y) {
        return super.click(frame, x + scrollX, y + scrollY);
    }

    // the page holds the highlight and scripts
    void press() {
        parent.press();
    }
}
