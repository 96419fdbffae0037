/*
 * Each public method turns its typed arguments into a flat run of alternating field names and
 * values and hands them to the single private post. The public methods differ only in which names
 * they pass and in what order. post URL-encodes each value, joins the pairs into one body and
 * submits a new HttpEngine to the HttpTaskPool singleton. That engine carries the shared appModel,
 * with the caller's Handler as listener. A method with no fields still posts, with an empty body,
 * to the url the caller built.
 */
package com.pelsanix.http;

import android.os.Handler;

import com.pelsanix.model.AppModel;
import com.pelsanix.model.RetroactionModel;
import com.pelsanix.model.UserAddressModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求构造器：调用方已拼好完整的 url，这里把其余参数拼成 GBK 编码的表单
 * (name=value&amp;name=value)，以 POST 交给 HttpTaskPool 执行，结果由 HttpEngine 发给 handler
 * (what 1 为应答字节 "resp"，what 2 为失败)。tag 未使用，调用方都传 0；参数为 null 时发送空值。
 */
public class RequestBuilder {

	/**
	 * Passed unchanged to every HttpEngine this builder creates.
	 */
	private AppModel appModel;

	public RequestBuilder(AppModel appModel) {
		this.appModel = appModel;
	}

	/**
	 * 把依次给出的字段名和值拼成表单，POST 到 url，应答发给 handler
	 */
	private void post(Handler handler, String url, Object... nameValues) {
		// Starts empty, so a call with no pairs posts an empty string.
		StringBuilder params = new StringBuilder();
		try {
			// Steps two at a time: index i holds a field name and i + 1 its value, so nameValues
			// must have even length. With an odd count, reading the missing last value throws
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < nameValues.length; i += 2) {
				Object value = nameValues[i + 1];
				// The separator goes before every pair except the first, so the body never starts
				// or ends with '&'.
				if (params.length() > 0) {
					params.append('&');
				}
				// Only the value is encoded; the name is appended as given. Null becomes an empty
				// value, and other objects go through String.valueOf. For example, the pairs
				// "loginId", "a b", "password", null give loginId=a+b&password=. A base64 '+'
				// becomes %2B, '/' becomes %2F and '=' becomes %3D.
				params.append(nameValues[i]).append('=').append(URLEncoder.encode(
						value == null ? "" : String.valueOf(value), HttpEngine.SENDENCODE));
			}
		} catch (UnsupportedEncodingException e) {
			// URLEncoder throws this only when the charset name is unsupported. Rethrowing it
			// unchecked spares every public method a throws clause.
			throw new RuntimeException(e);
		}
		// One new engine per request: the joined string is the body and the method is always POST.
		HttpEngine engine = new HttpEngine(url, params.toString(), "POST", appModel);
		engine.setHttpListener(handler);
		// post returns nothing; any reply reaches the caller only through the handler set on the
		// engine above.
		HttpTaskPool.getInstance().submit(engine);
	}

	/**
	 * 收货地址表单字段，新增和修改共用
	 */
	private Object[] addressFields(UserAddressModel model) {
		// Fourteen name-value pairs in a fixed order, 28 elements in all. The two flags are sent
		// as their String.valueOf text. A null model throws NullPointerException at the first
		// getter, before anything is posted.
		return new Object[] { "consigneeId", model.getConsigneeId(),
				"consigneeName", model.getConsigneeName(), "address", model.getAddress(),
				"zipCode", model.getZipCode(), "province", model.getProvince(),
				"city", model.getCity(), "zone", model.getZone(), "phone", model.getPhone(),
				"mobile", model.getMobile(), "mail", model.getMail(), "areaId", model.getAreaId(),
				"areaLocationId", model.getAreaLocationId(), "commonUse", model.isCommonUse(),
				"defaultConsignee", model.isDefaultConsignee() };
	}

	// ---------------- 启动、登录、注册、账户 ----------------

	/** 启动引导页 /loadStartPageByType.jhtml */
	public void loadStartPageByType(int tag, Handler handler, String url, String phoneType) {
		// Like every public method here, tag is ignored and each parameter maps to one form field,
		// in the order written.
		post(handler, url, "phoneType", phoneType);
	}

	/** 登录 /userLogin.jhtml */
	public void sendLoginRequest(int tag, Handler handler, String url, String loginId, String password) {
		// The password goes into the body exactly as passed, only URL-encoded like the other
		// values.
		post(handler, url, "loginId", loginId, "password", password);
	}

	/** 第三方(微信/QQ/微博)登录 /weixinLogin.jhtml */
	public void sendWeixinLoginRequest(int tag, Handler handler, String url, String openId) {
		// A null openId still sends the field, with an empty value.
		post(handler, url, "openId", openId);
	}

	/** 手机号是否已绑定 /appfindPhone.jhtml */
	public void appfindPhoneRequest(int tag, Handler handler, String url, String userMobile) {
		post(handler, url, "userMobile", userMobile);
	}

	/** 验证码绑定登录 /appBindLogin.jhtml */
	public void sendpinlessRequest(int tag, Handler handler, String url, String userMobile,
			String securityCode, String password, String openId) {
		// Codes and passwords are passed as strings, so a code with leading zeros such as 0123 is
		// sent unchanged.
		post(handler, url, "userMobile", userMobile, "securityCode", securityCode, "password", password,
				"openId", openId);
	}

	/** 发送短信验证码 /appSendMobileCodeByMobile.jhtml */
	public void sendSendMobileCodeByMobileRequest(int tag, Handler handler, String url, String userMobile,
			String type) {
		post(handler, url, "userMobile", userMobile, "type", type);
	}

	/** 注册 /appRegister.jhtml */
	public void sendDoRegisteRequest(int tag, Handler handler, String url, String userMobile,
			String securityCode, String password) {
		// Same three fields in the same order as the password-reset call below; only the caller's
		// url decides which server action runs.
		post(handler, url, "userMobile", userMobile, "securityCode", securityCode, "password", password);
	}

	/** 找回密码 /appNewChangePassword.jhtml */
	public void sendappNewChangePasswordRequest(int tag, Handler handler, String url, String userMobile,
			String securityCode, String password) {
		post(handler, url, "userMobile", userMobile, "securityCode", securityCode, "password", password);
	}

	/** 修改登录密码 /go/changePassword.action */
	public void sendnewPasswordDingPhone(int tag, Handler handler, String url, String oldPassword,
			String newPassword) {
		// Both passwords go out only URL-encoded, and nothing here compares them.
		post(handler, url, "oldPassword", oldPassword, "newPassword", newPassword);
	}

	/** 安全问题与手机绑定状态 /go/getSafeQuestionAndBingdingStatus.action */
	public void sendDynamicRequest(int tag, Handler handler, String url) {
		// No pairs, so the request body is an empty string.
		post(handler, url);
	}

	/** 安全中心的动态验证码 /dynamicVerificationCode.jhtml */
	public void sendDynamicVerificationCodeRequest(int tag, Handler handler, String url, String userMobile) {
		post(handler, url, "userMobile", userMobile);
	}

	/** 绑定手机号 /go/bangDingPhoneNumber.action */
	public void sendCodeRequestDingPhone2(int tag, Handler handler, String url, String userMobile,
			String securityCode, String verificationPhoneNumber) {
		// This six-argument overload and the four-argument one below share a name. Java picks
		// between them by argument count, and the shorter one sends only verificationPhoneNumber.
		post(handler, url, "userMobile", userMobile, "securityCode", securityCode,
				"verificationPhoneNumber", verificationPhoneNumber);
	}

	/** 密保问题提交后的绑定 /go/bangDingPhoneNumber.action */
	public void sendCodeRequestDingPhone2(int tag, Handler handler, String url, String verificationPhoneNumber) {
		post(handler, url, "verificationPhoneNumber", verificationPhoneNumber);
	}

	/** 设置密保问题 /go/setQuestion.action */
	public void sendCodeSecurityquestion(int tag, Handler handler, String url, String question, String answer) {
		post(handler, url, "question", question, "answer", answer);
	}

	/** 账户安全 /securityCenter.jhtml */
	public void sendSecurityCenter(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 设置支付密码 /go/setPayPassword.action */
	public void Setpaymentcode(int tag, Handler handler, String url, String payPassword, String rePayPassword) {
		// Both values are sent as given; whether they match is not checked here.
		post(handler, url, "payPassword", payPassword, "rePayPassword", rePayPassword);
	}

	/** 修改支付密码 /modifyPaymentPwd.jhtml */
	public void sendChangePayWeiPassWord(int tag, Handler handler, String url, String oldPayPassword,
			String newPayPassword, String againNewPayPassword) {
		post(handler, url, "oldPayPassword", oldPayPassword, "newPayPassword", newPayPassword,
				"againNewPayPassword", againNewPayPassword);
	}

	/** 验证支付密码 /go/matchPayPassword.action */
	public void SetPaydemand(int tag, Handler handler, String url, String payPassword, String type) {
		post(handler, url, "payPassword", payPassword, "type", type);
	}

	/** 用户信息 /appUserInfo.jhtml */
	public void AppUserInfo(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 上传头像(base64) /uploadPhoto.jhtml */
	public void senduser_photo(int tag, Handler handler, String url, String imageData, String fileType) {
		// The whole imageData string is URL-encoded into the body, so base64 symbols grow to three
		// characters each, as shown in post.
		post(handler, url, "imageData", imageData, "fileType", fileType);
	}

	/** 账户余额 /appUserWealth.jhtml */
	public void sendDownloadUserWealthRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 我的积分 /appMyIntegral.jhtml */
	public void sendMyIntegralRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 意见反馈 /appUserFeedBack.jhtml?appType=Android */
	public void sendRetroactionRequest(int tag, Handler handler, String url, RetroactionModel retroactionModel) {
		// A null retroactionModel throws NullPointerException before post runs, while null fields
		// inside it go out as empty values.
		post(handler, url, "loginId", retroactionModel.getLoginId(), "name", retroactionModel.getName(),
				"inf", retroactionModel.getInf(), "appAdvice", retroactionModel.getAppAdvice());
	}

	/** 活动报名 /saveIntegrateApply.jhtml */
	public void sendsaveIntegrateApply(int tag, Handler handler, String url, Long aid, String userMobile,
			String name, String source) {
		// aid is a Long: null gives an empty value, otherwise its decimal text, so 42 gives
		// aid=42.
		post(handler, url, "aid", aid, "userMobile", userMobile, "name", name, "source", source);
	}

	// ---------------- 分类、商品 ----------------

	/** 商品分类 /appLoadProductClass.jhtml 与 /appLoadProductClassThird.jhtml */
	public void CommodityGoodsRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 按分类/品牌/价格搜索商品 /appSearchProduct.jhtml */
	public void CommodityGoodsListRequest(int tag, Handler handler, String url, String orderBy, String conParams,
			String offset, String maxLength) {
		// Offset and page length arrive as strings and are sent as given; nothing here checks that
		// they are numeric.
		post(handler, url, "orderBy", orderBy, "conParams", conParams, "offset", offset, "maxLength", maxLength);
	}

	/** 关键字搜索 /appKeywordSearch.jhtml */
	public void KeywordSearchRequest(int tag, Handler handler, String url, String key, String orderBy,
			String offset, String maxLength) {
		post(handler, url, "key", key, "orderBy", orderBy, "offset", offset, "maxLength", maxLength);
	}

	/** 商品详情 /appProductDetail.jhtml */
	public void ProductDetailRequest(int tag, Handler handler, String url, String productId) {
		// A single productId field, sent empty when null.
		post(handler, url, "productId", productId);
	}

	/** 扫码查商品 /appScanVvshopProduct.jhtml */
	public void ScanVvshopProductRequest(int tag, Handler handler, String url, String scanResult,
			String organizationId) {
		post(handler, url, "scanResult", scanResult, "organizationId", organizationId);
	}

	/** 商品描述 /appProductDescribe.jhtml */
	public void ProductDescribeRequest(int tag, Handler handler, String url, String productId,
			String organizationId) {
		post(handler, url, "productId", productId, "organizationId", organizationId);
	}

	/** 商品评论 /appProductDiscuss.jhtml */
	public void ProductDiscussRequest(int tag, Handler handler, String url, String productId, String firstResult,
			String maxResults) {
		post(handler, url, "productId", productId, "firstResult", firstResult, "maxResults", maxResults);
	}

	/** 店铺商品 /go/appStoreShowProduct.jhtml */
	public void appStoreShowProductRequest(int tag, Handler handler, String url, int subjectId, int currentPage) {
		// The int arguments are autoboxed into the varargs array and sent as decimal text:
		// subjectId 7 and currentPage 1 give subjectId=7&currentPage=1.
		post(handler, url, "subjectId", subjectId, "currentPage", currentPage);
	}

	/** 店铺内按名称搜索 /appStoreShowProduct.jhtml */
	public void appStoreShowProductKeyRequest(int tag, Handler handler, String url, int subjectId,
			String productName, int currentPage) {
		// The int subjectId and currentPage fields sit on either side of the productName string in
		// the body.
		post(handler, url, "subjectId", subjectId, "productName", productName, "currentPage", currentPage);
	}

	/** 浏览记录 /appBrowseHistoryList.jhtml */
	public void appBrowseHistoryList(int tag, Handler handler, String url, int pageNo, int pageSize) {
		// Both paging values are ints, so neither can be null and both are always sent as numbers.
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize);
	}

	/** 删除浏览记录 /delAppBrowseHistory.jhtml */
	public void delAppBrowseHistory(int tag, Handler handler, String url, String productId, String time,
			int pageNo, int pageSize) {
		// Five fields mixing strings and ints; the two page values come last.
		post(handler, url, "productId", productId, "time", time, "pageNo", pageNo, "pageSize", pageSize);
	}

	/** 特惠活动 /appCheapActivity.jhtml */
	public void CheapActivityRequest(int tag, Handler handler, String url, String control,
			String indexChannelFiltrate) {
		post(handler, url, "control", control, "indexChannelFiltrate", indexChannelFiltrate);
	}

	/** 摇一摇抢购 /appShakeRushBuy.jhtml */
	public void shakeRushBuyRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 专题商品 /appSubjectView.jhtml */
	public void subjectViewRequest(int tag, Handler handler, String url, String subjectId) {
		post(handler, url, "subjectId", subjectId);
	}

	// ---------------- 购物车、结算 ----------------

	/** 加入购物车 /appAddCargos.jhtml */
	public void AddProduct(int tag, Handler handler, String url, String productId, String quantity,
			String organizationId) {
		// Same three fields as sendAppCheckbuyNum; only the url passed in differs.
		post(handler, url, "productId", productId, "quantity", quantity, "organizationId", organizationId);
	}

	/** 校验购买数量 /appCheckbuyNum.jhtml */
	public void sendAppCheckbuyNum(int tag, Handler handler, String url, String productId, String quantity,
			String organizationId) {
		post(handler, url, "productId", productId, "quantity", quantity, "organizationId", organizationId);
	}

	/** 购物车 /appShowCargo.jhtml */
	public void sendAppShowCargoRequest(int tag, Handler handler, String url, String organizationId) {
		post(handler, url, "organizationId", organizationId);
	}

	/** 选择网点 /appSelectCargoProducts.jhtml */
	public void appSelectCargoProducts(int tag, Handler handler, String url, String selectedKey) {
		// selectedKey is sent as one encoded value, so any separators inside it reach the server
		// as part of that value.
		post(handler, url, "selectedKey", selectedKey);
	}

	/** 使用积分校验 /appCheckUseIntegral.jhtml */
	public void senappCheckUseIntegralRequest(int tag, Handler handler, String url, String integral,
			String freight, String voucherAmount, String changeIntegeral) {
		// The field name changeIntegeral is spelled this way in the body, so renaming the literal
		// changes what the server receives.
		post(handler, url, "integral", integral, "freight", freight, "voucherAmount", voucherAmount,
				"changeIntegeral", changeIntegeral);
	}

	/** 使用代金券 /appUseVoucher.jhtml */
	public void senappUseVoucherRequest(int tag, Handler handler, String url, String voucherNo, String freight,
			String voucherAmount, String integralAmount) {
		// Four string fields; amounts are passed as text and are not parsed here.
		post(handler, url, "voucherNo", voucherNo, "freight", freight, "voucherAmount", voucherAmount,
				"integralAmount", integralAmount);
	}

	// ---------------- 收货地址 ----------------

	/** 收货地址列表 /appUserAddress.jhtml */
	public void sendUserAddressRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 新增收货地址 /appAddUserAddress.jhtml */
	public void sendAddUserAddressRequest(int tag, Handler handler, String url, UserAddressModel model) {
		// addressFields returns an Object[], and Java passes it as the varargs array itself. Its
		// 28 elements are therefore read as 14 pairs, not as one value.
		post(handler, url, addressFields(model));
	}

	/** 修改收货地址 /appUpdateUserAddress.jhtml */
	public void sendUpdateUserAddressRequest(int tag, Handler handler, String url, UserAddressModel model) {
		// Builds the same body as the add call; only the caller's url differs.
		post(handler, url, addressFields(model));
	}

	/** 删除收货地址 /appRemoveUserAddress.jhtml */
	public void sendRemoveUserAddressRequest(int tag, Handler handler, String url, String consigneeId) {
		post(handler, url, "consigneeId", consigneeId);
	}

	/** 省 /appGetAreasOneLevel.jhtml */
	public void sendGetAreasOneLevelRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 省下的市，areaId 为省的 id /appGetAreasTwoLevel.jhtml */
	public void sendGetAreasTwoLevelRequest(int tag, Handler handler, String url, String areaId) {
		// The same single areaId field as the district call below; the level requested depends
		// only on the url.
		post(handler, url, "areaId", areaId);
	}

	/** 市下的区 /appGetAreasThreeLevel.jhtml */
	public void sendGetAreasThreeLevelRequest(int tag, Handler handler, String url, String areaId) {
		post(handler, url, "areaId", areaId);
	}

	// ---------------- 订单、物流、线下支付 ----------------

	/** 订单详情 /viewOrder.jhtml 与取消订单 /appCancelOrder.jhtml */
	public void senCancelOrderRequest(int tag, Handler handler, String url, String orderNo) {
		// One orderNo field serves both the details and the cancel calls; the url chooses which.
		post(handler, url, "orderNo", orderNo);
	}

	/** 订单跟踪 /appSearchOrderTMS.jhtml */
	public void sendSearchOrderTMS(int tag, Handler handler, String url, String orderNo, String loginId) {
		post(handler, url, "orderNo", orderNo, "loginId", loginId);
	}

	/** 线下订单 /appSearchOffLineOrder.jhtml 与 /appSearchLineOffOrder.jhtml */
	public void sendSearchOffLineOrderRequest(int tag, Handler handler, String url, int status, int firstResult,
			int maxResults) {
		// All three values are ints, sent as decimal text, e.g. status 0, firstResult 0 and
		// maxResults 10 give status=0&firstResult=0&maxResults=10.
		post(handler, url, "status", status, "firstResult", firstResult, "maxResults", maxResults);
	}

	/** 商家地址是否存在 /appOffLineOrderAct.jhtml */
	public void appOffLineOrderActRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 扫码支付信息 /appLineOffOrderInfo.jhtml 与确定支付 /appPayLineOffOrder.jhtml */
	public void ScanthepaymentRequest(int tag, Handler handler, String url, String scanResult) {
		post(handler, url, "scanResult", scanResult);
	}

	/** 线下支付 /appOffLineOrder.jhtml */
	public void sendOffLineOrderRequest(int tag, Handler handler, String url, String sourceNo, String merchantNo,
			String amount, String appType) {
		// Four fields; amount stays the caller's text.
		post(handler, url, "sourceNo", sourceNo, "merchantNo", merchantNo, "amount", amount, "appType", appType);
	}

	/** 物流单查询 https://api-test.shop.example/api/Logistic */
	public void sendLogisticRequest(int tag, Handler handler, String url, String service, String partner,
			String signType, String billNo) {
		// This four-field overload and the eight-field one below start with the same four pairs in
		// the same order.
		post(handler, url, "service", service, "partner", partner, "signType", signType, "billNo", billNo);
	}

	/** 物流单支付结果 https://api-test.shop.example/api/Logistic */
	public void sendLogisticRequest(int tag, Handler handler, String url, String service, String partner,
			String signType, String billNo, String payAmount, String payStatus, String queryAmount,
			String tradeTime) {
		// Adds the four payment-result fields after billNo. Java chooses this overload when eleven
		// arguments are given.
		post(handler, url, "service", service, "partner", partner, "signType", signType, "billNo", billNo,
				"payAmount", payAmount, "payStatus", payStatus, "queryAmount", queryAmount, "tradeTime", tradeTime);
	}

	/** 物流单余额支付 /go/homevv_pay_by_user.action */
	public void Paytrue(int tag, Handler handler, String url, String service, String partner, String signType,
			String orderNo, String amount, String account, String payPassword, String deliverMobile) {
		// Nine fields in this order, payPassword among them, each only URL-encoded.
		post(handler, url, "service", service, "partner", partner, "signType", signType, "orderNo", orderNo,
				"amount", amount, "account", account, "payPassword", payPassword, "deliverMobile", deliverMobile);
	}

	/** 我的微微订单列表 /appSearchWebSiteOrder.jhtml */
	public void sendSearchWebSiteOrderRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	// ---------------- 我的钱包、优惠券 ----------------

	/** 余额明细 /appUserWealthHistory.jhtml，type 1 充值、2 消费、3 奖励、4 返利 */
	public void sendUserWealthHistoryRequest(int tag, Handler handler, String url, int type) {
		// An int type, so it is always sent as a number, e.g. 2 gives type=2.
		post(handler, url, "type", type);
	}

	/** 余额充值 /appUserTopUp.jhtml */
	public void sendTopUpRequest(int tag, Handler handler, String url, String amount) {
		// amount is text, so its format is kept exactly as the caller passes it.
		post(handler, url, "amount", amount);
	}

	/** 我的优惠券 /appUserVouchers.jhtml，status 0 未使用、1 已使用、2 已过期 */
	public void sendUserVouchersRequest(int tag, Handler handler, String url, String status) {
		// status is a String here, unlike the int type in the wealth-history call.
		post(handler, url, "status", status);
	}

	/** 首页数据(无字段) /appIndexAdvertise.jhtml、/appFlashSale.jhtml、/appHuodongView.jhtml、/appGuanggaoView.jhtml、/appBrandFlagShip.jhtml */
	public void IndexPageRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	// ---------------- 购物车修改、结算下单 ----------------

	/** 修改购物车商品数量，数量为 0 时删除该商品 /appChangeCargoNum.jhtml */
	public void sendChangeCargoNumRequest(int tag, Handler handler, String url, String productId, String quantity) {
		// quantity is text; a value of "0" is sent as is.
		post(handler, url, "productId", productId, "quantity", quantity);
	}

	/** 去结算：校验购物车库存并按配送网点分组 /appCheckCargoProducts.jhtml */
	public void sendCheckCargoProductsRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 核算订单信息 /appOrderInfo.jhtml */
	public void sendOrderInfoRequest(int tag, Handler handler, String url) {
		post(handler, url);
	}

	/** 重算运费 /appRecountFreight.jhtml */
	public void senappRecountFreightRequest(int tag, Handler handler, String url, String consigneeId) {
		// Only consigneeId is sent; the rest of the order state is not part of this body.
		post(handler, url, "consigneeId", consigneeId);
	}

	/** 提交订单 /appSubmitOrder.jhtml，balance 为使用的余额，不开发票时发票字段为空 */
	public void sendSubmitOrderRequest(int tag, Handler handler, String url, String consigneeId,
			String distributeType, String paymentType, String balance, String invoiceType, String invoiceTitle,
			String invoiceContent) {
		// Seven fields. Null invoice arguments become empty values rather than being dropped, so
		// every field name is always present in the body.
		post(handler, url, "consigneeId", consigneeId, "distributeType", distributeType, "paymentType", paymentType,
				"balance", balance, "invoiceType", invoiceType, "invoiceTitle", invoiceTitle,
				"invoiceContent", invoiceContent);
	}

	/** 支付订单 /appSumbitPayOrders.jhtml */
	public void sendSumbitPayOrdersRequest(int tag, Handler handler, String url, String orderNo) {
		// A single orderNo field, sent empty when null.
		post(handler, url, "orderNo", orderNo);
	}
}
