package app.launcher;

import app.launcher.util.ExecutorHolder;

public class StateHolder {
    private static final ExecutorHolder holder = new ExecutorHolder();

    public static ExecutorHolder getHolder() {
        return holder;
    }

    private StateHolder() {
    }
}
