/*
 * Static helpers for the notification code. They read keys from the tms.properties asset, do
 * arithmetic on compact yyyyMMdd and HHmmss strings, format the current time (some in Asia/Seoul)
 * and check a do-not-disturb window. daysBetween and secondsBetween print parse failures and
 * return 0, while isAfterDate rethrows them.
 */
package app.notification;

import android.content.Context;


import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

public final class TmsUtils {

	public static Properties prop;

	public static String getProperty(Context context, String key) {

		try {
			prop = new Properties();
			// Reopened and reparsed on every call. An IOException is ignored and leaves prop
			// empty.
			InputStream in = context.getAssets().open("tms.properties");
			prop.load(in);
			in.close();
		} catch (IOException e) {
		} catch (Exception e) {
			TmsLogger.warn(e.getMessage());
		}

		String ret = prop.getProperty(key);
		ret = StringUtils.isEmpty(ret) ? "" : ret;

		return ret;
	}

    /**
     * Parses both strings in the default zone and divides the millisecond gap by 86,400,000,
     * truncating toward zero. An end before start gives a negative count.
     */
    public static long daysBetween(String startDateString, String endDateString) {
		long daysBetween = 0L;

    	try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date startDate = sdf.parse(startDateString);
			Date endDate = sdf.parse(endDateString);

			// Get msec from each, and subtract.
			daysBetween = (endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return daysBetween;

    }

	/**
	 * A leading "00" hour is rewritten to "24", which the lenient parser rolls into the next day.
	 * Start 230000 and end 003000 therefore become 23:00 and 00:30 the next day, which gives 5400
	 * seconds.
	 */
	public static long secondsBetween(String startTime, String endTime, String baseDate){
		long secondsBetween = 0L;

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			startTime = normalizeHour(startTime, "00", "24");
			Date startDate = sdf.parse(baseDate + startTime);
			endTime = normalizeHour(endTime, "00", "24");
			Date endDate = sdf.parse(baseDate + endTime);

			// Get msec from each, and subtract.
			secondsBetween = (endDate.getTime() - startDate.getTime()) / (1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return secondsBetween;

	}

	public static String getAmPmTime() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("a h:mm");

		long now = new Date().getTime();
		return sdf.format(now);
	}

	public static String getSeoulDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyyMMddHHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		long now = new Date().getTime();
		return sdf.format(now);
	}

	public static String getSeoulDate() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyyMMdd");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		long now = new Date().getTime();
		return sdf.format(now);
	}

	public static String getSeoulTime() {
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("HHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

		// 맨앞의 24 를 00 으로 변환
		return normalizeHour(sdf.format(new Date().getTime()), "24", "00");
	}

	/**
	 * Replaces the first two characters only when the first match is at index 0. "240510" with 24
	 * to 00 gives "000510", while "102400" stays unchanged because its 24 is at index 2.
	 */
	public static String normalizeHour(String time, String findString, String replaceString){
		int findPos = time.indexOf(findString);
		if(findPos != -1) { //find 값이 존재하는 경우
			if (findPos == 0) { // 맨앞에 있는 경우만 치환
				time = replaceString.concat(time.substring(2));
			}
		}
		return time;
	}

	public static String nextDay(String dateString) {
		Date date = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long next = date.getTime() + (24 * 60 * 60 * 1000);
		return sdf.format(new Date(next));
	}

	/**
	 * True only when comparisonString is strictly later than dateString; equal dates give false.
	 */
	public static boolean isAfterDate(String dateString, String comparisonString) throws Exception {
		Date date = null;
		Date comparisonDate = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");

		try {
			date = sdf.parse(dateString);
			comparisonDate = sdf1.parse(comparisonString);

			return comparisonDate.after(date);

		} catch (Exception e) {
			throw new Exception("error " + e);
		}
	}

    /**
     * 방해금지 시간 여부 판단
     */
    public static boolean isInDoNotDisturb(Date start, Date end, Date index) {
        // Changes the end and index Dates passed in. With start 22:00 and end 07:00 on the same
        // day, end moves to 07:00 the next day. An index of 01:00 also moves a day forward and
        // falls inside, so the result is true. The bounds are exclusive.
        boolean lCompareTime = false;

        if(end.before(start)) {
            end.setDate(end.getDate() + 1);
        }

        if(index.before(start)) {
            if(new SimpleDateFormat("yyyyMMdd").format(end).compareTo(new SimpleDateFormat("yyyyMMdd").format(start)) > 0) {
                index.setDate(index.getDate() + 1);
            }
        }

        if((index.after(start)) && (index.before(end))) {
            lCompareTime = true;
        }

        // 결과값 하나로 판단하지 않고 lCompareTime false일때도 출력.
        SimpleDateFormat displayFormat = new SimpleDateFormat("MM/dd HH:mm");
        TmsLogger.info("DoNotDisturbTime -> " + lCompareTime + " / " + displayFormat.format(start) + " ~ " + displayFormat.format(end) + " currentTime " + displayFormat.format(index));

        return lCompareTime;
    }

}
