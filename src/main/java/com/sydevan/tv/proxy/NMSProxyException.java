/*
 * Carries an integer error code alongside the usual exception message and cause, and turns that
 * code into display text through a static table that is filled once when the class loads.
 * Constructors set the message, the cause and, in one case, the code, and setErrorCode can change
 * the code later. getErrorMessage is where code and message meet: a code of 0 defers to the
 * exception's own message, while any other code is looked up in the table. The table keys are
 * written in hex, so 0x03E9 is code 1001 and 0x2710 is code 10000.
 */
package com.sydevan.tv.proxy;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class NMSProxyException extends Exception
{

    /**
     * Fixes the version of the serialized form; changing it makes instances serialized earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4921778493796818987L;

    /**
     * Starts at 0 unless the (String, int) constructor or setErrorCode sets it, and 0 is the value
     * getErrorMessage treats as having no code.
     */
    private int errorCode;

    /**
     * The message-taking constructors seed this, but getErrorMessage overwrites it on every call
     * without reading it first, so it holds either the constructor's message or the last value
     * that method returned.
     */
    private String errorMessage;

    // Maps error codes to user-facing messages.
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, String> errors;
    static {
        // Keys autobox to Integer and match by value, so errors.get(1001) finds the 0x03E9 entry.
        // Each key below is put only once, so no entry replaces another. Several codes share the
        // same text, for example 0x2716 and 0x2B03, so a message cannot be mapped back to a single
        // code.
        errors = new HashMap<Integer, String>();

        errors.put(0x0000, "成功 ");
        errors.put(0x0010, "参数错误");
        errors.put(0x03E9, "消息格式错误！");
        errors.put(0x03EA, "数据库异常！");
        errors.put(0x03EB, "未分配归属CDN！");
        errors.put(0x03EC, "未设置托管CDN！");
        errors.put(0x03ED, "操作类型错误！");
        errors.put(0x03EE, "注册帐号已存在！");
        errors.put(0x03EF, "添加客户帐号信息失败！");
        errors.put(0x03F0, "帐号或密码错误！");
        errors.put(0x03F1, "帐号不可用！");
        errors.put(0x03F2, "正在进行修改！");
        errors.put(0x03F3, "用户基本信息不存在！");
        errors.put(0x03F4, "密码不正确!");
        errors.put(0x03F5, "变更类型错误!");
        errors.put(0x03F6, "用户不存在！");
        errors.put(0x03F7, "超出收藏数量！");
        errors.put(0x03F8, "已经存在收藏！");
        errors.put(0x03F9, "用户未登录!");
        errors.put(0x03FA, "设备未在线！");
        errors.put(0x03FB, "已经存在推送任务！");
        errors.put(0x03FC, "终端已经存在此内容！");
        errors.put(0x03FD, "内容没有文件信息！");
        errors.put(0x03FE, "文件没有内容信息！");
        errors.put(0x03FF, "EPG全量版本包不存在！");
        errors.put(0x0400, "系统操作不可用！");
        errors.put(0x0401, "商户没有内容信息！");
        errors.put(0x0402, "DOMAIN没有配置网关！");
        errors.put(0x0403, "帐号未激活！");
        errors.put(0x0404, "邮箱已存在！");
        errors.put(0x0405, "激活码不正确！");
        errors.put(0x0406, "软件安装包不存在！");
        errors.put(0x0407, "帐号和邮箱不匹配！");
        errors.put(0x0408, "EPG生成策略没有配置！");
        errors.put(0x0409, "网关不存在！");
        errors.put(0x0414, "设备不存在！");
        errors.put(0x0415, "用户没有购买，本次播放需要计费！");
        errors.put(0x0416, "用户没有权限观看这个影片！");
        errors.put(0x0417, "内容不存在！");
        errors.put(0x0418, "内容状态不可用！");
        errors.put(0x0419, "没有相应的权限，不允许播放！");
        errors.put(0x041A, "系统不支持的产品类型！");
        errors.put(0x041B, "内容信息不存在！");
        errors.put(0x041C, "内容信息状态不可用！");
        errors.put(0x041D, "产品尚未定价！");
        errors.put(0x041E, "货币类型单位没有定义！");
        errors.put(0x041F, "本次扣费没有批价！");
        errors.put(0x0420, "测试用户不需要订购！");
        errors.put(0x0421, "已经订购该产品！");
        errors.put(0x0422, "已经对该产品批价，请稍候再做操作！");
        errors.put(0x0423, "入网号不存在！");
        errors.put(0x0424, "入网号已经被其它终端激活！");
        errors.put(0x0425, "服务器信息不存在！");
        errors.put(0x0426, "用户没有分配DRMUserID！");
        errors.put(0x0427, "终端已分配入网号！");
        errors.put(0x0428, "终端厂商ID不存在！");
        errors.put(0x0429, "未分配入网号！");
        errors.put(0x042E, "用户已经订阅！");
        errors.put(0x042F, "超出订阅数！");
        errors.put(0x0430, "EPG版本不存在！");
        errors.put(0x0431, "入网号有变动！");
        errors.put(0x0432, "终端上报的mac不存在！");
        errors.put(0x0433, "Mac已被激活！");
        errors.put(0x044C, "地区受限，不能播放该影片！");
        errors.put(0x044D, "权限受限，不能播放该影片！");
        errors.put(0x044E, "终端受限，不能播放该影片！");
        errors.put(0x044F, "下载鉴权失败！");
        errors.put(0x0450, "生成下载鉴权码失败！");
        errors.put(0x0451, "正在支付！");
        errors.put(0x0458, "该影片无需支付");
        errors.put(0x07D1, "延迟推送！");
        errors.put(0x2710, "操作成功！");
        errors.put(0x2711, "网络异常！");
        errors.put(0x2712, "网络超时！");
        errors.put(0x2713, "请求失败！");
        errors.put(0x2714, "消息响应错误！");
        errors.put(0x2715, "可忽略的错误！");
        errors.put(0x2716, "磁盘错误！");
        errors.put(0x2717, "系统错误！");
        errors.put(0x2718, "当前用户无效！");
        errors.put(0x2719, "服务连接失败！");
        errors.put(0x2AF9, "服务重启！");
        errors.put(0x2AFA, "影片已存在！");
        errors.put(0x2AFB, "任务已存在！");
        errors.put(0x2AFC, "媒体文件不存在！");
        errors.put(0x2AFD, "未知错误！");
        errors.put(0x2AFE, "系统文件丢失！");
        errors.put(0x2AFF, "系统文件损坏！");
        errors.put(0x2B00, "更新配置失败！");
        errors.put(0x2B01, "重启服务失败！");
        errors.put(0x2B02, "磁盘空间不足！");
        errors.put(0x2B03, "磁盘错误！");
        errors.put(0x32C9, "无法获取影片信息，不能正常播放！");
        errors.put(0x32CA, "无法获取影片文件，不能正常播放！");
        errors.put(0x32CB, "当前用户无效！");
        errors.put(0x32CC, "当前用户无效，请选择“确定”更换用户或选择“取消”使用离线用户！");
        errors.put(0x32CD, "两次输入的密码不一致，请重新输入！");
        errors.put(0x32CE, "请先进行登录操作！");
        errors.put(0x32CF, "输入值无效，请重新输入！");
        errors.put(0x32D0, "请在每段输入一个介于0和255之间的数值！");
        errors.put(0x32D1, "检测到有新版本，点击确定进行版本升级！");
        errors.put(0x32D2, "本地版本已经是最新版本！");
        errors.put(0x32D3, "未能获取升级版本信息，请稍候重新尝试！");
        errors.put(0x32D4, "确定将该影片从收藏夹中删除？");
        errors.put(0x32D5, "操作成功！");
        errors.put(0x32D6, "操作失败，请稍后重新尝试！");
        errors.put(0x32D7, "获取数据失败！");
        errors.put(0x32D8, "收藏夹为空！");
        errors.put(0x32D9, "是否要退出KoolSee NetTV页面！");
        errors.put(0x32DA, "影片加载失败!");
        errors.put(0x32DB, "正在获取数据!");
        errors.put(0x32DC, "频道连接失败!");
        errors.put(0x32DD, "数据错误!");
        errors.put(0x32DE, "“确定”重启立即生效，“取消”下次启动生效！");
        errors.put(0x32DF, "获取服务商数据失败！");
        errors.put(0x32E0, "");
        errors.put(0x32E1, "确定将该影片从历史记录中移除！");
        errors.put(0x32E2, "历史记录为空！");
        errors.put(0x32E3, "确认退出播放？");
        errors.put(0x32E4, "影片链接无效！");
        errors.put(0x32E5, "请确保升級过程中不要将USB磁盘拔出！");
        errors.put(0x32E6, "请插上USB磁盘，并确保升級过程中不要将USB磁盘拔出！");
        errors.put(0x32E7, "明星库为空!");
        errors.put(0x32E8, "操作失败，请重试!");
        errors.put(0x32E9, "权限受限，无法进入目录!");
        errors.put(0x32EA, "进入目录失败，请重试!");
        errors.put(0x4E1F, "未知错误!");
    }

    public NMSProxyException()
    {
        super();
    }

    public NMSProxyException(String detailMessage, Throwable throwable)
    {
        // errorCode stays 0 here, so getErrorMessage returns detailMessage, or the 0x0000 entry if
        // detailMessage is null.
        super(detailMessage, throwable);
        this.errorMessage = detailMessage;
    }

    public NMSProxyException(String detailMessage)
    {
        super(detailMessage);
        this.errorMessage = detailMessage;
    }

    public NMSProxyException(String detailMessage, int errorCode)
    {
        // With a nonzero code, getErrorMessage ignores detailMessage. For example, new
        // NMSProxyException("login failed", 0x03F0) reports the 0x03F0 table text from
        // getErrorMessage, while getMessage still returns "login failed". Passing 0 makes
        // detailMessage the result, and a code with no entry, such as 0x0011, yields null.
        super(detailMessage);
        this.errorMessage = detailMessage;
        this.errorCode = errorCode;
    }

    /**
     * Leaves errorCode at 0, so getErrorMessage returns the message derived from the cause.
     */
    public NMSProxyException(Throwable throwable)
    {
        super(throwable);
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        // Changes only what the next getErrorMessage call computes. Setting 0 switches the result
        // back to the exception's own message, which is fixed at construction.
        this.errorCode = errorCode;
    }

    public String getErrorMessage()
    {
        // Each call overwrites errorMessage with the table entry for errorCode. A code with no
        // entry yields null. While errorCode is 0, the exception's own message is returned if it
        // has one, and the 0x0000 entry otherwise.
        if (errorCode == 0 && getMessage() != null)
        {
            errorMessage = getMessage();
            return errorMessage;
        }
        // Reached either with a nonzero code or with code 0 and a null message. In the second case
        // the lookup is errors.get(0), which returns the 0x0000 entry.
        errorMessage = errors.get(errorCode);
        return errorMessage;
    }
}
