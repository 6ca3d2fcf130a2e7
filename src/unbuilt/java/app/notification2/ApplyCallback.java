package app.notification2;

import e3.o_2;

public final class ApplyCallback implements o_2.b_2 {
    @Override
    public void apply() {

    }
}
