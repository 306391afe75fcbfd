import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * a frame: holds children and scripts. Attribute bits in tag: 1 timed,
 * 2 group, 4 hidden, 8 offline.
 */
public class jDF extends jDD {

    jDoc s0;
    jDF f2; // parent
    Vector w8 = new Vector(); // children
    Vector scripts = new Vector();
    boolean j12; // offline
    jDU w11; // press highlight

    jDF(jDoc doc) {
        s0 = doc;
    }

    // add a child
    void d0(jDD d) {
        if (d != null)
            w8.addElement(d);
    }

    // add a script
    void f0(jDY script) {
        scripts.addElement(script);
    }

    void paint(Graphics g, Rectangle b) {
        if ((tag & 4) != 0)
            return;
        Vector v = w8;
        for (int k = 0; k < v.size(); k++)
            ((jDD) v.elementAt(k)).paint(g, b);
        if (w11 != null && s0.pressed == w11)
            w11.draw(g, this);
    }

    // the code of the topmost child hit at x,y
    short hit(int rs, int x, int y) {
        Vector v = w8;
        for (int k = (tag & 4) != 0 ? 0 : v.size(); --k >= 0;) {
            short h = ((jDD) v.elementAt(k)).hit(rs, x, y);
            if (h != 0)
                return h;
        }
        return 0;
    }

    // the topmost child hit takes the click, else this frame does
    boolean click(jDF frame, int x, int y) {
        Vector v = w8;
        for (int k = (tag & 4) != 0 ? 0 : v.size(); --k >= 0;) {
            jDD d = (jDD) v.elementAt(k);
            if (d.hit(0, x, y) != 0) {
                if (!d.click(this, x, y))
                    press();
                return true;
            }
        }
        return false;
    }

    // show the highlight and run the click scripts
    void press() {
        if (w11 != null)
            s0.pressed = w11;
        q2(3, null);
    }

    // show (m) or hide the frame, and repaint (i)
    void t10(boolean m, boolean i) {
        if (m) {
            tag &= ~4;
            Vector v = w8;
            for (int k = 0; k < v.size(); k++) {
                Object o = v.elementAt(k);
                if (o instanceof jDF && (((jDF) o).tag & 4) == 0)
                    ((jDF) o).t10(true, false);
            }
        } else {
            tag |= 4;
        }
        if (i)
            s0.repaint();
    }

    // something happened: 1 show, 2 hide; run the scripts of that kind
    void q2(int whatHappened, Object data) {
        if (whatHappened == 1 || whatHappened == 2)
            t10(whatHappened == 1, true);
        for (int k = 0; k < scripts.size(); k++) {
            jDY e = (jDY) scripts.elementAt(k);
            if (e.kind == whatHappened)
                e.run();
        }
    }

    // find a named frame: the nearest page answers
    jDF y3(Object name) {
        return f2 == null ? null : f2.y3(name);
    }

    // post a command: the nearest page answers
    void v0(int whatHappened, Object data) {
        if (f2 != null)
            f2.v0(whatHappened, data);
    }
}
