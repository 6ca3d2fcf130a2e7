package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.CartCountResponse;
import app.lang.Intrinsics;
import network.Call;
import network.Callback;
import network.Response;

public final class AppSettingMemberCallback implements Callback<CartCountResponse> {
    public final AppSettingMemberActivity activity;

    public AppSettingMemberCallback(AppSettingMemberActivity appSettingMemberActivity) {
        this.activity = appSettingMemberActivity;
    }

    @Override
    public final void onFailure(Call<CartCountResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        th.getMessage();
    }

    @Override
    public final void onResponse(Call<CartCountResponse> call, Response<CartCountResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.rawResponse.isSuccessful()) {
            CartCountResponse cartCountResponse = response.body;
            if (cartCountResponse != null) {
                this.activity.getBinding().cartLayout.cartCount.setText(String.valueOf(cartCountResponse.getCount()));
            }
        }
    }
}
