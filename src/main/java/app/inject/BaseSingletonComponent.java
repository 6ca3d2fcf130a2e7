package app.inject;

public abstract class BaseSingletonComponent implements kc.c_2.b_2, nc.a_2 {
}
