/*
 * Shows a purchase dialog for one media item. The caller sets the media detail and product list,
 * then show() sorts the products into single items and channel packs and fills a list where each
 * row has a buy button. Buying a single item runs two server calls in order on worker threads:
 * price authorization, then charge deduction. Each call posts its result to a handler on the
 * thread that built it. A successful deduction either dismisses the dialog and starts payment
 * through QuavoRix, or alerts the user and reports the charge result. A pack row instead hands the
 * pack list to a separate channel charge dialog.
 */
package com.sydevan.tv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevan.tv.R;
import com.sydevan.tv.quavorix.QuavoRix;
import com.sydevan.tv.mange.IMediaPayManage;
import com.sydevan.tv.mange.IPlatformCategoryManage;
import com.sydevan.tv.mange.impl.MediaPayManageImpl;
import com.sydevan.tv.mange.impl.PlatformCategoryManageImpl;
import com.sydevan.tv.model.AuthPriceInfo;
import com.sydevan.tv.model.Charge;
import com.sydevan.tv.model.ProductInfo;
import com.sydevan.tv.pay.PayUtil;
import com.sydevan.tv.proxy.NMSProxyException;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.utils.AlertUtil;
import com.sydevan.tv.utils.ChannelChargeDialogUtil;
import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.ResourceHelper;
import com.sydevan.tv.utils.Toolkit;
import com.sydevan.tv.xml.MediaDetail;
import com.sydevan.tv.xml.Section;

import java.util.ArrayList;
import java.util.List;

public class MediaBuyDialog extends CommonDialog {

    private static final String TAG = "MediaBuyDialog";

    /**
     * Message codes that the worker threads post to mHandler: the 1000 codes come from price
     * authorization and the 2000 codes from charge deduction.
     */
    private static final int AUTH_PRICE_SUCCESS = 1000;

    private static final int AUTH_PRICE_ERROR = 1001;

    private static final int DEDUCT_CHARGE_SUCCESS = 2000;

    private static final int DEDUCT_CHARGE_ERROR = 2001;

    private Context mContext;

    private IMediaPayManage mMediaPayManage;

    private MediaDetail mMediaDetail;

    /**
     * Raw products from setProductInfos; they must be non-null by the time show() runs, since
     * initProductData reads them at once.
     */
    private List<ProductInfo> mProductInfos;

    /**
     * Products whose type name equals mBuyPack; when the pack row's button is pressed, the whole
     * list goes to the channel charge dialog.
     */
    private List<ProductInfo> mCcpList;// 频道包集合

    /**
     * Rows shown by the list adapter: every product whose type name is mBuyOne, in input order,
     * then one built pack row if mCcpList is non-empty.
     */
    private List<ProductInfo> mSingleList;// 单点集合

    private Handler mHandler;

    private TextView mFilmTitle;

    private TextView mChargeInfoTitle;

    private TextView mChargeInfoDetail;

    private ListView mProductListView;

    private LoadingDialog mLoadingDlg;

    private OnBuyClickedListener mOnBuyClickedListener;

    private QuavoRix mQuavoRix;

    /**
     * Called only after a successful deduction has started the payment action, not when a buy
     * button is pressed.
     */
    public interface OnBuyClickedListener {
        public void click();
    }

    /**
     * Localized strings loaded once in onCreate; mBuyOne and mBuyPack are matched against each
     * product's type name.
     */
    private String mBuyOne;

    private String mBuyPack;

    private String mAllChareMovie;

    private String mChargePackage;

    public MediaBuyDialog(Context context) {
        this(context, R.style.Theme_CustomDialog);
    }

    public MediaBuyDialog(Context context, int defStyle) {
        super(context, defStyle);
        mContext = context;
    }

    /**
     * Runs on the first show(), before show() fills the list, so the views, handler and strings
     * exist by then. initWidget must come before bindWidgetListener, which attaches to the list
     * view that initWidget finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResourceHelper.updateConfig(mContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_buy_dialog);
        initWidget();
        initHandler();
        bindWidgetListener();
        mQuavoRix = new QuavoRix(mContext);
        initString();
    }

    private void initString() {
        mBuyOne = mContext.getString(R.string.buy_one);
        mBuyPack = mContext.getString(R.string.buy_pack);
        mAllChareMovie = mContext.getString(R.string.all_charge_movie_in_platform);
        mChargePackage = mContext.getString(R.string.charge_package);
    }

    /**
     * Rebuilds both lists from mProductInfos on each show, so showing the dialog again does not
     * duplicate rows, and drops any product whose type name matches neither string. Example:
     * inputs [single A, pack P1, pack P2, single B] give mCcpList [P1, P2] and mSingleList [A, B,
     * pack row].
     */
    private void initProductData() {
        mCcpList = new ArrayList<ProductInfo>();// 频道包集合
        mSingleList = new ArrayList<ProductInfo>();// 单点集合

        if (!mProductInfos.isEmpty()) {
            Logger.getLogger().d(mProductInfos.toString());
            for (ProductInfo product : mProductInfos) {
                String name = product.getProductTypeName();
                if (mBuyPack.equals(name)) {
                    mCcpList.add(product);
                } else if (mBuyOne.equals(name)) {
                    mSingleList.add(product);
                }
            }
            // All packs collapse into one row whose name is the channel name plus the package
            // suffix, so the list shows at most one pack entry however many packs there are.
            if (!mCcpList.isEmpty()) {
                ProductInfo p = new ProductInfo();
                p.setProductName(getChannelChargeName());
                p.setProductTypeName(mBuyPack);
                p.setDescription(getChannelName() + mAllChareMovie);
                mSingleList.add(p);
            }
        } else {
            Logger.getLogger().d("收费数据为空！");
        }

        Logger.getLogger().d("频道收费包集合：-->" + mCcpList.toString());
        Logger.getLogger().d("单点集合：-->" + mSingleList.toString());
    }

    /**
     * The default Handler constructor binds to the looper of the calling thread, here the one
     * running onCreate, so results from the worker threads are handled where the views can be
     * touched.
     */
    private void initHandler() {
        mMediaPayManage = new MediaPayManageImpl(null);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case AUTH_PRICE_SUCCESS:
                        // Authorization only yields an event ID; the deduction is started with it,
                        // and the loading dialog stays up until that step reports back.
                        AuthPriceInfo result = (AuthPriceInfo) msg.obj;
                        if (result != null) {
                            String eventId = result.getEventID();
                            Logger.getLogger().d("eventId-->" + eventId);
                            deductCharge(eventId);
                        }
                        break;

                    case AUTH_PRICE_ERROR:
                        removeLoadingInfo();
                        showErr(RCMap.getJniMsg(msg.arg1));
                        break;
                    case DEDUCT_CHARGE_SUCCESS:
                        removeLoadingInfo();
                        
                        // 调用支付流程
                        Charge charge = (Charge) msg.obj;
                        Logger.getLogger().d("charge-->" + charge);
                        if (charge != null) {
                            // 检测客户端是否安装
                            boolean isEixstApp = Toolkit.isExistApp(mContext, "com.sydevan.tv");
                            if (!isEixstApp) {
                                // 提示没有安装客户端
                                AlertUtil.showAlert(mContext, String.format(RCMap.getTerminalMsg("21009"), PayUtil
                                        .getPayTypeName(1)));
                                // 通知充值结果
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mMediaPayManage
                                                    .chargeResultNotify(charge.getOrderNo(), 2);
                                        } catch (NMSProxyException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } else {
                                // The dialog is dismissed first, then the order fields are filled
                                // before doPayAction. The fee is multiplied by 0.01 and turned
                                // into a string, so a fee of 100 becomes "1.0".
                                dismiss();
                                // 设置充值数据
                                mQuavoRix.setPurchAmounts((double) charge.getFee() * 0.01 + "");// 订单费用:已分为单位
                                mQuavoRix.setOrderNum(charge.getOrderNo());// 订单号
                                mQuavoRix.setTraceNum(charge.getTrackNo());// 支付流程号
                                mQuavoRix.setOrderInfo(mMediaDetail.getName());// 商品名称
                                // 发起充值请求
                                mQuavoRix.doPayAction();
                                if (mOnBuyClickedListener != null) {
                                    mOnBuyClickedListener.click();
                                }
                            }

                        }
                        break;
                    case DEDUCT_CHARGE_ERROR:
                        removeLoadingInfo();
                        showErr(RCMap.getJniMsg(msg.arg1));
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Shows only for an Activity context that is not finishing; in the other cases it only logs an
     * error and the list is not filled. super.show() comes first because on the first display it
     * runs onCreate, which creates the views used below.
     */
    public void show() {
        if (mContext != null && mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Logger.getLogger().e("This activity is finishing!");
            } else {
                super.show();
                if (mMediaDetail != null) {
                    mFilmTitle.setText(mMediaDetail.getName());
                }

                initProductData();
                // A new adapter on each show reads the freshly built mSingleList.
                BaseAdapter productListAdapter = new ProductListAdapter();
                mProductListView.setAdapter(productListAdapter);
            }
        } else {
            Logger.getLogger().e("This context is not a activity!");
        }
    }

    /**
     * Calls authPrice off the UI thread with the product ID, the fixed arguments 1 and 0 and the
     * media ID, then posts either the info or the exception's error code. The loading dialog
     * appears right after the thread starts, and the handler removes it on error or after
     * deduction.
     */
    private void authPrice(final int productId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthPriceInfo authPriceInfo = null;
                Message msg = new Message();
                try {
                    authPriceInfo = mMediaPayManage.authPrice(productId, 1, mMediaDetail
                            .getId(), 0);
                    msg.obj = authPriceInfo;
                    msg.what = AUTH_PRICE_SUCCESS;
                } catch (NMSProxyException e) {
                    e.printStackTrace();
                    msg.arg1 = e.getErrorCode();
                    msg.what = AUTH_PRICE_ERROR;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
        showLoadingInfo();
    }

    /**
     * Second step, started only from the AUTH_PRICE_SUCCESS branch; it posts the Charge or the
     * error code the same way, and it does not show the loading dialog again because that dialog
     * is still up.
     */
    private void deductCharge(final String eventId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Charge charge = null;
                Message msg = new Message();
                try {
                    charge = mMediaPayManage.deductCharge(eventId, 1);
                    msg.obj = charge;
                    msg.what = DEDUCT_CHARGE_SUCCESS;
                } catch (NMSProxyException e) {
                    e.printStackTrace();
                    msg.arg1 = e.getErrorCode();
                    msg.what = DEDUCT_CHARGE_ERROR;
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void initWidget() {
        mFilmTitle = (TextView) findViewById(R.id.filmTitle);
        mChargeInfoTitle = (TextView) findViewById(R.id.charge_ino_title);
        mChargeInfoDetail = (TextView) findViewById(R.id.charge_info_detail);
        mProductListView = (ListView) findViewById(R.id.product_list);
        // Items must be allowed to take focus so that each row's buy button can receive focus.
        mProductListView.setItemsCanFocus(true);
    }

    private void bindWidgetListener() {
        // Moving the selection, not clicking, updates the detail area; a blank name or description
        // leaves the previous text in place.
        mProductListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProductInfo pInfo = (ProductInfo) mProductListView.getAdapter().getItem(position);
                if (pInfo != null) {
                    if (!Toolkit.isEmptyString(pInfo.getProductName())) {
                        mChargeInfoTitle.setText(pInfo.getProductName().trim() + ":");
                    }

                    if (!Toolkit.isEmptyString(pInfo.getDescription())) {
                        mChargeInfoDetail.setText(pInfo.getDescription().trim());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void showErr(String msg) {
        AlertUtil.showErrorDlg(mContext, msg, null);
    }

    /**
     * Caches a row's child views in the row tag, so recycled rows skip findViewById.
     */
    class ProductViewHolder {
        public RelativeLayout mBuyOneLayout;// 单点电影显示效果
        public LinearLayout mBuyOneDetailLayout;// 电影收费内容
        public TextView mBuyOneTextView;// 电影名称、主持人
        public TextView mPriceTextView;// 电影费用、收费内容
        public TextView mVaildTextView;// 电影有效期、描述

        public Button mBuyOne;
    }

    /**
     * Backed by mSingleList, which is built only in show(); getCount returns 0 while that list is
     * null.
     */
    private class ProductListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ProductListAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return mSingleList == null ? 0 : mSingleList.size();
        }

        public Object getItem(int position) {
            return mSingleList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ProductViewHolder holder;
            if (rowView == null) {
                holder = new ProductViewHolder();
                rowView = mInflater.inflate(R.layout.product_item, null);
                holder.mBuyOneLayout = (RelativeLayout) rowView.findViewById(R.id.buyone_layout);
                holder.mBuyOneDetailLayout = (LinearLayout) rowView.findViewById(R.id.buyone_detail_layout);
                holder.mBuyOneTextView = (TextView) rowView.findViewById(R.id.buy_one_text);
                holder.mPriceTextView = (TextView) rowView.findViewById(R.id.film_price_one);
                holder.mVaildTextView = (TextView) rowView.findViewById(R.id.film_valid_date_one);
                holder.mBuyOne = (Button) rowView.findViewById(R.id.buy_one);
                rowView.setTag(holder);
            } else {
                holder = (ProductViewHolder) rowView.getTag();
            }

            // The row type is chosen by comparing the type name with fixed literals rather than
            // with the loaded strings; a row whose type matches neither literal gets no new text
            // or listener.
            final ProductInfo p = (ProductInfo) getItem(position);
            String productTypeName = p.getProductTypeName();
            if (productTypeName.equals("\u5355\u70b9")) {
                holder.mBuyOneTextView.setText(p.getProductName().trim());
                // The price is scaled by 0.01 for display, so 250 shows as 2.5.
                holder.mPriceTextView.setText(p.getPrice() * 0.01 + "");
                holder.mVaildTextView.setText(p.getUserTime().trim());
                holder.mBuyOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.getLogger().d("id-->" + p.getProductId());
                        authPrice(p.getProductId());
                    }
                });

            } else if (productTypeName.equals("\u5305\u6708")) {// 频道收费
                // Pack rows show only the channel package name and hide the detail layout; the
                // button passes the whole pack list and the media's pid to
                // ChannelChargeDialogUtil, then closes this dialog.
                final String channelName = getChannelChargeName();
                holder.mBuyOneTextView.setText(channelName);
                holder.mBuyOneDetailLayout.setVisibility(View.GONE);
                holder.mBuyOne.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChannelChargeDialogUtil.show(mContext, mCcpList, channelName, 2,
                                 mMediaDetail.getPid());
                        dismiss();
                    }
                });
            }
            return rowView;
        }
    }

    /**
     * Must be set before show(): the title, the pack row names and the purchase calls all read it.
     */
    public void setMediaDetail(MediaDetail mediaDetail) {
        mMediaDetail = mediaDetail;
    }

    public void setProductInfos(List<ProductInfo> productInfos) {
        mProductInfos = productInfos;
    }

    /**
     * One LoadingDialog is created lazily and reused for later purchases.
     */
    private void showLoadingInfo() {
        if (mLoadingDlg == null) {
            mLoadingDlg = new LoadingDialog(mContext);
        }
        mLoadingDlg.show();
    }

    private void removeLoadingInfo() {
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }

    public void setOnBuyClickedListener(OnBuyClickedListener onBuyClickedListener) {
        mOnBuyClickedListener = onBuyClickedListener;
    }

    /**
     * Example: with section name S the result is S followed by the charge_package string; with no
     * section found it is that string alone.
     */
    private String getChannelChargeName() {
        String pidName = getChannelName();
        String channelName = pidName + mChargePackage;
        return channelName;
    }

    /**
     * Resolves the media's pid to a section name through a new PlatformCategoryManageImpl on each
     * call, and returns an empty string when no section is found.
     */
    private String getChannelName() {
        String pidName = "";
        Integer pid = mMediaDetail.getPid();
        Logger.getLogger().d("mMediaDetail.getPid():" + pid);
        IPlatformCategoryManage pcm = new PlatformCategoryManageImpl();
        Section section = pcm.findSection(pid);
        if (section != null) {
            pidName = section.getName();
        }
        return pidName;
    }
}
