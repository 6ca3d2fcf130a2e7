package app.inject;

import di.AppModule;

/**
 * 앱 모듈을 보관하는 홀더
 */
public final class DataHolder {
    public AppModule holder;
}
