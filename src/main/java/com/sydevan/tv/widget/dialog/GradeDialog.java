/*
 * Lets the user rate a media item on a RatingBar, where the number shown is twice the star rating.
 * setMediaDetail and setDefaultScore must be called before show(), which fills the name, the
 * number and the bar after super.show(). OK passes the bar's raw star rating to the listener and
 * closes the dialog; Cancel only closes it.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.xml.MediaDetail;

/**
 * 评分对话框
 * 
 */
public class GradeDialog extends CommonDialog implements View.OnClickListener {

	private static final String TAG = "GradeDialog";

	private Context mContext;

	private RatingBar mScoreBar;
	private TextView mMediaName;
	private TextView mScoreNum;
	private Button mOkBtn;
	private Button mCancelBtn;

	/**
	 * Uses the doubled scale, and setRating halves it, so 8 shows as 4 stars. It defaults to 0.
	 */
	private float mDefaultScore;
	private OnGradeOkListener mOnGradeOkListener;

	private MediaDetail mMediaDetail;

	public interface OnGradeOkListener {

		void onGradeOk(float gradeScore);

	}

	public GradeDialog(Context context) {
		this(context, R.style.Theme_CustomDialog);
	}

	public GradeDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_dialog);

		mOkBtn = (Button) findViewById(R.id.ok_btn);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mMediaName = (TextView) findViewById(R.id.media_name);
		mScoreNum = (TextView) findViewById(R.id.score_num);
		mScoreBar = (RatingBar) findViewById(R.id.media_score);
		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mScoreBar.setOnClickListener(this);
		mScoreBar.setNextFocusDownId(R.id.ok_btn);

		mScoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				// Keeps the number in step with user changes, so 3.5 stars shows as "7.0".
				mScoreNum.setText("" + (rating * 2));
			}

		});

	}

	@Override
	public void show() {
		if (mContext != null && mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				Logger.getLogger().e("This activity is finishing!");
			} else {
				super.show();
				fillWidgetContent();
			}
		} else {
			Logger.getLogger().e("This context is not a activity!");
		}
	}

	private void fillWidgetContent() {
		if (mMediaDetail != null ) {
			mMediaName.setText(mMediaDetail.getName());
		}
		
		mScoreNum.setText("" + mDefaultScore);
		mScoreBar.setRating(mDefaultScore / 2.0f);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok_btn) {
			if (mOnGradeOkListener != null) {
				// Reports the star value, not the doubled number, so a displayed 8.0 arrives as
				// 4.0.
				mOnGradeOkListener.onGradeOk(mScoreBar.getRating());
			}
			dismiss();
		} else if (id == R.id.cancel_btn) {
			dismiss();
		}
	}

	public void setMediaDetail(MediaDetail mediaDetail) {
		this.mMediaDetail = mediaDetail;
	}
	
	public void setDefaultScore(float defaultScore) {
		this.mDefaultScore = defaultScore;
	}

	public void setOnGradeOkListener(OnGradeOkListener onGradeOkListener) {
		this.mOnGradeOkListener = onGradeOkListener;
	}

}
