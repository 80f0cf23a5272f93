/*
 * Builds one tab per program of a star. parseMainTab reads starId from the extras and queries the
 * star's program list; a NMSProxyException is logged and leaves the list unset. For each program
 * it builds an intent to StarProductionActivity carrying starId and that program's id as
 * sectionId, loads the program's media to get its count, and creates a tab keyed by program id and
 * labelled with its name and count. If no programs are found, an error dialog finishes this
 * activity when closed.
 */
package com.sydevan.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sydevan.tv.R;
import com.sydevan.tv.mange.IStarManage;
import com.sydevan.tv.mange.impl.StarManageImpl;
import com.sydevan.tv.model.StarProgram;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.CommonTabCreater;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.dialog.OnDialogCloseListener;

import java.util.Iterator;
import java.util.List;

public class StarProductionTabActivity extends CommonTabActivity {
    private IStarManage mStarManage;
    private List<StarProgram> mStarPrograms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStarManage = new StarManageImpl();
        super.onCreate(savedInstanceState);
        
    }
    
    @Override
    protected void parseMainTab(CommonTabCreater tabCreater) {
        Bundle bundle = getIntent().getExtras();
        int starId = bundle.getInt("starId");
        try {
            mStarPrograms = mStarManage.queryStarMovieList(starId);
        } catch (NMSProxyException e) {
            Logger.getLogger().e(e.getMessage());
        }
        if(!Toolkit.isEmpty(mStarPrograms)){
            for (Iterator<StarProgram> iterator = mStarPrograms.iterator(); iterator.hasNext();) {
                StarProgram starProgram = (StarProgram) iterator.next();
                Intent intent = new Intent(StarProductionTabActivity.this, StarProductionActivity.class);
                // The same bundle is reused and sectionId overwritten on each pass; putExtras
                // copies its current values into the intent, so each tab's intent keeps its own
                // program id.
                bundle.putInt("sectionId", starProgram.getProgramId());
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Media must be loaded for this program before countStarMedia, which counts
                // whatever was loaded last.
                mStarManage.initMediaInfos(starProgram.getProgramId());
                int mediaSize = mStarManage.countStarMedia();
                tabCreater.createTabHost(starProgram.getProgramId().toString(),mediaSize,  starProgram.getProgramName(),intent);
            }
        } else {
            showError();
        }
	}

    /**
     * 显示错误信息
     */
    private void showError() {
        AlertUtil.showErrorDlg(StarProductionTabActivity.this, R.string.error,
                new OnDialogCloseListener() {
                    @Override
                    public void onClose() {
                        finish();
                    }
                });
    }
}
