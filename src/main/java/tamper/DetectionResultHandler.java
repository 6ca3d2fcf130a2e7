package tamper;

import app.remote.DetectionListener;

public interface DetectionResultHandler extends DetectionListener {
}
