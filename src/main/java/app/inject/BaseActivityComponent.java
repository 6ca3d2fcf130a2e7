package app.inject;

public abstract class BaseActivityComponent implements ic.a_2, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, nc.a_2 {
}
