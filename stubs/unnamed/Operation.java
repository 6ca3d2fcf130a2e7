package unnamed;

/** Stand-in for the Samsung authenticator engine (not in the first commit): one authenticator command run. */
public abstract class Operation implements Runnable {
}
