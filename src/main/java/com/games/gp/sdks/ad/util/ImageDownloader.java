/*
 * Fetches remote images and files into local directories and reads them back as Bitmaps, treating
 * the local copy as a cache keyed by the URL's file name. Each method picks a base directory: the
 * external storage root when storage is mounted, or /data/data/<package>/ otherwise. It appends a
 * Constants path, makes sure the directory exists, and joins it with
 * FileUtil.getFileNameFromDownloadUrl(url). Downloads go through SynFileDownloader on the calling
 * thread, except the one-argument downloadFile, which starts its own thread. Exceptions are
 * printed and swallowed, so failures surface as null, false or an empty string.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.games.gp.sdks.Logger;

import java.io.File;

public class ImageDownloader {
	/**
	 * Supplies the package name and storage check for every path built below.
	 */
	private Context mContext=null;
	/**
	 * Base directory for downloadFile(url) and isHasFile, so a file fetched by the first is the
	 * one the second looks for.
	 */
	private String adPicPath=Constants.PATH_CONFIG;//广告下载地址
	/**
	 * Overwritten by each downloadADFile call before use; no other method here reads it.
	 */
	private String downloadPath="";//下载地址
	/**
	 * Base directory shared by getPic, getPicPath and hasPic, so those three agree on where a
	 * URL's file lives.
	 */
	protected String iconPath=Constants.PATH_APP_ICON;//图标下载地址
	
	public ImageDownloader(Context mContext){
		this.mContext=mContext;
	}
	
	/**
	 * 删除图片
	 * @param url
	 */
	public void delPic(String url){
		// Resolves the same directory and file name as getAdPic, so it removes the copy getAdPic
		// caches; an absent file is left alone.
		String picDir = Constants.PATH_AD_PIC;
		// 保存位置
		if (Utils.hasSdCard(mContext)) {
			picDir = Environment.getExternalStorageDirectory().getPath() + "/" + picDir;
		} else {
			picDir = "/data/data/" + mContext.getPackageName() + "/" + picDir;
		}
		FileUtil.sureDirExists(picDir);
		String fileName = FileUtil.getFileNameFromDownloadUrl(url);
		String path = picDir + fileName;
		File img = new File(path);
		if (img.exists()) {
			img.delete();
		}
	}
	
	/**
	 * 下载广告文件
	 * @param fileName
	 * @param url
	 */
	public void downloadADFile(final String fileName,final String url){
		try{
			if (Utils.hasSdCard(mContext)) {
				// Unlike the other methods, this uses the app-specific external directory named ad
				// rather than a path under the storage root.
				downloadPath=mContext.getExternalFilesDir("ad").getAbsolutePath();
			} else {
				downloadPath = "/data/data/" + mContext.getPackageName() + "/ad";
			}
			FileUtil.sureDirExists(downloadPath);
			// Blocks until the download call returns; fileName is used as given instead of being
			// derived from the URL.
			new SynFileDownloader(fileName, url, downloadPath).download();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * URL路径方式 连接下载文件
	 * @param url
	 *
	 */
	public void downloadFile(final String url){
		try{
			// Work runs on a new thread so this returns at once; the surrounding try only covers
			// creating and starting it, so an exception inside run is not caught here.
			Thread sd_thread = new Thread() {
				public void run() {
					String picDir;
					if (Utils.hasSdCard(mContext)) {
						picDir = Environment.getExternalStorageDirectory().getPath() + "/" + adPicPath;
					} else {
						picDir = "/data/data/" + mContext.getPackageName() + "/" + adPicPath;
					}
					FileUtil.sureDirExists(picDir);// 判断图片文件夹
					String fileName = FileUtil.getFileNameFromDownloadUrl(url);
					new SynFileDownloader(fileName, url, picDir).download();
				}
			};
			sd_thread.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * URL路径方式 连接下载文件
	 * @param path
	 * @param url
	 *
	 */
	public void downloadFile(String path,final String url){
		try{
			// path is used as the full target directory with no storage check, so the caller
			// decides where the file goes.
			FileUtil.sureDirExists(path);
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			new SynFileDownloader(fileName,url,path).download();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 广告取的图片
	 * @param url
	 * @return
	 */
	public Bitmap getAdPic(String url) {
		try{
			// SD卡路径
			String picDir = Constants.PATH_AD_PIC;
			// 保存位置
			if (Utils.hasSdCard(mContext)) {
				picDir = Environment.getExternalStorageDirectory().getPath() + "/" + picDir;
			} else {
				picDir = "/data/data/" + mContext.getPackageName() + "/" + picDir;
			}
			FileUtil.sureDirExists(picDir);
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			String imgPath = picDir + fileName;
			File imgFile = new File(imgPath);
			Bitmap bitmap = null;
			// A cached file is decoded without re-downloading; if it cannot be decoded, null is
			// returned and the file stays, unlike in getPic.
			if (imgFile.exists()) {
				bitmap = BitmapFactory.decodeFile(imgPath);
			} else {
				// After the synchronous download the same path is decoded, so null comes back when
				// the download leaves no readable image.
				new SynFileDownloader(fileName, url, picDir).download();
				bitmap = BitmapFactory.decodeFile(imgPath);
			}
			return bitmap;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取sd卡图片(本地)
	 * @param imgPath
	 * @return
	 */
	public Bitmap getLocalPic(String imgPath){
		try{
			// Reads only from disk; a file that exists but will not decode is deleted so a later
			// download can replace it, and null is returned.
			File imgFile = new File(imgPath);
			Bitmap bitmap = null;
			if (imgFile.exists()) {
				bitmap = BitmapFactory.decodeFile(imgPath);
				if (bitmap != null) {
					return bitmap;
				}else{
					// 删除解析不了的图片
					imgFile.delete();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public Bitmap getPic(final String url) {
		try{
			// A URL with no dot, such as abc, returns null before touching storage; a null URL
			// throws here and also ends in null through the catch.
			if (!url.contains(".")) {
				return null;
			}
			// SD卡路径
			String picDir = iconPath;
			// 保存位置
			if (Utils.hasSdCard(mContext)) {
				picDir = Environment.getExternalStorageDirectory().getPath() + "/" + picDir;
			} else {
				picDir = "/data/data/" + mContext.getPackageName() + "/" + picDir;
			}
			FileUtil.sureDirExists(picDir);
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			String imgPath = picDir + fileName;
			File imgFile = new File(imgPath);
			Bitmap bitmap = null;
			if (imgFile.exists()) {
				// An unreadable cached file gets one delete-and-download retry; if the fresh copy
				// also fails to decode, null is returned.
				bitmap = BitmapFactory.decodeFile(imgPath);
				if (bitmap != null) {
					return bitmap;
				}else{
					// 删除解析不了的图片
					imgFile.delete();
					new SynFileDownloader(fileName, url, picDir).download();
					// Logged once download returns, whether or not the file then decodes.
					Logger.i("download " + fileName + " success");
					bitmap = BitmapFactory.decodeFile(imgPath);
				}
			} else {
				new SynFileDownloader(fileName, url, picDir).download();
				Logger.i("download " + fileName + " success");
				bitmap = BitmapFactory.decodeFile(imgPath);
			}
			return bitmap;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 图片路径
	 * @param url
	 * @return
	 */
	public String getPicPath(String url) {
		// Returns the local path only when the file already exists; a missing file or any
		// exception yields an empty string, never null.
		String path="";
		try{
			// SD卡路径
			String picDir = iconPath;
			// 保存位置
			if (Utils.hasSdCard(mContext)) {
				picDir = Environment.getExternalStorageDirectory().getPath() + "/" + picDir;
			} else {
				picDir = "/data/data/" + mContext.getPackageName() + "/" + picDir;
			}
			FileUtil.sureDirExists(picDir);
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			path = picDir + fileName;
			File imgFile = new File(path);
			if(!imgFile.exists()){
				path="";
			}
		}catch (Exception e) {
			e.printStackTrace();
			path="";
		}
		return path;
	}

	/**
	 * 判断下载文件是否存在(本地)
	 * @param url
	 * @return
	 */
	public boolean hasPic(String url){
		// Looks only under iconPath, the directory getPic fills; isHasFile checks adPicPath
		// instead, so one URL can be present for one and absent for the other.
		boolean bool=false;
		try{
			// SD卡路径
			String picDir = iconPath;
			// 保存位置
			if (Utils.hasSdCard(mContext)) {
				picDir = Environment.getExternalStorageDirectory().getPath() + "/" + picDir;
			} else {
				picDir = "/data/data/" + mContext.getPackageName() + "/" + picDir;
			}
			FileUtil.sureDirExists(picDir);
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			String imgPath = picDir + fileName;
			File imgFile = new File(imgPath);
			if (imgFile.exists()) {
				bool= true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return bool;
	}

	/**
	 * 判断文件是否存在
	 * @param url
	 * @return
	 */
	public boolean isHasFile(String url){
		// Looks under adPicPath, where downloadFile(url) saves. Like hasPic, it creates the
		// directory as a side effect of checking.
		boolean bool=false;
		try {
			String picDir;
			if (Utils.hasSdCard(mContext)) {
				picDir = Environment.getExternalStorageDirectory().getPath() + "/" + adPicPath;
			} else {
				picDir = "/data/data/" + mContext.getPackageName() + "/" + adPicPath;
			}
			FileUtil.sureDirExists(picDir);// 判断图片文件夹
			String fileName = FileUtil.getFileNameFromDownloadUrl(url);
			String imgPath = picDir + fileName;
			File imgFile = new File(imgPath);
			if (imgFile.exists()) {
				bool= true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return bool;
	}

}
