/*
 * Runs a foreground service that shows one push notification as an image carousel. Each start
 * intent carries the push bundle, whose extra-data JSON holds an img array of image URLs. The
 * start action fetches the first image, shows it, then preloads the rest into the shared
 * URL-to-bitmap map. Previous, next and stop arrive back in onStartCommand from service
 * PendingIntents on the card's buttons. currentIndex, extras and bitmaps are shared with the image
 * listeners and the configuration listener, and onCreate must run before any command because it
 * creates the list, map and queue.
 */
package app.notification2;

import androidx.core.app.NotificationCompat;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.belrelor.shopping.R;
import com.tms.sdk.push.PushReceiver;

import app.network.BitmapCache;

import app.notification.NotificationData;

import app.network.NetworkClient;

import app.notification.PaletteColors;
import app.notification.NotificationHelper;
import app.notification.TmsLogger;
import app.notification.TmsUtils;
import app.notification.UserInfo;

import app.network.NetworkContainer;
import app.network.RequestQueue;
import app.network.RequestError;

import app.network.ResultTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationSlideService extends SlideServiceBase {
    /**
     * Decoded images keyed by URL, filled by fetch callbacks and read through getBitmap; set to
     * null in onDestroy.
     */
    public HashMap<String, Bitmap> bitmaps;
    /**
     * URLs from the current push's img array in display order, cleared and refilled on each
     * command that carries extras.
     */
    public List<String> imageUrls;
    /**
     * Queue every image fetch runs on; created and started in onCreate, and its requests are
     * cancelled in onDestroy.
     */
    public RequestQueue imageQueue;
    /**
     * Push bundle of the latest command; showNotification also writes the darkModeOn flag into it.
     */
    public Bundle extras;
    /**
     * Index into imageUrls of the slide on screen; previous and next wrap it at both ends.
     */
    public int currentIndex;
    /**
     * Read from EXTRA_KEY_HAS_THUMBNAIL on each command and passed to every builder and large-icon
     * call.
     */
    public boolean hasThumbnail = false;
    /**
     * True once a start command has begun its carousel; a further start while true is handed back
     * to PushReceiver instead.
     */
    public boolean running = false;
    /**
     * Created and registered only on API 28, matching the API 28 night-layout choice in
     * showNotification.
     */
    private ServiceConfigListener configListener;

    /**
     * Returns null when the URL was never loaded, its fetch failed or returned no bitmap, or the
     * map was already released by onDestroy.
     */
    public final Bitmap getBitmap(String imgUrl) {
        if (bitmaps == null) return null;
        return bitmaps.containsKey(imgUrl) ? bitmaps.get(imgUrl) : null;
    }

    /**
     * Starts one fetch per URL that is non-empty and not yet cached; each result is stored by
     * ImageLoadListener2, which gets the list index only for logging. Only finished bitmaps are
     * checked, so calling this again before earlier fetches complete requests those pending URLs
     * again.
     */
    public final void preloadImages(List<String> imgList) {
        for (int i = 0; i < imgList.size(); i++) {
            String imgUrl = imgList.get(i);
            if (TextUtils.isEmpty(imgUrl)) continue;
            if (bitmaps.containsKey(imgUrl)) continue;

            ResultTask imageRequest = new ResultTask(imageQueue, new BitmapCache());
            imageRequest.fetch(imgUrl, new ImageLoadListener2(this, i, imgUrl));
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        currentIndex = 0;
        // The list, map and queue must exist before onStartCommand, which clears imageUrls and
        // fetches through imageQueue without null checks.
        imageUrls = new ArrayList<String>();
        bitmaps = new HashMap<>();

        // Sends the badge action to PushReceiver with type 5; onDestroy sends the same action with
        // type 1 plus the last bundle.
        Intent badgeIntent = new Intent(getApplicationContext(), PushReceiver.class);
        badgeIntent.setAction("pushreceiver.badge.action");
        badgeIntent.putExtra("pushreceiver.badge.type", 5);
        sendBroadcast(badgeIntent);

        NetworkContainer.Holder.INSTANCE.getClass();
        imageQueue = new RequestQueue(4);
        imageQueue.start();

        // The listener is needed only where the dark-mode night layout applies, which
        // showNotification limits to API 28.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            configListener = new ServiceConfigListener(this);
            registerComponentCallbacks(configListener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TmsLogger.debug("NotificationSlideService onDestroy()");

        // The type 1 badge broadcast carries the last push bundle only when one was received.
        Intent badgeIntent = new Intent(getApplicationContext(), PushReceiver.class);
        badgeIntent.setAction("pushreceiver.badge.action");
        badgeIntent.putExtra("pushreceiver.badge.type", 1);
        if (extras != null) badgeIntent.putExtras(extras);
        sendBroadcast(badgeIntent);

        // Same API check as the registration in onCreate; any exception from unregistering is
        // swallowed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) try {
            unregisterComponentCallbacks(configListener);
        } catch (Exception ignored) {
        }
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }

        // Releasing the map makes getBitmap return null from here on.
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }

        if (extras != null) {
            extras.clear();
            extras = null;
        }

        // Pending fetches are cancelled through cancelAll with the no-op filter before the queue
        // reference is dropped.
        if (imageQueue != null) {
            imageQueue.cancelAll(new EmptyApplyCallback());
            imageQueue = null;
        }

        running = false;

        // Passing true removes the posted card along with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Read before any validity check, so it changes even for commands that are then rejected.
        hasThumbnail = intent.getBooleanExtra("EXTRA_KEY_HAS_THUMBNAIL", false);
        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (intent.getExtras() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // From here the new bundle replaces the old one and the URL list is rebuilt from it, also
        // for previous and next taps, whose PendingIntents carry the bundle of the card they came
        // from.
        extras = intent.getExtras();
        imageUrls.clear();

        NotificationData nData = new NotificationData(extras);

        // parsing
        String img = "";

        // extraData must be a JSON object whose img field is a JSON array encoded as a string; for
        // example {"img":"[\"a.jpg\",\"\",\"b.jpg\"]"} yields two URLs, because empty entries are
        // skipped.
        if (!TextUtils.isEmpty(nData.extraData)) {
            try {
                // Json parsing
                JSONObject jObj = new JSONObject(nData.extraData);
                img = jObj.getString("img");

                if (!TextUtils.isEmpty(img)) {
                    // img array
                    JSONArray jArr = new JSONArray(img);
                    for (int i = 0; i < jArr.length(); i++) {
                        if (!TextUtils.isEmpty(jArr.getString(i))) {
                            imageUrls.add(jArr.getString(i));
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error keeps any URLs added before it and falls through to the size check
                // below.
                TmsLogger.error("parsed error : " + e.toString());
            }
        }

        // Start service rule
        // 1) img is not empty --> allow
        // 2) img is empty --> disallow
        if (imageUrls.size() == 0) {
            // Also guarantees imageUrls.get(currentIndex) further down has an element to return.
            stopSelf();
            return START_NOT_STICKY;
        }

        if (action.equals("NotificationSlideService.ACTION_START")) {
            // A second start while a carousel is running stops this service and hands the new
            // bundle back to PushReceiver as an FCM receive broadcast, instead of replacing the
            // current slides.
            if (running) {
                stopSelf();

                Context ctx = getApplicationContext();
                Bundle bundle = extras;

                Intent intent2 = new Intent(getApplicationContext(), PushReceiver.class);
                intent2.setAction("com.google.android.fcm.intent.RECEIVE");
                intent2.putExtras(bundle);
                ctx.sendBroadcast(intent2);
                return START_NOT_STICKY;
            }

            PushReceiver pushReceiver = new PushReceiver();
            pushReceiver.dispatchMessage(getApplicationContext(), this.extras);

            // Set before the first image arrives, so another start during that fetch already takes
            // the hand-back path above.
            running = true;

            // Each new carousel begins at the first URL.
            currentIndex = 0;

            // Post a foreground notification right away while the first image loads
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = null;
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = null;
                builder = NotificationHelper.getInstance().createBigTextStyle(getApplicationContext(), extras, true, hasThumbnail);
                builder.setOnlyAlertOnce(true);
                notification = builder.build();
                // Uses the same id 235 as showNotification, so the image card later replaces this
                // text card.
                startForeground(235, notification);
                notification = builder.build();
                notificationManager.notify(235, notification);
            }

            final String imgUrl = imageUrls.get(currentIndex);
            Bitmap bitmap = getBitmap(imgUrl);
            // On a cache miss the card is shown and preloading begins only once the first image
            // arrives; on a hit the card is shown at once and no preload is started here.
            if (bitmap == null) {
                ResultTask imageRequest = new ResultTask(imageQueue, new BitmapCache());

                imageRequest.fetch(imgUrl, new ResultTask.Listener() {
                    @Override
                    public void onError(RequestError volleyError) {
                        NetworkClient.getInstance(getApplicationContext()).getClass();
                        TmsLogger.error("onErrorResponse:" + NetworkClient.getErrorMessage(volleyError));

                        // A failed first image stops the service, so no slide card is ever shown
                        // for this push.
                        stopSelf();
                    }

                    @Override
                    public void onSuccess(ResultTask.Result imageContainer) {
                        Bitmap bitmap = imageContainer.bitmap;
                        // A null bitmap ends the callback quietly: no card is drawn and the other
                        // images are not preloaded.
                        if (bitmap == null) return;

                        TmsLogger.debug("action_start image 0 is cashed " + imgUrl);
                        bitmaps.put(imgUrl, bitmap);

                        showNotification(bitmap, true, extras);
                        // Preload starts only after the first slide is up, and skips index 0
                        // because it is now cached.
                        preloadImages(imageUrls);
                    }
                });
            } else {
                showNotification(bitmaps.get(imgUrl), true, extras);
            }
        } else {
            if (action.equals("NotificationSlideService.ACTION_PREV")) {
                // Steps back one slide, wrapping from 0 to the last index; for example, with 3
                // URLs index 0 becomes 2.
                currentIndex -= 1;
                if (currentIndex < 0) currentIndex = imageUrls.size() - 1;

                String url = imageUrls.get(currentIndex);
                Bitmap bitmap = getBitmap(url);
                if (bitmap == null) {
                    // On a miss, steps back up to size minus 1 more times and shows the first
                    // loaded slide. After a full circle currentIndex is back where it was before
                    // the tap. For example, with 3 URLs starting at 0 it visits 2, then 1, then 0.
                    // Preload then retries every missing URL.
                    for (int n = 1; n < imageUrls.size(); n++) {
                        currentIndex -= 1;
                        if (currentIndex < 0) currentIndex = imageUrls.size() - 1;
                        String url2 = imageUrls.get(currentIndex);
                        Bitmap bitmap2 = getBitmap(url2);
                        if (bitmap2 != null) {
                            showNotification(bitmap2, false, extras);
                            break;
                        }
                    }
                    preloadImages(imageUrls);
                } else {
                    showNotification(bitmaps.get(url), false, extras);
                }
            } else if (action.equals("NotificationSlideService.ACTION_NEXT")) {
                // Mirror of previous: index 2 of 3 wraps to 0. On a miss the search continues
                // forward (0, then 1, then 2), so it ends on the slide that was already showing.
                currentIndex += 1;
                if (currentIndex >= imageUrls.size()) currentIndex = 0;

                String url = imageUrls.get(currentIndex);
                Bitmap bitmap = getBitmap(url);
                if (bitmap == null) {
                    for (int n = 1; n < imageUrls.size(); n++) {
                        currentIndex += 1;
                        if (currentIndex >= imageUrls.size()) currentIndex = 0;
                        String url2 = imageUrls.get(currentIndex);
                        Bitmap bitmap2 = getBitmap(url2);
                        if (bitmap2 != null) {
                            showNotification(bitmap2, false, extras);
                            break;
                        }
                    }
                    preloadImages(imageUrls);
                } else {
                    showNotification(bitmaps.get(url), false, extras);
                }
            } else {
                // ACTION_STOP and any other action stop the service
                stopSelf();
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Picks the builder style from the bundle's imageType: empty gives createCustomTextStyle, F
     * gives createFullImageStyle, Y gives createYoutubeStyle, and anything else gives
     * createImageStyle. It then fills a custom expanded view with the icon, colours and the
     * previous, next and close buttons, and posts it. start also makes the card the foreground
     * notification; otherwise the card only replaces the one already posted.
     */
    public final void showNotification(Bitmap bitmap, boolean start, Bundle bundle) {
        Context ctx = getApplicationContext();
        NotificationData nData = new NotificationData(bundle);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;
        if (TextUtils.isEmpty(nData.imageType)) {
            builder = NotificationHelper.getInstance().createCustomTextStyle(ctx, bundle, bitmap, true, hasThumbnail);
        } else if ("F".equals(nData.imageType)) {
            builder = NotificationHelper.getInstance().createFullImageStyle(ctx, bundle, bitmap, true, hasThumbnail);
        } else if ("Y".equals(nData.imageType)) {
            builder = NotificationHelper.getInstance().createYoutubeStyle(ctx, bundle, bitmap, true, hasThumbnail);
        } else {
            builder = NotificationHelper.getInstance().createImageStyle(ctx, bundle, bitmap, hasThumbnail);
        }

        UserInfo.init(ctx);
        int largeImageNotiBdgResId = NotificationHelper.getInstance().getSmallIconResId(ctx);
        TmsUtils.getAmPmTime();
        Bitmap largeImageNotiBigBmp = NotificationHelper.getInstance().getLargeIcon(ctx, bitmap, hasThumbnail);
        boolean isColorized = NotificationHelper.getInstance().isColorizedStyle(nData);
        int remoteViewBgColor = 0;
        int titleTextColor = 0;
        int dateTextColor = 0;
        int contentTextColor = 0;
        // Colorized cards take their colours from a palette of the slide bitmap; otherwise only
        // the background colour is set and the text colours stay 0.
        if (isColorized) {
            PaletteColors h = new PaletteColors(ctx, bitmap);
            remoteViewBgColor = h.backgroundColor;
            dateTextColor = h.primaryTextColor;
            contentTextColor = h.secondaryTextColor;

            titleTextColor = remoteViewBgColor;

        } else {
            remoteViewBgColor = NotificationHelper.getInstance().getNotificationColor(ctx, isColorized);
        }

        // Layout choice: the default layout; the night variant only on API 28 in dark mode; the
        // v31 layout when both SDK_INT and UserInfo.getOsLevel are 31 or more.
        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.notification_slide_expanded);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            if (NotificationHelper.getInstance().isDarkMode(getApplicationContext()))
                customView = new RemoteViews(getPackageName(), R.layout.notification_slide_expanded_night);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            if (UserInfo.getOsLevel(getApplicationContext()) >= 31) {
                customView = new RemoteViews(getPackageName(), R.layout.notification_slide_expanded_v31);
            }
        }
        // When a fallback image is needed, the large icon is rebuilt from the slide only if
        // hasLargeImage; otherwise it is built with no bitmap and no thumbnail.
        if (UserInfo.needsFallbackImage(ctx)) {
            if (UserInfo.hasLargeImage(ctx)) {
                largeImageNotiBigBmp = NotificationHelper.getInstance().getLargeIcon(ctx, bitmap, hasThumbnail);
            } else {
                largeImageNotiBigBmp = NotificationHelper.getInstance().getLargeIcon(ctx, null, false);
            }
        }

        NotificationHelper.getInstance().populateRemoteViews(ctx, customView, nData, largeImageNotiBdgResId, largeImageNotiBigBmp,
                isColorized, remoteViewBgColor, titleTextColor, dateTextColor, contentTextColor, true);
        NotificationHelper.getInstance().applyExpandedPadding(ctx, customView);
        NotificationHelper.getInstance().applyImageScaleType(ctx, customView, bitmap);

        // Each button's service intent carries the current bundle, and FLAG_UPDATE_CURRENT
        // replaces the extras of a matching existing PendingIntent on every redraw; API 30 and
        // above add FLAG_IMMUTABLE.
        Intent intentPrev = new Intent(ctx, NotificationSlideService.class);
        intentPrev.setAction("NotificationSlideService.ACTION_PREV");
        intentPrev.putExtras(bundle);
        PendingIntent pendingIntentPrev = PendingIntent.getService(ctx, 1, intentPrev,
                Build.VERSION.SDK_INT >= 30 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setOnClickPendingIntent(R.id.notification_relativelayout_back, pendingIntentPrev);

        Intent intentNext = new Intent(ctx, NotificationSlideService.class);
        intentNext.setAction("NotificationSlideService.ACTION_NEXT");
        intentNext.putExtras(bundle);
        PendingIntent pendingIntentNext = PendingIntent.getService(ctx, 2, intentNext,
                Build.VERSION.SDK_INT >= 30 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setOnClickPendingIntent(R.id.notification_imageview_next, pendingIntentNext);

        Intent intentStop = new Intent(ctx, NotificationSlideService.class);
        intentStop.setAction("NotificationSlideService.ACTION_STOP");
        intentStop.putExtras(bundle);
        PendingIntent pendingIntentStop = PendingIntent.getService(ctx, 3, intentStop,
                Build.VERSION.SDK_INT >= 30 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        customView.setOnClickPendingIntent(R.id.notification_relativelayout_close, pendingIntentStop);

        builder.setCustomBigContentView(customView);
        builder.setOnlyAlertOnce(true);
        Notification notification = null;
        // Only the start path calls startForeground; previous, next and dark-mode redraws just
        // notify under the same id.
        if (start) {
            notification = builder.build();
            startForeground(235, notification);
        }
        // Records the dark-mode state this card was drawn with and keeps this bundle as extras;
        // ServiceConfigListener compares the flag with the current mode to decide whether to
        // redraw.
        bundle.putBoolean("darkModeOn", NotificationHelper.getInstance().isDarkMode(getApplicationContext()));
        extras = bundle;
        notification = builder.build();
        notificationManager.notify(235, notification);
    }
}
