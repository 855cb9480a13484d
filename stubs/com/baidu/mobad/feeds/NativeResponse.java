// Stand-in for the ad service's SDK: one fetched ad, blank here.
package com.baidu.mobad.feeds;

public class NativeResponse {
}
