/*
 * Receives the outcome of the QuaviFen login entry opened by NFilterKeyCallback and hands control
 * back to NFilterLoginHandler. Completion and success both call finishLogin, while error and
 * timeout reset QuaviFen and call proceed instead.
 */
package mirenia;

import quavifen.QuaviFen;
import quavifen.QuaviFenConstants;

public final class LoginResultListener implements QuaviFen.QuaviFenListener {
    public final NFilterLoginHandler owner;

    public LoginResultListener(NFilterLoginHandler nFilterLoginHandler) {
        this.owner = nFilterLoginHandler;
    }

    @Override // quavifen.QuaviFen.QuaviFenListener
    public final void onComplete() {
        NFilterLoginHandler.finishLogin(this.owner);
    }

    @Override // quavifen.QuaviFen.QuaviFenListener
    public final void onSuccess(QuaviFen.QuaviFenSuccess success) {
        NFilterLoginHandler.finishLogin(this.owner);
    }

    @Override // quavifen.QuaviFen.QuaviFenListener
    public final void onError(QuaviFen.QuaviFenError error) {
        NFilterLoginHandler nFilterLoginHandler = this.owner;
        // QuaviFen is reset first, and the handler then continues through the same proceed path
        // used when no login entry is opened.
        QuaviFen.reset();
        int i = QuaviFenConstants.code;
        nFilterLoginHandler.proceed();
    }

    @Override // quavifen.QuaviFen.QuaviFenListener
    public final void onTimeout() {
        NFilterLoginHandler nFilterLoginHandler = this.owner;
        QuaviFen.reset();
        int i = QuaviFenConstants.code;
        nFilterLoginHandler.proceed();
    }
}
