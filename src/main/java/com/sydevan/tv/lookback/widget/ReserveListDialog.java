/*
 * Activity that lists reserved programmes passed in the "ReserveInfo" intent extra as a
 * WrappReserve. Selecting an entry builds an ActInfo from its channel and repertoire ids and runs
 * LoadArtAndPlayTask. When that task reports success the activity finishes. On failure an error
 * toast appears and the list stays open for another choice.
 */
package com.sydevan.tv.lookback.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.sydevan.tv.R;
import com.sydevan.tv.lookback.adapter.ReservePushAdapter;
import com.sydevan.tv.lookback.service.LoadArtAndPlayTask;
import com.sydevan.tv.lookback.service.LoadArtAndPlayTask.OnLoadPlayComplete;
import com.sydevan.tv.model.ReserveInfoBean;
import com.sydevan.tv.model.WrappReserve;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.xml.ActInfo;

import java.util.Collections;
import java.util.List;

public class ReserveListDialog extends Activity {

    private ListView mResPushListView;
    private List<ReserveInfoBean> mPushReserveList;
    private ReservePushAdapter mReservePushAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reserve_dialog);

        mResPushListView = (ListView) findViewById(R.id.reserve_push_list);

        WrappReserve wrap = (WrappReserve) getIntent().getSerializableExtra("ReserveInfo");// 这里需要强制转换
        if (wrap != null) {
            mPushReserveList = wrap.getReserveList();// 这里就是 get 数据了
        }

        // A list that Toolkit.isEmpty reports as empty is replaced by an immutable empty list, so
        // the adapter always receives a list.
        if (Toolkit.isEmpty(mPushReserveList)) {
            mPushReserveList = Collections.emptyList();
        }

        mReservePushAdapter = new ReservePushAdapter(this, mPushReserveList);

        mResPushListView.setAdapter(mReservePushAdapter);

        mResPushListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReserveInfoBean rb = (ReserveInfoBean) mReservePushAdapter.getItem(position);

                ActInfo actInfo = new ActInfo();
                // Ids become strings by concatenation; for example, channel id 12 becomes "12".
                actInfo.setCid("" + rb.getChannelId());
                actInfo.setId("" + rb.getRepertoireId());
                new LoadArtAndPlayTask(ReserveListDialog.this, actInfo, new OnLoadPlayComplete() {

                    @Override
                    public void onComplete(boolean isSuccess) {
                        // Success closes the list. Failure shows the terminal message for key
                        // "20014" as an error toast.
                        if (isSuccess) {
                            ReserveListDialog.this.finish();
                        } else {
                            String msg = RCMap.getTerminalMsg("20014");
                            CustomToast customToast = CustomToast.makeText(ReserveListDialog.this, msg, Toast.LENGTH_SHORT, CustomToast.MsgType.ERROR);
                            customToast.show();
                        }

                    }
                }).execute();

            }

        });

    }

}
