/*
 * Handles the reply to a cart-count request made from the member settings screen and writes the
 * returned count into that screen's cart badge text. A failed call or an unsuccessful response
 * changes nothing on screen.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.dto.CartCountResponse;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 회원 설정 화면 장바구니 수량 조회 콜백
 */
public final class AppSettingMemberCallback implements Callback<CartCountResponse> {

    public final AppSettingMemberActivity activity;

    public AppSettingMemberCallback(AppSettingMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<CartCountResponse> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        // The failure message is read and then dropped, so after a failure the badge keeps
        // whatever count it showed before.
        th.getMessage();
    }

    @Override
    public final void onResponse(Call<CartCountResponse> call, Response<CartCountResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (response.isSuccessful()) {
            CartCountResponse res = response.body();

            // A successful response with an empty body is skipped. A body whose count is 3 sets
            // the badge text to "3".
            if (res != null) {
                this.activity.getBinding().cartLayout.cartCountText.setText(String.valueOf(res.getCount()));
            }
        }
    }
}
