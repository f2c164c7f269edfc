package com.skt.smartbill.page.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.webview.SB_WebviewUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONObject;

/**
 * 청구서 상세내역 표시 화면
 * 
 */
public class SB_S0000_BillDetailView extends BaseNavigationView implements SB_Const, OnProtocolListener, BasePopupLayout.OnPopupListener {

	private LayoutInflater inflater;						// 레이아웃 플래이트

	private final int popupTagJsConfirm = 100;				// 자바스크립트 팝업
	private final int popupTagFinish = 101;					// 확인 버튼 팝업
	private final int popupTagExit = 102;						// 나가기 팝업

	private WebView webView = null;							// WebView
	private String billData = null;							// 고지서 데이터
	private Context initContext = null;						// 현재 Context
	private SB_DBManager dbManager = null;					// DB Manager
	private String cntntKey = null;							// 콘텐츠 키 값
	private String orgCode = null;							// 수신기관 코드
	private String cntntCode = null;						// 청구서 종류 코드
	private String templateVersion = null;					// 템플릿 버전
	private String templateUrl = null;						// 템플릿 다운로드 URL
	private String templateId = null;						// 템플릿 ID
	private SB_NetworkManager networkManager = null;		// 네트워크 통신을 위한 객체
	private SB_LoadingPopup loadingPopup = null;			// 프로그레스 다이얼로그

	/**
	 * Contructor
	 * @param context
	 * @param parent
	 * @param controller
	 * @param bundle
	 */
	public SB_S0000_BillDetailView(Context context, Page parent, SB_NavigationController controller, Bundle bundle) {
		super(context, parent, controller, bundle);

		CLOG.debug(">> SB_S0000_BillDetailView()");

		// Initalize NetworkManager
		networkManager = SB_NetworkManager.getInstance(getContext());
		// Initalize DBManager
		dbManager = SB_DBManager.getInstance(getContext());

		try {
			if(bundle != null) {
				initContext = context;
				cntntKey = bundle.getString("BUNDLE_KEY_CNTNT_KEY");
				templateVersion = bundle.getString("BUNDLE_KEY_TEMPLATE_VERSION");
				templateUrl = bundle.getString("BUNDLE_KEY_TEMPLATE_URL");
				templateId = bundle.getString("BUNDLE_KEY_TEMPLATE_ID");

				CLOG.error("++ m_cntntKey \t\t: "+cntntKey);
				CLOG.error("++ m_tmplVersion \t: "+templateVersion);
				CLOG.error("++ m_tmplUrl \t\t: "+templateUrl);
				CLOG.error("++ m_tmplId \t\t: "+templateId);
			}

			initialize();
			installEvent();

		}
		catch(Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");

		// Page Reset
		m_parent.resetPage = false;

		// Reinitalize DBManager
		dbManager = SB_DBManager.getInstance(getContext());

		// Remove All SubViews
		removeAllViews();

		// Get LayoutInflater
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_sb_s0000_bill_detail, this, true);

		// Set Layout
		setWebViewLayout();

		// 청구서 HTML Template Download
		showLoadingPopup();
		(new Thread(new Runnable(){

			@Override
			public void run() {
				String strPath = null;

				try {
					// 청구서 데이터 복호화
					billData = SB_DataManager.getInstance(getContext()).getDecryptBill();
					if(billData != null) billData = billData.trim();
					// 문자열 없을 경우 예외처리 (저장된 데이터가 없는 경우)
					if(billData == null || billData.length() < 1) {
						throw new Exception("##### 청구서 데이터가 테이블에 존재하지 않습니다(1) #####");
					}
					String strContent = (new JSONObject(billData)).getString("header").toString();
					JSONObject jsonHeader = new JSONObject(strContent);
					orgCode = jsonHeader.getString("orgCode").toString();
					cntntCode = jsonHeader.getString("cntntCode").toString();
					String payMthd = jsonHeader.getString("payMethod").toString().trim();
					String payData = jsonHeader.getString("payMoney").toString().trim();

					ArrayList<String> list = new ArrayList<String>(2);
					list.add(0, payMthd);
					list.add(1, payData);
					setTag(list);

					CLOG.debug("++ payMthd :: [%s]", payMthd);
					CLOG.debug("++ payData :: [%s]", list.get(0));
					CLOG.debug("++ m_OrgCode :: [%s]", orgCode);
					CLOG.debug("++ m_CntntCode :: [%s]", cntntCode);
					CLOG.debug("++ payMethod :: [%s]", payMthd);

					// 내려 받은 HTML Template의 Version Check (Major, Minor)
					StringTokenizer st = new StringTokenizer(templateVersion, ".");
					String strTemplateNumMajor = st.nextToken();
					String strTemplateNumMinor = st.nextToken();
					String strTemplateNumMajorMinor = strTemplateNumMajor+"_"+strTemplateNumMinor;
					String strDirectoryName = "TEMPLATE_" + templateId + "_VER_" +strTemplateNumMajorMinor;
					String strTemplatePathOfDevice = "/data/data/com.skt.smartbill/templete/" + orgCode + "/" + strDirectoryName + "/index.html";
					File templatePath = new File(strTemplatePathOfDevice);
					CLOG.debug("++ strTemplatePathOfDevice :: [%s]", strTemplatePathOfDevice);

					// Check Installed Template
					File template = new File("/data/data/com.skt.smartbill/templete/" + orgCode + "/" + strDirectoryName + "/" + templateVersion);
					// 설치된 템플릿 파일 존재 여부 확인
					if(templatePath.exists() == false || template.exists() == false) {

						try {
							// 템플릿 버전 파일이 없거나 탬플릿이 설치되어 있지 않은 경우
							if(template.exists() == false) {
								CLOG.debug("--- 템플릿 버전 파일이 없을 경우");
								CLOG.debug("--- Extra 버전 업그레이드");

							} else {
								CLOG.debug("--- 탬플릿이  Install 되어 있지 않을 경우");
								CLOG.debug("--- Major 또는 Minor 버전 업그레이드");
							}

							SB_NetworkManager.getInstance(getContext()).doGetTemplateInfo(templateUrl, orgCode, templateVersion, strDirectoryName, (SB_S0003_GNBBillDetailPage)m_parent);

							if(strPath == null)
								strPath = strTemplatePathOfDevice;

						} catch(Exception e) {
							CLOG.debug("-- Exception!! 템플릿 다운로드 ");
							CLOG.error(e);
						}
					}
					else {
						// 서버와 탬플릿 업데이트 정보 비교

						try {
							SB_Data.TemplateDao tmplDao = getTemplateUpdateInfo(orgCode, templateId, templateVersion);
							// 탬플릿 업데이트 상태 확인...
							// extra 체크
							if(tmplDao == null) {
								CLOG.debug("--- 기존에 저장되어 있는 탬플릿 !!  기존 탬플릿 사용!!");
								openTemplateComplete();
								// 다운로드 받은 템플릿 파일 오픈
								messageHandler.sendMessage(messageHandler.obtainMessage(1, strTemplatePathOfDevice));
							} else {
								CLOG.debug("--- Extra 버전의 업그레이드 ");
								templateUrl = tmplDao.tmpl_file_url;
								SB_NetworkManager.getInstance(getContext()).doGetTemplateInfo(templateUrl, orgCode, templateVersion, strDirectoryName, (SB_S0003_GNBBillDetailPage)m_parent);
							}

							strPath = strTemplatePathOfDevice;
						} catch(Exception e) {
							CLOG.debug("-- Exception!! 템플릿 업데이트!!");
							CLOG.error(e);
						}
					}

					// Check for NULL
					if(strPath == null) {
						throw new Exception("##### 저장된 탬플릿 없다!! #####");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					messageHandler.sendMessage(messageHandler.obtainMessage(2, e.getMessage() == null ? e.toString() : e.getMessage().trim()));
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendMessage(messageHandler.obtainMessage(2, e.getMessage() == null ? e.toString() : e.getMessage().trim()));
				}
			}
		})).start();
	}

	/**
	 * Loading Dialog 보여줌.
	 */
	private void showLoadingPopup() {
		CLOG.debug(">> showPopup()");

		if(loadingPopup == null) {
			loadingPopup = new SB_LoadingPopup(getContext(), null, -1);
			loadingPopup.setCancelable(false);
		}

		if(loadingPopup.isShowing() == false) {
			loadingPopup.show();
		}
	}

	/**
	 * Loading Dialog 닫음.
	 */
	private void hideLoadingPopup() {
		CLOG.debug(">> hidePopup()");

		if(loadingPopup != null) {
			loadingPopup.cancel();
			loadingPopup.hide();
		}
	}

	@Override
	public void onTemplateDownload(String strPath) {
		CLOG.debug(">> onTemplateDownload()");
		CLOG.debug("++ strPath :: [%s]", strPath);

		if(strPath != null) {
			openTemplateComplete();

			// 다운로드 받은 템플릿 파일 오픈
			openTemplate(strPath);
		} else {
			CLOG.debug("-- 템플릿 다운로드에 실패");
			hideLoadingPopup();
		}


		super.onTemplateDownload(strPath);
	}

	/**
	 * <PRE>
	 * 템플릿 오픈 사전 작업 콜백 함수.
	 *
	 * 1.) 탬플릿의 Install 여부 업데이트
	 * 2.) 고지서의 확인 여부 업데이트
	 * 3.) 서버로 고지서 수신 확인 정보 전송
	 * </PRE>
	 */
	private void openTemplateComplete() {
		CLOG.debug(">> openTemplateComplete()");

		// 1.) 탬플릿의 Install 여부 업데이트
		updateTemplateInstallYn();
		// 2.) 고지서의 확인 여부 업데이트
		updateBillData();
		// 3.) 서버로 고지서 수신 확인 정보 전송
		requestBillReadData();

	}

	/**
	 * WebView 를 사용하여 템플릿 파일을 오픈한다.
	 *
	 * @param strPath WebView에 출력할 HTML Template 파일이 위치한 경로.
	 */
	private void openTemplate(String strPath) {
		CLOG.debug(">> openTemplate()");
		CLOG.debug("++ strPath :: [%s]", strPath);

		this.webView.loadUrl("file://" + strPath);
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");

	}

	/**
	 * 청구서 레이아웃 출력을 위한 WebView 설정.
	 */
	private void setWebViewLayout() {
		CLOG.debug(">> setWebViewLayout()");

		webView = (WebView) findViewById(R.id.SB_S0000_BILL_DETAIL_WEBVIEW);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);			// Template의 WebView 캐시 기능 사용하지 않음.

		// Lollipop 이상에서 Mixed Content 허용
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// Event
		webView.setWebViewClient(new BillWebViewClient());
		webView.setWebChromeClient(new BillWebChromeClient());
	}

	/**
	 * WebView Client
	 *
	 */
	private final class BillWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			CLOG.debug(">> SB_WebViewClient::shouldOverrideUrlLoading()");
			CLOG.debug(">> ++ url : [%s]", url);

			// 예외처리 웹뷰에 Schemi 정보가 넘어왔을때
			SB_WebviewUtility webView = new SB_WebviewUtility();

			// 청구서 구현항목 스키마처리
			boolean bMsgExist = webView.excuteMessage(initContext, url);
			if(bMsgExist) {
				return true;
			}

			// Event Handling
			else if(url.equalsIgnoreCase("sendEventToApp:onClickedBackButton")) {
				m_parent.setResult(Activity.RESULT_OK);
				m_parent.finish();

				return true;
			}
			else if(url.equalsIgnoreCase("sendEventToApp:onRequestBillData")) {
				// JSON Data Load
				String currentUrl = view.getUrl();
				if(billData != null && currentUrl != null
						&& currentUrl.startsWith("file:///data/data/com.skt.smartbill/templete/")) {
					billData = billData.replace("\r", "");
					billData = billData.replace("\n", "");
					billData = billData.replace("\t", "");
					String strData = billData.replace("\\", "\\\\");
					strData = strData.replace("\"", "\\\"");
					strData = strData.replace("\u2028", "\\u2028");
					strData = strData.replace("\u2029", "\\u2029");

					// Call Stack javascript Function
					view.loadUrl("javascript:sendData(\"" + strData + "\")");
					return true;
				}
			}

			// 그 외 URL은 WebView에서 직접 로드
			else {
				view.loadUrl(url);
			}

			return false;
		}
	}

	/**
	 * WebChrome Client
	 *
	 */
	private class BillWebChromeClient extends WebChromeClient implements BasePopupLayout.OnPopupListener {

		private JsResult jsResult;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// WebView 로딩완료시 로딩팝업 종료
			if(newProgress == 100) {
				hideLoadingPopup();
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			CLOG.debug(">> SB_WebChromeClient::onJsAlert()");
			CLOG.debug("++ message : [%s]", message);

			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			CLOG.debug(">> onJsConfirm()");

			jsResult = result;

			SB_ButtonPopup popup = new SB_ButtonPopup(initContext, this, popupTagJsConfirm);
			popup.setTitle(getContext().getResources().getString(R.string.sb_will_title));
			popup.setContentText(message);
			popup.setButtonText(getContext().getResources().getString(R.string.sb_common_yes), getContext().getResources().getString(R.string.sb_common_no));
			popup.show();

			return true;
		}

		@Override
		public void onEventFromPopup(String btnText, int nTag) {
			CLOG.debug(">> onEventFromPopup()");

			CLOG.debug("++ message : [%s]", btnText);
			CLOG.debug("++ nTag : [%s]", nTag);

			if(nTag == popupTagJsConfirm) {
				if(btnText.equals("POPUP_BUTTON_1")) {
					CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");
					jsResult.confirm();
				}
				else if(btnText.equals("POPUP_BUTTON_2")) {
					CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_2");
					jsResult.cancel();
				}
			}
			else if(nTag == popupTagFinish) {
				if(btnText.equals("POPUP_BUTTON_1")) {
					CLOG.debug("-- nTag == BasePopupLayout.POPUP_BUTTON_1");
					m_parent.finish();	// 본 화면 Finish
				}
			}
		}
	}

	/**
	 * 현재 청구서의 템플릿 설치 Y/N을 업데이트.
	 */
	private void updateTemplateInstallYn() {
		CLOG.debug(">> updateTempleteInstallYN()");

		// 탬플릿 테이블 설치 여부 업데이트
		String strSelection = "tmpl_key='"+ orgCode+"/"+templateId+"/"+templateVersion +"'";
		List<SB_Data.TemplateDao> data = dbManager.selectTmplTable(strSelection, null);

		if(data != null && data.size() > 0) {
			SB_Data.TemplateDao column = data.get(0);
			column.tmpl_install_yn = "Y";
			dbManager.updateTmplTable(column, strSelection);

		}
	}

	/**
	 * 현재 청구서의 확인 여부(check_yn)를 Y로 업데이트.
	 */
	private void updateBillData() {
		CLOG.debug(">> updateBillData()");
		CLOG.debug("++ m_cntntKey:" + cntntKey);

		SB_Data.CntntDao column = getCurrentCntnt();

		// 이미 확인 여부가 Y일 경우 아무동작하지 않음.
		if(column.check_yn.equalsIgnoreCase("Y") == false) {
			column.check_yn = "Y";

			dbManager.updateCntntTable(column, "cntnt_key='"+cntntKey+"'");
		}
	}

	/**
	 * 템플릿 오픈시 서버에 고지서 수신 확인 정보 보냄.
	 */
	private void requestBillReadData() {
		CLOG.debug(">> requestBillReadData()");
		SB_Data.CntntDao column = getCurrentCntnt();
		networkManager.requestCheckBillReceive(column, this);
	}

	/**
	 * 현재 내역의 DB 정보 얻어옴.
	 *
	 * @return 현재 고지서를 가져온 객체.
	 */
	private SB_Data.CntntDao getCurrentCntnt() {
		CLOG.debug(">> getCurrentCntnt()");
		// Column Object
		SB_Data.CntntDao column = SB_DataManager.getInstance(initContext).getCntntDao();

		// Search
		String selection = "cntnt_key='"+cntntKey+"'";
		String orderBy = "reg_date DESC";
		CLOG.debug("++ where  :" + selection);
		CLOG.debug("++ orderBy:" + orderBy);
		List<SB_Data.CntntDao> datas = dbManager.selectCntntTable(selection, orderBy);

		if(datas != null && datas.size() > 0) {
			column = datas.get(0);
			SB_DataManager.getInstance(initContext).setCntntDao(column);
		}

		return column;
	}

	/**
	 * 탬플릿의 업데이트 정보 리턴.
	 *
	 * @param orgCode 수신 기관 코드.
	 * @param templateId 탬플릿 ID.
	 * @param templateVersion 탬플릿 버전.
	 * @return 탬플릿의 업데이트 정보 리턴.
	 */
	private SB_Data.TemplateDao getTemplateUpdateInfo(String orgCode, String templateId, String templateVersion) {
		CLOG.debug(">> getTemplateUpdateInfo()");

		// 다운로드 받은 탬플릿 서버와 DB 비교
		// 저장되어 있는 탬플릿이 현재 받은 탬플릿 보다 작을 경우 업그레이드!!
		// 다운로드 받은 Template Version 분석
		StringTokenizer st = new StringTokenizer(templateVersion, ".");
		String strTemplateNumMajor = st.nextToken();
		String strTemplateNumMinor = st.nextToken();
		int nCurrentExtraVer = Integer.parseInt(st.nextToken());
		CLOG.debug("++ nCurrentExtraVer :: [%d]", nCurrentExtraVer);

		// 같은 Major/Minor 버전의 설치되지 않은 탬플릿 조회
		String strSelection = "org_code = " + "'" + orgCode + "'" + " AND tmpl_id = " + "'" + templateId + "'";
		strSelection += " AND tmpl_version_major_minor = " + "'" + strTemplateNumMajor + "." + strTemplateNumMinor + "'";
		strSelection += " AND tmpl_install_yn = " + "'N'";
		List<SB_Data.TemplateDao> list = dbManager.selectTmplTable(strSelection, "tmpl_version DESC");
		int nDBExtraVer = -1;
		if(list != null) {
			int nListSize = list.size();
			for(int i=0; i < nListSize; i++) {
				nDBExtraVer = Integer.parseInt(list.get(i).tmpl_version_extra);
				CLOG.debug("++ nDBExtraVer :: [%d]", nDBExtraVer);
				if (nDBExtraVer > nCurrentExtraVer) {
					return list.get(i);
				}
			}
		}

		return null;
	}

	/**
	 * Handler
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:		// 템플릿 오픈
				openTemplate((String)msg.obj);
				break;

			case 2:		// 오류 메시지 팝업
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), SB_S0000_BillDetailView.this, popupTagExit);
				popup.setTitle(getContext().getResources().getString(R.string.sb_will_title));
				popup.setContentText((String)msg.obj);
				popup.setButtonText(getContext().getResources().getString(R.string.sb_common_confirm));
				popup.show();
			}
			break;
			}

		}
	};

	@Override
	public void onEventFromPopup(String btnText, int nTag) {
		CLOG.info(">> onEventFromPopup()");

		if(nTag == popupTagExit)	{
			m_parent.finish();
		}
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		CLOG.info(">> onEventFromProtocol()");
		CLOG.info("++ response : [%s]", response);
	}
}
