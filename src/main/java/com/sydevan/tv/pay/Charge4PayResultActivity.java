/*
 * Runs the last step of a purchase. It starts an external payment through QuavoRix, reads the XML
 * result that arrives through onNewIntent, reports that result to the backend, and polls the order
 * state until the order is bought, has failed or has timed out. Background threads never change
 * views directly: they post codes to mHandler or use runOnUiThread, and the show* methods then
 * rewrite the message text and choose which retry buttons are visible. A confirmed purchase is
 * recorded in EPGData, and one second later play runs from the VideoPlayerAfterPay data through
 * mTimerHandler. Exiting or playing closes the rest of the pay flow through
 * PayActivitiesManage.finishAllActivity.
 */
package com.sydevan.tv.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevan.tv.ProgramTabSort;
import com.sydevan.tv.R;
import com.sydevan.tv.activity.KSActivity;
import com.sydevan.tv.activity.ProgramTabActivity;
import com.sydevan.tv.quavorix.QuavoRix;
import com.sydevan.tv.quavorix.MyXmlPullParser;
import com.sydevan.tv.quavorix.ResultData;
import com.sydevan.tv.mange.IMediaDetailManage;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.impl.MediaDetailManageImpl;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mediaPlayer.VideoPlayerAfterPay;
import com.sydevan.tv.mediaPlayer.VideoPlayerUtils;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.VideoData;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.widget.CustomToast;
import com.sydevan.tv.widget.dialog.AlertDialog;
import com.sydevan.tv.widget.dialog.DefinitionDialog;
import com.sydevan.tv.widget.dialog.LoadingDialog;
import com.sydevan.tv.xml.ContentNode;
import com.sydevan.tv.xml.document.EPGData;

/**
 * Result screen whose single message text and button set are rewritten by each show* method, so
 * the last one called decides what the user sees.
 */
public class Charge4PayResultActivity extends KSActivity implements View.OnClickListener {
    private static final String TAG = "Charge4PayResultActivity";

    /**
     * onNewIntent needs the payment result to equal this string exactly before it starts the
     * order-state query. chargeReusltNotify parses the value as a number instead, so it treats "0"
     * and "00" alike.
     */
    private static final String CHINAPAY_RECHARGERESULT_SUCCESS = "00";

    /**
     * Codes for mTimerHandler. They share numeric values with the mHandler codes below, which
     * causes no clash because each handler only receives its own messages.
     */
    private static final int START_PLAY = 1000;
    private static final int EXIT_PAY = 1001;

    /**
     * Codes for mHandler, posted from other threads so that the matching show* method runs on the
     * main thread. GET_ORDERNO_STATE starts a new polling thread instead of changing the screen.
     */
    private static final int GET_ORDERNO_STATE = 1000;
    private static final int PURCHASING = 1001;
    private static final int PURCHASE_SUCCESS = 1002;
    private static final int PURCHASE_FAILURE = 1003;
    private static final int PURCHASE_TIMEOUT = 1004;

    private Button mArtBtn;
    private TextView mTitleName;
    private Button mPlayBtn;
    private Button mSeeConsumeRecordBtn;
    private Button mRePurchaseBtn;
    private Button mReDeductBtn;
    private Button mReSelectPayTypeBtn;
    private Button mReQueryStateBtn;
    private TextView mPayResultInfo;

    /**
     * Created lazily by showLoadingInfo and reused for every later loading phase.
     */
    private LoadingDialog mLoadingDlg;

    private QuavoRix mQuavoRix;
    /**
     * Purchase description from the launching Intent. initWidgetData reads its fields straight
     * away, and callThreePayPlugin, ReDeductChargeTask and showPurchaseSuccessInfo all read it
     * later.
     */
    private PayBundle mPayBundle;
    private Charge mCharge;
    private ResultData mResultData;

    /**
     * Set only by showPurchaseSuccessInfo and cleared on each new payment result. Once it is true,
     * onBackPressed exits without asking.
     */
    private boolean isPaySuccess = false;

    /**
     * Built during construction on the main thread, so it posts to the main looper.
     * showPurchaseSuccessInfo sends START_PLAY here with a one-second delay.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case START_PLAY:
                    play(Charge4PayResultActivity.this);
                    break;
                case EXIT_PAY:
                    exitPay();
                    break;
            }
        }
    };

    /**
     * Bridge from onNewIntent and GetOrderNoStateThread to the UI. Each code maps to one screen
     * state, except GET_ORDERNO_STATE, which starts polling.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ORDERNO_STATE:
                    new GetOrderNoStateThread(mOrderNo).start();
                    break;
                case PURCHASING:
                    showPurchasingInfo();
                    break;
                case PURCHASE_SUCCESS:
                    showPurchaseSuccessInfo();
                    break;
                case PURCHASE_FAILURE:
                    showPurchaseFailureInfo();
                    break;
                case PURCHASE_TIMEOUT:
                    showPurchaseTimeoutInfo();
                    break;

            }
        }

    };

    /**
     * Order number from the payment result. It is stored only when the result equals the success
     * code, and the reQueryOrderState button reuses it.
     */
    private String mOrderNo;

    /**
     * Must run after setContentView; otherwise the lookups find no views. Every button routes its
     * clicks to onClick.
     */
    private void initWidget() {
        mArtBtn = (Button)findViewById(R.id.serve_article);

        mTitleName = (TextView) findViewById(R.id.buyName);
        mPlayBtn = (Button) findViewById(R.id.playBtn);
        mSeeConsumeRecordBtn = (Button) findViewById(R.id.seeConsumerRecordBtn);
        mRePurchaseBtn = (Button) findViewById(R.id.pay_anew);
        mReDeductBtn = (Button) findViewById(R.id.pay_rededuct);
        mReSelectPayTypeBtn = (Button) findViewById(R.id.reSelectPayType);
        mReQueryStateBtn = (Button) findViewById(R.id.reQueryOrderState);
        mPayResultInfo = (TextView) findViewById(R.id.charge_pay_succeed_text);

        mPlayBtn.setOnClickListener(this);
        mSeeConsumeRecordBtn.setOnClickListener(this);
        mRePurchaseBtn.setOnClickListener(this);
        mReDeductBtn.setOnClickListener(this);
        mReSelectPayTypeBtn.setOnClickListener(this);
        mReQueryStateBtn.setOnClickListener(this);
        mArtBtn.setOnClickListener(this);
    }

    /**
     * Dispatches on pay_resultCode. A value of 100 means the deduction failed and shows its error
     * code; 0 and 101 both carry a Charge and start the external payment. Any other value,
     * including the -1 default, leaves the views as laid out.
     */
    private void initWidgetData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int resultCode = bundle.getInt("pay_resultCode", -1);
            mPayBundle = (PayBundle) bundle.getSerializable("pay_bundle");
            String chargeTollName = mPayBundle.chargeTollName;
            String mediaName = mPayBundle.mediaName;
            // When both names are present, mediaName wins, because it is set second and overwrites
            // the toll name.
            if (chargeTollName != null) {
                mTitleName.setText(chargeTollName);
            }
            if (mediaName != null) {
                mTitleName.setText(mediaName);
            }

            if (resultCode == 100) {
                int errorCode = bundle.getInt("deduct_charge_errorCode");
                showDeductFailureInfo(errorCode);
            } else if (resultCode == 0) {
                mCharge = (Charge) bundle.getSerializable("charge_info");
                callThreePayPlugin(mCharge);
            } else if (resultCode == 101) {
                mCharge = (Charge) bundle.getSerializable("charge_info");
                callThreePayPlugin(mCharge);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.getLogger().d("onCreate:" + savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge4_pay_result);

        // Order matters: initWidgetData writes into the views that initWidget looks up.
        initWidget();
        initWidgetData();
    }

     @Override
    protected void onRestart() {
        Logger.getLogger().d("onRestart");
        super.onRestart();
    }

    /**
     * Receives the payment result as XML in the payResultXml extra. Every parsed result is first
     * reported to the backend. An empty recharge result counts as a user cancel; the success code
     * stores the order number and starts polling; any other value shows the failure screen. A null
     * parse result is only logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.getLogger().d("onNewIntent:" + intent);
        super.onNewIntent(intent);
        // Cleared so that a back press during the new check asks for confirmation again.
        isPaySuccess = false;

        Bundle bundle = intent.getExtras();
        String rechargeResultXML = bundle.getString("payResultXml");
        Logger.getLogger().d("payResultXml:[" + rechargeResultXML + "]");

        mResultData = MyXmlPullParser.parseResultData(rechargeResultXML);
        Logger.getLogger().d("mResultData-->" + mResultData);

        if (mResultData != null) {
            String rechargeResult = mResultData.getRechargeResult();
            String orderNum = mResultData.getOrderNum();
            Logger.getLogger().d("orderNum-->" + orderNum);
            Logger.getLogger().d("rechargeResult-->" + rechargeResult);
            // The report runs on its own thread and is not awaited, so the screen update below
            // proceeds alongside it.
            chargeReusltNotify(orderNum, rechargeResult);
            if (rechargeResult == null || rechargeResult.trim().length() == 0) {
                showUserCanceledPurchaseInfo();
            } else {
                if (CHINAPAY_RECHARGERESULT_SUCCESS.equals(rechargeResult)) {
                    mOrderNo = orderNum;
                    // Polling is started through mHandler, which launches GetOrderNoStateThread,
                    // so the network calls stay off the main thread.
                    mHandler.sendEmptyMessage(GET_ORDERNO_STATE);
                } else {
                    showPurchaseFailureInfo();
                }
            }
        } else {
            Logger.getLogger().d("mResultData return null");
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.playBtn) {
            play(this);
        } else if (viewId == R.id.seeConsumerRecordBtn) {
            Intent intent = new Intent(this, ProgramTabActivity.class);
            intent.putExtra("selectedTab", ProgramTabSort.CONSUME_RECORD);
            startActivity(intent);
        } else if (viewId == R.id.pay_anew) {
            // Restarts the external payment with the current mCharge, which ReDeductChargeTask
            // replaces after a successful re-deduct.
            callThreePayPlugin(mCharge);
        } else if (viewId == R.id.pay_rededuct) {
            // Re-deducts on a background task, using the event id and pay type held in mPayBundle.
            new ReDeductChargeTask().execute(mPayBundle);
        } else if (viewId == R.id.reSelectPayType) {
            Intent intent2 = new Intent(this, Charge2WhichToPayActivity.class);
            // CLEAR_TOP brings an existing Charge2WhichToPayActivity forward and removes the
            // activities above it. The same pay_bundle is passed so the choice screen starts from
            // the same purchase.
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent2.putExtra("pay_bundle", mPayBundle);
            startActivity(intent2);
            finish();
        } else if (viewId == R.id.reQueryOrderState) {
            // Uses the default retry counts: one backend query, then up to four queries to the
            // second source.
            new GetOrderNoStateThread(mOrderNo).start();
        } else if (viewId == R.id.serve_article) {
            showServeActicle();
        }

    }

    /**
     * Closes every activity registered with PayActivitiesManage, clears the cached playback data
     * in VideoPlayerAfterPay, then finishes this screen.
     */
    private void exitPay() {
        PayActivitiesManage.finishAllActivity();
        VideoPlayerAfterPay.clearCacheData();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before success, back opens a confirmation whose cancel listener does nothing, so the
        // screen stays. After success, back exits at once.
        if (!isPaySuccess) {
            AlertUtil.showAlert(Charge4PayResultActivity.this, R.string.confirm_exit_charge,
                    getString(R.string.ok), new AlertDialog.OnOkBtnClickListener() {

                        @Override
                        public void onClick() {
                            exitPay();
                        }
                    }, getString(R.string.cancel), new AlertDialog.OnCancelBtnClickListener() {

                        @Override
                        public void onClick() {

                        }
                    });
        } else {
            exitPay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.getLogger().d("onDestroy()");
    }

    private void showServeActicle() {
        PayUtil.showPayServeActicle(this, false, null, false, null);
    }

    /**
     * Shows the in-progress text with every button hidden, then handles only pay type 1. If
     * Toolkit.isExistApp reports the package missing, a warning toast and the retry screen appear;
     * otherwise a QuavoRix order is filled in and doPayAction is called. Any other pay type leaves
     * only the in-progress text.
     */
    private void callThreePayPlugin(Charge charge) {
        showDeductSuccessInfo();
        int payTypeId = mPayBundle.payTypeId;
        if (payTypeId == 1) {
            boolean isEixstApp = Toolkit.isExistApp(this, "com.sydevan.tv");
            if (!isEixstApp) {
                CustomToast.makeText(this, String.format(RCMap.getTerminalMsg("21009"), PayUtil.getPayTypeName(payTypeId)),
                        Toast.LENGTH_SHORT, CustomToast.MsgType.WARN).show();
                showCallThreePayPluginFailureInfo(payTypeId);
            } else {
                mQuavoRix = new QuavoRix(this);
                // The integer fee is multiplied by 0.01 as a double, so a fee of 1500 becomes 15.0
                // and the amount string is "15.0".
                mQuavoRix.setPurchAmounts(String.valueOf(charge.getFee().intValue() * 0.01));
                mQuavoRix.setOrderNum(charge.getOrderNo());
                mQuavoRix.setTraceNum(charge.getTrackNo());
                // Picks names in the opposite order to the title: the toll name first, with the
                // media name as the fallback.
                if (mPayBundle.chargeTollName != null) {
                    mQuavoRix.setOrderInfo(mPayBundle.chargeTollName);
                } else {
                    mQuavoRix.setOrderInfo(mPayBundle.mediaName);
                }

                mQuavoRix.doPayAction();

            }
        }

    }

    private void showDeductSuccessInfo() {
        // Fixed in-progress text; every action button is hidden, so nothing can be pressed while
        // the external payment runs.
        String payResultMsg = "正在调用第三方支付组件进行支付...";

        mPayResultInfo.setText(payResultMsg);

        hideView(mPlayBtn);
        hideView(mSeeConsumeRecordBtn);
        hideView(mRePurchaseBtn);
        hideView(mReDeductBtn);
        hideView(mReSelectPayTypeBtn);
        hideView(mReQueryStateBtn);
    }

    /***
     * 扣费失败
     */
    private void showDeductFailureInfo(int resultCode) {
        // The message joins the JNI text for the error code with a second terminal text inside the
        // terminal template. Only the re-deduct button stays, relabelled as retry and focused.
        String formatStr = RCMap.getTerminalMsg("21023");
        String payResultMsg = String.format(formatStr, RCMap.getJniMsg(resultCode), RCMap.getTerminalMsg("20021"));

        mPayResultInfo.setText(payResultMsg);

        hideView(mPlayBtn);
        hideView(mSeeConsumeRecordBtn);
        hideView(mRePurchaseBtn);
        showView(mReDeductBtn);
        hideView(mReSelectPayTypeBtn);
        hideView(mReQueryStateBtn);
        mReDeductBtn.setText(R.string.charge_retry);
        mReDeductBtn.requestFocus();
    }

    private void showCallThreePayPluginFailureInfo(int payTypeId) {
        // Shown when the payment app is missing. It offers both a payment retry and a return to
        // choosing another pay type.
        String paytypeName = PayUtil.getPayTypeName(payTypeId);
        String formatStr = RCMap.getTerminalMsg("21009");
        String payResultMsg = String.format(formatStr, paytypeName);

        mPayResultInfo.setText(payResultMsg);

        hideView(mPlayBtn);
        hideView(mSeeConsumeRecordBtn);
        showView(mRePurchaseBtn);
        hideView(mReDeductBtn);
        showView(mReSelectPayTypeBtn);
        hideView(mReQueryStateBtn);
        mRePurchaseBtn.setText(R.string.charge_retry);
        mRePurchaseBtn.requestFocus();
    }

    private void showPurchasingInfo() {
        // Shown while the order state is queried; every button is hidden so the user waits for the
        // result.
        String formatStr = RCMap.getTerminalMsg("21024");
        String payResultMsg = String.format(formatStr, RCMap.getTerminalMsg("20021"));

        mPayResultInfo.setText(payResultMsg);

        hideView(mPlayBtn);
        hideView(mSeeConsumeRecordBtn);
        hideView(mRePurchaseBtn);
        hideView(mReDeductBtn);
        hideView(mReSelectPayTypeBtn);
        hideView(mReQueryStateBtn);
    }

    private void showPurchaseSuccessInfo() {
        // Records the purchase in EPGData, shows the consume-record button and schedules
        // START_PLAY for one second later. Query type 0 gets the media-name text and a focused
        // play button. Any other type gets the toll-name text with the play button hidden, yet
        // play still runs after the delay.
        Logger.getLogger().d("showPurchaseSuccessInfo()");
        isPaySuccess = true;
        hideView(mRePurchaseBtn);
        hideView(mReDeductBtn);
        hideView(mReSelectPayTypeBtn);
        showView(mSeeConsumeRecordBtn);
        hideView(mReQueryStateBtn);

        EPGData.addPurchased(mPayBundle.queryId, mPayBundle.queryType);

        if (mPayBundle.queryType == 0) {
            String formatStr = RCMap.getTerminalMsg("21013");
            mPayResultInfo.setText(String.format(formatStr, mPayBundle.mediaName));
            showView(mPlayBtn);
            mPlayBtn.requestFocus();
            mTimerHandler.sendEmptyMessageDelayed(START_PLAY, 1000);
        } else {
            String formatStr = RCMap.getTerminalMsg("21022");
            mPayResultInfo.setText(String.format(formatStr, mPayBundle.chargeTollName));

            hideView(mPlayBtn);
            mSeeConsumeRecordBtn.requestFocus();
            mTimerHandler.sendEmptyMessageDelayed(START_PLAY, 1000);
        }

    }

    private void showPurchaseFailureInfo() {
        // Offers a payment retry, a pay-type change and the consume record. The retry button is
        // focused so one key press restarts the payment.
        String formatStr = RCMap.getTerminalMsg("21012");
        String payResultMsg = String.format(formatStr, RCMap.getTerminalMsg("20021"));

        mPayResultInfo.setText(payResultMsg);

        hideView(mPlayBtn);
        showView(mSeeConsumeRecordBtn);
        showView(mRePurchaseBtn);
        hideView(mReDeductBtn);
        showView(mReSelectPayTypeBtn);
        hideView(mReQueryStateBtn);
        mRePurchaseBtn.setText(R.string.charge_retry);
        mRePurchaseBtn.requestFocus();

    }

    private void showPurchaseTimeoutInfo() {
        // Reached when polling ends without a final state. Only the re-query button remains, so
        // the user can start another GetOrderNoStateThread for the same mOrderNo.
        String formatStr = RCMap.getTerminalMsg("21025");
        String payResultMsg = String.format(formatStr, RCMap.getTerminalMsg("20021"));

        mPayResultInfo.setText(payResultMsg);

        hideView(mPlayBtn);
        hideView(mSeeConsumeRecordBtn);
        hideView(mRePurchaseBtn);
        hideView(mReDeductBtn);
        hideView(mReSelectPayTypeBtn);
        showView(mReQueryStateBtn);
        mReQueryStateBtn.requestFocus();
    }

    private void showUserCanceledPurchaseInfo() {
        // Same buttons as the failure screen, but the retry button is labelled to continue the
        // payment instead.
        String payResultMsg = RCMap.getTerminalMsg("21011");

        mPayResultInfo.setText(payResultMsg);

        hideView(mPlayBtn);
        hideView(mSeeConsumeRecordBtn);
        showView(mRePurchaseBtn);
        hideView(mReDeductBtn);
        showView(mReSelectPayTypeBtn);
        hideView(mReQueryStateBtn);
        mRePurchaseBtn.setText(R.string.charge_three_pay_continue);
        mRePurchaseBtn.requestFocus();
    }

    private void play(final Activity activity) {
        // Plays what VideoPlayerAfterPay holds only when a media detail exists and contentNodePos
        // is not negative; otherwise it just closes. A node with several files opens
        // DefinitionDialog and closes only when a definition is picked or the dialog is cancelled.
        // A single-file node plays at once and then closes.
        Logger.getLogger().d("支付成功后播放 play");
        if (VideoPlayerAfterPay.mediaDetail != null && VideoPlayerAfterPay.contentNodePos >= 0) {

            final IMediaDetailManage mediaDetailManage = new MediaDetailManageImpl();
            // Stays -1 when there is no bookmark, so the later comparisons with contentNodePos,
            // which is at least 0, fail and no bookmark is passed on.
            int pos = -1;
            if (VideoPlayerAfterPay.bookMarkInfo != null) {
                pos = mediaDetailManage.findContentNodePosByFileID(VideoPlayerAfterPay.mediaDetail,
                        VideoPlayerAfterPay.bookMarkInfo.getFileId());
            }

            ContentNode cotentNode = (ContentNode) VideoPlayerAfterPay.mediaDetail.getContentInfos().get(VideoPlayerAfterPay.contentNodePos);
            if (cotentNode.getFiles().size() > 1) {
                // 多清晰度
                final DefinitionDialog defiDlg = new DefinitionDialog(activity);
                defiDlg.setContentPos(VideoPlayerAfterPay.contentNodePos);
                defiDlg.setMediaDetail(VideoPlayerAfterPay.mediaDetail);
                // The bookmark is used only if its file lies in the node being played. For
                // example, a bookmark found in node 2 while contentNodePos is 3 gives pos 2, so
                // the dialog opens without it.
                if (VideoPlayerAfterPay.bookMarkInfo != null && pos == VideoPlayerAfterPay.contentNodePos) {
                    defiDlg.setBookMarkInfo(VideoPlayerAfterPay.bookMarkInfo);
                }
                defiDlg.setOnDefinitionClickedListener(new DefinitionDialog.OnDefinitionClickedListener() {
                    @Override
                    public void click() {
                        if (defiDlg != null) {
                            defiDlg.dismiss();
                        }
                        activity.finish();
                        PayActivitiesManage.finishAllActivity();
                    }
                });
                defiDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (defiDlg != null) {
                            defiDlg.dismiss();
                        }
                        activity.finish();
                        PayActivitiesManage.finishAllActivity();
                    }
                });
                defiDlg.show();
            } else {
                if (VideoPlayerAfterPay.bookMarkInfo != null && pos == VideoPlayerAfterPay.contentNodePos) {
                    VideoPlayerUtils.playMedia(activity, VideoPlayerAfterPay.mediaDetail, VideoPlayerAfterPay.bookMarkInfo);
                } else {
                    Logger.getLogger().d("VideoPlayerUtils.playMedia(activity, videoData)");
                    // Without a usable bookmark, playback is described only by the media id and
                    // the content position.
                    final VideoData videoData = new VideoData(VideoPlayerAfterPay.mediaDetail.getId().intValue(), VideoPlayerAfterPay.contentNodePos);
                    VideoPlayerUtils.playMedia(activity, videoData);
                }
                activity.finish();
                PayActivitiesManage.finishAllActivity();
            }
        } else {
            Logger.getLogger().d(
                    "VideoPlayerAfterPay.mediaDetail=" + VideoPlayerAfterPay.mediaDetail + ",VideoPlayerAfterPay.contentNodePos="
                            + VideoPlayerAfterPay.contentNodePos);
            activity.finish();
            PayActivitiesManage.finishAllActivity();
        }
    }

    /**
     * Calls deductCharge off the main thread with the event id and pay type. On success it starts
     * the external payment again with the new Charge; an NMSProxyException's error code goes to
     * the deduct failure screen.
     */
    class ReDeductChargeTask extends AsyncTask<Object, Void, Integer> {

        /**
         * Returned when deductCharge completes without an exception; any other result is an error
         * code taken from NMSProxyException.
         */
        private static final int DEDUCT_SUCCESS = 0;

        /**
         * This field hides the activity's mCharge. A charge obtained on re-deduct is copied to the
         * activity's field before callThreePayPlugin, so pay_anew uses the newest charge.
         */
        private Charge mCharge;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading dialog is up for the
            // whole network call.
            showLoadingInfo();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            PayBundle payBundle = (PayBundle) params[0];

            IMediaPayManage mediaPayManage = new MediaPayManageImpl(NMSProxyHelper.newInstance());

            int code = DEDUCT_SUCCESS;
            try {
                mCharge = mediaPayManage.deductCharge(payBundle.eventId, payBundle.payTypeId);
            } catch (NMSProxyException e) {
                e.printStackTrace();
                code = e.getErrorCode();
            }

            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            removeLoadingInfo();
            // The boxed result is unboxed for this comparison, so the numeric value is what
            // counts.
            if (result == DEDUCT_SUCCESS) {
                Charge4PayResultActivity.this.mCharge = mCharge;
                callThreePayPlugin(mCharge);
            } else {
                showDeductFailureInfo(result);
            }
        }

    }

    /**
     * 扣费结果通知给后台
     * 
     * @param orderNum
     * @param rechargeResult
     */
    private synchronized void chargeReusltNotify(final String orderNum, final String rechargeResult) {
        // synchronized only covers creating and starting this thread. The report itself runs
        // unsynchronized, so two quick results can report at the same time.
        new Thread(new Runnable() {

            @Override
            public void run() {
                int result;
                // Maps the raw result to a code: null or blank gives 2, a value that
                // Toolkit.isInteger accepts and that parses to zero gives 0, and anything else
                // gives 1. So "00" gives 0 and "05" gives 1.
                if (rechargeResult == null || rechargeResult.trim().length() == 0) {
                    // 用户取消支付
                    result = 2;
                } else {
                    if (Toolkit.isInteger(rechargeResult) && Integer.parseInt(rechargeResult) == 0) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                }

                NMSProxyHelper helper = NMSProxyHelper.newInstance();

                IMediaPayManage mediaPayManage = new MediaPayManageImpl(helper);
                // Up to five attempts; a false reply and an exception each count as one failed
                // attempt. After the fifth failure the error is logged, one more 500 ms sleep runs
                // and the loop ends, so a full failure spends about 2.5 seconds sleeping.
                int time = 0;
                int maxTime = 5;
                do {
                    try {
                        Logger.getLogger().i("[orderNum=" + orderNum + ",chargeResult=" + result + "]");
                        boolean isSuccess = mediaPayManage.chargeResultNotify(orderNum, result);
                        if (isSuccess) {
                            Logger.getLogger().d("扣费结果通知成功！");
                            return;
                        }
                    } catch (NMSProxyException e) {
                        e.printStackTrace();
                    }
                    time++;
                    Logger.getLogger().d("notify proxy charge result time:" + time);

                    if (time == maxTime) {
                        Logger.getLogger().e("扣费结果通知失败！");
                    }
                    Toolkit.sleep(500);

                } while (time < maxTime);

            }
        }).start();
    }

    /**
     * Polls the order state off the main thread and reports PURCHASE_SUCCESS, PURCHASE_FAILURE or
     * PURCHASE_TIMEOUT through mHandler. The backend is asked first, and getOrderNoStateFromPC is
     * tried only if the backend does not answer 1.
     */
    class GetOrderNoStateThread extends Thread {

        /**
         * Pause in milliseconds after each query that does not end its loop.
         */
        private static final int REGET_ORDERNO_DELAY = 1000;
        private String orderNo;
        /**
         * Defaults to one backend query and four second-source queries; the three-argument
         * constructor overrides both counts.
         */
        private int retryTimesFromServer = 1;
        private int retryTimesFromPC = 4;

        public GetOrderNoStateThread(String orderNo) {
            this.orderNo = orderNo;
        }

        public GetOrderNoStateThread(String orderNo, int retryTimesFromServer, int retryTimesFromPC) {
            this.orderNo = orderNo;
            this.retryTimesFromServer = retryTimesFromServer;
            this.retryTimesFromPC = retryTimesFromPC;
        }

        @Override
        public void run() {
            mHandler.sendEmptyMessage(PURCHASING);
            Logger.getLogger().d("GetOrderNoStateThread orderNo:" + orderNo);
            // An empty order number returns before any query runs and before the loading dialog is
            // shown.
            if (Toolkit.isEmpty(orderNo)) {
                return;
            }

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showLoadingInfo();
                }
            });

            NMSProxyHelper helper = NMSProxyHelper.newInstance();
            // Starts at 0 and keeps the last value that did not throw. A query that throws leaves
            // the previous state in place, so it can carry over from the backend loop into the
            // next one.
            int state = 0;
            for (int i = 0; i < retryTimesFromServer; i++) {
                try {

                    state = helper.getOrderNoState(orderNo);

                } catch (NMSProxyException e) {
                    Logger.getLogger().e("从后台查询订单状态出错", e);
                }

                // 1: 已购买
                if (state == 1) {
                    break;
                }
                Toolkit.sleep(REGET_ORDERNO_DELAY);
            }

            if (state != 1) {
                // Example with the defaults: the backend returns 0, so after a one-second sleep up
                // to four second-source queries run. Replies of 0, 0, 2 stop the loop at the third
                // and send PURCHASE_FAILURE; four zeros end in PURCHASE_TIMEOUT after about five
                // seconds of sleeping.
                for (int i = 0; i < retryTimesFromPC; i++) {
                    try {
                        state = helper.getOrderNoStateFromPC(orderNo);

                    } catch (NMSProxyException e) {
                        Logger.getLogger().e("从芒果帐号中心查询订单状态出错", e);
                    }

                    // 1: 已购买, 2: 购买失败
                    if (state == 1 || state == 2) {
                        break;
                    }

                    Toolkit.sleep(REGET_ORDERNO_DELAY);
                }
                Logger.getLogger().d("getOrderNoStateFromPC:" + state);
                // Any state other than 1 or 2 counts as a timeout, including the 0 left when every
                // query threw.
                switch (state) {
                    case 1:
                        mHandler.sendEmptyMessage(PURCHASE_SUCCESS);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(PURCHASE_FAILURE);
                        break;
                    default:
                        Logger.getLogger().d("This order is also in purchasing after retry " + retryTimesFromPC + " times");
                        mHandler.sendEmptyMessage(PURCHASE_TIMEOUT);
                        break;
                }
            } else {

                mHandler.sendEmptyMessage(PURCHASE_SUCCESS);
            }

            // Both this runnable and the result message go into the main queue in order, so the
            // dialog is dismissed after the result screen has been shown.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    removeLoadingInfo();
                }
            });
        }
    }

    /** 用于显示视图的公共函数 */
    public static void showView(View v) {
        // Null views are ignored, so callers need no checks.
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /** 用于隐藏视图的公共函数 */
    public static void hideView(View v) {
        // GONE also frees the layout space, so the visible buttons close up around the hidden
        // ones.
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * One dialog is shared by ReDeductChargeTask and GetOrderNoStateThread. Showing it again
     * reuses the same instance rather than creating a second one.
     */
    private void showLoadingInfo() {
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(this);
        }

        mLoadingDlg.show();
    }

    private void removeLoadingInfo() {
        // Does nothing when no dialog was ever created, so a dismiss without a prior show is
        // harmless.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }
}
