/*
 * Shows Star items as poster cells inflated from the layout id given to the constructor. On
 * touch-down it pushes the touched star into a detail view. getView reuses the row's Entity from
 * the view tag, writes the star's user name, stores the poster URL in the image view's tag, and
 * shows a placeholder drawable. bindEvent adds the touch listener, which also writes the touched
 * position into the parent's tag.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.utils.AnimationUtil;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.Star;
import com.sydevan.tv.xml.document.EPGData;

/**
 * @ClassName: StarAdapter
 * @Description: 明星适配器
 * 
 */
public class StarAdapter extends ArrayAdapter<Star> {
    private Context mContext;
    private AnimationUtil mAnimationUtil;
    private FrameDetailView mDetailView;
    private LayoutInflater mInflater = null;
    /**
     * Layout resource inflated for every row; it must contain views with the ids poster and name.
     */
    private final int mItemTheme;

    LoadingDialog mLoading;

    public StarAdapter(Context context, int textViewResourceId) {
	super(context, textViewResourceId);
	this.mContext = context;
	this.mItemTheme = textViewResourceId;
	mAnimationUtil = new AnimationUtil(this.mContext);
	mInflater = LayoutInflater.from(context);
	// A single detail view created here is shared by every row and refreshed on each touch-down.
	mDetailView = new FrameDetailView(context, 0);

	mLoading = new LoadingDialog(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
	Entity entity;
	if (convertView == null) {
	    entity = new Entity();
	    convertView = mInflater.inflate(mItemTheme, null);
	    entity.imageView = (ImageView) convertView.findViewById(R.id.poster);
	    entity.textView = (TextView) convertView.findViewById(R.id.name);
	    convertView.setTag(entity);
	} else {
	    entity = (Entity) convertView.getTag();
	}
	
	final Star star = getItem(position);
	
	entity.textView.setText(star.getUserName());
	String url = "";
	if(star != null)
	    url = (EPGData.imageBasePath + star.getStarPhoto());
	entity.imageView.setTag(url);
	// Each bind resets the image to the placeholder, so a recycled row does not keep the previous
	// star's picture.
	entity.imageView.setImageResource(R.drawable.index_bottom_default);
	entity.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	
	bindEvent(convertView, parent, star, position);
	
	return convertView;
    }

    private void bindEvent(View convertView, final ViewGroup parent,
	    final Star star, final int position) {
	convertView.setOnTouchListener(new View.OnTouchListener() {

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		// Runs for every touch action, not only down, so the parent tag holds the last touched
		// position.
		parent.setTag(position);
		int action = event.getAction();
		int child = parent.getChildCount();
		if (action == MotionEvent.ACTION_DOWN) {
		    for (int i = 0; i < child; i++) {
			parent.getChildAt(i);
		    }
		    FrameDetailUtil.updateFrameDetail(mDetailView, star);
		}
		// Returning false lets the row's normal click and focus handling proceed.
		return false;
	    }
	});
    }

    class Entity {
	private ImageView imageView;
	private TextView textView;
    }

}
