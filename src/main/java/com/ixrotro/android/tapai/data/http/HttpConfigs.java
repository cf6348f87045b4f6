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

    /** H5页面的相对地址，使用时拼在 webBaseUrl 上(随开发页切换) */
    public static final String DEFAULT_SHARE_URL = "share";
    public static final String ASSIST_PAGE = "assist/index.html";
    public static final String MORE_FREE_STYLE_PAGE = "free_style/index.html";
    public static final String FACE_PLUS_WEB_URL = "face_plus/index.php";
    public static final String FACE_TEMPLATE_PAGE_URL = "face_template/index.php";
    public static final String GOLD_EGG_URL = "gold_egg/index.php";
    public static final String GOLD_RULE_URL = "gold_rule/index.php";
    public static final String HELP_CENTER_URL = "help_center/index.php";
    public static final String HOW_GET_GOLD_URL = "how_get_gold/index.php";
    public static final String HOW_GET_ASSETS_URL = "how_get_assets/index.php";
    public static final String TAPAI_RULES_URL = "rules/index.php";
    public static final String CASH_HELP_URL = "cash_help/index.php";
    public static String inviteUrlBase = "invite/index.php";
    public static String faceHelpUrl = "face_help/index.php";
    public static String customerServiceUrl = "customer_service/index.php";
    public static String agreementUrl = "face_agreement/index.php";
}
