/*
 * Turns server response bytes into model objects or '#'-joined strings, one independent method per
 * endpoint, with no state shared between calls. Each byte-array method first handles null input,
 * usually returning null. It then decodes the bytes with a fixed charset (GBK for most, UTF-8 for
 * a few), parses the text with org.json and copies the named keys into models or joins them into a
 * positional string. Exceptions are caught and logged or printed, so a failure shows up as null,
 * an empty container or a partly built result. Several methods also write static HttpMsg fields as
 * a side result, and several list results put a summary element at index zero ahead of the real
 * items.
 */
package com.pelsanix.http;

import android.util.Log;

import com.pelsanix.model.AdvertiseModel;
import com.pelsanix.model.AdvertisegtModel;
import com.pelsanix.model.AppModel;
import com.pelsanix.model.AppOrderGoodsModel;
import com.pelsanix.model.AppRecommendCommoditiesModel;
import com.pelsanix.model.AreasModel;
import com.pelsanix.model.AssociatesProductModel;
import com.pelsanix.model.BrandFlagShipModel;
import com.pelsanix.model.BrowseHistortModel;
import com.pelsanix.model.CheapModel;
import com.pelsanix.model.CheapRushBuyModel;
import com.pelsanix.model.CheckOrderModel;
import com.pelsanix.model.CheckProucModel;
import com.pelsanix.model.CommodityBrandModel;
import com.pelsanix.model.FlashSaleModel;
import com.pelsanix.model.LoadStartPageByTypeModel;
import com.pelsanix.model.MyIntegralModel;
import com.pelsanix.model.MyOfflineOrdersModel;
import com.pelsanix.model.OrderPayModel;
import com.pelsanix.model.OutletModel;
import com.pelsanix.model.ProductCategoryModel;
import com.pelsanix.model.ProductCommentModel;
import com.pelsanix.model.ProductIntroModel;
import com.pelsanix.model.ProductModel;
import com.pelsanix.model.RushBuyModel;
import com.pelsanix.model.SearchWebSiteOrderMosel;
import com.pelsanix.model.TMSNodeModel;
import com.pelsanix.model.UserAddressModel;
import com.pelsanix.model.UserOrderModel;
import com.pelsanix.model.UserVouchersModel;
import com.pelsanix.model.UserWealthHistoryListModel;
import com.pelsanix.model.tiujianchanpinModel;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回数据
 */
public class ParseResponce {
	private AppModel appModel;
	public ParseResponce(AppModel appModel){
		this.appModel=appModel;
	}

	/**
	 * @Description:检查版本更新
	 * @param strs
	 * @return String ：appUrl
	 */
	public String parseappAndroidUpdateResponce(byte[] strs) {
		// A null array gives null. Otherwise the bytes are decoded as GBK and the appUrl string is
		// read. Any decoding, parsing or missing-key exception is logged under the tag version and
		// leaves the result null.
		if (strs == null){
			return null;
		}else{
			String appUrl = null;
			
			try{
				String jsonStr = new String(strs, "GBK");
				// new String never yields null, so this test only guards the empty case: an empty
				// array decodes to an empty string and appUrl stays null.
				if (jsonStr != null && !jsonStr.equals("")) {
					JSONObject jsonObj = new JSONObject(jsonStr);
					 appUrl=jsonObj.getString("appUrl");
					
				}
			}catch (Exception e) {
				Log.e("version", e.getMessage(), e);
			}
			
			return appUrl;
		}
		
	}
	
	
	/**
	 * Returns one '#'-joined string whose middle field depends on the flag. With result T it is
	 * result#message#data; otherwise it is result#code#message, e.g. F, code 12 and message M give
	 * F#12#M.
	 */
	public String parsesaveIntegrateApply(byte[] strs) {
		if (strs == null){
			return null;
		}else{
			String s = null;

			try{
				String jsonStr = new String(strs, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				String Result=jsonObj.getString("result");
				// Any value other than exactly T, including lowercase t, takes the failure branch.
				// That branch needs both code and message, and a missing key is logged and leaves
				// s null.
				if(Result.equals("T")){
					String Message=jsonObj.getString("message");
					String data=jsonObj.getString("data");
					s = Result + '#' + Message + '#'+data;
				}else{
					String code=jsonObj.getString("code");
					String Message=jsonObj.getString("message");
					s = Result + '#' + code + '#'+Message;
				}
			}catch (Exception e) {
				Log.e("parsesaveIntegrateApply*********", e.getMessage(), e);
			}
			return s;
		}

	}
	
	/**
	 * 解析登录返回字符串
	 * @param strs
	 * @return
	 */
	public  String parseLoginResponce(byte[] strs){	   
		
		// Success yields ten '#'-separated fields in the fixed order loginMessage, JSESSIONID, id,
		// integral, lastLoginTime, loginId, memberLevel, mobile, photo, withdrawalAmount, so
		// readers index them by position.
		String s= null;
		if (strs==null){
			 return null;
		 }else{
			 try{
				 String jsonStr = new String(strs, "GBK");			 
				 JSONObject jsonObj = new JSONObject(jsonStr);			
				 // loginMessage must be an int or numeric string. getInt throws for anything else,
				 // which ends in the catch and returns null.
				 int loginMessage = jsonObj.getInt("loginMessage");	
				 // Only zero counts as success; every other value skips the user fields, none of
				 // which need to be present then.
				 if(loginMessage==0){
					 // Every field is read with getString, so one missing key throws before s is
					 // assigned and the method returns null rather than a partial string.
					 String JSESSIONID=jsonObj.getString("JSESSIONID");
					 String id=jsonObj.getString("id");
					 String integral=jsonObj.getString("integral");
					 String lastLoginTime=jsonObj.getString("lastLoginTime");
					 String loginId=jsonObj.getString("loginId");
					 String memberLevel=jsonObj.getString("memberLevel");
					 String mobile=jsonObj.getString("mobile");
					 String photo=jsonObj.getString("photo");
					 String withdrawalAmount=jsonObj.getString("withdrawalAmount");
					 s = loginMessage + "#" + JSESSIONID + "#" + id + "#" + integral
							 + "#" + lastLoginTime + "#" + loginId + "#" + memberLevel + "#"
							 + mobile + "#" + photo + "#" + withdrawalAmount ;
				 }else{
					 // Nine '#' characters after the code keep the same ten-slot layout as the
					 // success string. For example, code 2 gives 2 followed by nine '#' with every
					 // other slot empty.
					 s = loginMessage + "#" + "#" + "#" + "#" + "#" + "#" + "#" + "#" + "#";
				 }
			
				 
			
			}catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
			return  s;
		 }
	}

	public String parseCreatVerifierResponce(byte[] strs){ 
		// Yields JSESSIONID#sRand, or null when the input is null or either key is missing.
		String result= null;
		if (strs==null){
			result = null;
		}else{
			try{
				String jsonStr = new String(strs, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				String JSESSIONID=jsonObj.getString("JSESSIONID");
				String sRand=jsonObj.getString("sRand");
				result= JSESSIONID+"#"+sRand;							 
			}catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	}
	public String parseAppDoRegisterResponce(byte[] strs){		  
		// On failure this returns only F#, with the details left in the static HttpMsg fields. On
		// any other flag it returns the flag followed by nine user fields from the nested data
		// object, in the same order as the login string.
		String result= null;
		if (strs==null){
			result = null;
		}else{
			try{
				String jsonStr = new String(strs, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);			
				String res= jsonObj.getString("result");
				if(res.equals("F")){
					// The failure code goes into the static HttpMsg.result_code and keeps that
					// value after this call returns. The message is copied into HttpMsg.result_msg
					// only for code 88; for other codes result_msg keeps whatever was stored there
					// before.
					HttpMsg.result_code = jsonObj.getString("code");
					if(HttpMsg.result_code.equals("88")){
						HttpMsg.result_msg = jsonObj.getString("message");
						result= res+"#";
					}else{
						result=res+"#";
					}
				}else{
					// Any flag other than F, not only T, is treated as success and needs a data
					// object; without it the method returns null.
					JSONObject data=jsonObj.getJSONObject("data");
					String JSESSIONID= data.getString("JSESSIONID");
					String id=data.getString("id");
					String integral=data.getString("integral");
					String lastLoginTime=data.getString("lastLoginTime");

					String loginId=data.getString("loginId");
					String memberLevel=data.getString("memberLevel");
					String mobile=data.getString("mobile");
					String photo=data.getString("photo");
					String withdrawalAmount=data.getString("withdrawalAmount");
					result = res + "#" + JSESSIONID + "#" + id + "#" + integral
							+ "#" + lastLoginTime + "#" + loginId + "#" + memberLevel + "#"
							+ mobile + "#" + photo + "#" + withdrawalAmount ;			 
				}
			}catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	}
	/**
	 * 解析是否可以注册
	 * @param strs
	 * @return
	 */
	public String parseCanRegisterResponce(byte[] strs){		  
		// Returns the server's message string unchanged, or null for null input or a missing
		// message key.
		String result= null;
		if (strs==null){
			result = null;
		}else{
			try{
				String jsonStr = new String(strs, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				result=jsonObj.getString("message");
			}catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	}
	/**
	 * 获取启动页面信息数据接口
	 * @param strs
	 * @return
	 */
	public  List<LoadStartPageByTypeModel> parseLoadStartPageByType(byte[] strs){		 
		// Returns null for null input or for a missing or empty data array; otherwise it returns
		// one model per array entry, in array order.
		List<LoadStartPageByTypeModel> result= null;					
		// Here the try also wraps the null check, and exceptions are printed as a stack trace
		// rather than logged with a tag.
		try {
			if (strs==null){
				result = null;
			}else{
				String jsonStr = new String(strs, "GBK");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray LoadStartPage_data=jsonObject.getJSONArray("data");			
				if(LoadStartPage_data!=null&&LoadStartPage_data.length()>0){
					// The list is assigned before the loop, so an entry that fails to parse ends
					// the loop and the entries parsed so far are still returned.
					result=new ArrayList<LoadStartPageByTypeModel>();
					for(int i=0;i<LoadStartPage_data.length();i++){
						JSONObject innerObj=LoadStartPage_data.getJSONObject(i);		
						LoadStartPageByTypeModel obj=new LoadStartPageByTypeModel();
						obj.setPhoneType(innerObj.getString("phoneType"));
						obj.setImagePath(innerObj.getString("imagePath"));
						// num and orderNo are read as text and passed to Integer.parseInt, so a
						// value such as 1.0 or an empty string throws NumberFormatException.
						obj.setNum(Integer.parseInt(innerObj.getString("num")));
						obj.setOrderNo(Integer.parseInt(innerObj.getString("orderNo")));
						result.add(obj);
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return  result;
	}

	/**
	 * 主页图片列表数据接口
	 * @param strs
	 * @return
	 */
	public  List<AdvertiseModel> parseIndexAdvertiseResponce(byte[] strs){		 
		List<AdvertiseModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				// These bytes are decoded as UTF-8, not GBK. The array key is the literal name in
				// the code and must match the response exactly.
				String jsonStr=new String(strs,"UTF-8");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray advArray_data=jsonObject.getJSONArray("首页广告");
				if(advArray_data!=null&&advArray_data.length()>0){
					// null is returned both for a missing array (via the catch) and for an empty
					// one, so callers cannot tell the two apart.
					result=new ArrayList<AdvertiseModel>();
					for(int i=0;i<advArray_data.length();i++){
						JSONObject innerObj=advArray_data.getJSONObject(i);	
						AdvertiseModel objc= new AdvertiseModel();
						objc.setObjectClass(innerObj.getString("objectClass"));
						objc.setObjectId(innerObj.getString("objectId"));
						objc.setPicurl(innerObj.getString("picUrl"));
						
						result.add(objc);
					} 

				}

			} catch (Exception e) {
				Log.e("parseIndexAdvertiseResponce", e.getMessage(), e);
			} 
		}
		return  result;
	}
	
	
	/**
	 * 限时抢购
	 * @param strs
	 * @return
	 */
	public  ArrayList<FlashSaleModel> parseFlashSaleModelResponce(byte[] strs){
		ArrayList<FlashSaleModel> result= null;
		if(strs==null){
			result = null;
		}else{
			try {
				// Decoded as UTF-8. All seven fields are kept as strings, so prices and end time
				// are not checked as numbers or dates here.
				String jsonStr=new String(strs,"UTF-8");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray flash_sale=jsonObject.getJSONArray("闪购");
				if(flash_sale!=null&&flash_sale.length()>0){
					result=new ArrayList<FlashSaleModel>();
					for(int i=0;i<flash_sale.length();i++){
						JSONObject innerObj=flash_sale.getJSONObject(i);	
						FlashSaleModel obj=new FlashSaleModel();
						obj.setBrandName(innerObj.getString("brandName"));
						obj.setEndTime(innerObj.getString("endTime"));
						obj.setMarketPrice(innerObj.getString("marketPrice"));
						obj.setPicPath(innerObj.getString("picPath"));
						obj.setProductId(innerObj.getString("productId"));
						obj.setProductName(innerObj.getString("productName"));
						obj.setRushPrice(innerObj.getString("rushPrice"));

						result.add(obj);
					}

				}

			} catch (Exception e) {
				Log.e("parseIndexAdvertiseResponce", e.getMessage(), e);
			} 
		}
		return  result;
	}
	
	
	
	
	/**
	 * 活动列表数据接口
	 * @param strs
	 * @return
	 */
	public  String parseappHuodongViewResponce(byte[] strs){		 
		// Each entry is joined as activityName#startTime#endTime#picUrl#id#count#nowTime. A char
		// '#' concatenated onto a String appends the character, not its code.
		String result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"UTF-8");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray activityArray=jsonObject.getJSONArray("活动");
				if(activityArray!=null&&activityArray.length()>0){
					for(int i=0;i<activityArray.length();i++){
						JSONObject innerObj=activityArray.getJSONObject(i);	
						
						String startTime=innerObj.getString("startTime");//开始时间
						String endTime=innerObj.getString("endTime");//结束时间
						String nowTime=innerObj.getString("nowTime");//当前时间
						String activityName=innerObj.getString("activityName");//活动的名称
						String newpicurl=innerObj.getString("picUrl");//活动图片的链接
						String aid=innerObj.getString("id");//获取活动类型ID
						// count goes through Integer.parseInt and back to text, so a non-integer
						// count throws before the string for that entry is built.
						int count = Integer.parseInt(innerObj.getString("count"));
						
						result = activityName + '#' + startTime + '#' + endTime + '#'
								+ newpicurl + '#' + aid + '#' + count + '#' + nowTime ;
						
						
					}					
				}			

			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return  result;
	}
	/**
	 * 广告列表数据接口
	 * @param strs
	 * @return
	 */
	public  Map<String,AdvertisegtModel> parseappGuanggaoViewResponce(byte[] strs){	
		// The map exists from the start. An empty region array therefore returns an empty map
		// rather than null, and only null input gives null.
		Map<String,AdvertisegtModel> resultMap=new HashMap<String, AdvertisegtModel>();
		if(strs==null){
			resultMap = null;
		}else{
			try {
				String jsonStr=new String(strs,"UTF-8");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray tuij=jsonObject.getJSONArray("推荐区域");
				if(tuij!=null&&tuij.length()>0){
					for(int i=0;i<tuij.length();i++){
						JSONObject innerObj=tuij.getJSONObject(i);//获取商品推荐区域		
						// Each region entry is an object whose key names the region. The loop
						// leaves key and o at the last key the iterator yields, so each entry is
						// expected to hold one key whose value is the region object.
						Iterator<String> keyIter=innerObj.keys();											
						String key=null;
						Object o=null;
						while(keyIter.hasNext()){
							key=keyIter.next();
							o=innerObj.get(key);
						}										
						// The cast needs the region value to be a JSON object; anything else
						// throws ClassCastException. The outer catch handles it and returns the
						// regions stored so far.
						JSONObject regionObj=(JSONObject)o;
						AdvertisegtModel objc= new AdvertisegtModel();
						try{
							// optJSONArray returns null instead of throwing when the array is
							// absent, so a region without ads still gets a model.
							JSONArray adArray=regionObj.optJSONArray("广告");
							if(adArray!=null && adArray.length()>0){
								for(int i1=0;i1<adArray.length();i1++){
									JSONObject adObj=adArray.getJSONObject(i1);		
									objc.setObjectClass_class(adObj.getString("objectClass"));
									objc.setPicUrl(adObj.getString("picUrl"));	
								} 
							}
						}catch(JSONException e){

						}
						// A JSONException on one product abandons that region's remaining products
						// without setting the list, but the region model is still stored below.
						try{
							JSONArray productArray=regionObj.optJSONArray("推荐商品");//推荐商品								
							ArrayList<tiujianchanpinModel> list=new ArrayList<tiujianchanpinModel>();
							if(productArray!=null&&productArray.length()>0){
								for(int j=0;j<productArray.length();j++){
									JSONObject productObj=productArray.getJSONObject(j);	
									tiujianchanpinModel model= new tiujianchanpinModel();								
									model.setId(productObj.getString("id"));
									model.setNerpicPath(productObj.getString("picPath"));
									model.setPrice(productObj.getString("price"));
									model.setName(productObj.getString("name"));
									list.add(model);
								}
								// The product list is attached only when the array has entries; a
								// region with none keeps the model's default list.
								objc.setRecommendProductList(list);		
							}							
						}catch(JSONException e){							
							
						}
						// put replaces any earlier entry with the same key, so two regions with
						// the same name keep only the later one.
						resultMap.put(key, objc);
					}					
				}
			} catch (Exception e) {
				Log.e("parseappGuanggaoViewResponce", e.getMessage(), e);
			}
		}
		return  resultMap;
	}
	
	
	/**
	 * 选品有礼数据接口
	 * @param strs
	 * @return
	 */
	public  List<ProductModel> parseappSubjectViewResponce(byte[] strs){		 
		// Flattens the series-to-products nesting into one list, stamping every product with its
		// series' seriesId and subjectId.
		List<ProductModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray subArray_data=jsonObject.getJSONArray("subjectSeries");
				if(subArray_data!=null && subArray_data.length()>0){
					result=new ArrayList<ProductModel>();
					for(int i=0;i<subArray_data.length();i++){
						JSONObject innerObj=subArray_data.getJSONObject(i);	
						int seriesId=Integer.parseInt(innerObj.getString("seriesId"));
						int subjectId=Integer.parseInt(innerObj.getString("subjectId"));
						// productVOs is required on every series. A series without it throws and
						// stops parsing, and the products added before it are kept.
						JSONArray proArray = innerObj.getJSONArray("productVOs");
						for(int j = 0 ;j<proArray.length();j++){
							JSONObject proObj = proArray.getJSONObject(j);
							int id=Integer.parseInt(proObj.getString("id"));
							// Boolean.parseBoolean returns true only for the text true in any
							// case, so 1, yes or an empty string all mean false.
							boolean isNotStock=Boolean.parseBoolean(proObj.getString("isNotStock"));
							String name=proObj.getString("name");
							String picPath=proObj.getString("picPath");
							float price=Float.parseFloat(proObj.getString("price"));
							ProductModel obj=new ProductModel(id,picPath,isNotStock,name,price,seriesId,subjectId);								
							result.add(obj);
						}						
					}					
				}	
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return  result;
	}
	
	
	
	/**
	 * 摇一摇馋车族，feed 
	 * @param strs
	 * @return
	 */
	public  ProductModel parseShakeRushBuyResponce(byte[] strs){
		// Returns null when RushBuyMessage is exactly the string 1; otherwise it builds a product
		// from the top-level fields.
		ProductModel obj= null;
		if(strs==null){
			obj = null;
		}else{
			try {

				String jsonStr = new String(strs, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				// isNull is true both for a missing key and for JSON null, so either one skips the
				// check and falls through to building the product.
				if(!jsonObj.isNull("RushBuyMessage")){
					String msg=jsonObj.getString("RushBuyMessage");
					if("1".equals(msg)){
						return obj;
					}
				}
					obj=new ProductModel();
					obj.setId(Integer.parseInt(jsonObj.getString("productId")));
					obj.setPrice(Float.parseFloat(jsonObj.getString("price")));
					obj.setPicPath(jsonObj.getString("productUrl"));
					obj.setName(jsonObj.getString("productName"));
					// RushBuyMessage is read last and parsed as an int. If it is absent, the
					// earlier setters have already run, and the catch returns that partly filled
					// product.
					obj.setRushBuyMessage(Integer.parseInt(jsonObj.getString("RushBuyMessage")));

			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}

		}
		return  obj;
	}
	/**
	 * 超值4活动
	 * @param strs
	 * @return
	 */
	public  List<CheapModel> parseCheapActivityResponce(byte[] strs){		 
		// Each activity carries its own rush-buy list, parsed into CheapRushBuyModel entries. That
		// list is passed to the CheapModel constructor with thirteen scalar fields read from the
		// activity.
		List<CheapModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray subArray_data=jsonObject.getJSONArray("cheapActivityList");
				if(subArray_data!=null && subArray_data.length()>0){
					result=new ArrayList<CheapModel>();
					for(int i=0;i<subArray_data.length();i++){
						JSONObject innerObj=subArray_data.getJSONObject(i);	
						int cheapActivityId=Integer.parseInt(innerObj.getString("cheapActivityId"));
						String activityName=innerObj.getString("activityName");
						String picPath=innerObj.getString("picPath");
						String beginTime=innerObj.getString("beginTime");
						String endTime=innerObj.getString("endTime");
						String indexChannel=innerObj.getString("indexChannel");
						// storeId uses getInt, which accepts a JSON number or a numeric string.
						// The counts around it go through getString and Integer.parseInt, which
						// reject decimals.
						int storeId = innerObj.getInt("storeId");
						String activityPrice=innerObj.getString("activityPrice");
						int userSalesQty=Integer.parseInt(innerObj.getString("userSalesQty"));
						int orderSalesQty=Integer.parseInt(innerObj.getString("orderSalesQty"));
						int saleNum=Integer.parseInt(innerObj.getString("saleNum"));
						boolean isRecommend=Boolean.parseBoolean(innerObj.getString("isRecommend"));
						boolean buyNow= Boolean.parseBoolean(innerObj.getString("buyNow"));
						// rushBuyList must be present on every activity. An empty array gives the
						// activity an empty, non-null list.
						JSONArray rushBuyList=innerObj.getJSONArray("rushBuyList");
						ArrayList<CheapRushBuyModel> list=new ArrayList<CheapRushBuyModel>();
						if(rushBuyList!=null&&rushBuyList.length()>0){
							for(int j=0;j<rushBuyList.length();j++){
								JSONObject rushBuyObj=rushBuyList.getJSONObject(j);
								CheapRushBuyModel model=new CheapRushBuyModel();
								model.setOrderSalesQty(Integer.parseInt(rushBuyObj.getString("orderSalesQty")));
								model.setUserSalesQty(Integer.parseInt(rushBuyObj.getString("userSalesQty")));
								model.setProductId(rushBuyObj.getString("productId"));
								// The rushBuyId value is stored through setId, and rushPrice must
								// parse as a float.
								model.setId(rushBuyObj.getString("rushBuyId"));
								model.setRushPrice(Float.parseFloat(rushBuyObj.getString("rushPrice")));
								model.setRushQty(Integer.parseInt(rushBuyObj.getString("rushQty")));
								list.add(model);
							}
						}
						CheapModel obj=new CheapModel(cheapActivityId,activityName,picPath,beginTime,endTime,indexChannel,storeId,
								activityPrice,userSalesQty,orderSalesQty,saleNum,isRecommend,buyNow,list);

						result.add(obj);
					}					
				}	
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return  result;
	}
	//品牌旗舰店图片列表
	public  List<BrandFlagShipModel> parseBrandFlagShipResponce(byte[] strs){		 
		// Returns null when brandFlagShip is missing or empty. Each entry needs picurl, url and
		// updateTime, all kept as strings.
		List<BrandFlagShipModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray subArray_data=jsonObject.getJSONArray("brandFlagShip");
				if(subArray_data!=null && subArray_data.length()>0){
					result=new ArrayList<BrandFlagShipModel>();
					for(int i=0;i<subArray_data.length();i++){
						JSONObject innerObj=subArray_data.getJSONObject(i);	
						String picurl=innerObj.getString("picurl");
						String url=innerObj.getString("url");
						String updateTime=innerObj.getString("updateTime");
						BrandFlagShipModel obj=new BrandFlagShipModel(picurl,url,updateTime);
						result.add(obj);
					}					
				}

			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return  result;
	}
	/**
	 * 根据条形码扫描（微微店）产品信息
	 * @param strs
	 * @return List<ProductIntroModel>
	 */
	public  List<ProductIntroModel> ScanVvshopProductResponce(byte[] strs){
		List<ProductIntroModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				String barCode=jsonObj.getString("barCode");
				String WarehouseType=jsonObj.getString("WarehouseType");
				ProductIntroModel obj=new ProductIntroModel(barCode,WarehouseType);
				// The list is created only after both values are read, so the result is either
				// null or exactly one element.
				result=new ArrayList<ProductIntroModel>();
				result.add(obj);
			} catch (Exception e) {
				Log.e("ScanVvshopProductResponce", e.getMessage(), e);
			} 
		}
		return  result;
	}
	/**
	 * 商城三级列表数据接口
	 * @param strs
	 * @return
	 */
	public  List<ProductCategoryModel> CommodityGoodsResponce(byte[] strs){		 
		// Flattens a two-level category tree depth-first: each top category, with parentId 0, is
		// followed directly by its children, whose parentId is the top id. For example, top
		// category 5 with children 8 and 9 yields 5 (parent 0), 8 (parent 5), 9 (parent 5).
		List<ProductCategoryModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObj=new JSONObject(jsonStr);
				JSONArray classArray_data=jsonObj.getJSONArray("appProductClassList");
				if(classArray_data!=null&&classArray_data.length()>0){
					result=new ArrayList<ProductCategoryModel>();
					for(int i=0;i<classArray_data.length();i++){
						JSONObject innerObj_data=classArray_data.getJSONObject(i);		
						JSONObject one_data=innerObj_data.getJSONObject("productClass");
						ProductCategoryModel obj= new ProductCategoryModel();
						int id=Integer.parseInt(one_data.getString("id"));
						obj.setId(id);
						obj.setName(one_data.getString("name"));
						obj.setLevel(Integer.parseInt(one_data.getString("level")));
						obj.setPriceRange(one_data.getString("priceRange"));
						obj.setParentId(0);
						result.add(obj);
						
						// pList is required on every top entry. If it is missing, the parent has
						// already been added, so the returned list ends with a parent that has no
						// children.
						JSONArray two_array=innerObj_data.getJSONArray("pList");
						if(two_array!=null&&two_array.length()>0){
							for(int j=0;j<two_array.length();j++){
								JSONObject two_data=two_array.getJSONObject(j);
								ProductCategoryModel twoobj= new ProductCategoryModel();
								twoobj.setId(Integer.parseInt(two_data.getString("id")));
								twoobj.setName(two_data.getString("name"));
								twoobj.setLevel(Integer.parseInt(two_data.getString("level")));
								twoobj.setPriceRange(two_data.getString("priceRange"));
								twoobj.setParentId(id);
								result.add(twoobj);
							}
						}						
					} 						
				}
			} catch (Exception e) {
				Log.e("parseIndexAdvertiseResponce", e.getMessage(), e);
			} 
		}
		return  result;
	}
	/**
	 * 商城四级列表数据接口
	 * @param strs
	 * @return
	 */
	public  Map<Integer, ArrayList<ProductCategoryModel>> CommodityGoodsProductClassResponce(byte[] strs,List<ProductCategoryModel> twolist){		 
		// For each category in twolist, looks up the key equal to its id as decimal text and maps
		// that id to its parsed children. Ids with no matching key, or a JSON null, are left out
		// of the map.
		Map<Integer, ArrayList<ProductCategoryModel>> result=new HashMap<Integer,ArrayList<ProductCategoryModel>>();
		if(strs==null){
			// The map is created before parsing, so a failure returns the entries put so far, not
			// null. Only null bytes give null.
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObj=new JSONObject(jsonStr);
				// twolist must not be null. Iterating a null list throws, and since that is
				// caught, the result is an empty map.
				for(ProductCategoryModel obj:twolist){
					String id=obj.getId()+"";
					if(!jsonObj.isNull(id)){
						ArrayList<ProductCategoryModel> list=new ArrayList<ProductCategoryModel>();
						JSONArray array_data=jsonObj.getJSONArray(id);									
						for(int i=0;i<array_data.length();i++){
							JSONObject two_data3=array_data.getJSONObject(i);
							ProductCategoryModel twoobj= new ProductCategoryModel();
							twoobj.setId(Integer.parseInt(two_data3.getString("id")));
							twoobj.setName(two_data3.getString("name"));
							twoobj.setLevel(Integer.parseInt(two_data3.getString("level")));
							twoobj.setPriceRange(two_data3.getString("priceRange"));
							// Children take their parentId from the twolist entry rather than from
							// the response. An id of 14 looks up key 14 and gives each child
							// parentId 14.
							twoobj.setParentId(obj.getId());
							list.add(twoobj);
						}
						result.put(obj.getId(), list);
					}					
				}	
			} catch (Exception e) {
				Log.e("commodityGoodsProductClassResponce", e.getMessage(), e);
			} 
		}
		return  result;
	}
	
	
	/**
	 * 云掌柜品牌展示
	 * @param strs
	 * @return
	 */
	public  List<ProductModel> CommodityGoodsListResponce(byte[] strs){		 
		// mallStoreId and productModel fall back to an empty string when missing or JSON null.
		// mallStoreName and organizationId are required, and a missing one ends parsing with the
		// earlier products kept.
		List<ProductModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObj=new JSONObject(jsonStr);
				JSONArray subArray_data=jsonObj.getJSONArray("productList");
				if(subArray_data!=null && subArray_data.length()>0){
					result=new ArrayList<ProductModel>();
					for(int i=0;i<subArray_data.length();i++){
						JSONObject innerObj=subArray_data.getJSONObject(i);	
						int id=Integer.parseInt(innerObj.getString("id"));
						boolean isNotStock=Boolean.parseBoolean(innerObj.getString("isNotStock"));
						String name=innerObj.getString("name");
						String picPath=innerObj.getString("picPath");
						
						float price=Float.parseFloat(innerObj.getString("price"));
						String mallStoreName=innerObj.getString("mallStoreName");//获取商城店铺名
						String mallStoreId ="";
						if(!innerObj.isNull("mallStoreId")){
							mallStoreId = innerObj.getString("mallStoreId");//获取商城店铺ID
						}
						String productModel ="";
						if(!innerObj.isNull("productModel")){
						productModel=innerObj.getString("productModel");
						}
						//组织ID
						String organizationId=innerObj.getString("organizationId");
						ProductModel obj=new ProductModel(id,picPath,isNotStock,name,price,mallStoreName,mallStoreId,productModel,organizationId);	
						
						
						result.add(obj);
					}					
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return  result;
	}
	
	
	/**
	 *品牌
	 * @param strs
	 * @return
	 */
	public  List<CommodityBrandModel> CommodityBrandListResponce(byte[] strs){		 
		// brandid and brandname are copied as strings. Null input or a missing or empty brandList
		// gives null.
		List<CommodityBrandModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray brandListArray=jsonObject.getJSONArray("brandList");
				if(brandListArray!=null&&brandListArray.length()>0){
					result=new ArrayList<CommodityBrandModel>();
					for(int i=0;i<brandListArray.length();i++){
						JSONObject brandObj=brandListArray.getJSONObject(i);
						
						CommodityBrandModel obj=new CommodityBrandModel();
						obj.setBrandid(brandObj.getString("brandid"));
						obj.setBrandname(brandObj.getString("brandname"));
						
						result.add(obj);  
					}	
					
				}
				
			} catch (Exception e) {
								
				e.printStackTrace();
			} 
		}
		return  result;
	}
	
	
	
	/**
	 * 根据产品ID查询该产品的详细信息
	 * @param strs
	 * @return ProductModel
	 */
	public  ProductModel parseProductDetailResponce(byte[] strs){
		// obj starts non-null, so a failure during parsing returns a partly filled product. Only
		// null input or a non-null error key gives null.
		boolean hasRushBuy=false;
		ProductModel obj=new ProductModel();
		if(strs==null){
			obj = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObj=new JSONObject(jsonStr);
				// An error key with any non-null value marks the whole response as failed,
				// whatever its content.
				if(!jsonObj.isNull("error")){
					obj= null;
				}else{	
					obj.setOrganizationId(jsonObj.getString("organizationId"));//获取组织ID
					
					// storeId, ruleInfoList and storeName default to an empty string when missing
					// or JSON null, so their setters receive an empty string rather than null.
					String storeId ="";
					if(!jsonObj.isNull("storeId")){
						storeId =jsonObj.getString("storeId");//获取店铺Id
					}
					obj.setMallStoreId(storeId);
					
					
					String ruleInfoList ="";
					if(!jsonObj.isNull("ruleInfoList")){
						ruleInfoList =jsonObj.getString("ruleInfoList");//获取促销信息
					}
					obj.setRuleInfoList(ruleInfoList);
					String storeName ="";
					if(!jsonObj.isNull("storeName")){
						storeName =jsonObj.getString("storeName");//获取店铺名称
					}
					obj.setMallStorename(storeName);
					
					// The product object and discuzList are required. discuzList is stored as its
					// raw text form, not parsed into comments here.
					JSONObject jsonpro=jsonObj.getJSONObject("product");
					obj.setNotStock(Boolean.parseBoolean((jsonpro.getString("isNotStock"))));
					obj.setPicPath(jsonpro.getString("picPath"));
					obj.setPrice(Float.parseFloat(jsonpro.getString("price")));
					obj.setProductColor(jsonpro.getString("productColor"));
					obj.setId(Integer.parseInt(jsonpro.getString("productId")));
					obj.setName(jsonpro.getString("productName"));
					obj.setSmpic(Boolean.parseBoolean(jsonpro.getString("smpic")));
					obj.setSpecSize(jsonpro.getString("specSize"));
					obj.setDiscuzList(jsonObj.getString("discuzList"));//货品评论
					// The rush-buy flag is true only when a non-null rushBuy object is present;
					// its six fields are all kept as text.
					if(!jsonObj.isNull("rushBuy")){//优惠
						hasRushBuy=true;
						JSONObject rushJsonObj=jsonObj.getJSONObject("rushBuy");
						RushBuyModel rushBuy=new RushBuyModel();
						rushBuy.setOrderSalesQty(rushJsonObj.getString("orderSalesQty"));
						rushBuy.setProductId(rushJsonObj.getString("productId"));
						rushBuy.setRushBuyId(rushJsonObj.getString("rushBuyId"));
						rushBuy.setRushPrice(rushJsonObj.getString("rushPrice"));
						rushBuy.setRushQty(rushJsonObj.getString("rushQty"));
						rushBuy.setUserSalesQty(rushJsonObj.getString("userSalesQty"));					
						obj.setRushBuyModelIsTrue(hasRushBuy);
						obj.setRushBuys(rushBuy);
					}
					obj.setRushBuyModelIsTrue(hasRushBuy);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	 
		}
		return  obj;
	}

	public  List<CheckProucModel> parseProductDeCheckOrderResponce(byte[] strs){		 
		// Collects only each picture's path from productPicList, in array order. A missing or
		// empty array gives null.
		List<CheckProucModel> result= null;	
		if(strs==null){
			result = null;
		}else{
			try {
				String jsonStr=new String(strs,"GBK");
				JSONObject jsonObject=new JSONObject(jsonStr);
				JSONArray picArray=jsonObject.getJSONArray("productPicList");
				if(picArray!=null&&picArray.length()>0){
					result=new ArrayList<CheckProucModel>();
					for(int i=0;i<picArray.length();i++){
						JSONObject innerObj=picArray.getJSONObject(i);	
						CheckProucModel objc=new CheckProucModel();
						String path=innerObj.getString("path");
						objc.setPath(path);
						result.add(objc);
					} 
				}
			} catch (Exception e) {
				Log.e("parseIndexAdvertiseResponce", e.getMessage(), e);
			} 
		}
		return  result;
	}

	/**
	 * 根据产品ID查询该产品的详细描述
	 * @param bytes
	 * @return  ProductModel
	 */
	public  ProductModel parseProductDescribeResponce(byte[] bytes){
		
		// The result starts non-null, so a missing description or bad JSON returns an empty model
		// rather than null.
		ProductModel result = new ProductModel();;
		if(bytes==null){
			result = null;
		}else{
		
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				// replace puts a backslash before every single quote, so It's becomes It\'s. Text
				// without quotes passes through unchanged.
				String description = jsonObj.getString("description").replace("'", "\\'");//转意单引号
				result.setDescription(description);
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		
		return  result;
	}

	/**
	 * 得到商品的所有评论
	 * @param bytes
	 * @return
	 */
	public  List<ProductCommentModel> parseProductDiscussResponce(byte[] bytes){
		// When the summary keys parse, element zero is a summary whose content is count#hp#zp#cp,
		// and the real comments follow from index one.
		List<ProductCommentModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				// The list exists before any key is read, so a missing count returns an empty
				// list, not null.
				result = new ArrayList<ProductCommentModel>();
				//添加评论概括
				ProductCommentModel summary= new ProductCommentModel();
				
				int count = jsonObj.getInt("count");//评论总数
				float hp = Float.parseFloat(jsonObj.getString("hp"));//好评率
				float zp = Float.parseFloat(jsonObj.getString("zp"));//中评率
				float cp = Float.parseFloat(jsonObj.getString("cp"));//差评率
				//设置评论概括
				String s = count + "#" + hp + "#" + zp + "#" + cp;
				summary.setContent(s);
				result.add(summary);
				//开始添加评论信息列表
				if(!jsonObj.isNull("discuzList") && jsonObj.getJSONArray("discuzList").length()>0){
					JSONArray discussList = jsonObj.getJSONArray("discuzList");
					for(int i = 0 ; i < discussList.length();i++){
					    JSONObject obj = discussList.getJSONObject(i);
					    String auther=obj.getString("auther");
					    String content=obj.getString("content");
					    String createDate=obj.getString("createDate");
					    float satisfaction=Float.parseFloat(obj.getString("satisfaction"));
					    ProductCommentModel comment=new ProductCommentModel(auther,createDate,satisfaction,content);
					    result.add(comment);
					}
				}

			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		
		return  result;
	}	
	/*--------------------------------------------------------------------------------------购物车-----------------------------------------------------------------*/

	/**
	 * 调用商品列表接口
	 * @param bytes
	 * @return
	 */
	public  List<AppOrderGoodsModel> parseAppShowCargoResponce(byte[] bytes){
		// Returns the cart as one list: a summary model first, then one model per cargo line, so
		// goods start at index one.
		List<AppOrderGoodsModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				result = new ArrayList<AppOrderGoodsModel>();
				
				
				//添加发送相关购物车的信息
				AppOrderGoodsModel summary= new AppOrderGoodsModel();
				// The summary uses opt getters, so a missing cartNum becomes -1 and the missing
				// text fields become empty strings, instead of failing.
				summary.setCartNum(jsonObj.optInt("cartNum", -1));
				summary.setCargoMessage(jsonObj.optString("cargoMessage", ""));
				summary.setRuleDiscount(jsonObj.optString("ruleDiscount", ""));
				summary.setTotalWeight(jsonObj.optString("totalWeight",""));
				summary.setTotalAmountNew(jsonObj.optString("totalAmountNew", ""));
				
				result.add(summary);
				//开始添加每个商品信息
				if(!jsonObj.isNull("jsoncargos") && jsonObj.getJSONArray("jsoncargos").length()>0){
					JSONArray jsoncargos = jsonObj.getJSONArray("jsoncargos");
					for(int i = 0 ; i < jsoncargos.length();i++){
					    JSONObject jobj = jsoncargos.getJSONObject(i);
					    AppOrderGoodsModel obj = new AppOrderGoodsModel();
					    // Each cargo line needs every one of these keys. One missing key stops the
					    // loop, and the lines already added are returned.
					    obj.setAmount(jobj.getDouble("amount"));
					    obj.setBackupBelongTo(jobj.getDouble("backupBelongTo"));
					    obj.setCargoType(jobj.getString("cargoType"));
					    obj.setId(jobj.getInt("id"));
					    obj.setIntegral(jobj.getInt("integral"));
					    obj.setOfferProduct(jobj.getBoolean("offerProduct"));
					    obj.setOrderOverType(jobj.getInt("orderOverType"));
					    obj.setOrderPrice(jobj.getDouble("orderPrice"));
					    obj.setPicPath(jobj.getString("picPath"));					    
					    obj.setProductInfo(jobj.getString("productInfo"));
					    obj.setProductWeight(jobj.getDouble("productWeight"));
					    obj.setProductid(jobj.getInt("productId"));
					    obj.setQuantity(jobj.getInt("quantity"));
					    obj.setRefPresentInfo(jobj.getString("refPresentInfo"));
					    obj.setRushBuyId(jobj.getInt("rushBuyId"));
					    obj.setVersion(jobj.getInt("version"));
					    obj.setWarehouseId(jobj.getString("warehouseId"));
					    // Every parsed line starts with modifyFlag N, whatever the server sent.
					    obj.setModifyFlag("N");
					    //组织id
					    obj.setOrganizationId(jobj.getString("organizationId"));					    
					    result.add(obj);
					}
				}	
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	}
	
	
	/**
	 * 根据产品ID，检验可用库存数量，未登录时候
	 * @param bytes
	 * @return
	 */
	public  List<AppOrderGoodsModel> parseCheckCargoSellNumberResponce(byte[] bytes){
		// Returns a one-element list holding only a summary. Unlike the cart parser, these keys
		// use strict getters, and the message comes from cargoNumMessage.
		List<AppOrderGoodsModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				// The list is created first, so a missing key returns an empty list rather than
				// null.
				result = new ArrayList<AppOrderGoodsModel>();
				
				//添加发送相关购物车的信息
				AppOrderGoodsModel summary= new AppOrderGoodsModel();
				//总共多少商品
				summary.setCartNum(jsonObj.getInt("cartNum"));
				//返回结果信息
				summary.setCargoMessage(jsonObj.getString("cargoNumMessage"));
				//优惠
				summary.setRuleDiscount(jsonObj.getString("ruleDiscount"));
				//总的重量
				summary.setTotalWeight(jsonObj.getString("totalWeight"));
				//总的金额
				summary.setTotalAmountNew(jsonObj.getString("totalAmountNew"));
				
				result.add(summary);
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				
				
		return  result;
	}
	
	/**
	 * 商品加入购物车 -- 检验库存
	 * @param bytes
	 * @return
	 */
	public  String parseAddCargosnumberResponce(byte[] bytes){
		
		String result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				//库存     -1 商品不存在
				int stockNum = jsonObj.getInt("stockNum");
				
				//提示消息
				String cargoNumMessage = jsonObj.getString("cargoNumMessage");
				// Joins the stock number and message, e.g. stock 5 and message M give 5#M.
				// stockNum must read as an integer.
				result = stockNum + "#" + cargoNumMessage;
				
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	}
	
	/**
	 * 商品加入购物车 -- 加入购物车
	 * @param bytes
	 * @return
	 */
	public  String parseAddCargosResponce(byte[] bytes){
		
		String result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				int cartNum = jsonObj.getInt("cartNum");
				String cargoMessage = jsonObj.getString("cargoMessage");
				// Gives cartNum#cargoMessage, for example 3#M. cartNum must read as an integer.
				result = cartNum + "#" + cargoMessage;
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	}
	
	
	/**
	 * 根据产品ID，检验可用库存数量，登陆时
	 * @param bytes
	 * @return
	 */
	public  List<OutletModel> parseCheckCargoProductsResponce(byte[] bytes){
		// Groups cart goods by outlet: each key of cartsMap becomes an OutletModel id, holding the
		// goods parsed from that key's array.
		List<OutletModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				// The message value is written into the static HttpMsg.result_code before anything
				// else, so it is set even when later parsing fails.
				HttpMsg.result_code = jsonObj.getString("message");
				
				// cartsMap is required whatever the message; without it the method returns null.
				JSONObject cartsMap = jsonObj.getJSONObject("cartsMap");
				if(jsonObj.getString("message")!=null){
					// Only message 2 builds the outlet list; any other message returns null.
					if(jsonObj.getString("message").equals("2")){
						if(cartsMap != null ){
							result = new ArrayList<OutletModel>();
							
							Iterator<String> it = cartsMap.keys();
							while(it.hasNext()){
								String key = it.next();
								OutletModel outlet = new OutletModel();
								
								outlet.setOutletId(key);

								JSONArray pro_array = cartsMap.getJSONArray(key);
								// An outlet whose array is empty is still added to the result, but
								// without a goods list.
								if(pro_array != null && pro_array.length()>0){
									List<AppOrderGoodsModel> proList = new ArrayList<AppOrderGoodsModel>();
									for(int i=0 ; i < pro_array.length() ; i++){
										JSONObject proObj=pro_array.getJSONObject(i);
										AppOrderGoodsModel pro = new AppOrderGoodsModel();
										pro.setAmount(proObj.getDouble("amount"));
										pro.setBackupBelongTo(proObj.getDouble("backupBelongTo"));
										pro.setCargoType(proObj.getString("cargoType"));
										pro.setId(proObj.getInt("id"));
										pro.setIntegral(proObj.getInt("integral"));
										pro.setOfferProduct(proObj.getBoolean("offerProduct"));
										pro.setOrderOverType(proObj.getInt("orderOverType"));
										pro.setOrderPrice(proObj.getDouble("orderPrice"));
										pro.setPicPath(proObj.getString("picPath"));
										pro.setProductInfo(proObj.getString("productInfo"));
										pro.setProductWeight(proObj.getDouble("productWeight"));
										pro.setProductid(proObj.getInt("productId"));
										pro.setQuantity(proObj.getInt("quantity"));
										pro.setRefPresentInfo(proObj.getString("refPresentInfo"));
										pro.setRushBuyId(proObj.getInt("rushBuyId"));
										pro.setVersion(proObj.getInt("version"));
										pro.setWarehouseId(proObj.getString("warehouseId"));
										proList.add(pro);
									}			 
									outlet.setGoodsList(proList);
								}
								
								result.add(outlet);
							}	
						}
					}
				}

			} catch (Exception e) {
				Log.e("parseCheckCargoProductsResponce", e.getMessage(), e);
			}
		}
		return  result;
	}




	
	/**
	 * @Description:核算订单信息
	 * @param bytes
	 *            对象
	 * @return
	 */
	public CheckOrderModel parseOrderInfoModelResponce(byte[] bytes) {
		// A CheckOrderModel is built even when result is F; in that case the error value is first
		// copied to HttpMsg.result_code.
		CheckOrderModel result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				// getString throws when result is absent, so this check also makes result a
				// required key.
				if(jsonObj.getString("result").equals("F")){
					HttpMsg.result_code = jsonObj.getString("error");
				}
				
				// The model is created before the required fields are read, so a missing one
				// returns a partly filled model rather than null.
				result = new CheckOrderModel();
				
				result.setResult(jsonObj.getString("result"));//提交成功与否
				result.setJSESSIONID(jsonObj.getString("JSESSIONID"));//session
				// getInt and getDouble accept JSON numbers or numeric strings. A missing or
				// non-numeric value throws here and leaves every later field unset.
				result.setUserIntegral(jsonObj.getInt("userIntegral"));//用户可用积分
				result.setVoucherAmount(jsonObj.getDouble("voucherAmount"));//用户可用代金券
				result.setIntegralExchageRate(jsonObj.getDouble("integralExchageRate"));//积分转换率
				result.setTotalCargoWeight(jsonObj.getDouble("totalCargoWeight"));//总共重量
				result.setFreight(jsonObj.getDouble("freight"));//运费
				result.setUseIntegral(jsonObj.getString("useIntegral"));//是否使用过积分
				result.setUseVoucher(jsonObj.getString("useVoucher"));//是否使用过代金券
				result.setUseValuedeep(jsonObj.getString("useValuedeep"));//是否使用过同德券
				result.setUseIntegralShop(jsonObj.getString("useIntegralShop"));//是否是积分商城
				result.setRuleDiscount(jsonObj.getDouble("ruleDiscount"));//规则优惠金额
				result.setTotalAmountNew(jsonObj.getDouble("totalAmountNew"));//商品总金额
				result.setTotalAmount_pro(jsonObj.getDouble("totalAmount_pro"));//商品总金额（单个商品相加）
				result.setWealthAmount(jsonObj.getDouble("wealthAmount"));//用户可用余额
				//拥有属性，才设置
				if(!jsonObj.isNull("useP2PFlg")){
					result.setUseP2PFlg(jsonObj.getBoolean("useP2PFlg"));//是否使用余额
				}
				
				//地址实体
				UserAddressModel addressObj = null;
				
				
				// addressObj stays null unless OrderExtend is present and not null, so
				// setOrderExtend may store null.
				if(!jsonObj.isNull("OrderExtend")){
					JSONObject orderExtend=jsonObj.getJSONObject("OrderExtend");//消费者地址信息
					
					if(orderExtend != null){
						addressObj =  new UserAddressModel();

						String address=orderExtend.getString("address");//详细地址
						addressObj.setAddress(address);
						String city=orderExtend.getString("city");//城市
						addressObj.setCity(city);
						// consigneeId is parsed from text with Integer.parseInt, while id uses
						// getInt. consigneeId therefore must be a whole number without a decimal
						// point.
						int consigneeId=Integer.parseInt(orderExtend.getString("consigneeId"));//收货人ID
						addressObj.setConsigneeId(consigneeId);
						String consigneeName=orderExtend.getString("consigneeName");//收货人姓名
						addressObj.setConsigneeName(consigneeName);
						int id = orderExtend.getInt("id");//地址ID
						addressObj.setId(id);
						String mail=orderExtend.getString("mail");//邮箱
						addressObj.setMail(mail);
						String mobile=orderExtend.getString("mobile");//手机
						addressObj.setMobile(mobile);
						String phone=orderExtend.getString("phone");//电话
						addressObj.setPhone(phone);
						String province=orderExtend.getString("province");//省
						addressObj.setProvince(province);
						String zipCode=orderExtend.getString("zipCode");//邮编
						addressObj.setZipCode(zipCode);
						String zone=orderExtend.getString("zone");//区
						addressObj.setZone(zone);
					}
				}
				//放入地址
				result.setOrderExtend(addressObj);
				
				// 订单包含的货品列表
				JSONArray jsoncargos = jsonObj.getJSONArray("jsoncargos");
				// jsoncargos and appTickets are required keys, but each list is set only when its
				// array has entries; an empty array leaves the model's default.
				if(jsoncargos!=null&&jsoncargos.length()>0){
					ArrayList<AppOrderGoodsModel> list=new ArrayList<AppOrderGoodsModel>();
					for(int i=0;i<jsoncargos.length();i++){
						JSONObject proObj=jsoncargos.getJSONObject(i);
						AppOrderGoodsModel pro = new AppOrderGoodsModel();
						pro.setAmount(proObj.getDouble("amount"));
						pro.setBackupBelongTo(proObj.getDouble("backupBelongTo"));
						pro.setCargoType(proObj.getString("cargoType"));
						pro.setId(proObj.getInt("id"));
						pro.setIntegral(proObj.getInt("integral"));
						pro.setOfferProduct(proObj.getBoolean("offerProduct"));
						pro.setOrderOverType(proObj.getInt("orderOverType"));
						pro.setOrderPrice(proObj.getDouble("orderPrice"));
						pro.setPicPath(proObj.getString("picPath"));
						pro.setProductInfo(proObj.getString("productInfo"));
						pro.setProductWeight(proObj.getDouble("productWeight"));
						pro.setProductid(proObj.getInt("productId"));
						pro.setQuantity(proObj.getInt("quantity"));
						pro.setRefPresentInfo(proObj.getString("refPresentInfo"));
						pro.setRushBuyId(proObj.getInt("rushBuyId"));
						pro.setVersion(proObj.getInt("version"));
						pro.setWarehouseId(proObj.getString("warehouseId"));
						//添加商品到列表
						list.add(pro);
					}
					//设置商品列表
					result.setJsoncargos(list);
				}
		
				// 可使用的代金券列表
				JSONArray appTicketsArray = jsonObj.getJSONArray("appTickets");
				if(appTicketsArray!=null&&appTicketsArray.length()>0){
					List<UserVouchersModel> appTickets=new ArrayList<UserVouchersModel>();
					for(int i=0;i<appTicketsArray.length();i++){
						JSONObject appTicketObj=appTicketsArray.getJSONObject(i);
						
						UserVouchersModel obj = new UserVouchersModel(); 
						obj.setAmount(appTicketObj.getDouble("amount"));
						obj.setAppTicketId(appTicketObj.getString("appTicketId"));
						obj.setExpireDate(appTicketObj.getString("expireDate"));
						obj.setLowLimit(appTicketObj.getString("lowLimit"));
						obj.setOldflag(appTicketObj.getString("oldflag"));
						obj.setUpdateDate(appTicketObj.getString("updateDate"));
						obj.setVoucherNo(appTicketObj.getString("voucherNo"));
						obj.setVoucherType(appTicketObj.getString("voucherType"));
						
						appTickets.add(obj);
					}	
					
					result.setAppTickets(appTickets);
				}
				
				
				//设置不可使用货到付款的地区编号【字符串格式】
				result.setSysUnaviCODAreaList(jsonObj.getJSONArray("sysUnaviCODAreaList").toString());
				//设置每个地区的运费关系
				result.setFreightWeightAreas(jsonObj.getJSONArray("freightWeightAreas").toString());
				//设置发票列表
				result.setInvoiceList(jsonObj.getJSONArray("invoiceList").toString());

			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**
	 * 获得所有地区的一级行政区划
	 * 
	 * @param bytes
	 * @return
	 */
	public List<AreasModel> parseGetAreasOneLevelResponce(byte[] bytes) {
		// Builds the area list by string surgery on the freightWeightAreas object text rather than
		// by iterating keys. Braces are stripped, pairs are split on commas and each pair on a
		// colon, then the surrounding quotes are cut off.
		List<AreasModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {

				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				//获取key和value对
				String[] strs = jsonObj.getJSONObject("freightWeightAreas").toString().replace("{", "").replace("}", "").split(",");
				
				// split returns at least one element, so an empty object gives one empty piece.
				// Its substring call then throws, leaving an empty list.
				if (strs != null && strs.length > 0) {
					result = new ArrayList<AreasModel>();
					for (int i = 0; i < strs.length; i++) {
						String addStr = strs[i];
						AreasModel obj = new AreasModel();
						// For the text {"11":"A"} the pair is "11":"A", so the id becomes 11 and
						// the name A. Ids and names must contain no comma, colon or brace, because
						// those characters drive the split.
						obj.setId(addStr.split(":")[0].substring(1,addStr.split(":")[0].length()-1));
						obj.setName(addStr.split(":")[1].substring(1,addStr.split(":")[1].length()-1));
						result.add(obj);
					}
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	/**
	 * 根据一级地区，获取二级地区的信息
	 * 
	 * @param bytes
	 * @return
	 */
	public List<AreasModel> parseGetAreasTwoLevelResponce(byte[] bytes) {
		// Each second-level area stores its integer id as text, plus name and province. The two
		// cash-on-delivery flags must be JSON booleans or the strings true or false.
		List<AreasModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {

				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				//获取配送地区列表
				JSONArray appareaList=jsonObj.getJSONArray("appareaList");
				
				if(appareaList != null && appareaList.length()>0){

					// The list exists before the loop, so an area that fails to parse leaves the
					// earlier areas in the returned list.
					result = new ArrayList<AreasModel>();
					for(int i=0;i<appareaList.length();i++){
						JSONObject jobj = appareaList.getJSONObject(i);
						
						AreasModel obj=new AreasModel();
						obj.setId(jobj.getInt("id") + "");
						obj.setName(jobj.getString("name"));
						obj.setProvince(jobj.getString("province"));
						obj.setSupportCOD(jobj.getBoolean("supportCOD"));
						obj.setSupportCODTime(jobj.getBoolean("supportCODTime"));
						
						result.add(obj);
					}
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	/**
	 * 根据二级地区，获取三级地区的信息
	 * 
	 * @param bytes
	 * @return
	 */
	public List<AreasModel> parseGetAreasThreeLevelResponce(byte[] bytes) {
		// Third-level areas carry only an id, converted from int to text, and the locationName
		// stored as the name.
		List<AreasModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {

				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				//获取配送地区列表
				JSONArray AreaLocationList=jsonObj.getJSONArray("AreaLocationList");
				
				if(AreaLocationList != null &&AreaLocationList.length()>0){
					result = new ArrayList<AreasModel>();
					for(int i=0;i<AreaLocationList.length();i++){
						JSONObject jobj = AreaLocationList.getJSONObject(i);
						
						AreasModel obj=new AreasModel();
						obj.setId(jobj.getInt("id") + "");
						obj.setName(jobj.getString("locationName"));
						
						result.add(obj);
					}
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	/**
	 * 添加收货地址
	 * @param bytes
	 * @return
	 */
	public String parseAddUserAddressResponce(byte[] bytes){
		// Returns the addressMessage string as received, or null for null input or a missing key.
		String result = null;
		if(bytes==null){
			result = null;
		}else{
			try {

				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				result = jsonObj.getString("addressMessage");
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	} 
	
	
	/**
	 * 修改收货地址
	 * @param bytes
	 * @return
	 */
	public String parseUpdateUserAddressResponce(byte[] bytes){
		// Same shape as the add parser: addressMessage, or null.
		String result = null;
		if(bytes==null){
			result = null;
		}else{
			try {

				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				result =jsonObj.getString("addressMessage");
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	} 
	
	
	/**
	 * 移除收获地址
	 * @param bytes
	 * @return
	 */
	public String parseRemoveUserAddressResponce(byte[] bytes){
		// Same shape as the add parser: addressMessage, or null.
		String result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);

				result =jsonObj.getString("addressMessage");
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return  result;
	} 

	/*--------------------------------------------------------------订单-----------------------------------------------------------------------*/
	
	/**
	 * 查询前台订单列表
	 * @param bytes
	 * @return
	 */
	public List<SearchWebSiteOrderMosel> parseSearchWebSiteOrderResponce(byte[] bytes){
		// Reads data.orderList. Each order gets a goods list only when appOrderGoods has entries,
		// although the key itself is required.
		List<SearchWebSiteOrderMosel> result = null;
		
		if(bytes==null){
			result = null;
		}else{
			try {
				//获取返回的数据
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				//查询的数据列表
				JSONObject data=jsonObj.getJSONObject("data");
				JSONArray orderList=data.getJSONArray("orderList");
                if(orderList!= null && orderList.length()>0){

					result = new ArrayList<SearchWebSiteOrderMosel>();
					for(int i=0;i<orderList.length();i++){
						JSONObject jobj = orderList.getJSONObject(i);
						
						SearchWebSiteOrderMosel obj = new SearchWebSiteOrderMosel();
						                                                                
						obj.setActualprice(jobj.getDouble("actualprice"));//真实价格
						obj.setAmount(jobj.getDouble("amount"));
						obj.setFreight(jobj.getInt("freight"));
						obj.setOrderNo(jobj.getString("orderNo"));
						obj.setStoreName(jobj.getString("storeName"));
						obj.setStatus(jobj.getString("status"));
						// storeId arrives as text and must be an integer string. freight uses
						// getInt, so a fractional freight is truncated, e.g. 12.5 becomes 12.
						obj.setStoreId(Integer.parseInt(jobj.getString("storeId")));

						
                       JSONArray proArray=jobj.getJSONArray("appOrderGoods");
                       ArrayList<AppOrderGoodsModel> list=new ArrayList<AppOrderGoodsModel>();
                       if(proArray!=null&&proArray.length()>0){
                    	   
                    	   for(int j=0;j<proArray.length();j++){
                    		   JSONObject proObj=proArray.getJSONObject(j);  
                    		   AppOrderGoodsModel pro=new AppOrderGoodsModel();
                    		   pro.setOfferProduct(proObj.getBoolean("offerProduct"));
                    		   pro.setOrderPrice(proObj.getDouble("orderPrice"));
                    		   pro.setPicPath(proObj.getString("picPath"));
                    		   pro.setProductInfo(proObj.getString("productInfo"));
                    		   pro.setQuantity(proObj.getInt("quantity"));
                    		   pro.setProductid(proObj.getInt("productId"));
                    		   list.add(pro);
                    	   }
                    	   obj.setAppOrderGoods(list);
                       }
                      
                       result.add(obj);
                       
					}
				}
			} catch (Exception e) {
				Log.e("parseSearchWebSiteOrderResponce", e.getMessage(), e);
			}
		}
		
		return  result;
	}

	
	
	
	/**
	 * 根据物流单号，查询订单的走向
	 * @param bytes
	 * @return
	 */
	public String parseSearchOrderTMSResponce(byte[] bytes){
		String result = null;
		
		if(bytes==null){
			result = null;
		}else{
			try {
				//获取返回的数据
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				//订单号
				jsonObj.getString("orderNo");
				
				//查询的数据列表
				jsonObj.getJSONArray("mp");
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		
		return  result;
	}

	/**
	 * 解析返回的消费者地址信息
	 * @param bytes
	 * @return
	 */
	public List<UserAddressModel> parseAddressListResponce(byte[] bytes){
		// Each consignee is cast to JSONObject. A non-object entry throws ClassCastException,
		// which the catch also handles, returning the addresses parsed before it.
		List<UserAddressModel> result = null;
		
		if(bytes==null){
			result = null;
		}else{
			try {

				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				JSONArray consigneeList=jsonObj.getJSONArray("consigneeList");
				if(consigneeList!=null&&consigneeList.length()>0){
					result=new ArrayList<UserAddressModel>();
					for(int i=0;i<consigneeList.length();i++){
						JSONObject jobj=(JSONObject) consigneeList.get(i);
						
						UserAddressModel obj=new UserAddressModel();						
						
						obj.setConsigneeId(Integer.parseInt(jobj.getString("consigneeId")));
						obj.setConsigneeName(jobj.getString("consigneeName"));
						obj.setAddress(jobj.getString("address"));
						obj.setAreaId(jobj.getString("areaId"));
						obj.setPhone(jobj.getString("phone"));
						obj.setMobile(jobj.getString("mobile"));
						// The three flags go through Boolean.parseBoolean, so any text other than
						// true in any case means false.
						obj.setCommonUse(Boolean.parseBoolean(jobj.getString("commonUse")));
						obj.setDefaultConsignee(Boolean.parseBoolean(jobj.getString("defaultConsignee")));
						obj.setAreaLocationId(jobj.getString("areaLocationId"));
						obj.setValid(Boolean.parseBoolean(jobj.getString("valid")));
						obj.setCity(jobj.getString("city"));
						obj.setProvince(jobj.getString("province"));
						obj.setZone(jobj.getString("zone"));
						
						result.add(obj);
					}
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	/**
	 * 解析我的积分详情列表
	 * @param bytes
	 * @return
	 */
	public List<MyIntegralModel> parseMyIntegralResponce(byte[] bytes){
		// One MyIntegralModel per appIntegrals entry. integral must read as an integer, and a
		// missing or empty array gives null.
		List<MyIntegralModel> result = null;
		
		if(bytes==null){
			result = null;
		}else{
			try {

				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				JSONArray appIntegrals=jsonObj.getJSONArray("appIntegrals");
				
				if(appIntegrals!=null&&appIntegrals.length()>0){
					result=new ArrayList<MyIntegralModel>();
					for(int i=0;i<appIntegrals.length();i++){
						
						JSONObject jobj=appIntegrals.getJSONObject(i);
						
						MyIntegralModel obj=new MyIntegralModel();
						
						obj.setCreateDate(jobj.getString("createDate"));
						obj.setIntegral(jobj.getInt("integral"));
						obj.setRelatedRemark(jobj.getString("relatedRemark"));
						obj.setType(jobj.getString("type"));
						
						result.add(obj);
					}
				}
			} catch (Exception e) {
				Log.e("parseMyIntegralResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	
	/**
	 *返回我的积分总数
	 */
	public String parseMyIntegral(byte[] bytes) {

		String result = null;

		if (bytes == null) {
			result = null;
		} else {
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);

				// Returns totalIntegral as text, whether the JSON holds a number or a string.
				result = jsonObj.getString("totalIntegral");
				
			} catch (Exception e) {
				Log.e("cancelOderMessage", e.getMessage(), e);
			}
		}
		return result;

	}
	

	/**
	 * @Description:订单取消成功接口
	 * @param bytes
	 *            对象
	 * @return
	 */
	public String parseCancelOrderResponce(byte[] bytes) {

		String result = null;

		if (bytes == null) {
			result = null;
		} else {
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);

				// Returns cancelOderMessage as received, or null when the key is missing.
				result = jsonObj.getString("cancelOderMessage");
				
			} catch (Exception e) {
				Log.e("cancelOderMessage", e.getMessage(), e);
			}
		}

		return result;
	}
	
	
	/**
	 * 依据手机号获取可用代金券列表
	 * 
	 * @return
	 */
	public List<UserVouchersModel> parseUserVouchersResponce(byte[] bytes) {
		// The voucher fields match those read for appTickets in the order check parser. amount
		// must be numeric, and the rest are kept as text.
		List<UserVouchersModel> result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				//获取代金券列表
				JSONArray ticket_list = jsonObj.getJSONArray("ticket_list");
				
				if (ticket_list != null && ticket_list.length() > 0) {

					result = new ArrayList<UserVouchersModel>();
					
					for (int i = 0; i < ticket_list.length(); i++) {
						JSONObject jobj = ticket_list.getJSONObject(i);
						
						UserVouchersModel obj = new UserVouchersModel();
						
						obj.setAmount(jobj.getDouble("amount"));
						obj.setAppTicketId(jobj.getString("appTicketId"));
						obj.setExpireDate(jobj.getString("expireDate"));
						obj.setLowLimit(jobj.getString("lowLimit"));
						obj.setOldflag(jobj.getString("oldflag"));
						obj.setUpdateDate(jobj.getString("updateDate"));
						obj.setVoucherNo(jobj.getString("voucherNo"));
						obj.setVoucherType(jobj.getString("voucherType"));
						
						result.add(obj);
					}
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**         
	 * 扫一扫提交的线下订单解析信息
	 * 
	 * @return
	 */
	public UserOrderModel parseOffLineOrderResponce(byte[] bytes) {
		UserOrderModel result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				String message = jsonObj.getString("message");
				// Message 0 yields a fully populated order. Any other message yields an otherwise
				// empty model that carries only the message and needs no other keys.
				if ("0".equals(message)) {
					int orderId = jsonObj.getInt("orderId");
					String orderNo = jsonObj.getString("orderNo");
					double amount = jsonObj.getDouble("amount");
					String paymentType = jsonObj.getString("paymentType");
					double actualprice = jsonObj.getDouble("actualprice");
					result = new UserOrderModel(orderId,orderNo,amount,message,paymentType,actualprice);
					
				}else{
					result = new UserOrderModel();
					result.setMessage(message);
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	/**
	 * 扫一扫提交的线下订单解析信息 ---微微店
	 * 
	 * @return
	 */
	public UserOrderModel parseOffLineOrderOResponce(byte[] bytes) {
		UserOrderModel result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				String message = jsonObj.getString("message");
				// message is set first, so if a later key is missing, the returned model keeps the
				// message and any fields read before the failure.
				result = new UserOrderModel();
				result.setMessage(message);
				result.setOrderId(jsonObj.getInt("orderId"));
				result.setOrderNo(jsonObj.getString("orderNo"));
				result.setAmount(jsonObj.getDouble("amount"));
				result.setSourceNo(jsonObj.getString("sourceNo"));
				result.setMerchantNo(jsonObj.getString("merchantNo"));
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
	/**
	 * 查询该手机号对应的个人信息
	 * 
	 * @return
	 */
	public String parseActivityPersonalData(byte[] bytes) {
		String result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				// Code 0 gives seven '#' fields with the code in the sixth slot. Any other code
				// gives #####code#, which puts the code in that same sixth slot, e.g. code 1 gives
				// #####1#.
				String code = jsonObj.getString("code");
				if(code != null && code.equals("0")){
	     		   JSONObject appUserInfo = jsonObj.getJSONObject("user");
	     		   String userName = appUserInfo.getString("userName");
	  	     	   String mobile = appUserInfo.getString("mobile");
	  	     	   String sex = appUserInfo.getString("sex");
	  	     	   String memberLevel = appUserInfo.getString("memberLevel");
	  	     	   String city = appUserInfo.getString("city");
	  	     	   String photo = appUserInfo.getString("photo");
	  	     	   result = userName  + '#' + mobile + '#' +sex + '#' + memberLevel  +'#' + city+'#' + code+'#' +photo;
	  	     	   
				}else if(code != null && code.equals("1")){
					result = "#####"+code+"#";
				}else{
					result = "#####"+code+"#";
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}

	
	/**
	 * 扫码支付更改订单为已付款
	 * 
	 * @return
	 */
	public String saomiaozhifupd(byte[] bytes) {
		String result = null;
		if(bytes==null){
			result = null;
		}else{
			try {
				String jsonStr = new String(bytes, "GBK");
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				String result1 = jsonObj.getString("result");
				// Success gives T#flag. Otherwise the message goes into the static
				// HttpMsg.result_msg and the result is result#code, e.g. F#5.
				if(result1 != null && result1.equals("T")){
					 JSONObject data = jsonObj.getJSONObject("data");
					 String flag = data.getString("flag");
					 result = result1+"#"+flag;
				}else {
					HttpMsg.result_msg =jsonObj.getString("message");
					String code =jsonObj.getString("code");
					result = result1+"#"+code;
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
		return result;
	}
	
	
		/**
		 * 获取用户条形码
		 * 
		 * @return
		 */
		public String userBarCode(byte[] bytes) {
			String result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					
					String result1 = jsonObj.getString("result");
					// Follows the pay-status parser: T#barCode on success, or result#code with the
					// message left in HttpMsg.result_msg.
					if(result1 != null && result1.equals("T")){
						 JSONObject data = jsonObj.getJSONObject("data");
						 String barCode = data.getString("barCode");
						 result = result1+"#"+barCode;
					}else {
						HttpMsg.result_msg =jsonObj.getString("message");
						String code =jsonObj.getString("code");
						result = result1+"#"+code;
					}
				} catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}
			}
			return result;
		}
			
		/**
		 * 扫一扫  支付
		 * 
		 * @return
		 */
		public String saomiaozhifu(byte[] bytes) {
			String result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					
					String result1 = jsonObj.getString("result");
					// Success gives six fields: T, acturalPrice, merchantNo, orderNo, the rounded
					// balance and voucher. Failure stores the message in HttpMsg.result_msg and
					// gives result#code.
					if(result1 != null && result1.equals("T")){			
					    JSONObject appUserWealth = jsonObj.getJSONObject("data");	
					    // acturalPrice is a double, so a whole amount prints with a decimal, e.g.
					    // 10 becomes 10.0.
					    double acturalPrice=appUserWealth.getDouble("acturalPrice"); 
					    String merchantNo=appUserWealth.getString("merchantNo");//账号
				        String orderNo=appUserWealth.getString("orderNo");//订单号	
					    double userWealth=appUserWealth.getDouble("userWealth");//账户金额
					    // The balance is rounded half up to two places and made non-negative, so
					    // -5.678 becomes 5.68.
					    BigDecimal balance = new BigDecimal(userWealth);
					    balance=balance.setScale(2, BigDecimal.ROUND_HALF_UP).abs();
					    String voucher=appUserWealth.getString("voucher");
					    result = result1 + "#"+acturalPrice  +"#"+merchantNo +"#"+ orderNo+ '#' + balance +  '#' + voucher;
					}else {
						HttpMsg.result_msg =jsonObj.getString("message");
						String code =jsonObj.getString("code");
						result = result1+"#"+code;
					}
				} catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}
			}
			return result;
		}
		/**
		 * 收益查询
		 * 
		 * @return
		 */
		public String parseUserWealthResponce(byte[] bytes) {
			String result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					
					String message = jsonObj.getString("message");
					// Message 0 gives loginId#rebate#extract#message#balance#vat, with every
					// amount rounded half up to two places and made non-negative. Other messages
					// also keep the message at index three.
					if(message != null && message.equals("0")){
					    JSONObject appUserWealth = jsonObj.getJSONObject("appUserWealth");	
					    String loginId=appUserWealth.getString("loginId");  
					    double rebateAmount=appUserWealth.getDouble("rebateAmount");//累计收入
					    // new BigDecimal(double) starts from the double's exact binary value
					    // before rounding. extract and balance are built from text instead, so a
					    // malformed amount string throws NumberFormatException.
					    BigDecimal rebate = new BigDecimal(rebateAmount);
					    rebate=rebate.setScale(2, BigDecimal.ROUND_HALF_UP).abs();
					    String extractAmount=appUserWealth.getString("extractAmount");//累计提现金额【成功】
					    BigDecimal extract = new BigDecimal(extractAmount);
					    extract=extract.setScale(2, BigDecimal.ROUND_HALF_UP).abs();
					    String withdrawalAmount=appUserWealth.getString("withdrawalAmount");//当前余额
					    BigDecimal balance = new BigDecimal(withdrawalAmount);
					    balance=balance.setScale(2, BigDecimal.ROUND_HALF_UP).abs();
					    double vatAmount=appUserWealth.getDouble("vatAmount");//营业税金额;
					   
					    BigDecimal vat = new BigDecimal(vatAmount);
					    vat=vat.setScale(2, BigDecimal.ROUND_HALF_UP).abs();
					    
				     	
					    result =loginId+"#"+ rebate +"#"+extract+"#"+ message+ '#' + balance +  '#' + vat ;
					}else if(message != null && message.equals("1")){
						// Message 1 uses the prefix ' ## #', giving the slots space, empty and
						// space before the message; the other branch uses ' # # #'. Both put the
						// message at index three.
						result =" ## #"+ message+ "#" + "#" ;
					}else{
						result =  " # # #"+ message+ "#" + "#" ;
					}
				} catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}
			}
			return result;
		}
	
		/**
		 * 	收益查询详细列表
		 * 
		 * @return		
		 */	
		public List<UserWealthHistoryListModel> parseUserWealthHistoryListResponce(byte[] bytes,int flag) {
			List<UserWealthHistoryListModel> result = null;
			if (bytes == null) {
				result = null;			
			} else {
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					
					//使用人集合
					JSONArray vrcList =jsonObj.getJSONArray("vrcList");
					// A missing vrcList throws and gives null, as does an empty one. vatAmount
					// must be numeric and status an integer.
					if(vrcList != null && vrcList.length()>0){
					
					result = new ArrayList<UserWealthHistoryListModel>();
					
					for(int i=0;i<vrcList.length();i++){
						JSONObject jobj=vrcList.getJSONObject(i);
						
						UserWealthHistoryListModel obj=new UserWealthHistoryListModel();
						
						obj.setConfirmDate(jobj.getString("confirmDate"));
						obj.setStatus(jobj.getInt("status"));
						obj.setUnWithdrawalAmount(jobj.getString("unWithdrawalAmount"));
						obj.setUseDate(jobj.getString("useDate"));
						obj.setRebateDate(jobj.getString("rebateDate"));
						obj.setVatAmount(jobj.getDouble("vatAmount"));
						
						// The flag argument is copied unchanged onto every entry.
						obj.setFlag(flag);
						result.add(obj);
					}
				}
				} catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}
			}
			return  result;
		}
		
		
		/**
		 * 查询我的线下订单 
		 * 
		 * @return
		 */
		public List<MyOfflineOrdersModel> parseSearchOffLineOrderResponce(byte[] bytes) {
			List<MyOfflineOrdersModel> result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					
					//获取线下订单列表
					JSONArray orderList=jsonObj.getJSONArray("orderList");
					// Each offline order needs all eight keys. actualprice must be numeric, and
					// the other seven are kept as text.
					if(orderList != null && orderList.length()>0){
						
						result = new ArrayList<MyOfflineOrdersModel>();
						for(int i=0;i<orderList.length();i++){
							JSONObject jobj=orderList.getJSONObject(i);
							
							MyOfflineOrdersModel obj=new MyOfflineOrdersModel();
							
							obj.setOrderNo(jobj.getString("orderNo"));
							obj.setRefSourceNo(jobj.getString("refSourceNo"));
							obj.setStatus(jobj.getString("status"));
							obj.setPaymentType(jobj.getString("paymentType"));
							obj.setActualprice(jobj.getDouble("actualprice"));
							obj.setCreateTime(jobj.getString("createTime"));
							obj.setConsignee(jobj.getString("consignee"));
							obj.setOrderSource(jobj.getString("orderSource"));
							
							result.add(obj);
						}
					}
				} catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}
			}
			return  result;
		}
		
		
		
		
		/**
		 * 使用代金券  -- 解析相关信息
		 * 
		 * @return
		 */
		public String parseUseVoucherResponce(byte[] bytes) {
			String result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					//返回使用完代金券后的金额等信息
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObject = new JSONObject(jsonStr);
					// Joins integralAmount, totalAmountNew, userVoucherMessage and voucherAmount
					// as received text, in that order.
					String integralAmount = jsonObject.getString("integralAmount");//可用积分金额
					String totalAmountNew = jsonObject.getString("totalAmountNew");//商品总金额

					String userVoucherMessage = jsonObject.getString("userVoucherMessage");//使用代金券提示信息 ;
					String voucherAmount = jsonObject.getString("voucherAmount");//代金券金额
					
					result =integralAmount + '#' + totalAmountNew + '#' + userVoucherMessage + '#' + voucherAmount;
				} catch (Exception e) {
					Log.e("parseUseVoucherResponce++", e.getMessage(), e);
				}
			}
			return result;
		}
		
		/**
		 * 点击积分，出现的使用积分情况
		 * 
		 * @return
		 */
		public String parseCheckUseIntegralResponce(byte[] bytes) {
			String result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObject = new JSONObject(jsonStr);
					// Same four fields as the voucher parser, but typed. The two amounts print as
					// doubles (12 becomes 12.0), and voucherAmount is read with getInt, which
					// drops any fraction.
					double integralAmount = jsonObject.getDouble("integralAmount");//可用积分金额
					double totalAmountNew = jsonObject.getDouble("totalAmountNew");//商品总金额
					String userVoucherMessage = jsonObject.getString("userVoucherMessage");//使用代金券提示信息 ;
					int voucherAmount = jsonObject.getInt("voucherAmount");//代金券金额
					
					result =integralAmount + "#" + totalAmountNew + "#" + userVoucherMessage + "#" + voucherAmount;
				} catch (Exception e) {
					Log.e("parseUseVoucherResponce++", e.getMessage(), e);
				}
			}
			return result;
		}
	
		/**
		 * 提交成功，设置返回信息 -- 解析返回信息
		 * 
		 * @return
		 */
		public List<AppOrderGoodsModel> parseSubmitOrderResponce(byte[] bytes) {
			List<AppOrderGoodsModel> result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObject = new JSONObject(jsonStr);
					
					// Element zero carries a summary string in its cargoMessage, and cargo lines
					// follow from index one. A missing required key before the summary leaves an
					// empty list.
					result = new ArrayList<AppOrderGoodsModel>();
					
					// orderId, orderNo and paymentType default to empty, so a response with no
					// orderId gives a summary that begins with '#'.
					String orderId="";
					if(!jsonObject.isNull("orderId")){
						orderId=jsonObject.getString("orderId");
					}   
					
					String orderNo = "";
					if(!jsonObject.isNull("orderNo")){
						orderNo = jsonObject.getString("orderNo");
					}

					int cargoNum = jsonObject.getInt("cargoNum");
					
					double amount = jsonObject.getDouble("amount");
					
					String paymentType = "";
					if (!jsonObject.isNull("paymentType")) {
						paymentType = jsonObject.getString("paymentType");
					}

					double actualprice = jsonObject.getDouble("actualprice");
					String message = jsonObject.getString("message");	
					
					// Seven fields:
					// orderId#orderNo#cargoNum#amount#paymentType#actualprice#message, with amount
					// and actualprice printed as doubles.
					String s = orderId  +  '#'  + orderNo  +  '#'  + cargoNum  +  '#'  + amount  +  '#'  + paymentType  +  '#'  + actualprice  +  '#'  +  message;
					AppOrderGoodsModel temp=new AppOrderGoodsModel();
					temp.setCargoMessage(s);
					result.add(temp);
					
					
					// Cargo lines go into a separate list that is appended only after all of them
					// parse. A bad line therefore drops every line, while the summary stays.
					JSONArray jsoncargos=jsonObject.getJSONArray("jsoncargos");
					if(jsoncargos != null && jsoncargos.length()>0){
						
						List<AppOrderGoodsModel> result1 = new ArrayList<AppOrderGoodsModel>();
						for(int i=0;i<jsoncargos.length();i++){
							JSONObject jobj=jsoncargos.getJSONObject(i);
							
							AppOrderGoodsModel pro = new AppOrderGoodsModel();
							pro.setAmount(jobj.getDouble("amount"));
							pro.setBackupBelongTo(jobj.getDouble("backupBelongTo"));
							pro.setCargoType(jobj.getString("cargoType"));
							pro.setId(jobj.getInt("id"));
							pro.setIntegral(jobj.getInt("integral"));
							pro.setOfferProduct(jobj.getBoolean("offerProduct"));
							pro.setOrderPrice(jobj.getDouble("orderPrice"));
							pro.setPicPath(jobj.getString("picPath"));
							pro.setProductInfo(jobj.getString("productInfo"));
							pro.setProductWeight(jobj.getDouble("productWeight"));
							if (!jsonObject.isNull("productid")) {
								pro.setProductid(jobj.getInt("productid"));
							}
							pro.setProductid(jobj.getInt("productId"));
							pro.setQuantity(jobj.getInt("quantity"));
							pro.setRefPresentInfo(jobj.getString("refPresentInfo"));
							pro.setRushBuyId(jobj.getInt("rushBuyId"));
							pro.setVersion(jobj.getInt("version"));
							
							result1.add(pro);
						}
						
						result.addAll(result1);
					}
					
				} catch (Exception e) {
					Log.e("parseUseVoucherResponce++", e.getMessage(), e);
				}
			}
			
			
			return result;
		}
		
		/**
		 * 提交成功， 解析返回结果，并跳转到相应的支付展示界面
		 * systemDate 系统时间
		 * withdrawalAmount 提现金额
		 * order 订单对象
		 * @return
		 */
		public OrderPayModel parseSumbitPayOrdersResponce(byte[] bytes){
			// Returns null for null bytes or a result other than T. A parse failure after that
			// check returns the partly filled model.
			OrderPayModel obj=new OrderPayModel();
			if(bytes==null){
				obj = null;
			}else{
				try {
					String jsonStr=new String(bytes,"GBK");
					JSONObject jsonObject=new JSONObject(jsonStr);

					// get returns the raw value, so a result that is not the string T, such as a
					// boolean, takes the null branch.
					if(jsonObject.get("result").equals("T")){
						//data数据
						JSONObject jsondata = jsonObject.getJSONObject("data");
 						
						//系统时间
						obj.setSystime(jsondata.getString("systemDate"));
						//提现金额
						obj.setWithdrawalAmount(jsondata.getDouble("withdrawalAmount"));
						
						//解析order
						JSONObject jsonorder = jsondata.getJSONObject("order");
						//设置实际支付
						obj.setActualprice(jsonorder.getDouble("actualprice"));
						//订单金额
						obj.setAmount(jsonorder.getDouble("amount"));
						//get time
						obj.setTime(jsonorder.getString("createTime"));
						//get num
						obj.setOrderNo(jsonorder.getString("orderNo"));
						//get status
						obj.setStatus(jsonorder.getString("status"));
						
						//获取商品列表
						JSONArray appOrderGoodslist = jsonorder.getJSONArray("appOrderGoods");

						// The goods list is set only when appOrderGoods has entries; the key
						// itself is required.
						ArrayList<AppOrderGoodsModel> goods = new ArrayList<AppOrderGoodsModel>();
						if(appOrderGoodslist !=null && appOrderGoodslist.length()>0){
							//添加商品
							for(int i=0;i<appOrderGoodslist.length();i++){
								JSONObject jsongoods=appOrderGoodslist.getJSONObject(i);
								
								AppOrderGoodsModel goodsModel = new AppOrderGoodsModel();
								
								goodsModel.setProductid(jsongoods.getInt("productId"));
								goodsModel.setQuantity(jsongoods.getInt("quantity"));
								goodsModel.setProductInfo(jsongoods.getString("productInfo"));
								goodsModel.setPicPath(jsongoods.getString("picPath"));
								goodsModel.setOrderPrice(jsongoods.getDouble("orderPrice"));
								
								goods.add(goodsModel);
							}
							obj.setAppOrderGoods(goods);
						}
						
						//地址
						UserAddressModel addressModel = new UserAddressModel();
						// An address model is attached whether or not orderExtend exists; without
						// it the model is empty.
						if(!jsonorder.isNull("orderExtend")){
							JSONObject jsonorderorderExtend = jsonorder.getJSONObject("orderExtend");
							if(jsonorderorderExtend!=null){
								addressModel.setConsigneeName(jsonorderorderExtend.getString("consigneeName"));
								addressModel.setMobile(jsonorderorderExtend.getString("mobile"));
								addressModel.setAddress(jsonorderorderExtend.getString("address"));
							}
						}
						obj.setAddressModel(addressModel);
						
						
					}else{
						//提交错误
						obj = null;										
					}
					
				} catch (Exception e) {
					Log.e("parseUseVoucherResponce++", e.getMessage(), e);
				}
			}
			return obj;
		}

		/**
		 * 请求支付成功，回传订单编号，修改订单状态为 ：已付款/等收款
		 * @param bytes
		 * @return
		 */
		public String parseSurePayOrderMoneyResponce(byte[] bytes){
			String result=null;
			if (bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);		
					String res=jsonObj.getString("result");
					// Returns T on success. Otherwise it returns the code and writes the message
					// into HttpMsg.result_code.
					if(res.equals("T")){
						result=res;
					}else{
						String code=jsonObj.getString("code");
						HttpMsg.result_code = jsonObj.getString("message");
						result=code;
					}
				} catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}
				
			}
			return result;
		}
		
		//商城  重算运费接口
		public String parseappRecountFreightResponce(byte[] bytes){		  
			String result= null;
			if (bytes==null){
				result = null;			
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					String freightMessage=jsonObj.getString("freightMessage");
					String freight=jsonObj.getString("freight");
					// Returns freightMessage#freight as received text.
					result = freightMessage + '#' + freight;
				}catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}			
			}
			return  result;
		}

		/**
		 * 获取每个店铺的展示货品信息
		 * @param bytes
		 * @return
		 */
		public List<AssociatesProductModel> parseappStoreShowProducResponce(byte[] bytes)  {
			List<AssociatesProductModel> result = null;
			if (bytes == null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObject = new JSONObject(jsonStr);
					
					// Element zero holds NAME#ALLCOUNT, each empty when absent, so a response with
					// only NAME X gives X#. Products follow from index one.
					result = new ArrayList<AssociatesProductModel>();
					
					String NAME="";
					if(!jsonObject.isNull("NAME")){
						  NAME=jsonObject.getString("NAME");
					  }   				
					String ALLCOUNT="";
					if(!jsonObject.isNull("ALLCOUNT")){
						  ALLCOUNT=jsonObject.getString("ALLCOUNT");
					  }
					String s =NAME+'#'+ALLCOUNT;
					AssociatesProductModel temp =new AssociatesProductModel();
					temp.setNameAndCount(s);					
					result.add(temp);
					
					// LOCALPROINFOLIST is required, and its products are appended only after all
					// of them parse, so one bad product leaves just the header element.
					JSONArray productList=jsonObject.getJSONArray("LOCALPROINFOLIST");
					if(productList != null && productList.length()>0){
						
						List<AssociatesProductModel> result1 = new ArrayList<AssociatesProductModel>();
						for(int i=0;i<productList.length();i++){
							JSONObject jobj=productList.getJSONObject(i);
							AssociatesProductModel pro=new AssociatesProductModel();
							pro.setMarketPrice(jobj.getDouble("marketPrice"));
							pro.setMemberPrice(jobj.getDouble("memberPrice"));
							pro.setPicPath(jobj.getString("picPath"));
							pro.setProductId(jobj.getInt("productId"));
							pro.setProductName(jobj.getString("productName"));
							pro.setStatus(jobj.getInt("status"));
							//组织ID
							if(!jobj.isNull("organizationId")){
								pro.setOrganizationId(jobj.getString("organizationId"));
							}						
							result1.add(pro);						
						}
						result.addAll(result1);
					}
				} catch (Exception e) {
					Log.e("parseUseVoucherResponce++", e.getMessage(), e);
				}
			}			
			return result;
		}

		

		/**
		 * 解析动态验证码请求结果
		 * @return
		 */
		public String parseDynamicResponce(byte[] bytes){
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                // Returns the raw result flag. On F the code goes into HttpMsg.result_code, and
                // for code 88 only, the message goes into HttpMsg.result_msg.
                String result = jobj.getString("result");
                if (result.equals("F")) {
					HttpMsg.result_code = jobj.getString("code");
					if(HttpMsg.result_code.equals("88")){
						HttpMsg.result_msg = jobj.getString("message");
					}
				}
                values = result;
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		
		
		//获取活动的动态验证码
		public List<String> parseDynamicVerificationCodeResponce(byte[] bytes){
			List<String> list;
			if(bytes==null){
				list = null;
			}else{

				try {
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObject = new JSONObject(jsonStr);
					
					// Produces one key#value string per entry of applyTypeDate, then appends
					// activityNumber, PhoneNumber and phoneMessage. The last three elements are
					// those values however many pairs come first.
					list=new ArrayList<String>();
					
					//key-value形式
					JSONObject applyTypeDateObject = jsonObject.getJSONObject("applyTypeDate");
                     Iterator<String> it=applyTypeDateObject.keys();
                     while (it.hasNext()) {
                    	 String key=it.next();
                    	 String value=applyTypeDateObject.getString(key);
                    	 String str=key+"#"+value;
                    	 list.add(str);
					}
					
                     
                     //获取activityNumber
                     String activityNumber = jsonObject.optString("activityNumber","");
                     list.add(activityNumber);
					
                     String PhoneNumber = jsonObject.optString("PhoneNumber","");
                     list.add(PhoneNumber);
                     String phoneMessage = jsonObject.getString("phoneMessage");
                     list.add(phoneMessage);
					
				} catch (Exception e) {
					Log.e("TAG", e.getMessage(), e);
					// Unlike most parsers here, any failure discards the partial list and returns
					// null.
					list = null;
				}
			}
			return list;
		}
		
		/**
		 * Returns message as an Integer, or null when decoding or parsing fails. There is no null
		 * check, so a null array raises NullPointerException, which neither catch handles.
		 */
		public Integer parseOrderTMSMessageFlag(byte[] bytes) {
			String json_data;
			Integer message =null;
			try {
				json_data = new String(bytes, "GBK");
				JSONObject jo = new JSONObject(json_data);
				message = jo.getInt("message");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return message;
		
		}
		
		
		
		
		/**
		 * Returns tracking nodes in reverse array order. A JSON failure returns null rather than a
		 * partial list.
		 */
		public ArrayList<TMSNodeModel> parseOrderTMSResponse(byte[] bytes) {
			ArrayList<TMSNodeModel> data = new ArrayList<TMSNodeModel>();
			String json_data;
			try {
				json_data = new String(bytes, "GBK");
				JSONArray ja = new JSONObject(json_data).getJSONArray("list");
				for (int i = 0; i < ja.length(); i++) {
					TMSNodeModel node = new TMSNodeModel();

					JSONObject jo = ja.getJSONObject(i);

					node.setExpressName(jo.getString("expressName"));
					node.setExpressNo(jo.getString("expressNo"));
					node.setAdress(jo.getString("node"));

					// time must contain a space between date and hour: 'D H' gives date D and hour
					// H. Without a space, split[1] throws an ArrayIndexOutOfBoundsException that
					// neither catch handles.
					String[] split = jo.getString("time").trim().split(" ");
					node.setTime_date(split[0]);
					node.setTime_hour(split[1]);
					
					data.add(node);
				}
				
				// Reversing puts the last array entry first, so nodes A, B, C come back as C, B,
				// A.
				Collections.reverse(data);
				
			} catch (UnsupportedEncodingException e) {
				data = null;
				e.printStackTrace();
			} catch (JSONException e) {
				data = null;
				e.printStackTrace();
			}
			
			return data;
		
		}
	
		/**
		 * Returns F alone on failure, and result#mobile#loginName for any other flag.
		 */
		public String  parseSecurityCenter(byte[] bytes) {
			String values =null;
			if(bytes==null){
				values = null;
			}else{
				try{
					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					String result =jsonObj.getString("result");
					if(result.equals("F")){
						values = result;
					}else{
						JSONObject data=jsonObj.getJSONObject("data");
						String mobile=data.getString("mobile");
						String loginName=data.getString("loginName");
						values =result+'#'+mobile+'#'+loginName;
					}
				}catch(Exception e){
					Log.e("parseSecurityCenter", e.getMessage(), e);
				}
				
			}
			return values;
			
		}
		
		
		
		/**
		 * 解析手机号短信提示及手机号
		 * @return
		 */
		public String parseOrderPhoneNumber(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                // phoneMessage is required, while PhoneNumber defaults to empty, so a missing
                // number gives a trailing '#'.
                String phoneMessage = jobj.getString("phoneMessage");
                String PhoneNumber="";
                if(!jobj.isNull("PhoneNumber")){
                	PhoneNumber = jobj.getString("PhoneNumber");
                }
                values = phoneMessage+'#'+PhoneNumber;
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		
		/**
		 * 修改支付密码结果
		 * @return
		 */
		public String parseChangeWeiPayPassWord(byte[] bytes){
			
			String result = null;
			if (bytes==null){
				result = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                String res = jobj.getString("result");
                // Returns T on success, otherwise the server's message text itself.
                if (res.equals("T")) {
                	result = res;
				}else{
					result = jobj.getString("message");
				}
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return result;			
		}
		/**
		 * 解析 Results 与 Reason
		 * @return
		 */
		public String parseOrderPhoneNumber2(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                // Gives Results#Reason, with Reason empty when absent or null, e.g. Results 0
                // alone gives 0#.
                String Results = jobj.getString("Results");
                String Reason="";
                if(!jobj.isNull("Reason")){
                	Reason = jobj.getString("Reason");
                }
                values = Results+'#'+Reason;
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		
		
		/**
		 * 发送验证码
		 * @return
		 */
		public String sendCodeSecurity(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                // Returns Results alone, or null when it is missing.
                values = jobj.getString("Results");
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		/**
		 * 解析 "Reason"
		 * @return
		 */
		public String parseOrderanswers(byte[] bytes) {
			// Returns Reason, or null on a decoding or JSON failure. A null array is not checked
			// and raises NullPointerException.
			String json_data;
			String message =null;
			try {
				json_data = new String(bytes, "GBK");
				JSONObject jo = new JSONObject(json_data);
				message = jo.getString("Reason");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return message;
		
		}
		/**
		 * 解析 Results 与 Reason
		 * @return
		 */
		public String parseOrderPaydemand(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                // Same Results#Reason format as above, with Reason empty when absent.
                String Results = jobj.getString("Results");
                String Reason="";
                if(!jobj.isNull("Reason")){
                	Reason = jobj.getString("Reason");
                }
                values = Results+'#'+Reason;
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		/**
		 * 解析 Results 与 Reason
		 * @return
		 */
		public String parseOrderpaymentcode(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                // Same Results#Reason format as above, with Reason empty when absent.
                String Results = jobj.getString("Results");
                String Reason="";
                if(!jobj.isNull("Reason")){
                	Reason = jobj.getString("Reason");
                }
                values = Results+'#'+Reason;
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		/**
		 * dingdanyuyue
		 * @return
		 */
		public String parseReceiveModelResponce(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "GBK");
                JSONObject jobj = new JSONObject(jsonStr);
                // Returns JSESSIONID#feedbackMessage; both keys are required.
                String JSESSIONID = jobj.getString("JSESSIONID");
                String feedbackMessage = jobj.getString("feedbackMessage");
                values = JSESSIONID+'#'+feedbackMessage;
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		
		
		/**
		 * 商品跳转网页
		 * @return
		 */
		public String parseLogistic(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				// Decoded as UTF-8. F gives F#error; any other flag gives eight fields: result,
				// sign_type, sign, error, order_no, ammount, express_company, deliver_mobile.
				String jsonStr = new String(bytes, "UTF-8");
                JSONObject jobj = new JSONObject(jsonStr);
                String result = jobj.getString("result");
                if(result.equals("F")){
                	String error=jobj.getString("error");
                	values = result +'#'+error;
                }else{
                	String sign_type=jobj.getString("sign_type");
                	String sign=jobj.getString("sign");
                	String error=jobj.getString("error");
                	String order_no=jobj.getString("order_no");
                	String ammount=jobj.getString("ammount");
                	String express_company=jobj.getString("express_company");
                	String deliver_mobile=jobj.getString("deliver_mobile");	
                	values = result+'#'+sign_type+'#'+sign+'#'+error+'#'+order_no+'#'+ammount+'#'+express_company+'#'+deliver_mobile;	
                }
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
			return values;			
		}
		
	/**
		 * 商品跳转网页
		 * @return
		 */
		public String parseSeve(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				// Decoded as UTF-8 and joined as sign#sign_type#is_success#error, with error empty
				// when absent.
				String jsonStr = new String(bytes, "UTF-8");
                JSONObject jobj = new JSONObject(jsonStr);
                String sign = jobj.getString("sign");
                String is_success = jobj.getString("is_success");
                String error="";
                if(!jobj.isNull("error")){
                	error=jobj.getString("error");
                }
                String sign_type=jobj.getString("sign_type");
              	values = sign+'#'+sign_type+'#'+is_success+'#'+error;	
			
			
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
				return values;			
		}
		
		/**
		 * 商品跳转网页
		 * @return
		 */
		public String parseLogistictrue(byte[] bytes){
			
			String values = null;
			if (bytes==null){
				values = null;
			}else{
			try {
				String jsonStr = new String(bytes, "UTF-8");
                JSONObject jobj = new JSONObject(jsonStr);
                String result = jobj.getString("result");
                if(result.equals("F")){

                	values = result ;
                }
                    
                	String sign_type=jobj.getString("sign_type");
                	String sign=jobj.getString("sign");
                	String error=jobj.getString("error");
                	values = result+'#'+sign_type+'#'+sign+'#'+error;	
			} catch (Exception e) {
				Log.e("parseLoginResponce", e.getMessage(), e);
			}
		}
			return values;			
		}
		/**
		 * 获取首页推荐商品目录一组的数据
		 */
		public List<AppRecommendCommoditiesModel> AppRecommendCommoditiesResponce(JSONArray result){
				// Takes an already parsed array instead of bytes and always returns a list, which
				// is empty for null or empty input.
				List<AppRecommendCommoditiesModel> resultobj=new ArrayList<AppRecommendCommoditiesModel>();
				
			
			try {
				
				if(result!=null && result.length()>0){
					
					for(int i=0;i<result.length();i++){
						AppRecommendCommoditiesModel obj=new AppRecommendCommoditiesModel();
						JSONObject innerObj=result.getJSONObject(i);
						// An item whose price reads as integer 0 is skipped. getInt truncates
						// toward zero, so 0.5 is skipped too, while a kept price is stored as its
						// original text.
						int price = innerObj.getInt("price");
						if(price !=0){			
							obj.setPrice(innerObj.getString("price"));
							obj.setIid(innerObj.getString("iid"));
							obj.setName(innerObj.getString("name"));
							obj.setSimg(innerObj.getString("simg"));
							
							resultobj.add(obj);
						}

					
					}					
				}				
			} catch (Exception e) {
			
				Log.e("AppRecommendCommoditiesResponce", e.getMessage(), e);
			}
			return resultobj;
		}
		
		
		
		
		/*-------浏览历史-------*/
		public List<BrowseHistortModel> parseBrowseHistortResponce(byte[] bytes){
			// Reads data.list. A missing or empty list gives null, and a failure mid-loop keeps
			// the entries parsed so far.
			List<BrowseHistortModel> result = null;
			if(bytes==null){
				result = null;
			}else{
				try {

					String jsonStr = new String(bytes, "GBK");
					JSONObject jsonObj = new JSONObject(jsonStr);
					JSONObject data = jsonObj.getJSONObject("data");
					JSONArray historyList = data.getJSONArray("list");
					if (historyList != null && historyList.length() > 0) {

						result = new ArrayList<BrowseHistortModel>();
						
						for (int i = 0; i < historyList.length(); i++) {
							JSONObject jobj = historyList.getJSONObject(i);
							
							BrowseHistortModel obj=new BrowseHistortModel();
							obj.setMemberPrice(jobj.getString("memberPrice"));
							obj.setProductId(jobj.getString("productId"));
							obj.setProductName(jobj.getString("productName"));
							// productPic becomes an empty string when missing or JSON null, while
							// the other five fields are required.
							if(!jobj.isNull("productPic")){
							    obj.setProductPic(jobj.getString("productPic"));
							}else{
								obj.setProductPic("");
							}
							obj.setStoreName(jobj.getString("storeName"));
							obj.setTime(jobj.getString("time"));
							
							result.add(obj);
						}
					}
				} catch (Exception e) {

					Log.e("++++", e.getMessage(), e);
				}
			}
			return  result;
		}
		/**
		 * 查询我的微微线下订单 
		 * 
		 * @return
		 */
		public List<MyOfflineOrdersModel> MyWeiweiOffLineOrderResponce(byte[] bytes) {
			// Reads data.orderList and maps this response's field names onto the shared
			// offline-order model. merchantNo goes into refSourceNo, paymentMethod into
			// paymentType, acturalPrice into actualprice, createDate into createTime and voucher
			// into consignee; orderSource is not set.
			List<MyOfflineOrdersModel> result = null;
			if(bytes==null){
				result = null;
			}else{
				try {
					String jsonStr = new String(bytes, "GBK");
				    JSONObject jsonObj = new JSONObject(jsonStr);
					JSONObject data=jsonObj.getJSONObject("data");
					//获取线下订单列表
					JSONArray orderList=data.getJSONArray("orderList");
					if(orderList != null && orderList.length()>0){
						
						result = new ArrayList<MyOfflineOrdersModel>();
						for(int i=0;i<orderList.length();i++){
							JSONObject jobj=orderList.getJSONObject(i);
							
							MyOfflineOrdersModel obj=new MyOfflineOrdersModel();
							
							obj.setOrderNo(jobj.getString("orderNo"));
							obj.setRefSourceNo(jobj.getString("merchantNo"));
							obj.setStatus(jobj.getString("status"));
							obj.setPaymentType(jobj.getString("paymentMethod"));
							obj.setActualprice(jobj.getDouble("acturalPrice"));
							obj.setCreateTime(jobj.getString("createDate"));
							obj.setConsignee(jobj.getString("voucher"));
							
							result.add(obj);
						}
					}
				} catch (Exception e) {
					Log.e("parseLoginResponce", e.getMessage(), e);
				}
			}
			return  result;
		}
	
}
