package app.notification2;

import e3.o_2;

public final class EmptyApplyCallback implements o_2.b_2 {
    @Override
    public final void apply() {
    }
}
