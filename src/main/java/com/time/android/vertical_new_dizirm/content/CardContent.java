package com.time.android.vertical_new_dizirm.content;

public class CardContent {
	public static class Card {
		/** The card type, such as "bdad" for an ad, "s_topic" or "qzmix". */
		public String ct;
		/**
		 * In the tests, the ad list an ad card came from: 1 or 2.
		 */
		public int ad_type;
	}
}
