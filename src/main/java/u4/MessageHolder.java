package u4;

public final class MessageHolder {

    public
    BackupServiceMap message = null;

}
