/*
 * Turns a URL into a screen launch. Tel links open the dialer, and register or login pages open
 * LoginGuideActivity. Event, work and designer detail pages on the app's mobile site open native
 * screens with the id taken from the query string. Anything else opens BrowserActivity. Push
 * launch flags, and a slide transition for Activity callers, are applied after the target is
 * chosen.
 */
package com.mirinex.wutongtai.helps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.activity.BrowserActivity;
import com.mirinex.wutongtai.activity.DesignerDetailActivity;
import com.mirinex.wutongtai.activity.LoginGuideActivity;
import com.mirinex.wutongtai.activity.SnsEventDetailActivity;
import com.mirinex.wutongtai.activity.WorksDetailsActivity;
import com.mirinex.wutongtai.util.Logger;

public class UrlRouter {
	
	/**
	 * ACTION_DIAL fills in the number without placing the call; NEW_TASK lets a non-Activity
	 * context start it.
	 */
	public static void dialPhone(Context context,String url){
		Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void openUrl(Context context,String url,boolean showTitle,boolean jpush){
		
		// Only strings containing http: or https: somewhere are handled; anything else returns
		// without launching. All checks below are substring matches, so their order decides which
		// branch wins.
		if(!url.contains("http:")&&!url.contains("https:")){
			return;
		}
		Intent intent=new Intent();
		// Reached only by strings that also contain http: or https:, and the whole string is
		// handed to the dialer.
		if(url.contains("tel:")){
			dialPhone(context, url);
			return;
		}else if(url.contains("/member/register.html")){
			//注册
			intent.setClass(context, LoginGuideActivity.class);
		}else if(url.contains("/member/login.html")){
			//登录
			intent.setClass(context, LoginGuideActivity.class);
		}else if(url.contains("http://m.app.example")&&url.contains("snsDetails.html")){
			//跳转模特活动
			try {
				// Uri parsing is wrapped so that an exception falls back to opening the full URL
				// in the browser screen.
				String eventId=Uri.parse(url).getQueryParameter("eventId");
				intent.setClass(context, SnsEventDetailActivity.class);
				intent.putExtra("works_id", eventId);
			} catch (Exception e) {
				Logger.logError("ContentValues", e.getMessage());
				intent.setClass(context, BrowserActivity.class);
				intent.putExtra("browser_url", url);
				intent.putExtra("show_title", showTitle);
				// is_share receives the same value as show_title.
				intent.putExtra("is_share", showTitle);
			}
		}else if(url.contains("http://m.app.example")&&url.contains("workDetail.html")){
			//跳转作品详情
			try {
				String worksId=Uri.parse(url).getQueryParameter("worksId");
				intent.setClass(context, WorksDetailsActivity.class);
				intent.putExtra("works_id", worksId);
			} catch (Exception e) {
				Logger.logError("ContentValues", e.getMessage());
				intent.setClass(context, BrowserActivity.class);
				intent.putExtra("browser_url", url);
				intent.putExtra("show_title", showTitle);
				intent.putExtra("is_share", showTitle);
			}
		}else if(url.contains("http://m.app.example")&&url.contains("designerDetail.html")){
			//跳转设计师详情
			try {
				String designerId=Uri.parse(url).getQueryParameter("designerId");
				intent.setClass(context, DesignerDetailActivity.class);
				intent.putExtra("designer_id", designerId);
			} catch (Exception e) {
				Logger.logError("ContentValues", e.getMessage());
				intent.setClass(context, BrowserActivity.class);
				intent.putExtra("browser_url", url);
				intent.putExtra("show_title", showTitle);
				intent.putExtra("is_share", showTitle);
			}
		}else{
			// The fallback for every other http(s) URL, showing it in the in-app browser.
			intent.setClass(context, BrowserActivity.class);
			intent.putExtra("browser_url", url);
			intent.putExtra("show_title", showTitle);
			intent.putExtra("is_share", showTitle);
		}
		
		if(jpush){
			intent.putExtra("from_jpush", true);
			// setFlags replaces any flags set earlier, giving push-opened launches CLEAR_TOP plus
			// NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		// When context is an Activity, it is cast after the launch to apply the slide
		// transition.
		context.startActivity(intent);
		
		if(context instanceof Activity){
			((Activity) context)
					.overridePendingTransition(
							R.anim.slide_in_right,
							R.anim.slide_out_left);
		}
	}
	
}
