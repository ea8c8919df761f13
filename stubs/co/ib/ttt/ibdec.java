// Stand-in for the app's hidden-string decoder (co.ib.ttt.ibdec, not served here). By rule it decodes nothing:
// ibOP refuses, so callers fall back to the raw text; ibOP2 hands its input back unchanged.
package co.ib.ttt;

import android.content.Context;

public class ibdec {

    public static String ibOP(Context context, String text) throws Exception {
        throw new Exception("ibdec: no decoder in this build");
    }

    public static String ibOP2(Context context, String text) {
        return text;
    }
}
