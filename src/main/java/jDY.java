/**
 * a script: when its frame gets its kind of event, it runs its command
 * on the page
 */
public class jDY {

    LoadedPage page;
    short kind, type;
    String to, value;

    jDY(LoadedPage page, byte flags, short kind, short type, String to,
            String value) {
        this.page = page;
        this.kind = kind;
        this.type = type;
        this.to = to;
        this.value = value;
    }

    /**
     * Hands its type, target name and value to the page's dispatch. Frames call this from handle
     * when the event kind matches.
     */
    void run() {
        page.dispatch(type, to, value);
    }
}
