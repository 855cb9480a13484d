// Stand-in for the ad service's SDK: why a request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
	LOAD_AD_FAILED
}
