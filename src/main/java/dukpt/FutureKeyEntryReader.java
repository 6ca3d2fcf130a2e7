package dukpt;

import android.util.Base64;

import com.elbevo.damodukpt.DamoDUKPT;

import java.util.function.Consumer;

/** Reads one stored future-key entry ("KSN,<base64>" or "Fnn, <base64>", as saveFutureKeys writes them). */
public class FutureKeyEntryReader implements Consumer<String> {
    public final DamoDUKPT dukpt;
    public final byte[][] fkinfo;

    public FutureKeyEntryReader(DamoDUKPT dukpt, byte[][] fkinfo) {
        this.dukpt = dukpt;
        this.fkinfo = fkinfo;
    }

    @Override
    public void accept(String entry) {
        int comma = entry.indexOf(',');
        byte[] value = Base64.decode(entry.substring(comma + 1).trim(), Base64.DEFAULT);
        if (entry.startsWith("KSN")) {
            dukpt.futureKeyInfo.first = value;
        } else {
            int index = Integer.parseInt(entry.substring(1, comma));
            System.arraycopy(value, 0, fkinfo[index], 0, Math.min(value.length, fkinfo[index].length));
        }
    }
}
