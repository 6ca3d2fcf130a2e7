package kr.co.belrelor.core.permission;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import kr.co.belrelor.core.event.DisposableBag;
import kr.co.belrelor.core.event.EventBus;

/**
 * Runtime-permission helper of the app's core module (missing from the first commit; written from its caller
 * mirenia.ReceiptDownloadComponent): a request runs in {@link PermissionRequestTask}; its result is published as a
 * {@link PermissionEvent} on the {@link EventBus}, where the requester's subscription (kept in {@link #disposables})
 * hands the denied list to {@link #resultListener}. Bound to the activity's lifecycle.
 */
public final class ScPermission implements CoroutineScope, DefaultLifecycleObserver {
    public final ComponentActivity activity;
    public boolean showRationale = true;
    public PermissionResultListener resultListener;
    public final Lazy<DisposableBag> disposables = LazyKt.lazy(DisposableBag::new);

    private final Job job = JobKt.Job(null);
    private final ActivityResultLauncher<String[]> launcher;

    public ScPermission(ComponentActivity activity, Lifecycle lifecycle) {
        this.activity = activity;
        this.launcher = activity.getActivityResultRegistry().register("ScPermission#" + System.identityHashCode(this),
                new ActivityResultContracts.RequestMultiplePermissions(), this::onRequestResult);
        lifecycle.addObserver(this);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().plus(job);
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(String[] permissions) {
        launcher.launch(permissions);
    }

    private void onRequestResult(Map<String, Boolean> result) {
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!Boolean.TRUE.equals(entry.getValue())) {
                denied.add(entry.getKey());
            }
        }
        EventBus.INSTANCE.publish(new PermissionEvent(denied));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        launcher.unregister();
        disposables.getValue().clear();
        job.cancel(null);
    }
}
