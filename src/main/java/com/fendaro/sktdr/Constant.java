/*
 * Collects app-wide integer request and result codes, preference and broadcast names, swipe
 * thresholds and dialog titles, together with mutable static strings that hold process-wide state
 * for the selected receipt, location and logged-in user. The final fields are compile-time
 * constants. The non-final strings start empty or at "0.0", can be overwritten by any caller, and
 * are lost when the process ends.
 */
package com.fendaro.sktdr;

public class Constant {

	/**
	 * 디지탈 영수증 인증 코드
	 */
	public final static int ChkStoragePermissionCode = 258;  // 디지털영수증 저장소 권한체크용
	/**
	 * CONN_ERROR is negative, so a connection failure never equals MEMBER (1), NONMEMBER (0) or
	 * ERROR (2).
	 */
	public static final int CONN_ERROR = -2;
	public static final int MEMBER = 1;
	public static final int NONMEMBER = 0;
	public static final int ERROR = 2;
	/**
	 * DialogCancle is 0, the default of an int, so a result field that was never assigned reads as
	 * cancel.
	 */
	public static final int DialogResultConfirm = 0x0001;
	public static final int DialogResultYes = 0x0002;
	public static final int DialogResultNo = 0x0003;
	public static final int DialogCancle = 0x0000;
	public static final int VIEW_ITEM_PAGE = 0x000a;
	public static final int SET_LOCATION = 0x0035;
	public static final int PICK_FROM_CAMERA = 0x000c;
	public static final int PICK_FROM_ALBUM = 0x000d;
	public static final int IMAGE_CHANGE = 0x000e;
	public static final int LIST_REFRESH = 0x0009;
	public static final int IMAGE_DELETE = 0x000f;
	public static final int ETC = 0x0042;
	public static final int RECEIVER = 0x0010;
	public static final int FINISH = 0x0012;
	public static final int MAIN = 0x0011;
		public static final int POINT_JOIN = 0x0044;
	public static final int POINT_LOGIN = 0x0043;
	public static final int POINT_REVIEW_REFRESH = 0x0045;
	public static final int	POINT_REVIEW_WRITE = 0x0046;
	public static final int POINT_REVIEW_VIEW = 0x0047;
	public static final int POINT_REVIEW_MODIFY = 0x0048;
	public static final int POINT_USE = 0x0049;
	/**
	 * Period and age-group codes run without gaps from MONTH (0x0038) up to SIXTY (0x0041), though
	 * they are declared out of order.
	 */
	public static final int FIFTY = 0x0040;
	public static final int SIXTY = 0x0041;
	public static final int FORTY = 0x003f;
	public static final int THIRTY = 0x003e;

	public static final int TWENTY = 0x003d;

	public static final int DAY = 0x003b;

	public static final int TEENAGER = 0x003c;
	public static final int YEAR = 0x003a;
	
	public static final int QUARTER = 0x0039;
	public static final int MONTH = 0x0038;
	public static final int ALBUM = 0x0037;
	// 클릭한 영수증의 고유 번호
	public static String RECEIPT_CD = "";
	public static final int INPUT_ACBOOK = 0x0036;
	public static final int CAMERA = 0x0036;
	public static final int VIEW_PICTURE = 0x0032;
	public static final int VIEW_PICTURE_RE = 0x0033;
	public static final int VIEW_PICTURE_DEL = 0x0034;


	
	/**
	 * 위치 정보제공 동의 정보
	 */
	public static String LATITUDE = "0.0";
	public static String LONGITUDE = "0.0";
	public static String UserLoginChk = "";
	public static String UserLoginID = "";
	public static String UserLoginPwd = "";
	public static String UserLoginUserName = "";
	public static String UserEmailAddr = "";
	public static String UserInfoContext = "";
	public static String UserGCMKey = "";
	public static String UserIpAddress = "";

	public static final String PREF_NAME = "setting";
	
	// 다이얼로그 요청 코드
	public final static int NativVoidDialogCode 	= 200;
	public final static int NativDataDialogCode 	= 300;
	public final static int WebPageVoidDialogCode 	= 400;
	public final static int WebPageDataDialogCode 	= 500;
	public final static int ReceiptSendDialogCode 	= 600;

	// Native Page 정의
	public final static int ReceiptListViewCode		= 110;		// 디지탈영수증 List 화면 연결
	public final static int ReceiptDetailViewCode	= 111;		// 디지탈영수증 상세화면 연결
	public final static int ReceiptSearchViewCode	= 112;		// 디지탈영수증 검색화면 연결
	public final static int ReceiptSendResult		= 118;

	// Web Page 정의
	public final static int WebPopupDialogCodeA	=	700;
	public final static int WebPopupDialogCodeB	=	701;
	public final static int WebPopupDialog	=	702;


	public final static int ExecWabPageOpenCode     = 851;


	// for notice receiver filter names
	public static final String ACTION_CATCH_NOTIFICATION = "com.digitalreceipt2.prog.CATCH_NOTIFICATION";
	public static final String EXTRA_MESSAGE = "extra_message";
	public static final String EXTRA_PACKAGE = "extra_package";
	public static final String ACTION_CATCH_TOAST = "com.digitalreceipt2.prog.CATCH_TOAST";

	
	/**
	 * 스와이프 이벤트 감지 변수 
	 **/
	public final static int 		SWIPE_MIN_DISTANCE = 120;
	public final static int 		SWIPE_MAX_OFF_PATH = 250;
	public final static int 		SWIPE_THRESHOLD_VELOCITY = 200;
	
	
	public final static String DialogAlertTitle = "알림";
	public final static String DialogErrorTitle = "오류";
	public final static String DialogDeleteTitle = "삭제";

}
