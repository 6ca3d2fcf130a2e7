package app.overlay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.InputDevice;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The overlay guard as a host starts it as the application: a touch filter per activity, injected touches dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuardApplication.class)
public class GuardApplicationTest {

    public static class TouchActivity extends Activity {
        MotionEvent received;

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            received = event;
            return super.dispatchTouchEvent(event);
        }
    }

    @Test
    public void touchFilterDropsInjectedTouchAndPassesRealOne() {
        GuardApplication app = (GuardApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GuardApplication.getInstance());
        TouchActivity activity = Robolectric.buildActivity(TouchActivity.class).setup().get();
        TouchFilterView filter = (TouchFilterView) app.overlayState.overlays.get(TouchActivity.class.getName());
        assertNotNull(filter);

        // device id 0: an injected touch (no input device behind it)
        MotionEvent injected = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(filter.onTouchEvent(injected));
        assertNull(activity.received);

        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[0].y = 10;
        coords[0].size = 0.1f;
        MotionEvent real = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 3, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        assertFalse(filter.onTouchEvent(real));
        assertSame(real, activity.received);
    }
}
