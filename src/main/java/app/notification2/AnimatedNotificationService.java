/*
 * Runs a foreground service that shows a push notification whose expanded image cycles through a
 * list of image URLs taken from the start intent's extras. onStartCommand parses the URLs and the
 * frame delay, loads the first image and shows the notification, then preloads the rest into the
 * shared bitmapCache through ImageLoadListener. The notification's buttons send the pause/start
 * and stop actions back to this service. An AnimateThread advances frameIndex and posts messages
 * to the static UpdateHandler, which redraws the notification with showNotification on the thread
 * that created the handler. onDestroy stops the thread, clears the shared state and removes the
 * notification.
 */
package app.notification2;

import androidx.core.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.belrelor.shopping.R;
import com.tms.sdk.push.PushReceiver;

import app.notification.NotificationData;

import app.notification.PaletteColors;
import app.notification.NotificationHelper;
import app.notification.TmsLogger;
import app.notification.UserInfo;

import app.network.BitmapCache;

import app.network.RequestQueue;
import app.network.RequestError;

import app.network.ResultTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.NetworkClient;

/**
 * 애니메이션 알림 서비스
 */
public final class AnimatedNotificationService extends SlideServiceBase {
    /**
     * 알림 ID
     */
    private static final int ID = 236;

    /**
     * 핸들러
     */
    public static UpdateHandler updateHandler;

    /**
     * Network queue created and started in onCreate; every image fetch goes through it, and
     * onDestroy cancels its requests and drops it.
     */
    public RequestQueue requestQueue;

    /**
     * URL-to-bitmap map filled by the fetch listeners and read by getBitmap; a URL is absent until
     * its download succeeds, so failed or pending downloads leave gaps that AnimateThread skips
     * over.
     */
    public HashMap<String, Bitmap> bitmapCache;

    /**
     * The running animation thread, or null; stopAnimateThread clears it, and the thread's loop
     * stops once it finds this field null.
     */
    public AnimateThread animateThread;

    /**
     * Frame URLs in display order, cleared and rebuilt on every start command; index 0 is the
     * first image shown.
     */
    public List<String> imageUrls;

    /**
     * Milliseconds AnimateThread sleeps between frames; after parsing it is never below 250.
     */
    public long frameDelay;

    /**
     * Position in imageUrls of the frame on screen; written by AnimateThread and read by
     * UpdateHandler and ConfigChangeListener to pick the bitmap to draw.
     */
    public int frameIndex;

    /**
     * 애니메이션 재생 중 여부
     */
    public boolean paused;

    /**
     * Read from each start intent and passed to every NotificationHelper builder and large icon
     * call.
     */
    public boolean hasThumbnail = false;

    /**
     * 알림 데이터를 보관하고 있는 번들
     */
    public Bundle extras;

    /**
     * 알림 서비스가 start되었는지 여부
     */
    public boolean running = false;

    /**
     * Android 9 에서 등록한 설정 변경 리스너
     */
    private ConfigChangeListener configChangeListener;


    /**
     * Starts one download for each URL that is not empty and not yet cached, so calling it again
     * after partial failures only requests the missing URLs; the index i reaches ImageLoadListener
     * and is used there only in its log line.
     */
    public static void preloadImages(AnimatedNotificationService animatedNotificationService, List<String> imageUrls) {
        for (int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            if (animatedNotificationService.bitmapCache.containsKey(url)) {
                continue;
            }

            // A new ResultTask per URL, all sharing the service's request queue.
            ResultTask imageLoader = new ResultTask(animatedNotificationService.requestQueue, new BitmapCache());

            imageLoader.fetch(url, new ImageLoadListener(animatedNotificationService, i, url));
        }
    }

    /**
     * 주어진 url에 해당하는 bitmap을 캐시에서 가져옴
     *
     * @param url : 요청한 bitmap의 url
     * @return : 정상적으로 보관되어 있다면 현재 저장돼있는 Bitmap, 문제가 있다면 null
     */
    public Bitmap getBitmap(String url) {
        // Returns null both once onDestroy has dropped the cache and for URLs whose download has
        // not succeeded.
        HashMap<String, Bitmap> localBitmapCache = bitmapCache;

        if (localBitmapCache == null) {
            return null;
        }

        Bitmap bitmap = null;
        if (localBitmapCache.containsKey(url)) {
            bitmap = bitmapCache.get(url);
        }

        return bitmap;
    }

    /**
     * 에니메이션 스레드를 중지 시킴
     */
    public void stopAnimateThread() {
        // Interrupting wakes the thread from its sleep, and clearing the field makes its loop
        // condition false, so the thread also stops if the interrupt arrives outside the sleep.
        if (animateThread == null) {
            return;
        }

        if (!animateThread.isInterrupted()) {
            animateThread.interrupt();
        }

        animateThread = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        bitmapCache = new HashMap<>();
        imageUrls = new ArrayList<>();
        // Created here on the main thread, so messages posted by AnimateThread are handled on that
        // thread, where the notification is redrawn.
        updateHandler = new UpdateHandler(this);

        paused = false;

        frameIndex = 0;


        // Started here so that fetches queued later in onStartCommand are processed.
        requestQueue = new RequestQueue(4);
        requestQueue.start();

        // 뱃지 갱신 브로드캐스트
        Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
        // Asks PushReceiver to refresh the badge, with type 5 on creation; onDestroy sends the
        // same action with type 1.
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 5);
        sendBroadcast(intent);

        // Android 9 Pie 에서만 onConfigurationChanged 콜백 함수를 등록
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            configChangeListener = new ConfigChangeListener(this);
            registerComponentCallbacks(configChangeListener);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        TmsLogger.debug("NotificationAnimatedService onDestroy()");

        // 뱃지 갱신 브로드캐스트
        Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
        // Same badge broadcast as in onCreate, but type 1 and carrying the notification extras
        // when any were received.
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 1);
        if (extras != null) intent.putExtras(extras);
        sendBroadcast(intent);

        // Android 9 Pie 에서만 onConfigurationChanged 콜백 함수를 해지
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && configChangeListener != null) {
            // A failure to unregister is ignored so the rest of the cleanup still runs.
            try {
                unregisterComponentCallbacks(configChangeListener);
            } catch (Exception ignore) {
            }
            configChangeListener = null;
        }

        // The thread is stopped before the URL list and cache are set to null below; its loop ends
        // at its next check of animateThread.
        stopAnimateThread();

        if (updateHandler != null) {
            // Posts the destroy command and then clears the static handler reference.
            updateHandler.sendEmptyMessage(AnimatedNotificationService.UpdateHandler.COMMAND_DESTORY);
            updateHandler = null;
        }

        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }

        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }

        if (extras != null) {
            extras.clear();
            extras = null;
        }

        if (requestQueue != null) {
            // Cancels the queued image requests through the ApplyCallback filter, whose apply
            // method is empty.
            requestQueue.cancelAll(new ApplyCallback());
            requestQueue = null;
        }

        paused = false;
        running = false;

        // Leaves the foreground state and removes the notification posted under ID.
        stopForeground(true);

        stopSelf();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read before any validation, so even an intent that is rejected below updates the flag.
        hasThumbnail = intent.getBooleanExtra("EXTRA_KEY_HAS_THUMBNAIL", false); // 썸네일을 포함하고 있는지 여부를 받아옴

        String action = intent.getAction();

        // An intent without an action or without extras stops the service without drawing
        // anything.
        if (TextUtils.isEmpty(action)) {
            stopSelf();

            return Service.START_NOT_STICKY;
        }

        if (intent.getExtras() == null) {
            stopSelf();

            return Service.START_NOT_STICKY;
        }

        // extras becomes the notification data used by later redraws, UpdateHandler and
        // ConfigChangeListener.
        extras = intent.getExtras();

        final NotificationData notificationData = new NotificationData(extras);

        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }

        // The list is cleared on every command, including pause/start and stop, and refilled from
        // the new extras.
        imageUrls.clear();

        String imageString = notificationData.imageInfo;

        if (!TextUtils.isEmpty(imageString)) {
            try {
                // imageInfo is a JSON object whose "img" value is read as text and parsed as a
                // JSON array of URL strings; an array of three strings gives three frames in that
                // order.
                JSONObject imageJSONObject = new JSONObject(imageString);
                String imageUrlListString = imageJSONObject.getString("img");

                if (!TextUtils.isEmpty(imageUrlListString)) {
                    JSONArray imageURLArray = new JSONArray(imageUrlListString);

                    if (imageURLArray.length() != 0) {
                        // Entries are copied in array order, so index 0 is always the first frame
                        // shown.
                        imageUrls.add(imageURLArray.getString(0));
                        for (int i = 1; i < imageURLArray.length(); i++) {
                            imageUrls.add(imageURLArray.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON keeps whatever URLs were added before the error; if none were,
                // the check below stops the service.
                e.printStackTrace();
            }
        }

        // With no frames there is nothing to animate, so the service stops.
        if(imageUrls.size() == 0){
            stopSelf();

            return Service.START_NOT_STICKY;
        }

        // ======================================================================================================================================
        // 기본값은 1초, 최소 250m/s, 0.25초, 만약 값이 들어왔는데 그 값이 250보다 작다면 250
        // ======================================================================================================================================
        frameDelay = 1000;

        if (!TextUtils.isEmpty(notificationData.frameDelayTime)) {
            try {
                // 애니메이션 딜레이
                frameDelay = Long.parseLong(notificationData.frameDelayTime);
                // Example: "100" becomes 250, "1500" stays 1500, and a value that is not a number
                // falls back to 1000 in the catch.
                frameDelay = frameDelay < 250 ? 250 : frameDelay;

                TmsLogger.info("getFrameDelayTime : " + frameDelay);
            } catch (Exception e) {
                frameDelay = 1000;
            }
        }

        if ("NotificationAnimatedService.ACTION_START".equals(action)) {


            // A second start while an animation is running is not drawn here: the service stops
            // and the new payload is rebroadcast to PushReceiver as an ordinary receive intent.
            if(running){
                stopSelf();

                Context appContext = getApplicationContext();

                Bundle bundle = extras;

                Intent receiveIntent = new Intent(getApplicationContext(), PushReceiver.class);
                receiveIntent.setAction("com.google.android.fcm.intent.RECEIVE");
                receiveIntent.putExtras(bundle);
                appContext.sendBroadcast(receiveIntent);

                return START_NOT_STICKY;
            }

            // Hands the payload to PushReceiver for its own processing before drawing.
            PushReceiver pushReceiver = new PushReceiver();
            pushReceiver.dispatchMessage(getApplicationContext(), extras);

            running = true;

            // From Android 8 the service enters the foreground at once with a big-text
            // notification under the same ID, because a service started as foreground must call
            // startForeground promptly; the image version replaces it once loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Bundle bundle = extras;

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                NotificationCompat.Builder notificationBuilder = NotificationHelper.getInstance().createBigTextStyle(getApplicationContext(),
                        bundle,
                       true,
                        hasThumbnail);

                notificationBuilder.setOnlyAlertOnce(true);

                startForeground(ID, notificationBuilder.build());
                notificationManager.notify(ID, notificationBuilder.build());
            }

            // Each start plays from the first frame.
            frameIndex = 0;

            final String url = imageUrls.get(0);

            Bitmap bitmap = getBitmap(url);

            // An uncached first frame is downloaded first; only after it succeeds is the
            // notification drawn and the other URLs preloaded, and preloading skips the first one
            // because it is already cached.
            if (bitmap == null) {
                ResultTask imageLoader = new ResultTask(requestQueue, new BitmapCache());

                imageLoader.fetch(url, new ResultTask.Listener() {

                    @Override
                    public void onSuccess(ResultTask.Result imageContainer) {

                        Bitmap bitmap = imageContainer.bitmap;

                        if (bitmap == null) {
                            return;
                        }

                        TmsLogger.debug("action_start image 0 is cashed " + url);

                        bitmapCache.put(url, bitmap);

                        // isStart true makes showNotification call startForeground with this image
                        // notification.
                        showNotification(bitmap, true, extras);

                        preloadImages(AnimatedNotificationService.this, imageUrls);
                    }

                    @Override
                    public void onError(RequestError error) {

                        NetworkClient networkClient = NetworkClient.getInstance(getApplicationContext());
                        TmsLogger.error("onErrorResponse:" + networkClient.getErrorMessage(error));
                        // If the first image fails, the service stops.
                        stopSelf();
                    }
                });

            } else {
                showNotification(bitmap, true, extras);
            }
        } else if ("NotificationAnimatedService.ACTION_PAUSE_OR_START".equals(action)) {
            // paused is true while AnimateThread is cycling; this branch stops the thread and
            // redraws the current frame, which shows the pause button again.
            if (paused) {
                paused = false;

                stopAnimateThread();

                Message message = AnimatedNotificationService.updateHandler.obtainMessage();
                message.what = UpdateHandler.COMMAND_SLIDE;
                AnimatedNotificationService.updateHandler.sendMessage(message);

            } else {
                // Otherwise the flag is set and, after any earlier thread is stopped, a new thread
                // starts stepping through the frames.
                paused = true;

                stopAnimateThread();

                animateThread = new AnimateThread(AnimatedNotificationService.updateHandler);
                animateThread.start();
                TmsLogger.info("animateThread is started");
            }
        } else {
            // ACTION_STOP 및 그 외의 액션은 서비스를 종료
            stopSelf();
        }

        // Every path returns START_NOT_STICKY, so the system does not restart the service with a
        // null intent after killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * 애니메이션 알림을 표출함
     *
     * @param bitmap  : 표출해야하는 이미지 Bitmap
     * @param isStart : 호출시점이 Start인지 여부를 나타냄, true : 처음 시작, false : 이미지가 변경되어 Notification을 갱신해야하는 경우
     * @param bundle: 설정값이 담겨있는 Bundle
     */
    public void showNotification(Bitmap bitmap, boolean isStart, Bundle bundle) {
        Context appContext = getApplicationContext();
        NotificationData configData = new NotificationData(bundle);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;

        // Picks the builder by imageStyle: empty gives the custom text style, "F" the full-image
        // style, "Y" createYoutubeStyle, and any other value the plain image style.
        if (TextUtils.isEmpty(configData.imageStyle)) {
             notificationBuilder = NotificationHelper.getInstance().createCustomTextStyle(appContext,
                     bundle,
                     bitmap,
                     true,
                     hasThumbnail);
        } else if ("F".equals(configData.imageStyle)) {
            notificationBuilder = NotificationHelper.getInstance().createFullImageStyle(appContext,
                    bundle,
                    bitmap,
                    true,
                    hasThumbnail);
        } else if ("Y".equals(configData.imageStyle)) {
             notificationBuilder = NotificationHelper.getInstance().createYoutubeStyle(appContext,
                    bundle,
                    bitmap,
                    true,
                    hasThumbnail);
        } else {
            notificationBuilder = NotificationHelper.getInstance().createImageStyle(appContext,
                    bundle,
                    bitmap,
                    hasThumbnail);
        }

        int smallIcon = NotificationHelper.getInstance().getSmallIconResId(appContext);
        Bitmap largeIcon = NotificationHelper.getInstance().getLargeIcon(appContext,
                bitmap,
                hasThumbnail); // 라지 아이콘을 세팅

        int backgroundColor = 0;
        int primaryTextColor = 0;
        int secondaryTextColor = 0;

        int notificationColor = 0; // 알림 영역 배경에 지정하려는 색

        // Colorized styles take the background and text colors from the palette of this frame's
        // bitmap, so the colors can change per frame; otherwise only notificationColor is set and
        // the other three stay 0.
        boolean isColorizedStyle = NotificationHelper.getInstance().isColorizedStyle(configData); // Colorized 스타일이 적용되었는지 여부

        if (isColorizedStyle) { // colorized 여부에 따라서 아이콘 색상 및 알림 영역 배경 색을 결정
            PaletteColors colors = new PaletteColors(appContext, bitmap);

            notificationColor = colors.backgroundColor;
            backgroundColor = colors.backgroundColor;
            primaryTextColor = colors.primaryTextColor;
            secondaryTextColor = colors.secondaryTextColor;
        } else {
            notificationColor = NotificationHelper.getInstance().getNotificationColor(appContext, isColorizedStyle);
        }

        // Default expanded layout, replaced by the night layout on Android 9 in dark mode and by
        // the v31 layout when both the device and the app's target SDK are Android 12 or later.
        RemoteViews notificationExpandedView = new RemoteViews(getPackageName(), R.layout.notification_animated_expanded);


        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            boolean isDarkMode = NotificationHelper.getInstance().isDarkMode(getApplicationContext());

            if (isDarkMode) {
                notificationExpandedView = new RemoteViews(getPackageName(), R.layout.notification_animated_expanded_night);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (UserInfo.getTargetSdkVersion(getApplicationContext()) >= Build.VERSION_CODES.S)
                notificationExpandedView = new RemoteViews(getPackageName(), R.layout.notification_animated_expanded_v31);
        }

        // With large icons enabled, the thumbnail setting chooses between an icon made from the
        // frame bitmap and the default icon, replacing the one computed above.
        if (UserInfo.isLargeIconEnabled(appContext)) {

           if(UserInfo.isThumbnailLargeIconEnabled(appContext)) {
               largeIcon = NotificationHelper.getInstance().getLargeIcon(appContext,
                       bitmap,
                       hasThumbnail);

            }else{
               largeIcon = NotificationHelper.getInstance().getLargeIcon(appContext,
                       null,
                       false); // 기본 아이콘을 세팅
           }
        }

        NotificationHelper.getInstance().populateRemoteViews(appContext,
                notificationExpandedView,
                configData,
                smallIcon,
                largeIcon,
                isColorizedStyle,
                notificationColor,
                backgroundColor,
                primaryTextColor,
                secondaryTextColor,
                true);

        NotificationHelper.getInstance().applyExpandedPadding(appContext, notificationExpandedView);

        NotificationHelper.getInstance().applyImageScaleType(appContext, notificationExpandedView, bitmap);

        // While paused is true the pause button is hidden; otherwise it is shown and sends
        // ACTION_PAUSE_OR_START back to this service with the same extras.
        if (paused) {
            notificationExpandedView.setViewVisibility(R.id.notification_imageview_pause, View.GONE);
        } else {
            notificationExpandedView.setViewVisibility(R.id.notification_imageview_pause, View.VISIBLE);

            Intent pauseIntent = new Intent(appContext, AnimatedNotificationService.class);
            pauseIntent.putExtras(bundle);
            pauseIntent.setAction("NotificationAnimatedService.ACTION_PAUSE_OR_START");
            // Pause and stop use different request codes, 3 and 2; FLAG_UPDATE_CURRENT refreshes
            // their extras on each redraw, and FLAG_IMMUTABLE is added from Android 11.
            notificationExpandedView.setOnClickPendingIntent(R.id.notification_relativelayout_pause, PendingIntent.getService(appContext,
                    3,
                    pauseIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        }

        Intent stopIntent = new Intent(appContext, AnimatedNotificationService.class);
        stopIntent.putExtras(bundle);
        stopIntent.setAction("NotificationAnimatedService.ACTION_STOP");
        // The close button always sends ACTION_STOP, which reaches the final else of
        // onStartCommand and stops the service.
        notificationExpandedView.setOnClickPendingIntent(R.id.notification_relativelayout_close, PendingIntent.getService(appContext,
                2,
                stopIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));

        notificationBuilder.setCustomBigContentView(notificationExpandedView);

        // Each frame re-posts under the same ID and alerts only once, so frame changes are silent.
        notificationBuilder.setOnlyAlertOnce(true);

        // Only the first draw calls startForeground; frame updates only re-post through the
        // notification manager.
        if (isStart) {
            startForeground(ID, notificationBuilder.build());
        }

        boolean isDarkMode = NotificationHelper.getInstance().isDarkMode(appContext);

        // Records the dark mode used for this draw in the bundle and keeps it as extras;
        // ConfigChangeListener compares against this value to decide whether to redraw.
        bundle.putBoolean("darkModeOn", isDarkMode);

        extras = bundle;

        notificationManager.notify(ID, notificationBuilder.build());
    }

    /**
     * 애니메이션 이미지를 변경 처리하기 위한 핸들러 클래스
     */
    public final class UpdateHandler extends Handler {

        /**
         * Redraws the current frame; code 1, sent by AnimateThread for ordinary frame steps, is
         * handled the same way.
         */
        private static final int COMMAND_SLIDE = 3;

        /**
         * 핸들러를 종료하기 위한 메시지번호
         */
        private static final int COMMAND_DESTORY = 237;

        /**
         * Checked first in handleMessage; once the reference is cleared, messages are dropped.
         */
        public final WeakReference<AnimatedNotificationService> serviceReference;

        public UpdateHandler(AnimatedNotificationService service) {
            serviceReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AnimatedNotificationService serviceInstance = serviceReference.get();

            if (serviceInstance == null) {
                return;
            }

            // Messages that arrive after onDestroy has cleared the list or cache are dropped here.
            if (imageUrls == null) {
                return;
            }

            if (bitmapCache == null) {
                return;
            }

            // The URL is looked up for every command, using the service's shared frameIndex.
            String url = imageUrls.get(frameIndex);

            int command = msg.what;

            TmsLogger.debug("UpdateNotificationHandler " + frameIndex + " command : " + command + " url : " + url);

            switch (command) {
                case COMMAND_SLIDE:
                case 1:
                    // A frame that is not cached yet gives a null bitmap, which is passed on to
                    // showNotification.
                    Bitmap bitmap = getBitmap(url);
                    showNotification(bitmap, false, extras);
                    break;

                case COMMAND_DESTORY: // 대기 중인 종료 메시지를 제거
                    // Removes any further destroy messages still queued.
                    removeMessages(COMMAND_DESTORY);

                    break;

                // Code 4 is sent by AnimateThread when it is interrupted; it resets paused, clears
                // the thread and retries downloads if fewer bitmaps are cached than URLs listed.
                // Example: 5 URLs with 3 cached calls preloadImages, which requests only the 2
                // missing ones.
                case 4:
                    // 애니메이션 쓰레드가 멈췄을 때 캐시에 없는 이미지가 있다면 이미지 재 로딩
                    paused = false;

                    stopAnimateThread();

                    if (imageUrls.size() != bitmapCache.size()) {
                        preloadImages(AnimatedNotificationService.this, imageUrls);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 애니메이션 이미지변경을 처리하는 쓰레드 클래스
     */
    public final class AnimateThread extends Thread {

        /**
         * 화면에 이미지를 표출해주는 핸들러
         */
        public final UpdateHandler handler;

        /**
         * 특정의 핸들러를 받는 AnimateThread 생성
         *
         * @param handler : 이미지를 표출해주는 핸들러
         */
        public AnimateThread(UpdateHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();

            int index;

            // Works on a copy of the URL list, so a start command that clears and refills
            // imageUrls does not change the list this run walks.
            List<String> source = imageUrls;
            List<String> urls = source == null ? null : new ArrayList<>(source);

            if (urls == null || urls.isEmpty()) {
                return;
            }

            try {
                // Runs while the service still holds a thread and this one is not interrupted;
                // frameIndex is shared with UpdateHandler, which reads it to pick the frame to
                // draw.
                while (animateThread != null && !animateThread.isInterrupted()) {
                    // Advances and wraps; with 3 URLs the index goes 1, 2, then 0.
                    frameIndex++;

                    if (frameIndex >= urls.size()) {
                        frameIndex = 0;
                    }

                    index = frameIndex;

                    // Frames whose bitmap has not arrived yet are skipped by the inner loop until
                    // a cached one is found.
                    Bitmap tempBitmap = getBitmap(urls.get(index));

                    // 캐시에 있는 다음 이미지가 나올 때까지 건너뜀
                    while (tempBitmap == null) {
                        // Within the skip loop, an interrupt is the only way out other than
                        // finding a cached frame.
                        if (isInterrupted()) {
                            return;
                        }

                        frameIndex++;

                        if (frameIndex >= urls.size()) {
                            frameIndex = 0;
                        }

                        index = frameIndex;

                        tempBitmap = getBitmap(urls.get(index));
                    }

                    // Reaching index 0 again ends the run after one full pass: the first frame is
                    // redrawn with the pause button visible, and the thread interrupts itself and
                    // breaks without throwing, so code 4 is not sent on this path. Example from
                    // index 0 with 3 cached URLs: frames 1 and 2 are sent as code 1, then frame 0
                    // as COMMAND_SLIDE.
                    if (frameIndex == 0) {
                        paused = false;

                        Message message = handler.obtainMessage();
                        message.what = UpdateHandler.COMMAND_SLIDE;
                        handler.sendMessage(message);

                        this.interrupt();
                        break;
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                    // An interrupt during this sleep, such as one from stopAnimateThread, lands in
                    // the catch below.
                    Thread.sleep(frameDelay); // frameDelay time마다
                }
            } catch (InterruptedException e) {
                TmsLogger.info("animateThread is stopped");

                // Tells the handler the thread has stopped, so it resets the state and retries
                // missing images.
                Message message = handler.obtainMessage();
                message.what = 4;
                handler.sendMessage(message);
            }
        }
    }

}
