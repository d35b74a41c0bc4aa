/*
 * Appends request parameters to URLs through one lazily created instance. formatUrl adds a fixed
 * set of account, app, locale and build values, each passed through Uri.encode, plus "singing",
 * the decimal serial number of the app's first signing certificate. getUrlConfig instead adds only
 * those of a shorter list whose names the URL does not already contain.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class UrlUtils {

	private static UrlUtils instance = null;

	private UrlUtils() {

	}

	private String addParam(String url, String key, String value) {
		// Adds '&' unless the URL already ends in '&' or '?': "a?" plus uid 7 gives "a?uid=7",
		// while "a?x=1" gives "a?x=1&uid=7".
		if (!url.endsWith("&") && !url.endsWith("?"))
			url += "&";
		url += key + "=" + Uri.encode(value);
		return url;
	}

	public static UrlUtils getInstance() {
		if (instance == null) {
			instance = new UrlUtils();
		}
		return instance;
	}

	private String getSinging() {
		return getSingInfo(SdkAPI.getContext());
	}

	public String formatUrl(String url) {
		// The '?' makes the first addParam call skip its '&'; later keys are appended even if the
		// URL already has them.
		if (!url.contains("?")) {
			url += "?";
		}
		url = addParam(url, "uuid", AccountUtils.getUUID());
		url = addParam(url, "uid", AccountUtils.getUid());
		url = addParam(url, "app_id", String.valueOf(Global.appId));

		url = addParam(url, "language", Locale.getDefault().getLanguage());
		url = addParam(url, "country", Locale.getDefault().getCountry());
		url = addParam(url, "channel_id", Utils.getChannelId(SdkAPI.getContext()));

		url = addParam(url, "version", Utils.getVersion(SdkAPI.getContext()));
		url = addParam(url, "versionCode", String.valueOf(Utils.getVersionCode(SdkAPI.getContext())));
		url = addParam(url, "opName", Utils.getOpName(SdkAPI.getContext()));
		url = addParam(url, "regTime", Global.getRegTime() + "");
		url = addParam(url, "singing", getSinging());
		url = addParam(url, "token", AccountUtils.getToken());
		return url;
	}

	public String getSingInfo(Context context) {
		String signCode = "";
		try {
			// Takes the first signature of this app's own package; any failure leaves the result
			// empty.
			signCode = parseSignature(
					context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return signCode;
	}

	public String getUrlConfig(String url) {
		if (!url.contains("?")) {
			url += "?";
		}
		if (!url.contains("?uid=") && !url.contains("&uid=")) {
			url += "&uid=" + Uri.encode(AccountUtils.getUid());
		}
		if (!url.contains("channel_id")) {
			url += "&channel_id=" + Uri.encode(SdkAPI.getChannelId());
		}
		if (!url.contains("app_id")) {
			url += "&app_id=" + Global.appId;
		}
		if (!url.contains("token")) {
			url += "&token=" + Uri.encode(SdkAPI.getToken());
		}

		if (!url.contains("uuid")) {
			url += "&uuid=" + Uri.encode(AccountUtils.getUUID());
		}
		return url;
	}

	public String parseSignature(byte[] signature) {
		String singStr = "";
		try {
			// Parses the bytes as an X.509 certificate and returns its serial number in decimal,
			// or "" on a CertificateException.
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			singStr = cert.getSerialNumber().toString();
			System.out.println("signNumber:" + singStr);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return singStr;
	}
}
