/*
 * Lists episode ContentNodes in a row layout chosen by the caller, which also sets one of two
 * modes: the horizontal layout shows topic and expected time, any other layout only the formatted
 * episode name. Each bind colors the text by the visited-record store and shows the bookmark icon
 * only on the row whose position is stored as a tag on the parent list. A second tag on the parent
 * holds a focus position used to choose marquee or end ellipsis for the name.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IVisitedRecordManage;
import com.sydevan.tv.mange.impl.VisitedRecordManageImpl;
import com.sydevan.tv.model.EpisodeViewHolder;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.ContentNode;

import java.util.List;

public class EpisodeAdapter extends ArrayAdapter<ContentNode> {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private int mShowMode;
    private IVisitedRecordManage mPlayRecordManage;

    /**
     * Layout resource used for the ArrayAdapter and for every inflated row; it also fixes
     * mShowMode.
     */
    private final int mItemTheme;

    public EpisodeAdapter(Context context, int itemTheme, List<ContentNode> episodes) {
        super(context, itemTheme, episodes);
        this.mContext = context;
        this.mItemTheme = itemTheme;
        // 0: horizontal items with topic and time, 1: name only
        if (itemTheme == R.layout.episode_list_horizontal_item){
            this.mShowMode = 0;
        }else {
            this.mShowMode = 1;
        }
        mInflater = LayoutInflater.from(this.mContext);
        mPlayRecordManage = new VisitedRecordManageImpl(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EpisodeViewHolder entity;
        if (convertView == null) {
            entity = new EpisodeViewHolder();
            convertView = mInflater.inflate(mItemTheme, null);
            entity.name = (TextView) convertView.findViewById(R.id.episode_name);
            entity.bookmark = (ImageView) convertView.findViewById(R.id.episode_bookmark);
            if (this.mShowMode == 0) {
                // The time view is looked up only in mode 0, so in mode 1 a new holder's rtime
                // stays null, and wrapRecordText checks for that.
                entity.rtime = (TextView) convertView.findViewById(R.id.episode_time);
            }
            convertView.setTag(entity);
        }else {
            entity = (EpisodeViewHolder) convertView.getTag();
        }
        ContentNode cn = getItem(position);

        String text = String.format(mContext.getString(R.string.media_episode_text), cn.getName());
        // Mode 0 prefers the topic and falls back to the episode string built from the name when
        // the topic is empty; mode 1 always uses that string.
        if (this.mShowMode == 0) {
            if (!Toolkit.isEmpty(cn.getTopic())) {
                entity.name.setText(cn.getTopic());
            } else {
                entity.name.setText(text);
            }
            String time = Toolkit.formatExpectTime(cn.getExpect());
            entity.rtime.setText(time);
        }else{
            entity.name.setText(text);
        }

        wrapRecordText(cn.getId(),entity);
        // Bookmark visibility is set on every bind so a recycled row does not keep the icon.
        displayBookMark(position, parent, entity);
        return convertView;
    }

    private void wrapRecordText(int cid, EpisodeViewHolder entity){
        boolean isExist = mPlayRecordManage.isExist(cid);
        ColorStateList normal = mContext.getResources().getColorStateList(R.drawable.episode_list_text_selector);
        int recordColor = mContext.getResources().getColor(R.color.recorded_text);
        if (isExist) {
            if (entity.name != null) entity.name.setTextColor(recordColor);
            if (entity.rtime != null) entity.rtime.setTextColor(recordColor);
        } else {
            if (entity.name != null) entity.name.setTextColor(normal);
            if (entity.rtime != null) entity.rtime.setTextColor(normal);
        }
    }

    /**
     * 书签显示
     *
     * @param position
     * @param parent
     * @param holder
     */
    private void displayBookMark(int position, View parent, EpisodeViewHolder holder) {
        // The tag under tag_bookmark_pos holds the bookmarked position; e.g. a tag of 2 shows the
        // icon on row 2 and hides it elsewhere, while a missing or non-integer tag gives -1 and
        // hides it on every row.
        Object v = parent.getTag(R.integer.tag_bookmark_pos);
        int pos = -1;
        if (v != null && Toolkit.isInteger(v.toString())) {
            pos = Integer.parseInt(v.toString());
        }

        if (pos == position) {
            holder.bookmark.setVisibility(View.VISIBLE);
        } else {
            holder.bookmark.setVisibility(View.GONE);
        }
    }

    /**
     * 设置省略的方式，标题被选中为“Marquee”否则为“End”
     *
     * @param position
     * @param parent
     * @param holder
     */
    private void setEllipsizeMode(int position,View parent, EpisodeViewHolder holder) {
        // Same scheme with the tag_focus_pos tag: only the matching row gets an endless marquee
        // (repeat limit -1), and the others end with an ellipsis.
        Object v = parent.getTag(R.integer.tag_focus_pos);
        int pos = -1;
        if(v != null && Toolkit.isInteger(v.toString())){
            pos = Integer.parseInt(v.toString());
        }else{
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (pos == position) {
            holder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.name.setMarqueeRepeatLimit(-1);
        } else {
            holder.name.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
