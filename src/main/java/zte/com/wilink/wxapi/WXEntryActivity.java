package zte.com.wilink.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 这个类是微信分享的类
 */
public class WXEntryActivity extends WXCallbackActivity
{
    
}
