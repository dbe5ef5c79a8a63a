/*
 * Collects app-wide static helpers: login state from the stored token and GlobalVars.currentUser,
 * Gson parsing of image lists, server URL choice from Config, sync-state checks on BaseData,
 * relative time labels, night mode toggling and OkHttp upload bodies. Apart from reading
 * GlobalVars, TokenSpUtils and Config, the only static state it holds is the image extension list.
 */
package com.lanvolix.life_assistant.common;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanvolix.life_assistant.api.file.FileInfo;
import com.lanvolix.life_assistant.db.BaseData;
import com.lanvolix.life_assistant.db.TokenSpUtils;
import com.lanvolix.life_assistant.entity.MediaInfo;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * 工具类
 */
public class Utils {

	/*-------应用相关-----------*/

	/**
	 * 是否已经登录
	 */
	public static boolean isLogined() {
		// An empty stored token means logged out even if a user object is still in memory; both
		// checks must pass.
		if (StringUtils.isEmpty(TokenSpUtils.getToken())) {
			return false;
		}
		return GlobalVars.currentUser != null && GlobalVars.currentUser.isLogined();
	}

	/**
	 * 是否设置了密码
	 */
	public static boolean passwordSet() {
		// isLogined has already confirmed currentUser is non-null here.
		if (isLogined()) {
			return GlobalVars.currentUser.getPasswordSet();
		}
		return false;
	}

	/**
	 * 获取当前登录用户的id
	 */
	public static Long getCurrentUserId() {
		// Returns null both when no user is loaded and when the user has no id; unlike isLogined,
		// this ignores the token.
		return GlobalVars.currentUser != null ? GlobalVars.currentUser.getId() : null;
	}

	/**
	 * App是否可用 (当前用户的id存在)
	 */
	public static boolean isAppUsable() {
		return getCurrentUserId() != null;
	}

	/**
	 * 生成uuid
	 *
	 * @param prefix 前缀
	 * @return 带前缀的uuid
	 */
	public static String generateUUID(String prefix) {
		// For example, the prefix note gives note- followed by a random 36-character UUID.
		return String.format("%s-%s", prefix, UUID.randomUUID().toString());
	}

	/**
	 * 休眠
	 *
	 * @param millis 毫秒
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将json字符串转为FileInfo列表
	 */
	public static List<FileInfo> parseCloudImageList(String imageList) {
		List<FileInfo> files = new ArrayList<>();
		try {
			Type type = new TypeToken<List<FileInfo>>() {
			}.getType();

			// Malformed JSON is logged and the empty list is returned, but a null or empty string
			// makes Gson return null, which replaces the empty list.
			files = GlobalVars.gson.fromJson(imageList, type);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return files;
	}

	/**
	 * 将json字符串转为MediaInfo列表
	 */
	public static List<MediaInfo> parseLocalImageList(String localImageList) {
		List<MediaInfo> files = new ArrayList<>();
		try {
			Type type = new TypeToken<List<MediaInfo>>() {
			}.getType();

			// Same parsing rules as parseCloudImageList, including a null result for null or empty
			// input.
			files = GlobalVars.gson.fromJson(localImageList, type);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
		return files;
	}

	/**
	 * 图片后缀
	 */
	public static final List<String> imageExts = new ArrayList<>();

	static {
		imageExts.add("png");
		imageExts.add("gif");
		imageExts.add("jpg");
		imageExts.add("jpeg");
	}

	/**
	 * 文件后缀名是否是图片
	 */
	public static boolean isImage(String fileExtension) {
		// Matching is exact and case-sensitive, with no dot, so PNG or .png is not counted as an
		// image.
		return imageExts.contains(fileExtension);
	}

	/**
	 * 获取当前的服务器地址
	 */
	public static String getBaseUrl() {
		// Config.prod is mutable, so the address is chosen again on every call.
		return Config.prod ? Config.PROD_SERVER_ADDR : Config.LOCAL_SERVER_ADDR;
	}

	/**
	 * 判断数据库中存储的本地数据是否已经和服务器同步
	 */
	public static boolean isSynced(BaseData data) {
		// Only the exact string Done counts as synced; null or any other value does not.
		return "Done".equals(data.getSyncType());
	}

	/**
	 * 获取异常信息
	 */
	public static String getHttpExceptionMsg(Throwable throwable) {
		// For Retrofit HTTP errors the server's error body text is returned instead of the generic
		// status message; reading it consumes the body.
		if (throwable instanceof HttpException) {
			try {
				String errorBody = ((HttpException) throwable).response().errorBody().string();
				LogUtils.i(errorBody);
				return errorBody;
			} catch (IOException e) {
				throwable.printStackTrace();
			}
		}
		// Falls back to the throwable's own message, which may be null.
		return throwable.getMessage();
	}

	/**
	 * 数据类型转换
	 */
	public static <T> T convertDataType(String jsonData, Type type) {
		// T is inferred from the call site and is unchecked against type, so a mismatch only shows
		// up as a ClassCastException where the result is used.
		return GlobalVars.gson.fromJson(jsonData, type);
	}

	/**
	 * 判断云端的数据是否可以更新本地
	 *
	 * @param localData 本地数据
	 * @return true为可 false为不可
	 */
	public static <T extends BaseData> boolean isNeedUpdateCloudDataToLocal(T localData) {

		// With no local copy, the cloud version can simply be stored.
		if (localData == null) {
			return true;
		}

		// 能覆盖本地的数据的状态:
		// 0. 本地的syncType为空
		// 1. 本地的syncType为Done

		// 其他状态不能覆盖

		if (localData.getSyncType() == null) {
			return true;
		} else if ("Done".equals(localData.getSyncType())) {
			return true;
		}
		// Any other non-null syncType keeps the local data.
		return false;
	}


	/**
	 * 将时间换为以前的时间格式
	 */
	public static String getPastTimes(Date dateTime) {


		try {
			/*
				1. 今天: 只展示时间
				2. 昨天: 展示为 昨天 + 时间
				3. 前天: 展示为 前天 + 时间
				4. 更早: 展示日期和时间
			 */
			if (Utils.isToday(dateTime, 0)) {
				// The time formats use the default locale; only the 昨天 and 前天 prefixes are fixed.
				return SimpleDateFormat.getTimeInstance().format(dateTime);
			} else if (Utils.isToday(dateTime, -1)) {
				return String.format(Locale.CHINA, "昨天 %s", SimpleDateFormat.getTimeInstance().format(dateTime));
			} else if (Utils.isToday(dateTime, -2)) {
				return String.format(Locale.CHINA, "前天 %s", SimpleDateFormat.getTimeInstance().format(dateTime));
			} else {
				return SimpleDateFormat.getDateTimeInstance().format(dateTime);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// A null date makes Calendar.setTime throw inside isToday, which lands here, so null
			// yields an empty string.
			if (dateTime != null) {
				return SimpleDateFormat.getDateTimeInstance().format(dateTime);
			}

			return "";
		}

	}

	/**
	 * 判断日期是否是今日
	 *
	 * @param d1   日期
	 * @param diff 与今日的天数之差
	 * @return 是否是今天
	 */
	private static boolean isToday(Date d1, int diff) {

		// Only year, month and day are compared, so the time of day is ignored; add with a
		// negative diff rolls back across month and year ends, so on the first of a month a diff
		// of -1 matches the previous month's last day.
		Calendar dateCalendar = Calendar.getInstance();
		dateCalendar.setTime(d1);

		Calendar diffCalendar = Calendar.getInstance();
		diffCalendar.add(Calendar.DATE, diff);

		int dateYear = dateCalendar.get(Calendar.YEAR);    //获取年
		int diffYear = diffCalendar.get(Calendar.YEAR);

		int dateMonth = dateCalendar.get(Calendar.MONTH);  //获取月
		int diffMonth = diffCalendar.get(Calendar.MONTH);

		int dateDay = dateCalendar.get(Calendar.DAY_OF_MONTH); //获取日
		int diffDay = diffCalendar.get(Calendar.DAY_OF_MONTH);

		return dateYear == diffYear
				&& dateMonth == diffMonth
				&& dateDay == diffDay;
	}

	/**
	 * 是否是夜间模式
	 */
	public static boolean isNightMode(Context context) {
		// uiMode packs several flags; the mask keeps only the night bits.
		int currentNightMode = context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
	}

	/**
	 * 切换夜间模式
	 */
	public static void switchNightMode(Context context) {
		int currentNightMode = context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK; // 下面对于在当前模式下切换成其他模式.
		// Only an explicit day mode switches to night; night and undefined both switch to day.
		switch (currentNightMode) {
			case Configuration.UI_MODE_NIGHT_NO:
				// setDefaultNightMode applies app-wide, not only to the given context.
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
				break;
			default:
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
				break;
		}

	}

	/**
	 * 构建一个文件请求body
	 */
	public static RequestBody buildFileBody(File file) {

		// 获取文件后缀
		String fileExtension = FileUtils.getFileExtension(file); // png、jpg、jpeg
		MediaType fileMedia;

		/*
			image/png、image/jpeg
			当文件为图片时, 使用图片类型; 否则使用 multipart/form-data
		 */
		if (isImage(fileExtension)) {
			// For example, jpg yields image/jpg, since the extension is passed through as-is
			// rather than mapped to jpeg.
			fileMedia = MediaType.parse(String.format("image/%s", fileExtension));
		} else {
			// Non-image files use multipart/form-data as their own content type.
			fileMedia = MediaType.parse("multipart/form-data");
		}
		return RequestBody.create(file, fileMedia);
	}


	public static boolean isEmptyList(List<?> list) {
		// null and an empty list are treated the same.
		if (list == null) {
			return true;
		}
		return list.isEmpty();
	}
}
