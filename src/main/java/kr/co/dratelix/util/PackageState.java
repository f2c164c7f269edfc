/*
 * Takes one snapshot of the installed applications when constructed. It answers substring queries
 * on package names against that snapshot, either over all apps or over only system or only
 * non-system apps.
 */
package kr.co.dratelix.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageState {
	List<ApplicationInfo> list = null;

	public PackageState(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		// This is queried only once, so apps installed or removed afterwards are not seen by any
		// check.
		list = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	// 설치유무 검사
	public boolean getPackageAllInstallState(String appScheme) {
		boolean bState = false;
		for (ApplicationInfo applicationInfo : list) {
			// This is a substring match, so "com.app" also matches "com.apple", and a null
			// appScheme throws once the list has an entry.
			if (applicationInfo.packageName.indexOf(appScheme) > -1) {
				bState = true;
				break;
			}
		}
		return bState;
	}

	// download 설치유무 검사
	public boolean getPackageDownloadInstallState(String appScheme) {
		boolean bState = false;
		for (ApplicationInfo applicationInfo : list) {
			// Keeps non-system apps only, meaning the FLAG_SYSTEM bit is clear.
			if (((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					&& applicationInfo.packageName.indexOf(appScheme) > -1) {
				bState = true;
				break;
			}
		}
		return bState;
	}

	// system 앱 설치유무 검사
	public boolean getPackageFreeloadInstallState(String appScheme) {
		boolean bState = false;
		for (ApplicationInfo applicationInfo : list) {
			// The opposite filter: keeps only apps with FLAG_SYSTEM set.
			if (((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					&& applicationInfo.packageName.indexOf(appScheme) > -1) {
				bState = true;
				break;
			}
		}
		return bState;
	}

	public List<ApplicationInfo> getInstalledPackagesList() {
		return this.list;
	}


}
