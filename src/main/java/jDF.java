/*
 * Container element. Children paint in order, so later ones lie on top, and hit and click search
 * them from the last one back. When attribute bit 4 (hidden) is set, the frame paints and hits
 * nothing. A click on a child that does not take it presses the frame: this sets the document's
 * pressed highlight and runs the kind-3 scripts. handle applies show or hide for kinds 1 and 2
 * before running scripts. findFrame and send only climb the parent chain, so a subclass higher up
 * must answer them.
 */
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * a frame: holds children and scripts. Attribute bits in tag: 1 timed,
 * 2 group, 4 hidden, 8 offline.
 */
public class jDF extends jDD {

    jDoc doc;
    jDF parent;
    Vector children = new Vector();
    Vector scripts = new Vector();
    boolean offline;
    jDU highlight; // shown while the mouse is pressed on the frame

    jDF(jDoc doc) {
        this.doc = doc;
    }

    // add a child
    void addChild(jDD d) {
        if (d != null)
            children.addElement(d);
    }

    // add a script
    void addScript(jDY script) {
        scripts.addElement(script);
    }

    void paint(Graphics g, Rectangle b) {
        if ((tag & 4) != 0)
            return;
        for (int k = 0; k < children.size(); k++)
            ((jDD) children.elementAt(k)).paint(g, b);
        // The highlight is drawn only while it is the document's pressed one, so clearing
        // doc.pressed on mouse release removes it at the next paint.
        if (highlight != null && doc.pressed == highlight)
            highlight.draw(g, this);
    }

    // the code of the topmost child hit at x,y
    short hit(int rs, int x, int y) {
        // A hidden frame starts k at 0, so --k >= 0 fails at once and no child is tested.
        for (int k = (tag & 4) != 0 ? 0 : children.size(); --k >= 0;) {
            short h = ((jDD) children.elementAt(k)).hit(rs, x, y);
            if (h != 0)
                return h;
        }
        return 0;
    }

    // the topmost child hit takes the click, else this frame does
    boolean click(jDF frame, int x, int y) {
        for (int k = (tag & 4) != 0 ? 0 : children.size(); --k >= 0;) {
            jDD d = (jDD) children.elementAt(k);
            if (d.hit(0, x, y) != 0) {
                // A child that hits but declines the click lets this frame press instead. Either
                // way the click counts as taken, and the search stops at the topmost child hit.
                if (!d.click(this, x, y))
                    press();
                return true;
            }
        }
        return false;
    }

    // show the highlight and run the click scripts
    void press() {
        if (highlight != null)
            doc.pressed = highlight;
        handle(3, null);
    }

    // show (m) or hide the frame, and repaint (i)
    void show(boolean m, boolean i) {
        if (m) {
            tag &= ~4;
            // Only children that are already visible are passed on, with no repaint of their own.
            // Hidden children stay hidden, while overrides of show in visible descendants, such as
            // group hiding, still run.
            for (int k = 0; k < children.size(); k++) {
                Object o = children.elementAt(k);
                if (o instanceof jDF && (((jDF) o).tag & 4) == 0)
                    ((jDF) o).show(true, false);
            }
        } else {
            tag |= 4;
        }
        if (i)
            doc.repaint();
    }

    // something happened: 1 show, 2 hide; run the scripts of that kind
    void handle(int whatHappened, Object data) {
        // Visibility changes before the scripts of the same kind run, so those scripts see the
        // frame already shown or hidden.
        if (whatHappened == 1 || whatHappened == 2)
            show(whatHappened == 1, true);
        for (int k = 0; k < scripts.size(); k++) {
            jDY e = (jDY) scripts.elementAt(k);
            if (e.kind == whatHappened)
                e.run();
        }
    }

    // find a named frame: the nearest page answers
    jDF findFrame(Object name) {
        return parent == null ? null : parent.findFrame(name);
    }

    // send a command: the nearest page answers
    void send(int whatHappened, Object data) {
        if (parent != null)
            parent.send(whatHappened, data);
    }
}
