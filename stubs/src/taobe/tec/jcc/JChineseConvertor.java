/*
 * Stand-in for the JCC library's taobe.tec.jcc.JChineseConvertor (simplified/traditional Chinese).
 * This is a stand-in written for this project; it is not the real library. It converts with the
 * platform's ICU transliterator ("Hans-Hant").
 */
package taobe.tec.jcc;

import android.icu.text.Transliterator;

import java.io.IOException;

public class JChineseConvertor {

    private static JChineseConvertor instance;

    private final Transliterator s2t;

    private JChineseConvertor() {
        s2t = Transliterator.getInstance("Hans-Hant");
    }

    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    /**
     * Simplified Chinese to traditional.
     */
    public String s2t(String text) {
        return text == null ? null : s2t.transliterate(text);
    }
}
