package overlay;

/** The one empty overlay view of the SDK's running service (missing from the first commit; written from its callers). */
public final class ServiceRegistry {
    public static CallQuestEmptyView emptyView;

    private ServiceRegistry() {
    }

    public static synchronized CallQuestEmptyView getCurrent() {
        return emptyView;
    }

    public static synchronized void setCurrent(CallQuestEmptyView view) {
        emptyView = view;
    }

    public static synchronized void setEmptyView(CallQuestEmptyView view) {
        emptyView = view;
    }
}
