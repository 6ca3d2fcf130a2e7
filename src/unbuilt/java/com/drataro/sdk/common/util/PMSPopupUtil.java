package com.drataro.sdk.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drataro.sdk.IPMSConsts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PMSPopupUtil implements IPMSConsts, Externalizable {
	
	private static final long serialVersionUID = 1L;
	private Context mContext = null;
	private String mStrPackageName = "";
	private transient SharedPreferences mPref = null;
		
	public HashMap<String, Object> mResData = new HashMap<String, Object>(); // Data를 저장할 해시맵 선언
	
	public interface btnEventListener extends Serializable { // 버튼 클릭 이벤트 인터페이스 생성

		public void onClick();
	}

	public interface touchEventListener extends Serializable { // 터치 이벤트 인터페이스 생성

		public void onTouch();
	}

	public void setParmSetting(Context context) { // SharedPrefs를 context 관련한정보를 가져오기위함
		this.mContext = context;
		this.mPref = this.mContext.getSharedPreferences("popupUI",
				Activity.MODE_PRIVATE);
	}

	public void setPackageName(String packageName) {

		SharedPreferences.Editor ed = mPref.edit();

		this.mStrPackageName = packageName;

		ed.putString("packagename", mStrPackageName);

		ed.commit();
	}

	public String getPackageName() {
		return mPref.getString("packagename", "");
	}

	// 팝업 설정 저장
	public void saveMapData() {
		writeOnPreference();
	}

	// 저장된 팝업 설정 불러오기
	public HashMap<String, Object> getSaveMapData() {
		readOnPreference();
		return this.mResData;
	}

	public void readOnPreference() { // 객채불러오기
		SerializableClass read;

		read = null;
		byte[] b = Base64.decode(new Prefs(mContext)
				.getString("pref_popup_setting"), Base64.DEFAULT);
		try {
			ObjectInputStream oii = new ObjectInputStream(
					new ByteArrayInputStream(b));
			read = (SerializableClass) oii.readObject();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
		} catch (ClassCastException ce2) {
			ce2.printStackTrace();
		}

		if (read != null) {
			this.mResData = read.mResData;
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		SerializableClass read = (SerializableClass) in.readObject();
		this.mResData = read.mResData;
	}

	public void writeOnPreference() { // 객채저장하기
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			SerializableClass content = new SerializableClass(mResData);
			oos.writeObject(content);
			oos.close();
			String contentString = new String(Base64.encodeToString(
					baos.toByteArray(), Base64.DEFAULT));
			new Prefs(mContext)
					.putString("pref_popup_setting", contentString);
		} catch (IOException e) {
			CLog.e(e.getMessage());
		}

	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		SerializableClass content = new SerializableClass(mResData);
		out.writeObject(content);
	}

	// ------------------------------------------------------------------------------
	// ---------------------------------------set 함수
	// ------------------------------------------
	// ------------------------------------------------------------------------------
	// 팝업 전체 배경 배경 색상설정 하기
	/**
	 * 
	 * @param int
	 *            r , int g , int b , int a {r,g,b(색상코드) , a(투명도)}
	 * @return void
	 */
	public void setPopUpBackColor(int r, int g, int b, int a) {
		String str = null;
		str = "#" + StringUtil.intToHex(a) + StringUtil.intToHex(r)
				+ StringUtil.intToHex(g) + StringUtil.intToHex(b);
		this.mResData.put("popup_background_color", str);
	}

	// 팝업 전체 배경 이미지 설정 하기
	/**
	 * 
	 * @param String
	 *            res {drawable 에 설정되어 있는 이미지를 이름으로 설정}
	 * @return void
	 */
	public void setPopupBackImgResource(String image) {
		int res = this.mContext.getResources().getIdentifier(image,
				"drawable", mStrPackageName);
		this.mResData.put("popup_background_res_id", res);
	}

	// 전체 팝업중 탑 레이아웃 활성화(false : 비활성화 , true : 활성화)
	/**
	 * 
	 * @param Boolean
	 *            Flag {false , true}
	 * @return void
	 */
	public void setTopLayoutFlag(Boolean Flag) {
		this.mResData.put("top_layout_flag", Flag);
	}

	// 팝업 레이아웃 탑부분의 배경 색상 설정 하기
	/**
	 * 
	 * @param r,
	 *            g, b, a {r,g,b(색상값), a(투명도)}
	 * @return void
	 */
	public void setTopBackColor(int r, int g, int b, int a) {
		String str = null;
		str = "#" + StringUtil.intToHex(a) + StringUtil.intToHex(r)
				+ StringUtil.intToHex(g) + StringUtil.intToHex(b);
		this.mResData.put("top_background_color", str);
	}

	// 팝업 레이아웃 탑부분 배경에 이미지 리소스 설정 하기
	/**
	 * 
	 * @param String
	 *            {drawable 안의 리소스 이름}
	 * @return void
	 */
	public void setTopBackImgResource(String image) {
		int res = this.mContext.getResources().getIdentifier(image,
				"drawable", mStrPackageName);
		this.mResData.put("top_background_res_id", res);
	}

	// 팝업 레이아웃 탑부분의 제목 타입 설정 하기
	/**
	 * 
	 * @param String
	 *            {띄어쓰기 제목 : text , 이미지 : image}
	 * @return void
	 */
	public void setTopTitleType(String type) {
		this.mResData.put("top_title_type", type);
	}

	// 팝업 제목부분 이미지 리소스 설정하기
	/**
	 * 
	 * @param String
	 *            {drawable 안의 리소스 이름}
	 * @return void
	 */
	public void setTopTitleImgResource(String image) {
		int res = this.mContext.getResources().getIdentifier(image,
				"drawable", mStrPackageName);
		this.mResData.put("top_title_res_id", res);
	}

	// 팝업 제목 부분 텍스트 문자열 설정 하기
	/**
	 * 
	 * @param String
	 *            {텍스트 문자열}
	 * @return void
	 */
	public void setTopTitleName(String title) {
		this.mResData.put("top_title_text_data", title);
	}

	// 팝업 제목 부분 텍스트 색상 설정 하기
	/**
	 * 
	 * @param int
	 *            r , int g , int b {r,g,b(색상 값)}
	 * @return void
	 */
	public void setTopTitleTextColor(int r, int g, int b) {
		String str = null;
		str = "#" + StringUtil.intToHex(r) + StringUtil.intToHex(g)
				+ StringUtil.intToHex(b);
		this.mResData.put("top_text_color", str);
	}

	// 팝업 제목 부분 텍스트 사이즈 설정 하기
	/**
	 * 
	 * @param int
	 *            {SP 사이즈 값}
	 * @return void
	 */
	public void setTopTitleTextSize(int size) {
		this.mResData.put("top_text_size", size);
	}

	// 팝업 본문내용 배경 색상 설정하기
	/**
	 * 
	 * @param int
	 *            r , int g , int b , int a {r,g,b(값 설정) , a(투명도)}
	 * @return void
	 */
	public void setContentBackColor(int r, int g, int b, int a) {
		String str = null;
		str = "#" + StringUtil.intToHex(a) + StringUtil.intToHex(r)
				+ StringUtil.intToHex(g) + StringUtil.intToHex(b);
		this.mResData.put("content_background_color", str);
	}

	// 팝업 본문 내용 배경 이미지 설정하기
	/**
	 * 
	 * @param String
	 *            {drawable 안의 리소스 이름}
	 * @return void
	 */
	public void setContentBackImgResource(String image) {
		int res = this.mContext.getResources().getIdentifier(image,
				"drawable", mStrPackageName);
		this.mResData.put("content_background_res_id", res);
	}

	// 팝업 본문 내용 텍스트 색상 설정 하기
	/**
	 * 
	 * @param int
	 *            r , int g , int b {r,g,b(값 설정)}
	 * @return void
	 */
	public void setContentTextColor(int r, int g, int b) {
		String str = null;
		str = "#" + StringUtil.intToHex(r) + StringUtil.intToHex(g)
				+ StringUtil.intToHex(b);
		this.mResData.put("content_text_color", str);
	}

	// 팝업 본문 내용 텍스트 사이즈 설정 하기
	/**
	 * 
	 * @param int
	 *            {SP 사이즈 값}
	 * @return void
	 */
	public void setContentTextSize(int size) {
		this.mResData.put("content_text_size", size);
	}

	// 팝업 버튼 부분(Bottom)배경 이미지 설정 하기
	/**
	 * 
	 * @param String
	 *            {drawable 안의 리소스 이름}
	 * @return void
	 */
	public void setBottomBackImgResource(String image) {
		int res = this.mContext.getResources().getIdentifier(image,
				"drawable", mStrPackageName);
		this.mResData.put("bottom_Background_res_id", res);
	}

	// 팝업 버튼 부분(Bottom)배경 색상 설정 하기
	/**
	 * 
	 * @param int
	 *            r , int g , int b , int a {r,g,b(색상값) , a(투명도)}
	 * @return void
	 */
	public void setBottomBackColor(int r, int g, int b, int a) {
		String str = null;
		str = "#" + StringUtil.intToHex(a) + StringUtil.intToHex(r)
				+ StringUtil.intToHex(g) + StringUtil.intToHex(b);
		this.mResData.put("bottom_Background_color", str);
	}

	// 팝업 버튼 부분의 텍스트 버튼 설정 (텍스트 타입)
	/**
	 * 
	 * @param int
	 *            {버튼 개수}
	 * @return void
	 */
	public void setBottomTextBtnCount(int count) {
		this.mResData.put("bottom_text_btn_count", count);
	}

	// 팝업 버튼 부분의 텍스트 버튼 설정 (이미지 타입)
	/**
	 * 
	 * @param int
	 *            {버튼 개수}
	 * @return void
	 */
	public void setBottomRichBtnCount(int count) {
		this.mResData.put("bottom_rich_btn_count", count);
	}

	// 팝업 버튼 부분 버튼 이미지 설정하기
	/**
	 * 
	 * @param String
	 *            ex(가변인자)
	 * @return void
	 */
	public void setBottomBtnImageResource(String... image) {
		int image_length = image.length;

		if (image_length != 0) { // 파라미터 값이 들어왔을때만 적용

			int[] image_res = new int[image_length];
			// for문 돌면서 리소스 값 저장하기
			for (int i = 0; i < image_length; i++) {
				image_res[i] = this.mContext.getResources().getIdentifier(
						image[i], "drawable", mStrPackageName);
			}
			this.mResData.put("bottom_btn_res_id", image_res);
		}
	}

	// 팝업 버튼 부분 버튼 텍스트 적용 여부 설정 하기
	/**
	 * 
	 * @param Boolean
	 *            {true , false}
	 * @return void
	 */
	public void setBottomTextViewFlag(Boolean flag) {

		this.mResData.put("bottom_btn_text_state", flag);
	}

	// 팝업 버튼 부분 버튼 텍스트 문자열 설정 하기
	/**
	 * 
	 * @param String
	 *            {text별로 넣기때문...}
	 * @return void
	 */
	public void setBottomBtnTextName(String... name) {

		this.mResData.put("bottom_btn_text_name", name);
	}

	// 팝업 버튼 부분 버튼 텍스트 색상 설정 하기
	/**
	 * 
	 * @param int
	 *            r , int g , int b {r,g,b(색상값)}
	 * @return void
	 */
	public void setBottomBtnTextColor(int r, int g, int b) {

		String str = null;
		str = "#" + StringUtil.intToHex(r) + StringUtil.intToHex(g)
				+ StringUtil.intToHex(b);
		this.mResData.put("bottom_btn_text_color", str);
	}

	// 팝업 버튼 부분 버튼 텍스트 사이즈 설정 하기
	/**
	 * 
	 * @param int
	 *            {SP 값}
	 * @return void
	 */
	public void setBottomBtnTextSize(int size) {

		this.mResData.put("bottom_btn_text_size", size);
	}

	// 버튼을 클릭하였을 때 QE 이벤트 발생 하도록 하는 부분(텍스트 버튼)
	/**
	 * 
	 * @param Object
	 *            ex(가변인자, listener)
	 * @return void
	 */
	public void setTextBottomBtnClickListener(Object... listener) {

		this.mResData.put("bottom_btn_text_clickListener", listener);
	}

	// 버튼을 클릭하였을 때 QE 이벤트 발생 하도록 하는 부분(간편형 버튼)
	/**
	 * 
	 * @param Object
	 *            ex(가변인자, listener)
	 * @return void
	 */
	public void setRichBottomBtnClickListener(Object... listener) {

		this.mResData.put("bottom_btn_rich_clickListener", listener);
	}

	// 웹뷰 링크 터치시 발생 이벤트 설정
	/**
	 * 
	 * @param Object
	 *            listener
	 * @return void
	 */
	public void setRichLinkTouchListener(Object listener) {

		this.mResData.put("web_link_rich_touchListener", listener);
	}

	// XML 수정시 팝업메세지(텍스트형)의 XML layout 파일 이름으로 설정하기
	/**
	 * 
	 * @param String
	 *            {layout 폴더의 XML파일명}
	 * @return void
	 */
	public void setLayoutXMLTextResId(String name) {
		// XML 리소스 획득
		int layout_res = this.mContext.getResources().getIdentifier(name,
				"layout", mStrPackageName);

		this.mResData.put("layout_text_res_id", layout_res);
	}

	// XML 수정시 팝업메세지(간편형)의 XML layout 파일 이름으로 설정하기
	/**
	 * 
	 * @param String
	 *            {layout 폴더의 XML파일명}
	 * @return void
	 */
	public void setLayoutXMLRichResId(String name) {
		// XML 리소스 획득
		int layout_res = this.mContext.getResources().getIdentifier(name,
				"layout", mStrPackageName);
		this.mResData.put("layout_rich_res_id", layout_res);
	}

	// 텍스트 메세지 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param String
	 *            {가변인자-버튼 타입이름}
	 * @return void
	 */
	public void setXMLTextButtonType(String... types) {

		this.mResData.put("xml_text_button_type", types);
	}

	// 텍스트 메세지 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param String
	 *            ex(가변인자, tagName)
	 * @return void
	 */
	public void setXMLTextButtonTagName(String... name) {

		this.mResData.put("xml_text_button_tag_name", name);
	}

	// 간편형 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param String
	 *            {가변인자-버튼 타입이름}
	 * @return void
	 */
	public void setXMLRichButtonType(String... types) {

		this.mResData.put("xml_rich_button_type", types);
	}

	// 간편형 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param String
	 *            ex(가변인자, tagName)
	 * @return void
	 */
	public void setXMLRichButtonTagName(String... name) {

		this.mResData.put("xml_rich_button_tag_name", name);
	}

	// 레이아웃 XML 파일 사용 여부 설정하기 true시 커스텀 XML 사용, false 시 기본 제공 XML 사용
	/**
	 * 
	 * @param Boolean
	 *            flag {true , false}
	 * @return void
	 */
	public void setXmlAndDefaultFlag(Boolean flag) {

		this.mResData.put("xml_and_default_flag", flag);
	}

	// 현재 떠있는 액티비티 값을 저장하기
	/**
	 * 
	 * @param Activity
	 *            {현재 액티비티}
	 * @return void
	 */
	public void setActivity(Activity activity) {

		this.mResData.put("popup_activity", activity);
	}

	// 현재 팝업을 읽었을때 다시 팝업이 발생유무를 위한 msgID set
	/**
	 * 
	 * @param String
	 *            msgId {현재떠있는 팝업의 msgID}
	 * @return void
	 */
	public void setMsgId(String msgId) {
		this.mResData.put("read_list", msgId);
	}
	
	// WebLinkUrl 설정
	/**
	 * 
	 * @param String
	 *            url {WebLinkUrl}
	 * @return void
	 */
	public void setWebLinkUrl(String url) {
		this.mResData.put("pref_web_link_url", url);
	}
	

	// ------------------------------------------------------------------------------
	// ---------------------------------------get 함수
	// ------------------------------------------
	// ------------------------------------------------------------------------------

	// 팝업 전체 배경 배경 색상설정 하기
	/**
	 * 
	 * @param void
	 * @return String
	 */
	public String getPopUpBackColor() {
		return (String) this.mResData.get("popup_background_color");
	}

	// 팝업 전체 배경 이미지 설정 하기
	/**
	 * 
	 * @param void
	 * @return int
	 */
	public int getPopupBackImgResource() {
		return (Integer) this.mResData.get("popup_background_res_id");
	}

	// 전체 팝업중 탑 레이아웃 활성화(false : 비활성화 , true : 활성화)
	/**
	 * 
	 * @param void
	 * @return Boolean {false , true}
	 */
	public Boolean getTopLayoutFlag() {
		return (Boolean) this.mResData.get("top_layout_flag");
	}

	// 팝업 레이아웃 탑부분의 배경 색상 설정 하기
	/**
	 * 
	 * @param void
	 * @return String
	 */
	public String getTopBackColor() {
		return (String) this.mResData.get("top_background_color");
	}

	// 팝업 레이아웃 탑부분 배경에 이미지 리소스 설정 하기
	/**
	 * 
	 * @param void
	 * @return int{drawable 리소스}
	 */
	public int getTopBackImgResource() {
		return (Integer) this.mResData.get("top_background_res_id");
	}

	// 팝업 레이아웃 탑부분의 제목 타입 설정 하기
	/**
	 * 
	 * @param void
	 * @return String {text , image}
	 */
	public String getTopTitleType() {
		return (String) this.mResData.get("top_title_type");
	}

	// 팝업 제목부분 이미지 리소스 설정하기
	/**
	 * 
	 * @param void
	 * @return int {drawable 리소스}
	 */
	public int getTopTitleImgResource() {
		return (Integer) this.mResData.get("top_title_res_id");
	}

	// 팝업 제목 부분 텍스트 문자열 설정 하기
	/**
	 * 
	 * @param void
	 * @return String {팝업 제목}
	 */
	public String getTopTitleName() {
		return (String) this.mResData.get("top_title_text_data");
	}

	// 팝업 제목 부분 텍스트 색상 설정 하기
	/**
	 * 
	 * @param void
	 * @return String
	 */
	public String getTopTitleTextColor() {
		return (String) this.mResData.get("top_text_color");
	}

	// 팝업 제목 부분 텍스트 사이즈 설정 하기
	/**
	 * 
	 * @param void
	 * @return int {기본값 25sp}
	 */
	public int getTopTitleTextSize() {
		if (this.mResData.containsKey("top_text_size"))
			return (Integer) this.mResData.get("top_text_size");
		else
			return 25;
	}

	// 팝업 본문내용 배경 색상 설정하기
	/**
	 * 
	 * @param void
	 * @return String
	 */
	public String getContentBackColor() {
		return (String) this.mResData.get("content_background_color");
	}

	// 팝업 본문 내용 배경 이미지 설정하기
	/**
	 * 
	 * @param void
	 * @return int {drawable 리소스}
	 */
	public int getContentBackImgResource() {
		return (Integer) this.mResData.get("content_background_res_id");
	}

	// 팝업 본문 내용 텍스트 색상 설정 하기
	/**
	 * 
	 * @param void
	 * @return String
	 */
	public String getContentTextColor() {
		return (String) this.mResData.get("content_text_color");
	}

	// 팝업 본문 내용 텍스트 사이즈 설정 하기
	/**
	 * 
	 * @param void
	 * @return int {기본값 15sp}
	 */
	public int getContentTextSize() {
		if (this.mResData.containsKey("content_text_size"))
			return (Integer) this.mResData.get("content_text_size");
		else
			return 15;
	}

	// 팝업 버튼 부분(Bottom)배경 이미지 설정 하기
	/**
	 * 
	 * @param void
	 * @return int {drawable 리소스}
	 */
	public int getBottomBackImgResource() {
		return (Integer) this.mResData.get("bottom_Background_res_id");
	}

	// 팝업 버튼 부분(Bottom)배경 색상 설정 하기
	/**
	 * 
	 * @param void
	 * @return String
	 */
	public String getBottomBackColor() {
		return (String) this.mResData.get("bottom_Background_color");
	}

	// 팝업 버튼 부분의 텍스트 버튼 설정 (텍스트 타입)
	/**
	 * 
	 * @param void
	 * @return int {버튼 개수}
	 */
	public int getBottomTextBtnCount() {
		return (Integer) this.mResData.get("bottom_text_btn_count");
	}

	// 팝업 버튼 부분의 텍스트 버튼 설정 (이미지 타입)
	/**
	 * 
	 * @param void
	 * @return int {버튼 개수}
	 */
	public int getBottomRichBtnCount() {
		return (Integer) this.mResData.get("bottom_rich_btn_count");
	}

	// 팝업 버튼 부분 버튼 이미지 설정하기
	/**
	 * 
	 * @param void
	 * @return int[]
	 */
	public int[] getBottomBtnImageResource() {
		return (int[]) this.mResData.get("bottom_btn_res_id");
	}

	// 팝업 버튼 부분 버튼 텍스트 적용 여부 설정 하기
	/**
	 * 
	 * @param void
	 * @return Boolean {true , false}
	 */
	public Boolean getBottomTextViewFlag() {
		return (Boolean) this.mResData.get("bottom_btn_text_state");
	}

	// 팝업 버튼 부분 버튼 텍스트 문자열 설정 하기
	/**
	 * 
	 * @param void
	 * @return String[]
	 */
	public String[] getBottomBtnTextName() {
		return (String[]) this.mResData.get("bottom_btn_text_name");
	}

	// 팝업 버튼 부분 버튼 텍스트 색상 설정 하기
	/**
	 * 
	 * @param void
	 * @return String
	 */
	public String getBottomBtnTextColor() {
		return (String) this.mResData.get("bottom_btn_text_color");
	}

	// 팝업 버튼 부분 버튼 텍스트 사이즈 설정 하기
	/**
	 * 
	 * @param void
	 * @return int {기본값 15sp}
	 */
	public int getBottomBtnTextSize() {
		if (this.mResData.containsKey("bottom_btn_text_size"))
			return (Integer) this.mResData.get("bottom_btn_text_size");
		else
			return 15;
	}

	// 텍스트 버튼을 클릭하였을 때 QE 이벤트 발생 하도록 하는 부분(텍스트 버튼)
	/**
	 * 
	 * @param int
	 *            position {버튼 위치}
	 * @return btnEventListener
	 */
	public btnEventListener getTextBottomBtnClickListener(int position) {

		if (this.mResData.containsKey("bottom_btn_text_clickListener")) {
			Object[] BtnetEL = (Object[]) this.mResData
					.get("bottom_btn_text_clickListener");

			return (btnEventListener) BtnetEL[position];
		}
		return null;
	}

	// 버튼을 클릭하였을 때 QE 이벤트 발생 하도록 하는 부분(간편형 버튼)
	/**
	 * 
	 * @param int
	 *            position {버튼 위치}
	 * @return btnEventListener
	 */
	public btnEventListener getRichBottomBtnClickListener(int position) {
		if (this.mResData.containsKey("bottom_btn_rich_clickListener")) {
			Object[] BtnetEL = (Object[]) this.mResData
					.get("bottom_btn_rich_clickListener");

			return (btnEventListener) BtnetEL[position];
		}
		return null;
	}

	// 간편형 웹뷰 링크 터치시 발생 이벤트 설정
	/**
	 * 
	 * @param void
	 * @return touchEventListener
	 */
	public touchEventListener getRichLinkTouchListener() {

		if (this.mResData.containsKey("web_link_rich_touchListener")) {
			touchEventListener TouchEL = (touchEventListener) this.mResData
					.get("web_link_rich_touchListener");

			return TouchEL;
		}
		return null;
	}

	// XML 수정시 팝업메세지(텍스트형)의 XML layout 파일 이름으로 설정하기
	/**
	 * 
	 * @param void
	 * @return int {설정된 XML 레이아웃 리소스}
	 */
	public int getLayoutXMLTextResId() {
		return (Integer) this.mResData.get("layout_text_res_id");
	}

	// XML 수정시 팝업메세지(간편형)의 XML layout 파일 이름으로 설정하기
	/**
	 * 
	 * @param void
	 * @return int {설정된 XML 레이아웃 리소스}
	 */
	public int getLayoutXMLRichResId() {
		return (Integer) this.mResData.get("layout_rich_res_id");
	}

	// 텍스트 메세지 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param void
	 * @return String[]/(텍스트 타입 버튼명)
	 */
	public String[] getXMLTextButtonType() {
		return (String[]) this.mResData.get("xml_text_button_type");
	}

	// 텍스트 메세지 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param void
	 * @return String[]/(버튼 태그명)
	 */
	public String[] getXMLTextButtonTagName() {
		return (String[]) this.mResData.get("xml_text_button_tag_name");
	}

	// 간편형 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param void
	 * @return String[]/(텍스트 타입 버튼명)
	 */
	public String[] getXMLRichButtonType() {
		return (String[]) this.mResData.get("xml_rich_button_type");
	}

	// 간편형 XML 수정시 버튼 클릭 이벤트 넣을 버튼을 선택하기
	/**
	 * 
	 * @param void
	 * @return String[]/(버튼 태그명)
	 */
	public String[] getXMLRichButtonTagName() {
		return (String[]) this.mResData.get("xml_rich_button_tag_name");
	}

	// 레이아웃 XML 파일 사용 여부 설정하기 true시 커스텀 XML 사용, false 시 기본 제공 XML 사용
	/**
	 * 
	 * @param void
	 * @return Boolean/(true , flase)
	 */
	public Boolean getXmlAndDefaultFlag() {
		return (Boolean) this.mResData.get("xml_and_default_flag");
	}

	// 현재 떠있는 액티비티 값을 가져오기
	/**
	 * 
	 * @param void
	 * @return Activity/(Activity 값)
	 */
	public Activity getActivity() {
		return (Activity) this.mResData.get("popup_activity");
	}

	// 현재 팝업을 읽었을때 다시 팝업이 발생유무를 위한 msgID get
	/**
	 * 
	 * @param void
	 * @return String/(메시지 아이디)
	 */
	public String getMsgId() {
		return (String) this.mResData.get("read_list");
	}

	// 설정된 WebLinkUrl 획득
	/**
	 * 
	 * @param void
	 * @return String/(URL)
	 */
	public String getWebLinkUrl() {
		return (String) this.mResData.get("pref_web_link_url");
	}
	

	// ------------------------------------------------------------------------------
	// ---------------------------------------기능 함수
	// ------------------------------------------
	// ------------------------------------------------------------------------------

	// 하위 뷰 중 view_type 종류이고 태그가 tag_name 인 첫번째 뷰 찾기
	public View getSerachView(View child, int view_type, String tag_name) {

		ArrayList<View> findView = (ArrayList<View>) (getAllChildrenBFS(child));
		View findchild = null;
		Boolean flag = false;
		int position = 0;

		for (View view : findView) {
			switch (view_type) {

			case 1:

				if (view instanceof TextView) {
					flag = getMatchString(view, tag_name);
				}

				break;
			case 2:

				if (view instanceof LinearLayout) {
					flag = getMatchString(view, tag_name);
				}

				break;
			case 3:

				if (view instanceof WebView) {
					flag = getMatchString(view, tag_name);
				}

				break;

			case 4:

				if (view instanceof ProgressBar) {
					flag = getMatchString(view, tag_name);
				}

				break;

			case 5:

				if (view instanceof ImageView) {
					flag = getMatchString(view, tag_name);
				}

				break;

			case 6:

				if (view instanceof Button) {
					flag = getMatchString(view, tag_name);
				}

				break;

			case 7:

				if (view instanceof ImageButton) {
					flag = getMatchString(view, tag_name);
				}

				break;

			case 8:

				if (view instanceof RelativeLayout) {
					flag = getMatchString(view, tag_name);
				}

				break;
			}

			if (flag)
				break;
			else
				position++;
		}

		if (flag)
			findchild = findView.get(position);

		return findchild;
	}

	// 뷰 이름 문자열을 getSerachView 에서 쓰는 타입 번호로 변환 (없으면 0)
	@SuppressLint("DefaultLocale")
	public int getViewType(String view_string) {

		int view_type = 0;
		CLog.e(view_string);
		if (view_string.toLowerCase().equals("textview")) {

			view_type = 1;

		} else if (view_string.toLowerCase().equals("linearlayout")) {

			view_type = 2;

		} else if (view_string.toLowerCase().equals("webview")) {

			view_type = 3;

		} else if (view_string.toLowerCase().equals("progressbar")) {

			view_type = 4;

		} else if (view_string.toLowerCase().equals("imageview")) {

			view_type = 5;

		} else if (view_string.toLowerCase().equals("button")) {

			view_type = 6;

		} else if (view_string.toLowerCase().equals("imagebutton")) {

			view_type = 7;

		} else if (view_string.toLowerCase().equals("relativelayout")) {

			view_type = 8;

		}

		return view_type;
	}

	private List<View> getAllChildrenBFS(View v) {
		List<View> visited = new ArrayList<View>();
		List<View> unvisited = new ArrayList<View>();
		unvisited.add(v);

		while (!unvisited.isEmpty()) {
			View child = (View) unvisited.remove(0);
			visited.add(child);
			if (!(child instanceof ViewGroup))
				continue;
			ViewGroup group = (ViewGroup) child;
			final int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++)
				unvisited.add(group.getChildAt(i));
		}
		return visited;
	}

	private Boolean getMatchString(View v, String tag_name) {

		Boolean positive = false;

		if (v.getTag() != null && v.getTag().toString().equals(tag_name)) {

			positive = true;
		}
		return positive;
	}
}
