package kr.co.solledor.sasapi.util;

import java.util.HashMap;
import java.util.Map;

/** The engine's error messages by code, in Korean or (lang "ENG" or "JPN") English. */
public class MultiLang {
	private static final Map<String, String[]> messages = new HashMap<>();

	static {
		messages.put("80000001", new String[] {"입력값이 올바르지 않습니다.", "Invalid input."});
		messages.put("80000002", new String[] {"Context가 설정되지 않았습니다.", "Context is not set."});
		messages.put("80001000", new String[] {"스크립트 서버에 연결할 수 없습니다.", "Cannot connect to the script server."});
		messages.put("8000F102", new String[] {"실행이 취소되었습니다.", "The run was cancelled."});
		messages.put("8000F103", new String[] {"스크립트가 존재하지 않습니다.", "The script does not exist."});
		messages.put("8000F104", new String[] {"스크립트 실행 중 오류가 발생하였습니다.", "An error occurred while running the script."});
		messages.put("8000F105", new String[] {"스크립트 엔진 오류가 발생하였습니다.", "A script engine error occurred."});
		messages.put("8000F106", new String[] {"스크립트 수신 중 오류가 발생하였습니다.", "An error occurred while receiving the script."});
		messages.put("8000F107", new String[] {"해당 모듈 실행 중 애플리케이션 에러가 발생하였습니다.", "An application error occurred while running the module."});
	}

	private MultiLang() {
	}

	public static String getErrorMessage(String code, String lang) {
		String[] m = messages.get(code);
		if (m == null) {
			return "";
		}
		return ("ENG".equals(lang) || "JPN".equals(lang)) ? m[1] : m[0];
	}
}
