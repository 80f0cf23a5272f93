/*
 * Fills a GridView of media posters from MediaInfo items held in ArrayAdapter storage and opens a
 * media's detail screen on click. The caller's item layout sets showMode, which picks the
 * placeholder poster and is passed on to the detail screen with showType. getView sets the name,
 * pay badge, new badge, corner info and placeholder poster, then binds touch and click listeners.
 * Both listeners write the item position into the grid's plain tag and its mediaGridView_tag tag.
 * A touch-down refreshes the shared detail panel, and a later click reuses the MediaDetail loaded
 * there when the id matches.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.dao.IUpcomingDao;
import com.sydevan.tv.dao.impl.UpcomingDaoImpl;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IVipPrefectureManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.VipPrectureManageImpl;
import com.sydevan.tv.utils.FrameDetailUtil;
import com.sydevan.tv.utils.MediaDetailUtil;
import com.sydevan.tv.utils.MediaPosterBanner;
import com.sydevan.tv.widget.FrameDetailView;
import com.sydevan.tv.xml.Image;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.RefreshData;
import com.sydevan.tv.xml.document.EPGData;

/**
 * 
 * @包名		： com.sydevan.tv.widget.adapter
 * @描述		： 表格显示
 *
 */
public class PlatformMediaAdapter extends ArrayAdapter<MediaInfo> {

	private LayoutInflater mInflater = null;
	
	private Context mContext;
	
	/**
	 * 值：true- 第一次加载
	 *   false- 其他情况
	 */
	private boolean hasFirstLoaded = false;
	
	/**
	 * 第一个View对象
	 */
	private View firstView;
	
	/**
	 * 媒体 业务处理接口
	 */
	private IMediaDetailManage mediaDetailManage;
	
	/**
	 * vip专区 业务处理接口
	 */
	private IVipPrefectureManage vipPrefectureManage;
	

	/**
	 * 即将到来 业务处理接口
	 */
	private IUpcomingDao mUpcomingDao;
	
	/**
	 * 详细信息面板
	 */
	private FrameDetailView mDetailView;
	
	private GridView mGridView;
	
	private int mItemTheme;
	
	private int showType;
	private int showMode;
	
	
	public PlatformMediaAdapter(Context context, GridView gridView, int itemTheme, int showType) {
		// No list is given to super, so items arrive later through ArrayAdapter's add methods.
		super(context, itemTheme);
		mContext = context;
		this.mGridView = gridView;
		this.mItemTheme = itemTheme;
		this.showType = showType;
		
		mediaDetailManage = new MediaDetailManageImpl();
		vipPrefectureManage = new VipPrectureManageImpl();
		mUpcomingDao = new UpcomingDaoImpl();
		// One detail panel is shared by all rows, and each touch-down reloads it with the touched
		// media.
		mDetailView = new FrameDetailView(mContext, 0);
		mInflater = LayoutInflater.from(mContext);
		
		// Example: passing media_gridview_horizontal_item gives showMode 0 and the big
		// placeholder; any other layout gives 1 and the bottom placeholder.
		if(itemTheme==R.layout.media_gridview_horizontal_item){
				showMode=0;
		}else{
			showMode=1;
		}
	}


	@Override
	public synchronized View getView(final int position, View convertView, final ViewGroup parent) {
		Entity entity = null;
		if (convertView == null) {
			entity = new Entity();
			convertView = mInflater.inflate(mItemTheme, null);
			entity.imageView = (ImageView) convertView.findViewById(R.id.poster);
			entity.textView = (TextView) convertView.findViewById(R.id.name);
			entity.scoreBar = (RatingBar) convertView.findViewById(R.id.media_score);
			entity.payIcon = (ImageView) convertView.findViewById(R.id.payIcon);
			entity.extraLayout = (RelativeLayout)convertView.findViewById(R.id.extraLayout);
			entity.defiIcon = (ImageView)convertView.findViewById(R.id.defiIcon);
			entity.updatedInfo = (TextView)convertView.findViewById(R.id.updatedInfo);
			entity.newIcon = (ImageView)convertView.findViewById(R.id.new_icon);
			convertView.setTag(entity);
		}else {
			entity = (Entity) convertView.getTag();
		}
		
		MediaInfo mediaInfo = getItem(position);
		
		// The id must be a decimal integer string, or parseInt throws and the row cannot be drawn.
		final int mediaId = Integer.parseInt(mediaInfo.getId());
		
		entity.textView.setText(mediaInfo.getName());//名称全部显示
		
		//即将上映，影片直接不显示收费图层
		if(!mUpcomingDao.isUpcoming(mediaId)){
			showChargeIconFromEpg(entity, mediaInfo);
		}else{
			entity.payIcon.setVisibility(View.GONE);
		}
		
		showNewIconFromEpg(entity,mediaInfo);
		/**
		* 海报右下角 信息展示
		*/			
		MediaPosterBanner.showExtraInfo(entity.extraLayout, entity.defiIcon, entity.updatedInfo, mediaInfo);
		
		//图片处理
		Image image = mediaInfo.getImage();
		String imgUrl = "";
		if (image != null) {
			imgUrl = EPGData.imageBasePath + image.getSrc();
		}
		
		// The poster shows only a placeholder here; its tag holds the image URL, which is empty
		// when the media has no image.
		entity.imageView.setTag(imgUrl);
		
		if(showMode==0){
			entity.imageView.setImageResource(R.drawable.index_big_default);
		}else{
			entity.imageView.setImageResource(R.drawable.index_bottom_default);
		}
		entity.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		bindEvent(convertView, parent, mediaInfo, position);
		
		return convertView;
	}

	class Entity {
		private ImageView imageView;
		private TextView textView;
		private RatingBar scoreBar;
		private ImageView payIcon;
		private RelativeLayout extraLayout;
		private ImageView defiIcon;
		private TextView updatedInfo;
		private ImageView newIcon;
	}
	
	private void showScoreBar(Entity entity, MediaInfo mediaInfo) {
		float avgScore = 0.0f;
		if (mediaInfo.getAvgGrade() != null) {
			// The grade is halved for the bar: an average grade of 8 shows 4.0, and a null grade
			// shows 0.
			avgScore = mediaInfo.getAvgGrade() / 2.0f;
		}
		
		entity.scoreBar.setRating(avgScore);
		
	}
	
	private void showNewIconFromEpg(Entity entity, MediaInfo mediaInfo){
		RefreshData rd = mediaInfo.getRefreshData();
		// Only a refresh value of exactly 0 shows the new badge; a missing RefreshData or value
		// hides it.
		if(rd!=null&&rd.getRefresh()!=null&&rd.getRefresh()==0){
			entity.newIcon.setVisibility(View.VISIBLE);
		}else{
			entity.newIcon.setVisibility(View.GONE);
		}
	}
	
	private void showChargeIconFromEpg(Entity entity, MediaInfo mediaInfo) {
		Integer charge = mediaInfo.getCharge();
		if (charge == null) {
			// A missing charge flag counts as free.
			charge = 0;
		}
		if (charge == 1) {
			int chargeToolId = vipPrefectureManage.getChargeToolBySectionId(mediaInfo.getPid());
			// Paid media get the purchased badge when the subscription check for the section's
			// charge tool and this media id passes, and the VIP badge otherwise.
			if(EPGData.isVodSubscribed(chargeToolId, Integer.parseInt(mediaInfo.getId()))){ //是否已经订购
				entity.payIcon.setVisibility(View.VISIBLE);
				entity.payIcon.setImageResource(R.drawable.purchased_icon);
			}else{
				//Chagedr = 1  //收费
				entity.payIcon.setVisibility(View.VISIBLE);
				entity.payIcon.setImageResource(R.drawable.vip_icon);
			}
		} else {
			//Chagedr != 1 //免费
			entity.payIcon.setVisibility(View.GONE);
		}
	}


	/**
	 * 媒体 ImageView 事件绑定
	 * @param convertView 
	 * @param parent
	 * @param mediaInfo
	 * @param position 
	 */
	private void bindEvent(View convertView,final ViewGroup parent,final MediaInfo mediaInfo, final int position) {
		//设置事件
		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
					
				// Written on every touch event, not only on down, so the grid's tags always hold
				// the last touched position.
				mGridView.setTag(Integer.valueOf(position));
				mGridView.setTag(R.string.mediaGridView_tag, Integer.valueOf(position));
				
				int action = event.getAction();
				int count = parent.getChildCount();
				if(action == MotionEvent.ACTION_DOWN){
					
					int mediaId = Integer.parseInt(mediaInfo.getId());
					FrameDetailUtil.updateFrameDetail(mDetailView, mediaId);
				}
				// Returning false lets the row's click listener still fire after the touch.
				return false;
			}

		});
		
		//设置点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mGridView.setTag(Integer.valueOf(position));
				mGridView.setTag(R.string.mediaGridView_tag, Integer.valueOf(position));
				mGridView.setSelection(position);
					
				int mediaId = Integer.parseInt(mediaInfo.getId());
				//优先直接取mDetailView中使用的mediaDetail
				MediaDetail mediaDetail = mDetailView.getmMediaDetail();
				// The panel's loaded detail is reused only when it belongs to this media;
				// otherwise, for example after the panel was updated for another tile, the detail
				// is requested by id.
				if (mediaDetail != null && mediaId == mediaDetail.getId()) { //如果两个媒体id相同，直接进入详情
					//进入媒体详情
					MediaDetailUtil.showDetail(mContext, mediaDetail,showMode,showType);
				}else {
					//根据媒体详情请求详情信息
					MediaDetailUtil.showDetail(mContext, mediaId,showMode,showType);
				}
			}
		});

	}
}
