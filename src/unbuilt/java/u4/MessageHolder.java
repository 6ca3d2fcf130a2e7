package u4;

public final class MessageHolder {

    public
    CallbackService message = null;

}
