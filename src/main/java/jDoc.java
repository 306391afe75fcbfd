/*
 * Applet that keeps one LoadedPage per URL, with the ref removed, and shows one at a time. start
 * asks for the page named by the "page" parameter to be loaded, and pageLoaded shows the first
 * page that finishes. goTo pushes and unloads the current page; back pops one from history. Mouse
 * presses go to the shown page's click, releases clear the highlight, and drags scroll when the
 * page's current parent is a jDE. relay opens URLs through the applet context for command 56, and
 * otherwise runs or schedules the command on the target page.
 */
import java.applet.Applet;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;

/**
 * the applet: shows the page named by the parameter "page", passes the
 * mouse to it and runs the commands that leave a page
 */
public class jDoc extends Applet {

    Frame frame; // enclosing frame, for the wait cursor
    int savedCursor;
    int pagesLoaded;
    static boolean customView;
    URL documentBase;
    String status = "";

    Hashtable pages = new Hashtable();
    LoadedPage shown;
    Stack history = new Stack();
    jDU pressed;
    int lastX, lastY;

    public void init() {
        documentBase = getDocumentBase();
        // Walks up the containers to the first Frame, the one whose cursor is saved.
        for (Container c = getParent(); c != null && frame == null; c = c.getParent())
            if (c instanceof Frame)
                frame = (Frame) c;
        if (frame != null)
            savedCursor = frame.getCursorType();
    }

    public void start() {
        try {
            URL u = new URL(documentBase, getParameter("page"));
            pageOf(u).scheduleLoad(-1, u);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        // shown is read once into a local, so the whole paint uses one page even if shown changes
        // meanwhile.
        LoadedPage p = shown;
        if (p == null)
            return;
        Dimension d = size();
        g.setColor(p.bgColor);
        g.fillRect(0, 0, d.width, d.height);
        p.paint(g, new Rectangle(0, 0, d.width, d.height));
    }

    public boolean mouseDown(Event evt, int x, int y) {
        lastX = x;
        lastY = y;
        // The frame argument is null at the top level. Repaint and status only when the page took
        // the click.
        if (shown != null && shown.click(null, x, y))
            refresh();
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y) {
        jDU.clear(this);
        return true;
    }

    public boolean mouseDrag(Event evt, int x, int y) {
        // Drag deltas are measured from the last mouse position, which is updated even when no
        // view scrolls.
        if (shown != null && shown.currentParent instanceof jDE) {
            ((jDE) shown.currentParent).drag(x - lastX, y - lastY);
            repaint();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // the one page object of a url, its ref left out
    synchronized LoadedPage pageOf(URL u) {
        try {
            // Rebuilding without the ref makes "other.pg#name" and "other.pg" share one page
            // object. If the rebuild fails, the original URL is kept as the key.
            u = new URL(u.getProtocol(), u.getHost(), u.getPort(), u.getFile());
        } catch (MalformedURLException e) {
        }
        LoadedPage p = (LoadedPage) pages.get(u.toExternalForm());
        if (p == null) {
            p = new LoadedPage(this, u);
            pages.put(u.toExternalForm(), p);
        }
        return p;
    }

    // loading progress
    void progress(String s, Object o) {
        showStatus(s + o);
    }

    // loading done
    void loadingDone() {
        showStatus(status);
    }

    // a page is loaded: the first one is shown
    void pageLoaded(LoadedPage p) {
        if (shown == null)
            showPage(p);
        repaint();
    }

    // show a page; the page it leaves goes on the history
    void goTo(LoadedPage p) {
        // Going to the page already shown does nothing and adds no history entry.
        if (p == shown)
            return;
        if (shown != null) {
            history.push(shown);
            shown.unload(false);
        }
        showPage(p);
    }

    void showPage(LoadedPage p) {
        shown = p;
        p.show(true, true);
    }

    void refresh() {
        repaint();
        showStatus(status);
    }

    // back to the previous page
    void back() {
        // With empty history, back does nothing.
        if (!history.isEmpty())
            showPage((LoadedPage) history.pop());
    }

    // open a url (56) or run the command on the page of that url
    void relay(URL base, String target, int cmd, Object data) {
        try {
            URL u = new URL(base, target);
            if (cmd == 56) {
                // A null target defaults to "_self".
                getAppletContext().showDocument(u, data == null ? "_self" : (String) data);
                return;
            }
            LoadedPage p = pageOf(u);
            if (p.loaded)
                p.runCommand(cmd, u, data);
            else
                p.scheduleLoad(cmd, u);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
