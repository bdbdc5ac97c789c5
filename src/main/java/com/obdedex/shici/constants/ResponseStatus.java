package com.obdedex.shici.constants;

/**
 * 请求结果状态，由Repository/ViewModel通过LiveData发出，界面据此提示
 */
public enum ResponseStatus {
    /** 成功 */
    SUCCESS,
    /** 失败 */
    FAILED,
    /** 没有（更多）数据 */
    NONE,
    /** 网络错误 */
    NETWORK_ERROR,
    /** 数据错误（返回内容无法解析或returnCode表示错误） */
    DATA_ERROR,
    /** 未知错误 */
    UNKNOWN_ERROR,
    /** 已绑定其他账号 */
    ALREADY_BIND_ERROR,
    /** 区号错误 */
    AREA_CODE_ERROR,
    /** 第三方登录类型错误 */
    OPEN_TYPE_ERROR,
    /** 手机号或区号格式错误 */
    PHONE_OR_AREA_CODE_FORMAT_ERROR,
    /** 手机号或密码错误 */
    PHONE_OR_PASSWORD_ERROR,
    /** 用户名或密码错误 */
    USERNAME_OR_PASSWORD_ERROR,
    /** 用户信息错误 */
    USER_INFO_ERROR,
    /** 用户不存在 */
    USER_NOT_EXIST_ERROR,
    /** 验证码发送次数超限 */
    VER_CODE_LIMIT_ERROR,
    /** 账号（手机号）格式错误 */
    ACCOUNT_PHONE_FORMAT_ERROR,
    /** 账号错误 */
    ACCOUNT_ERROR,
    /** 账号区号错误 */
    ACCOUNT_AREA_NUMBER_ERROR,
    /** 账号不存在 */
    ACCOUNT_IS_NOT_EXIST
}
