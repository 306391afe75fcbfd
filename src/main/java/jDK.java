/*
 * Timed frame that cycles through its child frames. start shows child frame 0 and launches a
 * daemon thread. The thread sleeps for period ms, shows the next frame, and repeats while the
 * page's started flag stays true. Each showOnly call picks out the children that are frames, shows
 * index n modulo their count and hides the rest, each with a repaint.
 */
import java.util.Vector;

/**
 * a timed frame: shows its child frames one at a time, the next every
 * period ms, while its page stays loaded
 */
public class jDK extends jDF implements Runnable {

    int period; // in ms
    LoadedPage page;

    jDK(jDoc doc) {
        super(doc);
    }

    jDF c1() {
        return this;
    }

    // show the first child frame, then the others in turn
    void start(LoadedPage page) {
        this.page = page;
        showOnly(0);
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        try {
            for (int n = 1; page.started; n++) {
                Thread.sleep(period);
                showOnly(n);
            }
        } catch (InterruptedException e) {
        }
    }

    // show the n-th child frame, counting round, and hide the others
    void showOnly(int n) {
        Vector frames = new Vector();
        // With no child frames the second loop never runs, so n % 0 is never computed.
        for (int k = 0; k < children.size(); k++)
            if (children.elementAt(k) instanceof jDF)
                frames.addElement(children.elementAt(k));
        for (int k = 0; k < frames.size(); k++)
            ((jDF) frames.elementAt(k)).show(k == n % frames.size(), true);
    }
}
