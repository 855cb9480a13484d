/*
 * Turns an epoch-millisecond timestamp string into a Chinese relative-time label using the largest
 * whole unit that fits.
 */
package unnamed;

import android.text.TextUtils;

public class TimeAgoFormatter {
	public final static long SECOND_MS = 1000;
    public final static long MINUTE_MS = 60 * SECOND_MS;
    public final static long HOUR_MS = 60 * MINUTE_MS;
    public final static long DAY_MS = 24 * HOUR_MS;
    public final static long WEEK_MS = 7 * DAY_MS;
    /**
     * A month is a flat 30 days, so a year here is 360 days.
     */
    public final static long MONTH_MS = 30 * DAY_MS;
    public final static long YEAR_MS = 12 * MONTH_MS;
    
    /**
     * 1分钟来之前的时间会统一显示为刚刚
     * @param publishTime
     * @return
     */
    public static String formatRelativeTime(String publishTime) {
		try {
			// Empty input or "0" is shown as one year ago.
			if (TextUtils.isEmpty(publishTime) || "0".equals(publishTime)) {
				return "1\u5e74\u524d";//1年前
			}
			long interval = System.currentTimeMillis() - Long.parseLong(publishTime);
			// Future timestamps show "just now" (刚刚).
			if(interval < 0) {
				return "刚刚";
			}
			// For example, 10 days gives 0 years and 0 months but 10 / 7 = 1, so the result is
			// "1星期前".
			if ((interval / YEAR_MS) > 0) {
				return (interval / YEAR_MS) + "年前";
			}
			if ((interval / MONTH_MS) > 0) {
				return (interval / MONTH_MS) + "月前";
			}
			if ((interval / WEEK_MS) > 0) {
				return (interval / WEEK_MS) + "星期前";
			}
			if ((interval / DAY_MS) > 0) {
				return (interval / DAY_MS) + "天前";
			}
			if ((interval / HOUR_MS) > 0) {
				return (interval / HOUR_MS) + "小时前";
			}
			if ((interval / MINUTE_MS) > 0) {
				return (interval / MINUTE_MS) + "分钟前";
			}
			return "刚刚";
		} catch (Exception e) {
			Logger.logException(e);
			return "刚刚";
		}
	}
}
