package com.obdedex.shici.base;

import com.obdedex.shici.model.BaseResponseModel;

/**
 * 旧版接口返回数据的公共部分（returnCode、returnMsg），即 model.BaseResponseModel
 */
public class BaseResponse extends BaseResponseModel {
}
