/*
 * Runs an in-app web browser around a CustomWebView that starts on a bundled asset page and is
 * driven by a toolbar, a bottom button bar and a two-page settings popup. onCreate reads four
 * toggles (day mode, images, record, full screen) from the "brower_setting" store, registers a
 * local receiver for search, clear and font actions, wires the views, loads the home page, then
 * applies the stored full-screen and brightness state. Settings taps reach onSettingItemClicked by
 * item id; toggles flip a field, persist it and apply it to the window or web view. onDestroy
 * unregisters the receiver, then detaches and destroys the web view.
 */
package com.rallelio.childLauncher.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.CommonPagerAdapter;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.BrowerSettingInfo;
import com.rallelio.childLauncher.ui.view.WrapContentHeightGridView;
import com.rallelio.childLauncher.ui.view.WrapContentHeightViewPager;
import com.rallelio.childLauncher.ui.webview.CustomWebView;
import com.rallelio.childLauncher.util.AppUtils;
import com.rallelio.childLauncher.util.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class NewBrowerActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Persisted under "enableRecord" and flipped by settings item 9; within this class it only
	 * picks that item's icon.
	 */
	boolean recordEnabled;
	CustomWebView webView;
	TextView urlText;
	ProgressBar progressBar;

	private boolean imageEnabled;

	private Toolbar toolbar;
	
	private RelativeLayout rootLayout;
	private LinearLayout bottomLayout;
	private ImageView backButton, forwardButton;
	private ImageView settingButton, numberButton;
	private ImageView homeButton, exitFullScreenButton;
	
	FrameLayout customViewContainer;
	WebChromeClient.CustomViewCallback customViewCallback;

	/**
	 * True means day, although the store key is "nightOrDay"; its default of true starts in day
	 * mode at brightness 200.
	 */
	private boolean dayMode;

	private LinearLayout circleGroup;
	
	private List<BrowerSettingInfo> settingItems;
	private List<ImageView> circleViews;
	private PreferenceStore settingsPrefs;
	private LocalBroadcastManager broadcastManager;
	private ActionReceiver actionReceiver;
	
	protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);

	PopupWindow settingPopup;
	View customView,videoLoadingView = null;
	LayoutInflater inflater;

	/**
	 * Persisted under "fullScreen" (default false); while true, touches on the web view hide the
	 * bars again.
	 */
	private boolean fullScreen;

	Bitmap videoPoster = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_brower);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// On KitKat and later the status bar is translucent and drawn over content. The toolbar is
		// padded down by the status bar height so its items stay clear of it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			toolbar.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
		}
		// Order matters: initPreferences sets the flags that applyFullScreen and initBrightness
		// read, and initViews must come before applyFullScreen because that toggles the toolbar,
		// bottom layout and exit button.
		initPreferences();
		initViews();
		initWebView();
		applyFullScreen();
		initBrightness();
	}

	@Override
	protected void onResume() {
		// Lets the web view suspend and resume its page processing along with the activity.
		webView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters first so no broadcast reaches the receiver after the web view is destroyed.
		// The view is removed from its parent before destroy(), and any exception is only logged
		// so super.onDestroy still runs.
		broadcastManager.unregisterReceiver(actionReceiver);
		try{
			rootLayout.removeView(webView);
			webView.destroy();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	private void initPreferences(){
		inflater = LayoutInflater.from(this);
		
        // Each default holds until the user first changes that setting: day mode on, images on,
        // record on, full screen off.
        settingsPrefs = new PreferenceStore(this, "brower_setting");
        dayMode = settingsPrefs.getBoolean("nightOrDay", true);
        imageEnabled = settingsPrefs.getBoolean("enableImage", true);
        recordEnabled = settingsPrefs.getBoolean("enableRecord", true);
        fullScreen = settingsPrefs.getBoolean("fullScreen", false);
        
        broadcastManager = LocalBroadcastManager.getInstance(this);
        actionReceiver = new ActionReceiver();
       
        // Only these three actions reach ActionReceiver, and as local broadcasts they come from
        // inside this app.
        IntentFilter filter = new IntentFilter();
        filter.addAction("search");
        filter.addAction("clear");
        filter.addAction("font");
        broadcastManager.registerReceiver(actionReceiver, filter);
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		backButton = (ImageView) findViewById(R.id.iv_back);
		forwardButton = (ImageView) findViewById(R.id.iv_forward);
		settingButton = (ImageView) findViewById(R.id.iv_setting);
		numberButton = (ImageView) findViewById(R.id.iv_number);
		homeButton = (ImageView) findViewById(R.id.iv_return_home);
		urlText = (TextView) findViewById(R.id.url_text);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		exitFullScreenButton = (ImageView) findViewById(R.id.iv_exit_fullScreen);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		numberButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		exitFullScreenButton.setOnClickListener(this);
		urlText.setOnClickListener(this);
		// Both arrows start disabled until refreshNavigation sets them from the loaded page.
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);
		
	}
	
	public void initWebView() {
		webView = (CustomWebView) findViewById(R.id.webView);
		webView.setOnTouchListener(this);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setDownloadListener(new BrowserDownloadListener(this));
	    // The same asset URL serves as home here, in the home button case and in
	    // refreshNavigation's check, so all three must change together.
	    webView.loadUrl("file:///android_asset/index/index.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			goBackPage();
			break;
			
		case R.id.iv_forward:
			goForwardPage();
			break;
			
		case R.id.iv_setting:
			showSettingPopup(v);
			break;
		case R.id.iv_return_home:
			webView.loadUrl("file:///android_asset/index/index.html");
			break;
		case R.id.url_text:
			startActivity(new Intent(this, BrowerSearchActivity.class));
			break;
			
		case R.id.iv_exit_fullScreen:
			// Only shows the bars; the window flag and stored setting stay as they are, so with
			// fullScreen still true the next web view touch hides them again.
			setBarsVisible(true);
			break;
	
		default:
			break;
		}
	}


	private void goBackPage() {
			webView.goBack();
	}

	private void goForwardPage() {
			webView.goForward();
	}
	
	/**
	 * Shows the page title in the address text, falling back to the URL when the title is null or
	 * empty. On any page other than the home asset the back button is enabled even without
	 * history; on the home page, or when the URL is null, it follows canGoBack.
	 */
	public void refreshNavigation() {
		if (!TextUtils.isEmpty(webView.getTitle())) {
			urlText.setText(webView.getTitle());
		}else {
			urlText.setText(webView.getUrl());
		}
		if (webView.getUrl() != null && !webView.getUrl().equals("file:///android_asset/index/index.html")) {
			backButton.setEnabled(true);
		}else {
			backButton.setEnabled(webView.canGoBack());
		}
			
		forwardButton.setEnabled(webView.canGoForward());
	}

	/**
	 * Rebuilds the items on every open so the icons match the current toggles, then spreads them
	 * over two grid pages in a ViewPager with a dot indicator. The height is the screen height
	 * minus the bottom bar height, and the top sits that far above the bar's on-screen y. For
	 * example, with a 1920-pixel screen and a 144-pixel bar at y 1776, the height is 1776 and the
	 * popup is shown at y 0, ending where the bar begins.
	 */
	private void showSettingPopup(View v) {
		buildSettingItems();
		Display display = getWindowManager().getDefaultDisplay();
		int screenHight = display.getHeight(); 
		int[] pos = new int[2];
		bottomLayout.getLocationOnScreen(pos);
		
        // Must match the two ranges in createSettingPage and the two dots in initCircleIndicator.
        int pages = 2;//GridView页数
        List<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < pages; i++) {
			View view = createSettingPage(i); 
			pageViews.add(view);
		}
		CommonPagerAdapter adapter = new CommonPagerAdapter(pageViews);
        View contentView = LayoutInflater.from(this).inflate(R.layout.brower_new_setting_popwindow,null);
		View bgView = contentView.findViewById(R.id.bgView);
		bgView.setOnClickListener(new DismissPopupClickListener(this));
		WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) contentView.findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));
		initCircleIndicator(contentView);
		settingPopup = new PopupWindow(this);
		settingPopup.setContentView(contentView);
		settingPopup.setWidth(LayoutParams.MATCH_PARENT);
		settingPopup.setHeight(screenHight - bottomLayout.getHeight());
		// An empty BitmapDrawable gives the popup a background, which older platform versions need
		// before outside touches or the back key will dismiss it.
		settingPopup.setBackgroundDrawable(new BitmapDrawable());
		settingPopup.setOutsideTouchable(true);
		settingPopup.setFocusable(true);
		// With NO_GRAVITY, x and y are absolute screen coordinates.
		settingPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, pos[1]-settingPopup.getHeight());
		settingPopup.setOnDismissListener(new PopupDismissListener(this));
	}
	
	/**
	 * Adds two dots to the newly inflated popup, the first marked selected to match the pager's
	 * starting page 0; circleViews is replaced on each open.
	 */
	private void initCircleIndicator(View view) {
		circleGroup = (LinearLayout) view.findViewById(R.id.cicle_group);
        circleViews = new ArrayList<ImageView>();
        for (int i = 0; i < 2; i++) {
        	ImageView imageView = new ImageView(this);
        	if (i == 0) {
				imageView.setImageResource(R.mipmap.circle_selected);
			}else {
				imageView.setImageResource(R.mipmap.circle_m_normal);
			}
			circleViews.add(imageView);
	
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			params.setMargins(5, 0, 5, 0);
			circleGroup.addView(imageView,params);
		}
	}
	
	/**
	 * Reads the dots back from circleGroup by index, which works because they were added in the
	 * same order as circleViews. For position 1, dot 0 becomes normal and dot 1 selected.
	 */
	void updateCircleIndicator(int itemPosition) {
		for (int i = 0; i < circleViews.size(); i++) {
			if (i == itemPosition) {
				ImageView image = (ImageView) circleGroup.getChildAt(i);
				image.setImageResource(R.mipmap.circle_selected);
			}else {
				ImageView image = (ImageView) circleGroup.getChildAt(i);
				image.setImageResource(R.mipmap.circle_m_normal);
			}
		}
	}

	/**
	 * Page 0 takes items 0 to 7 and page 1 takes items 8 to the end, which is 8 to 12 for the
	 * current thirteen items. subList(0, 8) needs at least eight items, and any other position
	 * gives an empty grid. The same page list goes to both the adapter and the click listener.
	 */
	private View createSettingPage(int position) {
		View view = View.inflate(this, R.layout.viewpager_brower_gridview, null);
        WrapContentHeightGridView gridView = (WrapContentHeightGridView) view.findViewById(R.id.gridview);
        List<BrowerSettingInfo> items = new ArrayList<BrowerSettingInfo>();
		if (position == 0) {
			items.addAll(settingItems.subList(0, 8));
		}else if (position == 1) {
			items.addAll(settingItems.subList(8, settingItems.size()));
		}
		SettingAdapter adapter = new SettingAdapter(this,items, R.layout.setting_gridview_item);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new BrowserSettingItemClickListener(this,items));
		return view;
	}
	
	/**
	 * Picks each toggle's icon from its field, then builds thirteen items whose ids 0 to 12 equal
	 * their list positions and the cases in onSettingItemClicked. Day mode, images on and record
	 * on show the normal icon; full screen is inverted and shows the pressed icon when on.
	 */
	private void buildSettingItems() {
		int nightModeDrawableId;
		int displayImageDrawableId;
		int displayRecordDrawableId;
		int fullScreenDrawableId;
		if (dayMode) {
			nightModeDrawableId = R.mipmap.menu_nightmode;
		}else {
			nightModeDrawableId = R.mipmap.menu_nightmode_pressed;
		}
		if (imageEnabled) {
			displayImageDrawableId = R.mipmap.no_pic_mode_normal;
		}else {
			displayImageDrawableId = R.mipmap.no_pic_mode_press;
		}
		if (recordEnabled) {
			displayRecordDrawableId = R.mipmap.menu_wuhen;
		}else {
			displayRecordDrawableId = R.mipmap.menu_wuhen_pressed;
		}
		if (fullScreen) {
			fullScreenDrawableId = R.mipmap.menu_fullscreen_pressed;
		}else {
			fullScreenDrawableId = R.mipmap.menu_fullscreen;
		}
		settingItems = new ArrayList<BrowerSettingInfo>();
		settingItems.add(new BrowerSettingInfo(0, getResources().getString(R.string.menu_combine), R.mipmap.menu_combine));
		settingItems.add(new BrowerSettingInfo(1, getResources().getString(R.string.menu_add_bookmark), R.mipmap.menu_add_bookmark));
		settingItems.add(new BrowerSettingInfo(2, getResources().getString(R.string.menu_nightMode), nightModeDrawableId));
		settingItems.add(new BrowerSettingInfo(3, getResources().getString(R.string.menu_refresh), R.mipmap.menu_refresh_normal));
		settingItems.add(new BrowerSettingInfo(4, getResources().getString(R.string.menu_setting), R.mipmap.menu_setting));
		settingItems.add(new BrowerSettingInfo(5, getResources().getString(R.string.menu_download), R.mipmap.menu_download));
		settingItems.add(new BrowerSettingInfo(6, getResources().getString(R.string.menu_fullScreen), fullScreenDrawableId));
		settingItems.add(new BrowerSettingInfo(7, getResources().getString(R.string.menu_exit), R.mipmap.menu_quit));
		settingItems.add(new BrowerSettingInfo(8, getResources().getString(R.string.menu_noImage), displayImageDrawableId));
		settingItems.add(new BrowerSettingInfo(9, getResources().getString(R.string.menu_noRecord), displayRecordDrawableId));
		settingItems.add(new BrowerSettingInfo(10, getResources().getString(R.string.menu_clipScreen), R.mipmap.menu_clip_screen));
		settingItems.add(new BrowerSettingInfo(11, getResources().getString(R.string.menu_textSize), R.mipmap.textsize_zoom_default));
		settingItems.add(new BrowerSettingInfo(12, getResources().getString(R.string.menu_feedBack), R.mipmap.menu_feedback_normal));
	}
	
	/**
	 * Dispatches on the item id, not the grid position. Each toggle flips its field, writes it
	 * through beginEdit, put and commitEdit, then applies it. Ids 4 and 11 start activities for
	 * results with request codes 2 and 1.
	 */
	final void onSettingItemClicked(int id) {
        switch (id) {
        case 10: //截屏
        	Bitmap snapshot = takeScreenshot();
        	showClipScreenDialog(snapshot);
        	
           break;
        case 12:
        	startActivity(new Intent(this, FeedbackActivity.class));
        	break;
        case 6://全屏切换
        	// Persisted before applyFullScreen, so the stored value and window state change
        	// together.
        	fullScreen = !fullScreen;
        	settingsPrefs.beginEdit();
        	settingsPrefs.putBoolean("fullScreen", fullScreen);
        	settingsPrefs.commitEdit();
        	applyFullScreen();
        	break;
        case 0: //组合 浏览历史、相关书签
        	Intent i = new Intent(this, BookmarkHistoryActivity.class);
        	startActivity(i);
        	break;
        case 1: //添加书签
        	showBookmarkDialog();
            break;
        	
        case 5: //下载 下载管理
        	startActivity(new Intent(this, DownloadManagerActivity.class));
        	break;
        case 7: //退出——finish
			finish();
        	break;
        case 8: //无图 有图 禁止加载网页中的图片
			imageEnabled = !imageEnabled;
			settingsPrefs.beginEdit();
			settingsPrefs.putBoolean("enableImage", imageEnabled);
			settingsPrefs.commitEdit();
			// Reload follows applySettings so the current page is loaded again after the change.
			webView.applySettings();
			webView.reload();
            break;
        case 9: //无痕模式开关
        	// Only the stored flag changes; no call here passes it to the web view.
        	recordEnabled = !recordEnabled;
			settingsPrefs.beginEdit();
			settingsPrefs.putBoolean("enableRecord", recordEnabled);
			settingsPrefs.commitEdit();
        	break;
        case 3: // 刷新
			webView.reload();
        	break;
        case 2: //白天、夜间 夜间模式，降低亮度
			dayMode = !dayMode;
			settingsPrefs.beginEdit();
			settingsPrefs.putBoolean("nightOrDay", dayMode);
			settingsPrefs.commitEdit();
			toggleBrightness();	
			break;
        case 4:
			startActivityForResult(new Intent(this, BrowerSettingActivity.class), 2);
        	break;
        case 11: // 文字大小
        	startActivityForResult(new Intent(this, FontSettingActivity.class), 1);
            break;
        default:
            break;
        }
    }
	
    
	/**
	 * Prefills title and address from the current page so both can be edited before confirming;
	 * back cancels the dialog but an outside touch does not.
	 */
	private void showBookmarkDialog() {
		final Dialog dialog = new Dialog(NewBrowerActivity.this, R.style.MyDialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bookmark, null);
		final EditText et_title = (EditText) view.findViewById(R.id.etTitle);
		final EditText et_website = (EditText) view.findViewById(R.id.etWebsite);
		RelativeLayout layout_cancel = (RelativeLayout) view.findViewById(R.id.layout_Cancel);
		RelativeLayout layout_confirm = (RelativeLayout) view.findViewById(R.id.layout_Confirm);
		et_title.setText(webView.getTitle());
		et_website.setText(webView.getUrl());
		layout_cancel.setOnClickListener(new CancelDialogClickListener(this, dialog));
		layout_confirm.setOnClickListener(new AddBookmarkClickListener(this, dialog));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
    }

    /**
     * The confirm listener is given the same bitmap shown in the preview.
     */
    private void showClipScreenDialog(Bitmap bitmap){
		final Dialog dialog = new Dialog(NewBrowerActivity.this, R.style.MyDialogTheme);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_clip_screen, null);
		ImageView screenshot = (ImageView) view.findViewById(R.id.iv_screen);
		RelativeLayout layout_cancel = (RelativeLayout) view.findViewById(R.id.layout_Cancel);
		RelativeLayout layout_confirm = (RelativeLayout) view.findViewById(R.id.layout_Confirm);
		screenshot.setImageBitmap(bitmap);
		layout_cancel.setOnClickListener(new DismissDialogListener(this, dialog));
		layout_confirm.setOnClickListener(new SaveBitmapClickListener(this, dialog, bitmap));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
	}
    
    /**
     * In the off case the mask is FLAG_FULLSCREEN; setFlags changes only bits inside the mask, so
     * this clears the full-screen bit and leaves FLAG_FORCE_NOT_FULLSCREEN unset.
     */
    private void applyFullScreen() {
		if (fullScreen) {
			setBarsVisible(false);
			//设置全屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}else {
			setBarsVisible(true);
			//取消全屏设置
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			
		}
	}
    
    /**
     * The exit button is always shown opposite to the bars, so there is a way back whenever they
     * are hidden.
     */
    private void setBarsVisible(boolean visible) {
    	if (visible) {
    		toolbar.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			exitFullScreenButton.setVisibility(View.GONE);
		}else {
			toolbar.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			exitFullScreenButton.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Uses the same 200 and 20 values as toggleBrightness; the two must stay equal.
     */
    private void initBrightness() {
		if (dayMode) {
			setBrightness(200);
		}else {
			setBrightness(20);
		}
	}
    
    /**
     * 切换亮度
     */
    private void toggleBrightness() {
    	int brightness;
    	if(dayMode){//日间，设为正常
    		brightness = 200;
    	}else{//夜间，设亮度值设为最低
    		brightness = 20;
    	}
    	setBrightness(brightness);
    }

    /**
     * 设置亮度
     */
    private void setBrightness(int brightness){
    	WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Maps the 0 to 255 scale onto the window's 0 to 1 range: 200 gives about 0.78 and 20
		// about 0.078. A value outside (0, 1], such as 0 or 300, keeps the previous
		// screenBrightness, though the attributes are still reapplied.
		float f = (float)brightness / 255.0f;
		if((f > 0.0F) && (f <= 1.0F)){
			lp.screenBrightness = f;
		}
		getWindow().setAttributes(lp);
    }
    
    /**
     * Draws the window's root view into an ARGB_4444 bitmap, two bytes per pixel at reduced colour
     * depth. The view must already be laid out, since a zero width or height makes createBitmap
     * throw.
     */
    private Bitmap takeScreenshot() {
        View rootView = rootLayout.getRootView();
        Bitmap bitmap=Bitmap.createBitmap(rootView.getWidth(),rootView.getHeight(),Bitmap.Config.ARGB_4444 );
        Canvas canvas=new Canvas(bitmap);
        rootView.draw(canvas);
        
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return bitmap;
    }
    
    /**
     * Writes the bitmap as PNG to childLauncher/Image on external storage, creating the folder if
     * needed and naming the file after the current time in milliseconds. PNG is lossless, so
     * quality 100 has no effect. Write failures are only logged, and with no mounted storage a
     * toast is shown instead.
     */
    void saveScreenshot(Bitmap bitmap){
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
	        String file_path=Environment.getExternalStorageDirectory().toString()+"/childLauncher/Image";
	        File dir=new File(file_path);
	        if(!dir.exists()){
	            dir.mkdirs();//创建文件夹
	        }
	        try {
	        	 // Two saves in the same millisecond get the same name, and the later one
	        	 // overwrites the earlier.
	        	 String fileName = System.currentTimeMillis()+".png";//系统时间为名字
	             String fname=file_path+"/"+fileName;
	             ByteArrayOutputStream output = new ByteArrayOutputStream();
				 bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
	             FileOutputStream out=new FileOutputStream(fname);
	             try {
	                 out.write(output.toByteArray());
	                 out.flush();
	             } finally {
	                 // Closing in finally releases the file even when write or flush throws; the
	                 // exception then reaches the outer catch.
	                 out.close();
	             }
	        } catch (Exception e) {
				e.printStackTrace();
			}
	    } else{
	        Toast.makeText(NewBrowerActivity.this, "对不起,你的手机没有sd卡", Toast.LENGTH_SHORT).show();
	    }
    }

	/**
	 * Binds each item's name and icon into the given grid cell layout; the chained call relies on
	 * the ViewHolder setters returning the holder.
	 */
	private class SettingAdapter extends ListItemAdapter<BrowerSettingInfo> {
	
		public SettingAdapter(Context context, List datas, int resLayout) {
			super(context, datas, resLayout);
		}
		
		@Override
		public void convert(ViewHolder holder, BrowerSettingInfo item) {
			holder.setText(R.id.tv_item, item.getName())
		  		  .setImageResource(R.id.iv_item,item.getImgRes());
		}
	
	}

	/**
	 * Black container that consumes every touch, so touches never reach views beneath it.
	 */
	class BlockingFrameLayout extends FrameLayout {
		public BlockingFrameLayout(Context ctx) {
			super(ctx);
			setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
		}
		
		// Consume all touch events
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	}
	
	/**
	 * 广播接收--搜索框开始搜索 清除浏览器缓存
	 */
	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "search" reloads when the requested URL equals the current one and loads it
			// otherwise; the intent must carry a "url" extra, since url.equals is called on it.
			if (intent != null) {
				String action = intent.getAction();
				if ("search".equals(action)) {
					String url = intent.getStringExtra("url");
					if(url.equals(webView.getUrl())){
						webView.reload();
					}else{
						webView.loadUrl(url);
					}
				} else if ("clear".equals(action)) {
					CookieSyncManager.createInstance(NewBrowerActivity.this);
					CookieSyncManager.getInstance().startSync();
					CookieManager.getInstance().removeSessionCookie();
					webView.clearCache(true);
					webView.clearHistory();
				}else if("font".equals(action)){//刷新以应用文字大小
					webView.applySettings();
					webView.reload();
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While full screen, any touch on the web view hides the bars again. The activity's
		// onTouchEvent result is returned, and when it is false the web view still handles the
		// touch.
		if (fullScreen) {
			setBarsVisible(false);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through web history first and leaves the activity only when none remains.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}
}
