/*
 * Non-cancelable dialog that plays a frame animation from the common_loading layout; the animation
 * starts in onCreate and stops on dismiss.
 */
package com.android.xhomelibrary.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.xhomelibrary.R;

public class LoadingDialog extends Dialog{

	private AnimationDrawable loadingAnimation;
	private ImageView loadingImage;
	
	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
		this.setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_loading);
		loadingImage = (ImageView)this.findViewById(R.id.iv_loading);
		// The iv_loading drawable must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadingAnimation.start();
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		// The check covers a dismiss that runs before onCreate, when no animation exists yet.
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
	}

}
