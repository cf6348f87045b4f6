package com.ixrotro.android.tapai.data.http;

/**
 * 服务器地址与H5页面地址
 */
public class HttpConfigs {
    /** 接口服务器(FANOkHtppWrapper拼接相对地址)，开发页切换 */
    public static String baseHost = "https://api-online.example";

    /** H5页面的服务器，开发页在测试和正式之间切换 */
    public static String testSetting = "https://h5-test.example/";
    public static String onlineSetting = "https://h5-online.example/";
    public static String webBaseUrl = onlineSetting;

    public static final String DEFAULT_SHARE_URL = "https://share.h5-online.example";
    public static final String ASSIST_PAGE = "assist/index.html";
    public static final String MORE_FREE_STYLE_PAGE = "free_style/index.html";
    public static final String FACE_PLUS_WEB_URL = "https://h5-online.example/face_plus/index.php";
    public static final String FACE_TEMPLATE_PAGE_URL = "https://h5-online.example/face_template/index.php";
    public static final String GOLD_EGG_URL = "https://h5-online.example/gold_egg/index.php";
    public static final String GOLD_RULE_URL = "https://h5-online.example/gold_rule/index.php";
    public static final String HELP_CENTER_URL = "https://h5-online.example/help_center/index.php";
    public static final String HOW_GET_GOLD_URL = "https://h5-online.example/how_get_gold/index.php";
    public static final String HOW_GET_ASSETS_URL = "https://h5-online.example/how_get_assets/index.php";
    public static final String TAPAI_RULES_URL = "https://h5-online.example/rules/index.php";
    public static final String CASH_HELP_URL = "https://h5-online.example/cash_help/index.php";
    public static String inviteUrlBase = "https://h5-online.example/invite/index.php";
    public static String faceHelpUrl = "https://h5-online.example/face_help/index.php";
    public static String customerServiceUrl = "https://h5-online.example/customer_service/index.php";
    public static String agreementUrl = "https://h5-online.example/face_agreement/index.php";
}
