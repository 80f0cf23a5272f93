/*
 * Displays Question items as question_item_view rows, putting each question's subject in the
 * detail text view. It starts empty, so items are added through the ArrayAdapter methods, and rows
 * are recycled through the Entity tag holder.
 */
package com.sydevan.tv.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.xml.Question;

public class FAQuestionAdapter extends ArrayAdapter<Question>{

    private LayoutInflater mInflater;
    public FAQuestionAdapter(Context context) {
        super(context, R.layout.question_item_view);
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row looks up its views once and stores them as its tag; recycled rows read them
        // back.
        Entity entity;
        if(convertView == null){
            entity = new Entity();
            convertView = mInflater.inflate(R.layout.question_item_view, null);
            entity.layout = (LinearLayout)convertView.findViewById(R.id.problem_layout);
            entity.problemDetail = (TextView)convertView.findViewById(R.id.problem_detail);
            convertView.setTag(entity);
        }else{
            entity = (Entity) convertView.getTag();
        }
        Question question = getItem(position);

        entity.problemDetail.setText(question.getSubject());

        return convertView;
    }

    private class Entity{
        private LinearLayout layout;
        private TextView problemDetail;
    }
}
