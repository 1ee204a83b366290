/*
 * Hosts a pluggable page object: the class named by the "model" intent extra is built by
 * reflection with the activity and its intent, then receives each lifecycle, result, permission
 * and back-press event after the activity's own handling. Before super.onCreate, a pay-callback
 * extra can lock the screen to portrait. The window is made titleless and transparent, and
 * touching the background hides the keyboard. If the model cannot be built, mBaseModel stays null
 * and every forward is skipped, leaving an empty activity.
 */
package com.elvano.sdk.gtarcade;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 公共WebActivity，采用Model架构
 */
public class WebActivity extends FragmentActivity {

	/**
	 * Intent extra key that holds the fully qualified class name of the BaseModel subclass to
	 * build.
	 */
	public static final String MODEL_NAME = "model";

	private BaseModel mBaseModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any window setup, so the portrait request is in
		// place when the activity is first created.
		loadTheme();
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before content is set, so it is placed before
		// initModelAndView and the model's onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Tools.hideKeyboard(WebActivity.this);
				// Returning true consumes the touch on the decor view after hiding the keyboard.
				return true;
			}
		});
		// The model is built only after the window setup and then receives onCreate with the same
		// saved state.
		initModelAndView();
		if (mBaseModel != null) {
			mBaseModel.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mBaseModel != null) {
			mBaseModel.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBaseModel != null) {
			mBaseModel.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBaseModel != null) {
			mBaseModel.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBaseModel != null) {
			mBaseModel.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		// The keyboard is hidden before super.onDestroy, and the model's onDestroy runs last.
		Tools.hideKeyboard(this);
		super.onDestroy();
		if (mBaseModel != null) {
			mBaseModel.onDestroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mBaseModel != null) {
			mBaseModel.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mBaseModel != null) {
			mBaseModel.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// super is not called here; the model alone handles permission results.
		if (mBaseModel != null) {
			mBaseModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 支付回调页面固定为竖屏
	 */
	private void loadTheme() {
		
		Intent intent = getIntent();
		boolean isPayFinish = false;
		if(intent != null) {
			// 支付完成回调
			isPayFinish = intent.getBooleanExtra("web_is_pay_callback", false);
		} 
		
		if(isPayFinish) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		GtaLog.d("是否支付: " + isPayFinish);
		GtaLog.d("activityModel:" + intent.getStringExtra(MODEL_NAME));
	}

	/**
	 * 初始化Model
	 */
	private void initModelAndView() {
		Intent intent = getIntent();
		if (intent != null) {
			// An unknown class name or a missing public (WebActivity, Intent) constructor is
			// caught and printed, leaving mBaseModel null; the class must extend BaseModel for the
			// cast.
			String modelName = intent.getStringExtra(MODEL_NAME);
			try {
				Class<?> clz = Class.forName(modelName);
				Constructor<?> constructor = clz.getConstructor(WebActivity.class, Intent.class);
				mBaseModel = (BaseModel) constructor.newInstance(this, intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The model gets the first chance, and returning true from its onBackPressed stops the
		// default back handling.
		if (mBaseModel == null || !mBaseModel.onBackPressed()) {
			super.onBackPressed();
		}
	}

}
