package wa;

/**
 * The nlogger settings (assets/nlogger.json): service id, logging server URLs and host, the storage keys
 * of the device's pc id, user id and customer id, retry, queue and session timeout.
 */
public final class NLoggerConfig {
	public String nth_service_id;
	public String nth_logging_url_base_http;
	public String nth_logging_url_base_https;
	public String nth_host;
	public String nth_pcid;
	public String nth_uid;
	public String nth_cid;
	public boolean nth_retry_logging;
	public int nth_retry_delay;
	public int nth_queue_size;
	public long nth_session_timeout;
}
