/*
 * Collects the backend endpoint addresses as string constants, each made by appending a path to
 * baseUrl. Interface fields are implicitly public static final, so callers read them as
 * ApiUrls.name. Because each value is a compile-time constant, it is inlined into the classes that
 * use it, and changing baseUrl needs those classes rebuilt too. Paths fall under /user, /aunt,
 * /common and /payMobile, and all end in .shtml.
 */
package com.android.xhomelibrary.common;

/**
 * 后台接口地址
 * 
 */
public interface ApiUrls {

	/**
	 * Has no trailing slash, and every path below starts with "/", so joining them gives a single
	 * separator, e.g. baseUrl + "/user/register.shtml".
	 */
	String baseUrl = "https://api.service.example/AppService";

	String registerUrl = baseUrl + "/user/register.shtml";
	// 密码登录
	String loginWithPwdUrl = baseUrl + "/user/loginWithPwd.shtml";
	// 短信登录
	String sendValidateCodeUrl = baseUrl + "/user/sendValidateCode.shtml";
	/**
	 * Sibling of sendValidateCodeUrl under the same /user path group.
	 */
	String authValidateCodeUrl = baseUrl + "/user/authValidateCode.shtml";
	String modifyPwdUrl = baseUrl + "/user/modifyPwd.shtml";
	String userInfoUrl = baseUrl + "/user/userInfo.shtml";
	// 提交意见
	String saveSuggestionUrl = baseUrl + "/common/saveSuggestion.shtml";
	String updateUserInfoUrl = baseUrl + "/user/updateUserInfo.shtml";
	String updateHeadImageUrl = baseUrl + "/user/updateHeadImage.shtml";
	// 可使用城市
	String getServiceCityUrl = baseUrl + "/common/getServiceCity.shtml";
	String resetPwdUrl = baseUrl + "/user/resetPwd.shtml";
	/**
	 * Resolves to exactly the same address as auntShowListAltUrl, so both names reach one
	 * endpoint.
	 */
	String auntShowListUrl = baseUrl + "/aunt/auntShowList.shtml";

	// 信息审核
	String infoVerifiedUrl = baseUrl + "/aunt/infoVerified.shtml";
	// 信息完整度
	String infoCompletableUrl = baseUrl + "/aunt/infoCompletable.shtml";
	// 开关
	String openInfoUrl = baseUrl + "/aunt/openInfo.shtml";
	// 找阿姨
	String auntShowListAltUrl = baseUrl + "/aunt/auntShowList.shtml";
	/**
	 * Separate path from auntShowList, under the same /aunt group.
	 */
	String queryAuntsUrl = baseUrl + "/aunt/queryAunts.shtml";
	// 获取工资列表接口
	String getWageListUrl = baseUrl + "/common/getWageList.shtml";
	// 获取年龄列表
	String getAgeListUrl = baseUrl + "/common/getAgeList.shtml";
	// 添加岗位需求
	String postInfoUrl = baseUrl + "/aunt/postInfo.shtml";
	// 获取其它选项值列表
	String getOthersUrl = baseUrl + "/common/getOthers.shtml";
	// 阿姨信息
	String auntInfoUrl = baseUrl + "/aunt/auntInfo.shtml";

	// 预约
	String getUserAppointmentUrl = baseUrl + "/user/getUserAppointment.shtml";
	// 岗位
	String getUserPostUrl = baseUrl + "/user/getUserPost.shtml";
	// 应聘
	String getUserApplicantUrl = baseUrl + "/user/getUserApplicant.shtml";
	// 支付宝
	String aliPaySignMobileUrl = baseUrl
			+ "/payMobile/aliPaySign_mobile.shtml";

	// 阿姨端面试信息
	String getAuntsInterviewUrl = baseUrl + "/aunt/getAuntsInterview.shtml";
	// 阿姨端面试数量
	String getAuntsInterviewCountUrl = baseUrl
			+ "/aunt/getAuntsInterviewCount.shtml";
	// 阿姨端应聘信息
	String getAuntsApplyingUrl = baseUrl + "/aunt/getAuntsApplying.shtml";
	// 取消应聘/邀约
	String cancelApplyingUrl = baseUrl + "/aunt/cancelApplying.shtml";
	// 阿姨接受家庭发offer单
	String applyOfferUrl = baseUrl + "/aunt/applyOffer.shtml";
	// 阿姨端推荐人
	String getReferencesUrl = baseUrl + "/aunt/getReferences.shtml";
	// 阿姨端岗位类型信息
	String getAuntJobTypeInfoUrl = baseUrl + "/aunt/getAuntJobTypeInfo.shtml";
	// 阿姨端版本更新
	String updateUrl = baseUrl + "/common/update.shtml";
	// 阿姨端信息
	String getAuntInfoNewUrl = baseUrl + "/aunt/getAuntInfoNew.shtml";

	// 岗位类型
	String getJobTypeNewUrl = baseUrl + "/common/getJobTypeNew.shtml";

	// 已服务过家庭
	String getWorkHistoryListUrl = baseUrl + "/aunt/getWorkHistoryList.shtml";
	/**
	 * Shares the /aunt group with getWorkHistoryListUrl but is a different path.
	 */
	String auntWorkHistoryUrl = baseUrl + "/aunt/auntWorkHistory.shtml";

	// 获取阿姨技能
	String getAuntSkillUrl = baseUrl + "/aunt/getAuntSkill.shtml";

	// 获取所有证照
	String getAllCertificationsUrl = baseUrl + "/common/getAllCertifications.shtml";
	/**
	 * Shares the /aunt group with getAuntSkillUrl, which reads skills, while this path saves them.
	 */
	String saveAuntSkillUrl = baseUrl + "/aunt/saveAuntSkill.shtml";

	// 个人信息
	String saveApplicantInfoUrl = baseUrl + "/aunt/saveApplicantInfo.shtml";

	// 试工表单
	String saveInterviewUrl = baseUrl + "/aunt/saveInterview.shtml";

	// 获得技能列表
	String getSkillListUrl = baseUrl + "/common/getSkillList.shtml";

	//基本信息接口
	String updateAuntsBasicInfoUrl = baseUrl + "/aunt/updateAuntsBasicInfo.shtml";

	//获取首页信息接口
	String getIndexInfoUrl = baseUrl + "/aunt/getIndexInfo.shtml";

	//呼叫阿姨接口
	String applyAuntUrl = baseUrl + "/aunt/applyAunt.shtml";


	//删除岗位信息
	String deletePostInfoUrl = baseUrl + "/user/deletePostInfo.shtml";
	//更新岗位信息
	String updatePostInfoUrl = baseUrl + "/user/updatePostInfo.shtml";

	/**
	 * Even split over two lines with +, this is still one compile-time constant.
	 */
	String getUserInfoByMobileUrl = baseUrl
			+ "/user/getUserInfoByMobile.shtml";

	// 用户地址管理接口
	// 获取地址列表接口
	String getUserAddressUrl = baseUrl + "/user/getUserAddress.shtml";
	// 保存用户地址接口
	String saveUserAddressUrl = baseUrl + "/user/saveUserAddress.shtml";
	// 设置默认地址接口
	String setDefaultAddressUrl = baseUrl + "/user/setDefaultAddress.shtml";
	// 删除地址接口
	String deleteAddressUrl = baseUrl + "/user/deleteAddress.shtml";


}
