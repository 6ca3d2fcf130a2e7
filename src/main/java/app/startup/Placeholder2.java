package app.startup;

public class Placeholder2 {
}
