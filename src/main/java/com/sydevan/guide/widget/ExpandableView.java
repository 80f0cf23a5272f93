/*
 * A three-step panel widget: each step has a handle image and a content frame inside its own
 * container. Tapping a handle, or calling moveTarIndex, expands or collapses steps by sliding
 * containers with the left_move or right_move animation. mIndex holds the current step and changes
 * only when an animation ends; the AnimationAdapter base listener then reports it to the
 * OnExpandListener. A 700 ms gate on mLastAnimTimeMillis, stamped when an adapter-backed animation
 * starts, drops requests that come in too soon after the last one. Callers fill the steps through
 * setContent.
 */
package com.sydevan.guide.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

public class ExpandableView extends FrameLayout {
	private static final String TAG = "ExpandableView";

	/**
	 * Step numbers 1 to 3, shared by setContent, moveTarIndex, mIndex and the listener callback.
	 */
	public static final int INDEX_STEP_ONE = 1;
	public static final int INDEX_STEP_TWO = 2;
	public static final int INDEX_STEP_THREE = 3;

	/**
	 * Minimum gap in milliseconds between accepted move requests, counted from the start of the
	 * last animation.
	 */
	public static final long ANIMATION_DURATION = 700;

	private Context mContext;
	private Animation mLeftAnim;
	private Animation mRightAnim;

	/**
	 * Starts at step 1. It is updated only in animation-end callbacks, so during a slide it still
	 * holds the step being left.
	 */
	private int mIndex = 1;
	private LinearLayout mContainer1;
	private LinearLayout mContainer2;
	private LinearLayout mContainer3;
	private ImageView mHandle1;
	private ImageView mHandle2;
	private ImageView mHandle3;
	private FrameLayout mContent1;
	private FrameLayout mContent2;
	private FrameLayout mContent3;

	/**
	 * Zero until the first animation starts, so the first request always passes the gate.
	 */
	private long mLastAnimTimeMillis;

	private OnExpandListener mOnExpandListener;

	public ExpandableView(Context context) {
		super(context);
		this.mContext = context;
		initWidget();
	}

	public ExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initWidget();
	}

	public ExpandableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initWidget();
	}

	/**
	 * Inflates the layout into this view, looks up the three containers, handles and content
	 * frames, and points every handle at the one shared click listener.
	 */
	private void initWidget() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.expandable_view, this, true);
		mContainer1 = (LinearLayout) view.findViewById(R.id.container1);
		mContainer2 = (LinearLayout) view.findViewById(R.id.container2);
		mContainer3 = (LinearLayout) view.findViewById(R.id.container3);
		mHandle1 = (ImageView) view.findViewById(R.id.handle1);
		mHandle2 = (ImageView) view.findViewById(R.id.handle2);
		mHandle3 = (ImageView) view.findViewById(R.id.handle3);
		mContent1 = (FrameLayout) view.findViewById(R.id.content1);
		mContent2 = (FrameLayout) view.findViewById(R.id.content2);
		mContent3 = (FrameLayout) view.findViewById(R.id.content3);

		mHandle1.setOnClickListener(mOnClickListener);
		mHandle2.setOnClickListener(mOnClickListener);
		mHandle3.setOnClickListener(mOnClickListener);

		initAnimation();
		
		if (mOnExpandListener != null) {
			mOnExpandListener.onExpand(INDEX_STEP_ONE);
		}
	}

	/**
	 * These two instances are reused by every move; each move replaces the listener before
	 * starting, so only the latest listener fires.
	 */
	private void initAnimation() {
		mLeftAnim = AnimationUtils.loadAnimation(mContext, R.anim.left_move);
		mRightAnim = AnimationUtils.loadAnimation(mContext, R.anim.right_move);
	}

	/**
	 * Appends the view to that step's frame; calling again adds another child rather than
	 * replacing one. An index outside 1 to 3 is ignored.
	 */
	public void setContent(int index, View view) {
		switch (index) {
		case INDEX_STEP_ONE:
			mContent1.addView(view);
			break;
		case INDEX_STEP_TWO:
			mContent2.addView(view);
			break;
		case INDEX_STEP_THREE:
			mContent3.addView(view);
			break;

		default:
			break;
		}
	}

	/**
	 * Collapses one step, 2 to 1 or 3 to 2, the same as moveTarIndex(mIndex - 1). At step 1 it
	 * does nothing.
	 */
	@Deprecated
	public void leftMove() {

		if ((System.currentTimeMillis() - mLastAnimTimeMillis) > ANIMATION_DURATION) {
			switch (mIndex) {
			case 2:
				// During the slide the handle is transparent and the container shows content_bg.
				// At the end these revert to handle_gray and no background.
				mHandle2.setBackgroundColor(Color.TRANSPARENT);
				mContainer2.setBackgroundResource(R.drawable.content_bg);
				showNormalHandle(mHandle2);
				showFocusedHandle(mHandle1);
				mRightAnim.setAnimationListener(new AnimationAdapter() {
					public void onAnimationEnd(Animation animation) {
						mContent2.setVisibility(View.GONE);
						mHandle2.setBackgroundColor(mContext.getResources()
								.getColor(R.color.handle_gray));
						mContainer2.setBackgroundResource(0);
						mIndex = INDEX_STEP_ONE;
						super.onAnimationEnd(animation);
					}
				});
				mContainer2.startAnimation(mRightAnim);
				break;
			case 3:
				mHandle3.setBackgroundColor(Color.TRANSPARENT);
				mContainer3.setBackgroundResource(R.drawable.content_bg);
				showNormalHandle(mHandle3);
				showFocusedHandle(mHandle2);
				mRightAnim.setAnimationListener(new AnimationAdapter() {
					public void onAnimationEnd(Animation animation) {
						mContent3.setVisibility(View.GONE);
						mHandle3.setBackgroundColor(mContext.getResources()
								.getColor(R.color.handle_gray));
						mContainer3.setBackgroundResource(0);
						mIndex = INDEX_STEP_TWO;
						super.onAnimationEnd(animation);
					}
				});
				mContainer3.startAnimation(mRightAnim);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Maps each handle's id to its step number and asks moveTarIndex to go there.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.handle1) {
				moveTarIndex(INDEX_STEP_ONE);
			} else if (v.getId() == R.id.handle2) {
				moveTarIndex(INDEX_STEP_TWO);
			} else if (v.getId() == R.id.handle3) {
				moveTarIndex(INDEX_STEP_THREE);
			}
		}
	};

	/**
	 * Expands one step, 1 to 2 or 2 to 3. At step 3 it does nothing.
	 */
	@Deprecated
	public void rightMove() {
		if ((System.currentTimeMillis() - mLastAnimTimeMillis) > ANIMATION_DURATION) {
			switch (mIndex) {
			case 1:
				mContent2.setVisibility(View.VISIBLE);
				mHandle2.setBackgroundColor(Color.TRANSPARENT);
				mContainer2.setBackgroundResource(R.drawable.content_bg);
				mLeftAnim.setAnimationListener(new AnimationAdapter() {
					public void onAnimationEnd(Animation animation) {
						showNormalHandle(mHandle1);
						showFocusedHandle(mHandle2);
						mHandle2.setBackgroundColor(mContext.getResources()
								.getColor(R.color.handle_gray));
						mContainer2.setBackgroundResource(0);
						mIndex = INDEX_STEP_TWO;
						super.onAnimationEnd(animation);
					}
				});
				mContainer2.startAnimation(mLeftAnim);
				break;
			case 2:
				mContent3.setVisibility(View.VISIBLE);
				mHandle3.setBackgroundColor(Color.TRANSPARENT);
				mContainer3.setBackgroundResource(R.drawable.content_bg);
				mLeftAnim.setAnimationListener(new AnimationAdapter() {
					public void onAnimationEnd(Animation animation) {
						showNormalHandle(mHandle2);
						showFocusedHandle(mHandle3);
						mHandle3.setBackgroundColor(mContext.getResources()
								.getColor(R.color.handle_gray));
						mContainer3.setBackgroundResource(0);
						mIndex = INDEX_STEP_THREE;
						super.onAnimationEnd(animation);
					}
				});
				mContainer3.startAnimation(mLeftAnim);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Moves from mIndex to tarIndex. Collapsing slides containers with right_move and hides their
	 * content at the end; expanding shows the content first, then slides with left_move. A target
	 * equal to the current step, or outside 1 to 3, does nothing.
	 */
	public void moveTarIndex(final int tarIndex) {

		// Example: an animation started at t = 1000 ms. A request at 1500 gives 500, not above
		// 700, and is dropped; a request at 1701 is accepted.
		if ((System.currentTimeMillis() - mLastAnimTimeMillis) > ANIMATION_DURATION) {
			switch (tarIndex) {
			case INDEX_STEP_ONE:
				if (mIndex == INDEX_STEP_TWO) {
					mHandle2.setBackgroundColor(Color.TRANSPARENT);
					mContainer2.setBackgroundResource(R.drawable.content_bg);
					showNormalHandle(mHandle2);
					showFocusedHandle(mHandle1);
					mRightAnim.setAnimationListener(new AnimationAdapter() {
						public void onAnimationEnd(Animation animation) {
							mContent2.setVisibility(View.GONE);
							mHandle2.setBackgroundColor(mContext
									.getResources().getColor(R.color.handle_gray));
							mContainer2.setBackgroundResource(0);
							mIndex = INDEX_STEP_ONE;
							super.onAnimationEnd(animation);
						}
					});
					mContainer2.startAnimation(mRightAnim);
					
				} else if (mIndex == INDEX_STEP_THREE) {
					showNormalHandle(mHandle3);
					showFocusedHandle(mHandle1);
					mHandle3.setBackgroundColor(Color.TRANSPARENT);
					mContainer3.setBackgroundResource(R.drawable.content_bg);
					mRightAnim.setAnimationListener(new AnimationAdapter() {
						public void onAnimationEnd(Animation animation) {
							mContent3.setVisibility(View.GONE);
							mHandle3.setBackgroundColor(mContext
									.getResources().getColor(R.color.handle_gray));
							mContainer3.setBackgroundResource(0);
							mIndex = INDEX_STEP_ONE;
							super.onAnimationEnd(animation);
						}
					});
					// Going from 3 to 1 must also collapse step 2. A separately loaded animation
					// lets container 2 slide alongside container 3 without sharing mRightAnim. Its
					// plain listener neither stamps the gate nor notifies the expand listener, so
					// only the mRightAnim adapter reports the new index.
					Animation animation2 = AnimationUtils.loadAnimation(
							mContext, R.anim.right_move);
					animation2.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mContent2.setVisibility(View.GONE);
							mHandle2.setBackgroundColor(mContext
									.getResources().getColor(R.color.handle_gray));
							mContainer2.setBackgroundResource(0);
						}
					});
					mContainer2.startAnimation(animation2);
					mContainer3.startAnimation(mRightAnim);
				}
				break;
			case INDEX_STEP_TWO:
				if (mIndex == INDEX_STEP_ONE) {
					// The content is made visible before the slide so it can be seen while the
					// container moves in.
					mContent2.setVisibility(View.VISIBLE);
					mHandle2.setBackgroundColor(Color.TRANSPARENT);
					mContainer2.setBackgroundResource(R.drawable.content_bg);
					mLeftAnim.setAnimationListener(new AnimationAdapter() {
						public void onAnimationEnd(Animation animation) {
							showNormalHandle(mHandle1);
							showFocusedHandle(mHandle2);
							mHandle2.setBackgroundColor(mContext.getResources()
									.getColor(R.color.handle_gray));
							mContainer2.setBackgroundResource(0);
							mIndex = INDEX_STEP_TWO;
							super.onAnimationEnd(animation);
						}
					});
					mContainer2.startAnimation(mLeftAnim);
					
				} else if (mIndex == INDEX_STEP_THREE) {
					mHandle3.setBackgroundColor(Color.TRANSPARENT);
					mContainer3.setBackgroundResource(R.drawable.content_bg);
					showNormalHandle(mHandle3);
					showFocusedHandle(mHandle2);
					mRightAnim.setAnimationListener(new AnimationAdapter() {
						public void onAnimationEnd(Animation animation) {
							mContent3.setVisibility(View.GONE);
							mHandle3.setBackgroundColor(mContext.getResources()
									.getColor(R.color.handle_gray));
							mContainer3.setBackgroundResource(0);
							mIndex = INDEX_STEP_TWO;
							super.onAnimationEnd(animation);
						}
					});
					mContainer3.startAnimation(mRightAnim);
				}
				break;
			case INDEX_STEP_THREE:
				if (mIndex == INDEX_STEP_ONE) {
					mContent3.setVisibility(View.VISIBLE);
					mHandle3.setBackgroundColor(Color.TRANSPARENT);
					mContainer3.setBackgroundResource(R.drawable.content_bg);
					mLeftAnim.setAnimationListener(new AnimationAdapter() {
						public void onAnimationEnd(Animation animation) {
							// After a jump from 1 to 3, handles 1 and 2 both go back to normal and
							// handle 3 takes focus.
							showNormalHandle(mHandle1);
							showNormalHandle(mHandle2);
							showFocusedHandle(mHandle3);
							mHandle3.setBackgroundColor(mContext.getResources()
									.getColor(R.color.handle_gray));
							mContainer3.setBackgroundResource(0);

							mHandle1.setBackgroundColor(mContext.getResources()
									.getColor(R.color.handle_gray));
							mContainer1.setBackgroundResource(0);
							mIndex = INDEX_STEP_THREE;
							super.onAnimationEnd(animation);
						}

						
					});
					// Step 2 opens together with step 3 on its own left_move instance, for the
					// same reason as the 3-to-1 case.
					mContent2.setVisibility(View.VISIBLE);
					mHandle2.setBackgroundColor(Color.TRANSPARENT);
					mContainer2.setBackgroundResource(R.drawable.content_bg);
					Animation animation2 = AnimationUtils.loadAnimation(
							mContext, R.anim.left_move);
					animation2.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mHandle2.setBackgroundColor(mContext.getResources()
									.getColor(R.color.handle_gray));
							mContainer2.setBackgroundResource(0);
							// This also sets mIndex to 3, so whichever of the two animations ends
							// first leaves the index correct.
							mIndex = INDEX_STEP_THREE;
						}
					});
					mContainer2.startAnimation(animation2);
					mContainer3.startAnimation(mLeftAnim);
				} else if (mIndex == INDEX_STEP_TWO) {
					mContent3.setVisibility(View.VISIBLE);
					mHandle3.setBackgroundColor(Color.TRANSPARENT);
					mContainer3.setBackgroundResource(R.drawable.content_bg);
					mLeftAnim.setAnimationListener(new AnimationAdapter() {
						public void onAnimationEnd(Animation animation) {
							showNormalHandle(mHandle2);
							showFocusedHandle(mHandle3);
							mHandle3.setBackgroundColor(mContext.getResources()
									.getColor(R.color.handle_gray));
							mContainer3.setBackgroundResource(0);
							mIndex = INDEX_STEP_THREE;
							super.onAnimationEnd(animation);
						}
					});
					mContainer3.startAnimation(mLeftAnim);
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Swaps in the selected image for a known handle id and applies a right margin computed by
	 * Toolkit.px2dip from -20. The cast requires the handle's parent to be a LinearLayout.
	 */
	private void showFocusedHandle(ImageView handle) {
		if (handle.getId() == R.id.handle1) {
			handle.setImageResource(R.drawable.step_one_sel);
		} else if (handle.getId() == R.id.handle2) {
			handle.setImageResource(R.drawable.step_two_sel);
		} else if (handle.getId() == R.id.handle3) {
			handle.setImageResource(R.drawable.step_three_sel);
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) handle.getLayoutParams();
		int marginRight = Toolkit.px2dip(mContext, -20);
		Logger.getLogger().d("marginRight:" + marginRight);
		params.rightMargin = marginRight;
		handle.setLayoutParams(params);
	}
	
	/**
	 * The reverse of showFocusedHandle: the normal image and a zero right margin.
	 */
	private void showNormalHandle(ImageView handle) {
		if (handle.getId() == R.id.handle1) {
			handle.setImageResource(R.drawable.step_one_nor);
		} else if (handle.getId() == R.id.handle2) {
			handle.setImageResource(R.drawable.step_two_nor);
		} else if (handle.getId() == R.id.handle3) {
			handle.setImageResource(R.drawable.step_three_nor);
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) handle.getLayoutParams();
		params.rightMargin = 0;
		handle.setLayoutParams(params);
	}

	/**
	 * The start callback stamps the time the gate checks. The end callback reports mIndex, so
	 * subclasses set mIndex before calling super.onAnimationEnd, which gives the listener the new
	 * step.
	 */
	abstract class AnimationAdapter implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
			mLastAnimTimeMillis = System.currentTimeMillis();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mOnExpandListener != null) {
				mOnExpandListener.onExpand(mIndex);
			}
		}

	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnExpandListener(OnExpandListener onExpandListener) {
		this.mOnExpandListener = onExpandListener;
	}

	/**
	 * Called with the new step, 1 to 3, after a move animation ends.
	 */
	public interface OnExpandListener {
		/**
		 * @param index
		 *            the index
		 */
		void onExpand(int index);
	}

	/**
	 * The committed step; during a slide it is still the step being left.
	 */
	public int getIndex() {
		return mIndex;
	}
}
