package app.startup;

// PreferenceSettings' companion object (its static `helper`); the first commit calls no member of it.
public final class SettingsCompanion {
}
