package com.normerix.jldj;

/**
 * Mutable static fields shared by the whole process, so any code that changes them affects every
 * later reader.
 */
public class SdkInfoConfig {
    //app ID 信息

    //微信
    public static String WEIXIN_APP_ID = "";
    public static String weixin_appid = "";
    public static String weixin_partnerid = "";
    //QQ
    public static String QQ_APP_ID = "";
    //一键登录
    public static String ONE_CLICK_SECRET = "";

    //接口key
    public static String loginKey= "YOUR_LOGIN_KEY";
    public static String regKey= "YOUR_REGISTER_KEY";
    public static String payKey= "YOUR_ORDER_KEY";
    public static String bindkey = "YOUR_BIND_KEY"; //绑定账号检测接口通用key
    public static String activeKey= "YOUR_ACTIVE_KEY"; //激活接口key
	public static String changePwdKey = "YOUR_CHANGEPWD_KEY"; //修改密码key

    //渠道信息
    public static int gameId =0; //渠道商Id
    public static String gameName;//渠道商名称
    public static String deviceId;
    public static String source;//第三方名称
    public static String subSource;//第三方渠道名称 (如MI，OppoGC)
    public static boolean loginWait = true;//mob auth login take effect

    //游戏信息
    public static int orientationType = 2;
    public static int payAuth = 0; //充值状态
    public static int hideLogoFlag = 0; //显示悬浮球
    public static int authClose = 1; //实人认证容错
    public static int needPop = 1; //是否弹窗
    /**
     * Only the values 0, 1 and 2 are described.
     */
    public static int popFreq = 1; //0 自定义 1默认 2 打开关闭清空历史
    public static int idFlag = 0;
    public static boolean isDebugMode = false; //是否调试模式

    public static boolean payTest = false; //临时支付暂时订单测试使用
    /**
     * Only the OppoGC guest-login path is described by this flag's comment.
     */
    public static boolean silentLogin = false; //OppoGC游客登录：true 游客登录直接进行登录   false 弹出至mob登录界面

}
