package com.skt.smartbill.utillity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Caches the default SharedPreferences in a static field for the whole process.
 */
public class SB_SharedPrefCreator {

	/* ===========================================================================
	 [private data define]
	=========================================================================== */
	private static SB_SharedPrefCreator instance = null;
	private static SharedPreferences sharedPreferences = null;

	/**
	 * 생성자 <br>
	 * -Application Package Name을 사용하여 SharedPreferences Instance를 생성한다. <br>
	 *
	 * @param context
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	private SB_SharedPrefCreator(Context context)
			throws NullPointerException, IllegalArgumentException {
		// Only the first Context passed is used; later calls get the cached instance whatever
		// context they pass.
		if(sharedPreferences == null)
			sharedPreferences = context.getSharedPreferences(
				context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
	}

	/**
	 * SharedPreferences Instance 생성 - instance가 생성되어 있지 않을 경우 SharedPreferences의 instance를 생성하여
	 * 반환한다. <br>
	 *
	 * @param context
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSharedPreference(Context context) {
		if (instance == null) {
			instance = new SB_SharedPrefCreator(context);
		}
		return sharedPreferences;
	}

	/**
	 * 명시적으로 지정한 파일명의 SharedPreferences를 반환한다. <br>
	 * - 파일명이 비어 있으면 Application Package Name을 사용한다. <br>
	 *
	 * @param context
	 * @param fileName
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSharedPreference(Context context, String fileName) {

			// Not cached; a null or blank name opens the same package-named file as the
			// one-argument form.
			return context.getSharedPreferences((
						(fileName == null || fileName.trim().length() < 1)
							? context.getApplicationInfo().packageName
							: fileName
				), Context.MODE_PRIVATE);
	}
}
