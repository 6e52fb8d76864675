/*
 * Bottom-anchored dialog that slides in with the AnimBottom style. Every setContentView overload
 * sends the content through wrapInBottomSheet, which places it inside a container layout; a touch
 * listener on that container cancels the dialog when the user presses outside the content, if the
 * theme allows it. show() then stretches the window to full width at the bottom.
 */
package com.torneza.newlink.libcore.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.view.MotionEventCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torneza.newlink.libcore.R;

public class BottomSheetDialog extends Dialog {
	private Context context;

	public BottomSheetDialog(Context context) {
		super(context);
		// Window setup happens here, before any content is set, so subclasses that call
		// setContentView in onCreate get the bottom gravity, clear background and animation
		// already in place.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setWindowAnimations(R.style.AnimBottom);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		super.setContentView(wrapInBottomSheet(layoutResID, null, null));
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(wrapInBottomSheet(0, view, null));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(wrapInBottomSheet(0, view, params));
	}

	/**
	 * Exactly one of layoutResId or view is used: a non-zero id with a null view is inflated,
	 * otherwise the given view is placed as it is.
	 */
	private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
		FrameLayout container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.bottom_sheet_layout, null);
		if (layoutResId != 0 && view == null) {
			// Inflating against the container with attachToRoot false gives the content layout
			// params from the container without adding it twice.
			view = getLayoutInflater().inflate(layoutResId, container, false);
		}

		FrameLayout bottomSheet = (FrameLayout) container.findViewById(R.id.bottom_sheet_container);
		if (params == null) {
			bottomSheet.addView(view);
		} else {
			bottomSheet.addView(view, params);
		}
		final View finalView = view;
		final Rect rect = new Rect();
		// With the attribute off, touches outside the content fall through and the dialog stays
		// open.
		if (shouldWindowCloseOnTouchOutside()) {
			container.setOnTouchListener(new View.OnTouchListener() {

				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Boolean isShowing = isShowing();
					Float x = event.getRawX();
					Float y = event.getRawY();
					// 获得当前View的外部矩形
					finalView.getGlobalVisibleRect(rect);
					// 判断位置是否在矩形内部
					Boolean isInside = (rect.left <= x && rect.right >= x && rect.top <= y && rect.bottom >= y);
					Integer actionMasked = MotionEventCompat.getActionMasked(event);
					// Only ACTION_DOWN counts, so a drag that starts inside the content and ends
					// outside does not close the dialog.
					if (isShowing && actionMasked.equals(MotionEvent.ACTION_DOWN) && !isInside) {
						cancel();
						return true;
					}
					return false;
				}
			});
		}

		return container;
	}

	private boolean shouldWindowCloseOnTouchOutside() {
		// Before API 11 the attribute is not looked up and outside touches always close.
		if (Build.VERSION.SDK_INT < 11) {
			return true;
		}
		TypedValue value = new TypedValue();
		// If the theme does not define the attribute, outside touches do not close the dialog.
		if (!context.getTheme().resolveAttribute(android.R.attr.windowCloseOnTouchOutside, value, true)) {
			return false;
		}
		return value.data != 0;
	}

	@Override
	public void show() {
		// Attributes are changed after super.show(), once the window is attached, so the full
		// width applies to the shown window.
		super.show();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = null;
		if (dialogWindow != null) {
			lp = dialogWindow.getAttributes();
		}
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);

	}

}
