/*
 * Empty subclass, so all callback handling is inherited from WXCallbackActivity.
 */
package com.bradano.broker_cs.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
