/**
 * a group frame: showing one hides the others of its group under the
 * same parent
 */
public class jDQ extends jDF {

    short group;

    jDQ(jDoc doc) {
        super(doc);
    }

    static jDF h2(LoadedPage page, short group) {
        jDQ q = new jDQ(page.s0);
        q.group = group;
        return q;
    }

    void t10(boolean m, boolean i) {
        super.t10(m, i);
        if (m && f2 != null) {
            for (int k = 0; k < f2.w8.size(); k++) {
                Object o = f2.w8.elementAt(k);
                if (o != this && o instanceof jDQ && ((jDQ) o).group == group)
                    ((jDQ) o).t10(false, i);
            }
        }
    }
}
