package app.startup;

public class EmptyHolder4 {
}
