package app.launcher;

public class PlaceholderType {
}
