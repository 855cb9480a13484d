/*
 * Static helpers that set text size from dimension resources and check the channel locality.
 */
package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

import com.time.android.vertical_new_dizirm.WaquApplication;

public class ViewHelper {
	public static void setTextSizeSafe(TextView view, int sizeDimen) {
		if (view != null) {
			setTextSizeFromRes(view, sizeDimen);
		}
	}
	
	public static void setTextSizeFromRes(TextView tv, int sizeDimen) {
		// The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, WaquApplication.getInstance().getResources().getDimensionPixelSize(sizeDimen));
	}
	
	public static boolean isAgedMode(){
		return "general_aged".equals(ChannelPrefs.getChannelLocality());
	}
	
	/**
	 * 功能是否开启
	 * @return
	 */
	public static boolean isFeatureEnabled(){
		// Always returns true.
		return true;
	}
}
