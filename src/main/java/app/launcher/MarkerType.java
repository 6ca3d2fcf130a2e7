package app.launcher;

public class MarkerType {
}
