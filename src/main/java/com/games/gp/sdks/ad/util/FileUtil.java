/*
 * File and stream helpers for the ad SDK: zip extraction from a path or from assets, file copies,
 * JSON read/write, bitmap loading, size formatting and a reversible letter-based string encoding.
 * Most writers hand their streams to writeStream, which copies and then closes both, so callers
 * must not reuse a stream after passing it in. Both unzip paths check each entry with isInsideDir
 * before writing. Errors are logged and swallowed, so failures show up as null, false or a partly
 * written file rather than as exceptions.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.games.gp.sdks.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtil {
	/**
	 * Screen density cached by getCurrentDensity; -1 means not read yet, so the display metrics
	 * are looked up once and then shared by every later call.
	 */
	private static int densityDpi = -1;

	/**
	 * Returns true only if the whole archive is walked without an IOException; entries rejected by
	 * isInsideDir are skipped silently and do not make the result false.
	 */
	public static boolean Unzip(String zipFilePath, String descDir) {
		try (ZipFile zf = new ZipFile(zipFilePath)) {
			File baseDir = new File(descDir + File.separator);
			for (Enumeration<?> entries = zf.entries(); entries
					.hasMoreElements();) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String zipEntryName = entry.getName();
				zipEntryName = descDir + File.separator + zipEntryName;
				InputStream in = null;
				OutputStream out = null;
				File unzipFile = null;
				// An entry name such as "../x" resolves outside descDir, so the canonical-path
				// check drops it before any file is created.
				if (!isInsideDir(baseDir, new File(zipEntryName))) {
					continue;
				}
				if (entry.isDirectory()) {
					unzipFile = new File(zipEntryName);
					unzipFile.mkdirs();
					continue;
				} else {
					unzipFile = new File(zipEntryName);
					File dir = unzipFile.getParentFile();
					// Parent directories are created here because an archive may list a file
					// before, or without, its directory entry.
					if (!dir.exists()) {
						dir.mkdirs();
					}
					in = zf.getInputStream(entry);
					out = new FileOutputStream(unzipFile);
				}
				byte[] buf1 = new byte[4096];
				int len = 0;
				try {
					while ((len = in.read(buf1)) > 0) {
						out.write(buf1, 0, len);
					}
				} finally {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				}
			}
			zf.close();
			return true;
		} catch (IOException e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
	 * keeps a sibling such as "out2" from passing as inside "out", since "out2/a" does not start
	 * with "out/".
	 */
	private static boolean isInsideDir(File baseDir, File target)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * copy file
	 */
	public static void copyFile(File file, File dest) {
		try (InputStream is = new FileInputStream(file)) {
			if (!dest.exists()) {
				dest.createNewFile();
			}
			OutputStream os = new FileOutputStream(dest);
			writeStream(is, os);
			is.close();
			os.close();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * copy file
	 * 
	 * @param file
	 *            文件名
	 * @param sourcePath
	 *            文件所在目录
	 * @param packageName
	 *            目标目录
	 */
	public static void copyFile(String file, String sourcePath,
			String packageName) {
		// Source and destination share the same file name, so this copies between directories.
		// writeStream closes both streams.
		File sFile = new File(sourcePath + "/" + file);
		File dest = new File(packageName + "/" + file);
		try (InputStream is = new FileInputStream(sFile)) {
			if (!dest.exists()) {
				dest.createNewFile();
			}
			OutputStream os = new FileOutputStream(dest);
			writeStream(is, os);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * copy file from assets
	 */
	public static void copyFileFromAssets(Context context, String file,
			String packageName) {
		try (InputStream is = context.getResources().getAssets().open(file)) {
			// The directory is created first because FileOutputStream cannot create missing parent
			// directories.
			sureDirExists(packageName);
			File f = new File(packageName + "/" + file);
			sureFileExists(f);
			OutputStream os = new FileOutputStream(f);
			writeStream(is, os);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	/**
	 * 用于解密文件
	 */
	public static void decryptFile(String sourceFilePath, String targetFilePath) {
		FileInputStream input = null;
		FileOutputStream out = null;
		try {
			input = new FileInputStream(sourceFilePath);
			out = new FileOutputStream(targetFilePath);
			byte[] bb = new byte[1024];
			int len = -1;
			while ((len = input.read(bb)) != -1) {
				for (int i = 0; i < len; i++) {
					bb[i] = (byte) (bb[i] ^ 1);
				}
				out.write(bb, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean dirOrFileIsExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static BitmapDrawable getBitmapDrawableFromFile(Context context,
			File file) {
		BitmapDrawable drawable = null;
		try (FileInputStream fis = new FileInputStream(file)) {
			drawable = (BitmapDrawable) Drawable.createFromStream(fis, null);
			// The density is set so the bitmap is scaled for the current screen rather than drawn
			// at its stored pixel size. A file that fails to decode leaves drawable null, and the
			// cast or call then throws inside the catch, so null is returned.
			drawable.setTargetDensity(getCurrentDensity(context));
			fis.close();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return drawable;
	}

	public static Bitmap getBitmapFromFile(String string) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(string);
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the method returns null after asking for a collection, so
			// callers must handle a null bitmap.
			System.gc();
		}
		return bitmap;
	}

	private static int getCurrentDensity(Context context) {
		if (densityDpi == -1) {
			DisplayMetrics metrics = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			densityDpi = metrics.densityDpi;
		}
		return densityDpi;
	}

	/**
	 * get file name from Url
	 */
	public static String getFileNameFromDownloadUrl(String url) {
		// Takes everything after the last "/": "dir/a.apk" gives "a.apk", a URL ending in "/"
		// gives null, and a string with no "/" is returned whole because lastIndexOf gives -1 and
		// substring starts at 0.
		String endStr = url.substring(url.lastIndexOf("/") + 1);
		if (endStr.trim().equals("")) {
			return null;
		}
		return endStr;
	}

	/**
	 * get file size
	 */
	public static String getFileSizeStr(long fileSize) {
		// Units step by 1024. For example, 1536 is at least 1024 and below 1048576, so it becomes
		// 1536/1024.0 = 1.5, printed as "1.50 K". Values below 1024 are printed as whole bytes
		// with no decimals.
		DecimalFormat df = new DecimalFormat("#.00");
		StringBuffer buffer = new StringBuffer();
		if (fileSize < 1024L) {
			buffer.append(fileSize);
			buffer.append(" B");
		} else if (fileSize < 1048576L) {
			buffer.append(df.format(fileSize / 1024.0D));
			buffer.append(" K");
		} else if (fileSize < 1073741824L) {
			buffer.append(df.format(fileSize / 1048576.0D));
			buffer.append(" M");
		} else {
			buffer.append(df.format(fileSize / 1.073741824E+09));
			buffer.append(" G");
		}
		return buffer.toString();
	}

	/**
	 * read from InputStream
	 */
	public static String read(InputStream stream) {
		return read(stream, "UTF-8");
	}

	/**
	 * read from InputStream
	 */
	public static String read(InputStream stream, String encoding) {
		StringBuffer res = new StringBuffer();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(stream, encoding);
			char[] s = new char[1024];
			int len;
			while ((len = reader.read(s)) != -1) {
				res.append(s, 0, len);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		// The result is trimmed, so leading and trailing whitespace in the stream is lost. If
		// decoding fails partway, the text read so far is still returned.
		return res.toString().trim();
	}

	/**
	 * A positive key encodes and a negative key decodes. Each byte is shifted by seed%3, and seed
	 * is divided by 3 and reset to key when it reaches 0. For key 5 the shifts are 2, 1, then 2, 1
	 * again. Encoding 'a' (97) gives 99, which toHex writes as the letters "IT". Decoding turns
	 * the letters back into bytes and subtracts the same shifts.
	 */
	public static String readEncrypt(String result, int key) {
		if (!TextUtils.isEmpty(result)) {
			int sign = 1;
			if (key < 0) {
				sign = -1;
				key *= sign;
			}
			int seed = 0;
			byte[] arrays = null;
			if (sign == -1) {
				arrays = toBytes(result);
			} else {
				arrays = result.getBytes();
			}
			for (int i = 0; i < arrays.length; i++) {
				if (seed == 0) {
					seed = key;
				}
				int temp = arrays[i] + (seed % 3) * sign;
				// Wrapping keeps temp inside the byte range -128..127 before the cast.
				if (temp > 127) {
					temp -= 255;
				} else if (temp < -128) {
					temp += 255;
				}
				arrays[i] = (byte) temp;
				seed = seed / 3;
			}
			return sign == 1 ? toHex(arrays) : new String(arrays);
		}
		return "";
	}

	/**
	 * readFile
	 * 
	 * @param file
	 * @return result string
	 */
	public static String readFile(File file) {
		FileInputStream fis = null;
		try {
			if (!file.exists()) {
				return null;
			}
			fis = new FileInputStream(file);
			// The buffer is sized by available() and filled with a single read, which assumes the
			// whole file is available at once.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			String result = EncodingUtils.getString(buffer, "UTF-8");
			return result;
		} catch (Exception e) {
			Logger.printStackTrace(e);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static JSONArray readJSONArray(File mFile) {
		try {
			if (mFile.exists()) {
				FileInputStream fis = new FileInputStream(mFile);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				String result = EncodingUtils.getString(buffer, "UTF-8");
				fis.close();
				if (result != null) {
					return new JSONArray(result);
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	public static JSONObject readJSONObject(File mFile) {
		try {
			if (mFile.exists()) {
				FileInputStream fis = new FileInputStream(mFile);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				String result = EncodingUtils.getString(buffer, "UTF-8");
				fis.close();
				if (result != null) {
					return new JSONObject(result);
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Runs chmod 700 on each file and waits for it to finish, then recurses into directories so
	 * their whole subtree gets the same mode.
	 */
	private static void setPermission(File[] files) {
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			try {
				String[] command = { "chmod", "700", file.getAbsolutePath() };
				Runtime runtime = Runtime.getRuntime();
				Process process = runtime.exec(command);
				process.waitFor();
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (file.isDirectory()) {
				setPermission(file.listFiles());
			}
		}
	}

	public static void sureDirExists(Context context, String packageName) {
		File f = new File(packageName);
		if (!f.exists()) {
			f.mkdirs();
			// Permissions are set only when the new directory lies under the app's files
			// directory. They are then applied to that whole files directory, not just the new
			// path.
			if (context != null) {
				File rootFile = context.getFilesDir();
				String rootFileName = rootFile.getAbsolutePath();
				if (packageName.startsWith(rootFileName)) {
					File[] dirs = new File[] { new File(rootFileName) };
					setPermission(dirs);
				}
			}
		}
	}

	/**
	 * check path ,if not exist,then create it
	 * 
	 * @param packageName
	 */
	public static void sureDirExists(String packageName) {
		File f = new File(packageName);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public static void sureFileExists(File f) throws IOException {
		if (!f.exists()) {
			f.createNewFile();
		}
	}

	private static byte toByte(String hex) {
		// The inverse of toHex(byte): two letters give (first-'A')*26 + (second-'A') in 0..255,
		// which is shifted back to -128..127.
		int result = (hex.charAt(0) - 'A') * 26 + (hex.charAt(1) - 'A');
		return (byte) (result - 128);
	}

	private static byte[] toBytes(String hex) {
		byte[] result = new byte[hex.length() / 2];
		// The loop needs a full pair, so an odd trailing letter is ignored and its slot stays 0.
		for (int i = 0; (i + 1) < hex.length(); i += 2) {
			String temp = hex.substring(i, i + 2);
			byte b = toByte(temp);
			result[i / 2] = b;
		}
		return result;
	}

	private static String toHex(byte b) {
		// Shifts the byte to 0..255 and writes it in base 26 as two letters. The first letter is
		// always 'A'..'J' because 255/26 is 9.
		int result = b + 128;
		String temp = String.valueOf((char) (result / 26 + 'A'));
		temp += String.valueOf((char) (result % 26 + 'A'));
		return temp;
	}

	private static String toHex(byte[] b) {
		String result = "";
		for (byte temp : b) {
			result += toHex(temp);
		}
		return result;
	}

	public static void unZip(Context context, String assetName, String outputDirectory) {
		File file = new File(outputDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}
		try (InputStream inputStream = context.getAssets().open(assetName);
				ZipInputStream zipIn = new ZipInputStream(inputStream)) {
			ZipEntry entry = zipIn.getNextEntry();
			// One 1 MB buffer is reused for every entry. zipIn.read returns data only up to the
			// end of the current entry, so each file gets its own bytes.
			byte[] buffer = new byte[1024 * 1024];
			int len = 0;
			File baseDir = new File(outputDirectory + File.separator);
			while (entry != null) {
				if (!isInsideDir(baseDir, new File(outputDirectory
						+ File.separator + entry.getName()))) {
					entry = zipIn.getNextEntry();
					continue;
				}
				if (!entry.isDirectory()) {
					File file2 = new File(outputDirectory + File.separator
							+ entry.getName());
					if (!file2.getParentFile().exists()) {
						file2.getParentFile().mkdirs();
					}
					file2.createNewFile();
					try (FileOutputStream fos = new FileOutputStream(file2)) {
						while ((len = zipIn.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					}
				} else {
					File file2 = new File(outputDirectory + File.separator
							+ entry.getName());
					// Uses mkdir rather than mkdirs, so the directory is created only when its
					// parent already exists.
					file2.mkdir();
				}
				entry = zipIn.getNextEntry();
			}
			zipIn.close();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	public static void writeJSONArray(String packageName, String fileName,
			JSONArray mArray) {
		try {
			sureDirExists(packageName);
			File dest = new File(packageName + "/" + fileName);
			// The JSON text is wrapped in an in-memory stream so it can go through the same
			// copy-and-close path as file copies. Any existing file is overwritten.
			InputStream is = new ByteArrayInputStream(mArray.toString()
					.getBytes());
			OutputStream os = new FileOutputStream(dest);
			writeStream(is, os);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	public static void writeJSONObject(String packageName, String fileName,
			JSONObject mjson) {
		try {
			sureDirExists(packageName);
			File dest = new File(packageName + "/" + fileName);
			InputStream is = new ByteArrayInputStream(mjson.toString()
					.getBytes());
			OutputStream os = new FileOutputStream(dest);
			writeStream(is, os);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}

	private static void writeStream(InputStream inputStream,
			OutputStream outputStream) {
		// Both streams are closed when the block ends, even if the copy fails, which is why
		// callers never close the streams they pass in.
		try (inputStream; outputStream) {
			byte[] bb = new byte[1024];
			int len = -1;
			while ((len = inputStream.read(bb)) != -1) {
				outputStream.write(bb, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
