package app.base;

import com.belrelor.shopping.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.binding.TeamViewerBindingBase;
import androidx.databinding.DataBindingUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * "Learn more" of the remote-control-app dialog (SecurityCheckDialog; missing from the first commit): the guide sheet
 * bottom_sheet_remote_app_guide on how to close the remote-control apps; its button and close icon dismiss it.
 */
public final class ShowRemoteAppGuideAction extends Lambda implements Function0 {
    public final BaseActivity activity;

    public ShowRemoteAppGuideAction(BaseActivity baseActivity) {
        super(0);
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke() {
        BottomSheetDialog sheet = new BottomSheetDialog(this.activity);
        TeamViewerBindingBase binding = DataBindingUtil.inflate(this.activity.getLayoutInflater(), R.layout.bottom_sheet_remote_app_guide, null, false);
        sheet.setContentView(binding.getRoot());
        binding.btPositive.setOnClickListener(view -> sheet.dismiss());
        binding.ivClose.setOnClickListener(view -> sheet.dismiss());
        sheet.show();
        return Unit.INSTANCE;
    }
}
