/*
 * Shows one grammar entry as a two-sided card: the first face holds the name and content, and the
 * second holds the example. showExample and back flip between the faces with a pair of 3D
 * rotations, and an isAnimation flag blocks new flips while one runs. The Grammar must be supplied
 * through the constructor, since onCreateViewLazy reads it without a null check.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.domain.Grammar;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.Rotate3d;
import com.pelbelor.shuo.weiget.CustomTextView;

@SuppressLint("ValidFragment")
public class GrammarFragment extends BaseFragment
{
	/**
	 * rotate turns the outgoing face from 0 to 90 degrees and rotate2 brings the incoming face
	 * from -90 to 0; both are configured in showExample.
	 */
	Rotate3d rotate = new Rotate3d();
	Rotate3d rotate2 = new Rotate3d();
	@Bind(R.id.layout1)
	View layout1View;
	@Bind(R.id.layout2)
	View layout2View;
	@Bind(R.id.name)
	CustomTextView nameView;
	@Bind(R.id.content)
	CustomTextView contentView;
	@Bind(R.id.example)
	CustomTextView exampleView;
	@Bind(R.id.meaning_btn)
	View meaningView;
	@Bind(R.id.layout1_tip_icon)
	ImageView tipView;
	@Bind(R.id.layout2_tip_icon)
	ImageView tipView2;
	
	private Grammar grammar;
	
	public GrammarFragment(){};
	
	public GrammarFragment(Grammar grammar){
		this.grammar = grammar;
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_grammar, null,false);
		setContentView(view);
		ButterKnife.bind(this, view);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tip1_icon);
		int imgHeight = bitmap.getHeight();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Puts the tip icon's center 20 dp below the top: with a 40 px bitmap and 20 dp equal to
		// 60 px, the margin is 60 - 40/2 = 40 px.
		lp.setMargins(0, Constants.dip2px(getApplicationContext(), 20) - imgHeight/2, 0, 0);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tipView.setLayoutParams(lp);
		tipView2.setLayoutParams(lp);
		
		DataApplication app = (DataApplication) getActivity().getApplication();
		// The boolean is true only when the application's language name equals the literal shown;
		// the third argument is true for the name alone.
		nameView.setText(grammar.getName(), app.getLangueName().equals("汉语"), true);
		contentView.setText(grammar.getContent(), app.getLangueName().equals("汉语"), false);
		exampleView.setText(grammar.getExample(), app.getLangueName().equals("汉语"), false);
		
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if(TextUtils.isEmpty(grammar.getExample())){
			meaningView.setVisibility(View.INVISIBLE);
		}
	}
	
	private boolean isAnimation;
	
	@OnClick(R.id.meaning_btn)
	public void showExample(){
		if(!isAnimation){
			// Pivots come from measured sizes, so the card must be laid out before the first tap;
			// each half lasts 150 ms.
			rotate2.setCenter(layout2View.getMeasuredWidth()/2, layout2View.getMeasuredHeight()/2);
			rotate2.setDuration(150);
			rotate2.setRotate(-90, 0);
			rotate.setDuration(150);
			rotate.setRotate(0, 90);
			rotate.setCenter(layout1View.getMeasuredWidth()/2, layout1View.getMeasuredHeight()/2);
			rotate.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimation = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layout1View.setVisibility(View.GONE);
					layout2View.setVisibility(View.VISIBLE);
					layout2View.startAnimation(rotate2);
				}
			});
			layout1View.clearAnimation();
			layout1View.startAnimation(rotate);
			
			rotate2.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimation = false;
				}
			});
		}
	}
	
	@OnClick(R.id.back)
	public void back(){
		if(!isAnimation){
			// Relies on the listener that showExample set on rotate2 to clear isAnimation after
			// the return flip.
			layout2View.startAnimation(rotate);
			rotate.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimation = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layout2View.setVisibility(View.GONE);
					layout1View.setVisibility(View.VISIBLE);
					layout1View.startAnimation(rotate2);
				}
			});
		}
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
}
