package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrelor.shopping.R;

/**
 * dialog_app_close 뷰 바인딩 (앱 종료 바텀시트)
 */
public final class DialogAppCloseBinding {

    public final View root;
    public final AppCompatImageView appCloseImage1;
    public final AppCompatImageView appCloseImage2;
    public final AppCompatImageView appCloseImage3;
    public final AppCompatImageView appCloseImage4;
    public final AppCompatImageView appCloseImage5;
    public final TextView tvAppClose;
    public final Button btnAppClosePositive;

    private DialogAppCloseBinding(View root) {
        this.root = root;
        appCloseImage1 = root.findViewById(R.id.app_close_image1);
        appCloseImage2 = root.findViewById(R.id.app_close_image2);
        appCloseImage3 = root.findViewById(R.id.app_close_image3);
        appCloseImage4 = root.findViewById(R.id.app_close_image4);
        appCloseImage5 = root.findViewById(R.id.app_close_image5);
        tvAppClose = root.findViewById(R.id.tv_app_close);
        btnAppClosePositive = root.findViewById(R.id.btn_app_close_positive);
    }

    public static DialogAppCloseBinding bind(View root) {
        return new DialogAppCloseBinding(root);
    }
}
