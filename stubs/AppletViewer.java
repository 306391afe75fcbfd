/*
 * Runs jDoc outside a browser: it parses name=value arguments into parameters, uses the working
 * directory as document and code base, and main shows the applet in a window sized by "width" and
 * "height".
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for the browser that hosts the applet, not part of the product:
 * java AppletViewer name=value ... puts a jDoc into a window, hands it the
 * parameters, the working directory as document and code base, and prints
 * what a browser would show in its status bar or open.
 */
public class AppletViewer implements AppletStub, AppletContext {

    Hashtable params = new Hashtable();
    URL base;

    public AppletViewer(String[] args) throws MalformedURLException {
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        base = new File(System.getProperty("user.dir")).toURI().toURL();
    }

    public static void main(String[] args) throws Exception {
        AppletViewer host = new AppletViewer(args);
        int w = Integer.parseInt(host.param("width", "640"));
        int h = Integer.parseInt(host.param("height", "480"));
        Frame frame = new Frame("jDoc");
        jDoc doc = new jDoc();
        doc.setStub(host);
        frame.add("Center", doc);
        frame.addNotify();
        Insets in = frame.getInsets();
        frame.setSize(w + in.left + in.right, h + in.top + in.bottom);
        doc.setSize(w, h);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        doc.init();
        doc.start();
        frame.setVisible(true);
    }

    String param(String name, String dflt) {
        String v = getParameter(name);
        return v == null ? dflt : v;
    }

    // AppletStub
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return base;
    }

    public URL getCodeBase() {
        return base;
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return new Vector().elements();
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        // In this stub this only prints, while a browser's context opens the document.
        System.out.println("showDocument: " + url + " " + target);
    }

    public void showStatus(String status) {
        // Prints the status, where a browser shows it in its status bar.
        System.out.println("status: " + status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return new Vector().iterator();
    }
}
