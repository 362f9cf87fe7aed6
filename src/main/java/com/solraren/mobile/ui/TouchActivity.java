/*
 * Hosts the local HTML resume pages in a Cordova web view. On the first page load it logs in
 * through JavaScript with the credentials from the intent. After each page load it tells the page
 * which resume section it shows and which resume id to use. Each navigation updates curUrl, and
 * endActivity uses it to decide whether to return to the resume center. The activity registers
 * with the application in onCreate and unregisters in onDestroy.
 */
package com.solraren.mobile.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.solraren.app.App;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.DroidGap;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;

public class TouchActivity extends DroidGap {
	private App mApplication;
	private String username;
	private String password;
	private boolean creatResume;///是否是新建简历
	private String resumeId;
	private boolean readyCreatWebView;
	private String curUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mApplication=App.getApplication();
		mApplication.addActivity(this);
		readyCreatWebView=false;
		username=getIntent().getStringExtra("username");
		password=getIntent().getStringExtra("password");
		creatResume=getIntent().getBooleanExtra("creatresume", false);
		// Without a resumeId extra, "0" is sent to the pages.
		resumeId=getIntent().hasExtra("resumeId")?getIntent().getStringExtra("resumeId"):"0";
		CordovaWebView webView = new CordovaWebView(this);
		CordovaWebViewClient webviewclient;
		// Below Honeycomb the plain Cordova client is used, otherwise the IceCream variant. Both
		// subclasses repeat the same page hooks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			webviewclient=new TouchWebClient(this, webView);
		}
		else {
			webviewclient = new IceCreamTouchWebClient(this, webView);
		}		
		init(webView, webviewclient, new CordovaChromeClient(this, webView));
		// Registration starts at RegisterPersonInfo, and editing starts at ResumeNavigation.
		// curUrl is seeded with the matching page name for endActivity.
		if(creatResume){
			super.loadUrl("file:///android_asset/Person/Register/RegisterPersonInfo.html");
			curUrl="RegisterPersonInfo";
		}else{
			super.loadUrl("file:///android_asset/Person/Resume/ResumeNavigation.html");
			curUrl="ResumeNavigation";
		}
	}
	
	@Override
	public void endActivity() {
		// Leaving from the registration page just closes. Any other page closes and opens the
		// resume center, tagged as coming from the home screen.
		if(curUrl.equals("RegisterPersonInfo")){
			super.endActivity();
		}else{
			Intent intent=new Intent(this,ResumeCenterActivity.class);
			intent.putExtra("lastCtx", "首页");
			super.endActivity();
			startActivity(intent);
		}
	}

	class TouchWebClient extends CordovaWebViewClient
	{

		public TouchWebClient(CordovaInterface cordova, CordovaWebView view)
		{
			super(cordova);
		}

		public TouchWebClient(CordovaInterface cordova)
		{
			super(cordova);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Every loaded page gets its section call. Only the first loaded page receives the
			// login call, because readyCreatWebView is set afterwards and never cleared.
			sendResumeInfo(getHtmlName(url));
			if(!readyCreatWebView){
				appView.loadUrl("javascript:login('"+escapeJs(username)+"','"+escapeJs(password)+"')");
			}
			readyCreatWebView=true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Moving from ResumeNavigation to JobIntention arms needInitJobIntent, so the next
			// JobIntention load receives its resume id once.
			String oldhtml=getHtmlName(view.getUrl());
			String newhtml=getHtmlName(url);
			if(oldhtml.equals("ResumeNavigation") && newhtml.equals("JobIntention")){
				needInitJobIntent=true;
			}
			
			curUrl=newhtml;
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	class IceCreamTouchWebClient extends IceCreamCordovaWebViewClient
	{

		public IceCreamTouchWebClient(CordovaInterface cordova, CordovaWebView view)
		{
			super(cordova);
		}

		public IceCreamTouchWebClient(CordovaInterface cordova)
		{
			super(cordova);
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			sendResumeInfo(getHtmlName(url));
			if(!readyCreatWebView){
				appView.loadUrl("javascript:login('"+escapeJs(username)+"','"+escapeJs(password)+"')");
			}
			readyCreatWebView=true;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			String oldhtml=getHtmlName(view.getUrl());
			String newhtml=getHtmlName(url);
			if(oldhtml.equals("ResumeNavigation") && newhtml.equals("JobIntention")){
				needInitJobIntent=true;
			}
			
			curUrl=newhtml;
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	/// escapes a value for use inside a single-quoted JavaScript string
	private static String escapeJs(String value){
		if(value==null){
			return null;
		}
		return value.replace("\\","\\\\").replace("'","\\'")
				.replace("\n","\\n").replace("\r","\\r");
	}
	
	/**
	 * Takes the text before ".html" and keeps its last path segment;
	 * ".../Person/Resume/ResumeNavigation.html" gives "ResumeNavigation".
	 */
	private String getHtmlName(String html){
		String namearr[]=html.split(".html")[0].split("/");
		return namearr[namearr.length-1];
	}
	
	private static final String ResumeNavigation="ResumeNavigation";///简历导航
	private static final String JobIntention="JobIntention";///求职意向
	private static final String WorkExperience="WorkExperience";///工作经验
	private static final String Education="Education";///教育经历
	private static final String PersonInfo="PersonInfo";///个人基本信息

	private static final int TYPE_NAVIGATION=1;
	private static final int TYPE_JOBINTENTION=2;
	private static final int TYPE_WORKEXP=3;
	private static final int TYPE_EDUCATION=4;
	private static final int TYPE_PERSONINFO=5;
	
	private boolean needInitJobIntent=false;
	/**
	 * Maps a page name to a section code and calls the page's GetDefauleResumeId. For example,
	 * Education with resumeId "0" loads "javascript:GetDefauleResumeId(4,'0')". Unknown pages get
	 * no call. JobIntention is called only when armed, and the flag is then cleared.
	 */
	private void sendResumeInfo(String event){
		int type;
		if(event.equals(ResumeNavigation)){
			type=TYPE_NAVIGATION;
		}else if(event.equals(JobIntention)){
			type=TYPE_JOBINTENTION;
		}else if(event.equals(WorkExperience)){
			type=TYPE_WORKEXP;
		}else if(event.equals(PersonInfo)){
			type=TYPE_PERSONINFO;
		}else if(event.equals(Education)){
			type=TYPE_EDUCATION;
		}else{
			return;
		}
		if(type==TYPE_JOBINTENTION){
			if(needInitJobIntent){
				appView.loadUrl("javascript:GetDefauleResumeId("+type+",'"+resumeId+"')");
				needInitJobIntent=false;
			}
		}else if(type!=0){
			appView.loadUrl("javascript:GetDefauleResumeId("+type+",'"+resumeId+"')");
		}
	}
	
	@Override
	public void onDestroy(){
		// Unregisters before the superclass teardown, matching the addActivity call in onCreate.
		mApplication.removeActivity(this);
		super.onDestroy();
	}
}
