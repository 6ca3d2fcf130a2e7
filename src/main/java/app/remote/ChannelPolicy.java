package app.remote;

public interface ChannelPolicy {
    void onPolicyChanged();
}
