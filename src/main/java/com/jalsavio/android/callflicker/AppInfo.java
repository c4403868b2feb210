package com.jalsavio.android.callflicker;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Comparator;

/**
 * One row of AppInfoActivity's list: the app's icon, label and package name.
 */
public class AppInfo {

	/**
	 * Decides which installed apps a list shows; init runs once before each pass.
	 */
	public interface AppFilter {
		public void init();

		public boolean filterApp(ApplicationInfo info);
	}

	public Drawable mIcon = null;
	public String mAppName = null;
	public String mAppPackage = null;

	/**
	 * Apps the user downloaded: every app that is not a system app, and system apps that were
	 * updated.
	 */
	public static final AppFilter THIRD_PARTY_FILTER = new AppFilter() {
		public void init() {
		}

		public boolean filterApp(ApplicationInfo info) {
			if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
				return true;
			}
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
		}
	};

	/**
	 * Orders by app name as a reader would, by the default locale's Collator.
	 */
	public static final Comparator<AppInfo> ALPHA_COMPARATOR = new Comparator<AppInfo>() {
		private final Collator collator = Collator.getInstance();

		public int compare(AppInfo a, AppInfo b) {
			return collator.compare(a.mAppName, b.mAppName);
		}
	};
}
