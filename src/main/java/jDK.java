import java.util.Vector;

/**
 * a timed frame: shows its child frames one at a time, the next every d5
 * ms, while its page stays loaded
 */
public class jDK extends jDF implements Runnable {

    int d5; // period in ms
    LoadedPage page;

    jDK(jDoc doc) {
        super(doc);
    }

    jDF c1() {
        return this;
    }

    // show the first child frame, then the others in turn
    void g0(LoadedPage page) {
        this.page = page;
        showOnly(0);
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        try {
            for (int n = 1; page.started; n++) {
                Thread.sleep(d5);
                showOnly(n);
            }
        } catch (InterruptedException e) {
        }
    }

    // show the n-th child frame, counting round, and hide the others
    void showOnly(int n) {
        Vector frames = new Vector();
        for (int k = 0; k < w8.size(); k++)
            if (w8.elementAt(k) instanceof jDF)
                frames.addElement(w8.elementAt(k));
        for (int k = 0; k < frames.size(); k++)
            ((jDF) frames.elementAt(k)).t10(k == n % frames.size(), true);
    }
}
