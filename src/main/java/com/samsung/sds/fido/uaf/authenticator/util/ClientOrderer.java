/*
 * Lazily holds one shared ClientOrderer and picks which configured partner client is installed on
 * the device. The partner list comes from ConfigJsonParser when the singleton is first created,
 * which reads AuthenticatorActivity.sApplicationContext, so that context must already be set.
 * Callers run distinguishPartnerClient before calling getMatchedClientInfo or
 * isPartnerClientInstalled; until then the matched info is null.
 */
package com.samsung.sds.fido.uaf.authenticator.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.sds.fido.uaf.authenticator.AuthenticatorActivity;

import java.util.List;

public final class ClientOrderer {
    private static final String TAG = "ClientOrderer";

    private final List<PartnerClientInfo> mPartnerClientInfos = ConfigJsonParser.componentJsonParser(AuthenticatorActivity.sApplicationContext);
    private PartnerClientInfo mMatchedClientInfo;

    private ClientOrderer(){}

    public static class SingletonHolder{
        public static final ClientOrderer INSTANCE = new ClientOrderer();

        private SingletonHolder(){}
    }

    public static ClientOrderer getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public final void distinguishPartnerClient(final Context context) {
        final PackageManager pm = context.getPackageManager();

        if (this.mPartnerClientInfos == null) {
            // 파트너클라이언트 목록을 읽지 못했다면
            this.mMatchedClientInfo = new PartnerClientInfo("NotFound", "NotFound", " ", " ");
            return;
        }
        // 특정 패키지명의 파트너클라이언트가 설치되었는지 검사하여 해당 오브젝트 생성
        for (PartnerClientInfo partnerClientInfo : this.mPartnerClientInfos) {
            try {
                pm.getApplicationInfo(partnerClientInfo.getPackageName(),
                        PackageManager.GET_META_DATA);
                this.mMatchedClientInfo = partnerClientInfo;
                String pack = partnerClientInfo.getPackageName();
            } catch (final PackageManager.NameNotFoundException ignored) {
            }
        }
        if (this.mMatchedClientInfo == null) {
            // 어느 한 파트너클라이언트도 설치되지 않았다면
            this.mMatchedClientInfo = new PartnerClientInfo("NotFound", "NotFound", " ", " ");
        }
    }

    public final PartnerClientInfo getMatchedClientInfo() {
        return this.mMatchedClientInfo;
    }

    public final boolean isPartnerClientInstalled() {
        boolean isInstalled = true;
        // The placeholder PartnerClientInfo built above uses " " as its package name, so that
        // value marks "nothing installed". This throws if distinguishPartnerClient has not run
        // yet.
        if (this.mMatchedClientInfo.getPackageName().equals(" ")) {
            isInstalled = false;
        }
        return isInstalled;
    }
}
