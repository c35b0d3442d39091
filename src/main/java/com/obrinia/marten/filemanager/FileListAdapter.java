/*
 * Shows a browsable list of media files and folders, one directory at a time. setDirectory fills
 * the shared mFileList and mCurrentPath, which getCount, getView and onItemClick read. accept
 * trims each listing to folders and files with known media extensions. A tap on a folder reloads
 * the list from it, and a tap on a file opens a player chosen by Constants.isSystemFormat. Back
 * climbs to the parent until the storage root, where it offers to exit; the context must be an
 * Activity.
 */
package com.obrinia.marten.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.marten.NativePlayerActivity;
import com.obrinia.marten.R;
import com.obrinia.marten.SystemPlayerActivity;
import com.obrinia.marten.util.Constants;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.Vector;

public class FileListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		View.OnKeyListener, FilenameFilter {

	private File mFile;
	private Vector<File> mFileList;
	private Context mContext;
	private String mCurrentPath;

	/**
	 * Mounted external storage, else the filesystem root; this path marks the top of navigation
	 * for the back key and the empty-directory check.
	 */
	public static String getExternalStoragePath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return "/";
		}
	}

	public FileListAdapter(Context context, String path) {
		mContext = context;
		setDirectory(path);
		setDirectoryTitle(mCurrentPath);
	}

	/**
	 * 设置当前文件目录路径
	 * 
	 * @param path
	 */
	private void setDirectory(String path) {
		mFile = new File(path);
		if (mFile != null) {
			// listFiles runs each entry through accept below.
			File[] temp = mFile.listFiles(this);
			// An empty or unreadable directory is not entered: mFile reverts to the current path
			// and the list stays as it was, except at the storage root, which is loaded even when
			// empty.
			if (temp == null || temp.length == 0) {
				if (!path.equals(getExternalStoragePath())) {
					mFile = new File(mCurrentPath); // 空目录不进入，仍在当前目录
					return;
				}
			}
			// Folders come before files, each group in listing order; hidden files are dropped but
			// hidden folders kept.
			mFileList = new Vector<File>();
			
			if (temp != null) {
				for (File f : temp) {
					if (f.isDirectory()) {
						mFileList.add(f);
					}
				}
				for (File f : temp) {
					if (f.isFile() && !f.isHidden()) {
						mFileList.add(f);
					}
				}
			}
			
			mCurrentPath = mFile.getAbsolutePath();
			if (mFileList.size() > 0) {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		int n = mFileList.size();
		return n;
	}

	@Override
	public Object getItem(int position) {
		Object o = mFileList.get(position);
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new row is inflated only when no recycled view is offered.
		if (convertView == null) {
			LayoutInflater reader = LayoutInflater.from(mContext);
			view = reader.inflate(R.layout.filelist_item, parent, false);
		}
		File file = mFileList.get(position);
		TextView tvFileName = null;
		ImageView ivFileImage = null;
		TextView tvFileSize = null;

		tvFileName = (TextView) view.findViewById(R.id.file_name);
		ivFileImage = (ImageView) view.findViewById(R.id.file_image);
		tvFileSize = (TextView) view.findViewById(R.id.file_size);
		tvFileName.setText(file.getName());

		// Reset to visible first, since a recycled row may have been a folder's with the field
		// hidden.
		tvFileSize.setVisibility(View.VISIBLE);
		if (file.isFile()) {
			String strlength = "";
			double dlength = file.length();
			// Sizes under 1024 bytes print whole; larger ones are divided by 1024 until below 1024
			// and shown with two decimals, e.g. 1536 gives 1.50K and 3145728 gives 3.00M.
			if (file.length() < 1024) {
				strlength = file.length() + "B";
			} else {
				DecimalFormat df = new DecimalFormat("######0.00");
				dlength = file.length() / 1024.0; // KB
				if (dlength < 1024) {
					strlength = df.format(dlength) + "K";
				} else {
					dlength = dlength / 1024.0; // MB
					if (dlength < 1024) {
						strlength = df.format(dlength) + "M";
					} else {
						dlength = dlength / 1024.0; // GB
						if (dlength < 1024) {
							strlength = df.format(dlength) + "G";
						} else {
							dlength = dlength / 1024.0; // TB
							if (dlength < 1024) {
								strlength = df.format(dlength) + "T";
							}
						}
					}
				}
			}
			tvFileSize.setText(strlength);
		} else {
			tvFileSize.setText("");
			tvFileSize.setVisibility(View.GONE);
		}
		if (file.isDirectory()) {
			ivFileImage.setImageResource(R.drawable.file_type_folder);
		} else {
			// Suffix only: names ending in mp3 or wma get the audio icon, every other file the
			// video icon.
			if (file.getName().endsWith("mp3") || file.getName().endsWith("wma")) {
				ivFileImage.setImageResource(R.drawable.file_type_mp3);
			} else {
				ivFileImage.setImageResource(R.drawable.file_type_mp4);
			}
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		File file =  mFileList.get(position);
		if (file.isDirectory()) {
			setDirectory(file.getAbsolutePath());
		}
		setDirectoryTitle(mCurrentPath);
		if (file.isFile()) {
			// 3gp, mp4 and mp3 go to the system player, others to the native decoder; the absolute
			// path travels as the "file" extra.
			if(Constants.isSystemFormat(file.getAbsolutePath())){
				// 调用android自带视频播放器
				intent = new Intent(mContext, SystemPlayerActivity.class);
			}else{
				// 调用本地解码播放器
				intent = new Intent(mContext, NativePlayerActivity.class);
			}
			intent.putExtra("file", file.getAbsolutePath());
			mContext.startActivity(intent);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean b = false;
		// Only the key-down of Back is handled, and returning true consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!mCurrentPath.equals(getExternalStoragePath())) {
				setDirectory(mFile.getParentFile().getAbsolutePath());
				// mFile is now the parent, or still the current folder if the parent was not
				// entered.
				setDirectoryTitle(mFile.getAbsolutePath());
				b = true;
			} else {
				Exit();
				b = true;
			}
		}
		return b;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Folders always pass; files pass when the lower-cased name ends with a listed extension,
		// e.g. Clip.MKV kept, notes.txt dropped; no dot is required.
		File fp = new File(dir.getAbsolutePath() + "/" + filename);
		if (!fp.isDirectory()) {
			boolean b = false;
			String temp = filename.toLowerCase();
			String Extension = "3gp#amv#ape#asf#avi#flac#flv#mkv#mov#mp3#mp4#mpeg#mpg#rm#rmvb#tta#wav#wmv";
			String[] extensionArr = Extension.split("#");
			for (String extension : extensionArr) {
				if (temp.endsWith(extension)) {
					b = true;
					break;
				}
			}
			return b;
		} else {
			return true;
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param dname
	 */
	private void setDirectoryTitle(String dname) {
		// Strips the leading four characters, e.g. /mnt/sdcard shows as /sdcard.
		if (dname.startsWith("/mnt")) {
			((Activity) mContext).setTitle("当前路径：" + dname.substring(4));
		} else {
			((Activity) mContext).setTitle("当前路径：" + dname);
		}
	}

	/**
	 * 提示是否退出
	 */
	private void Exit() {
		// Confirming finishes the hosting activity; cancelling just closes the dialog.
		new AlertDialog.Builder(mContext)
				.setTitle("提示信息")
				.setMessage("确定退出播放器吗？")
				.setIcon(R.drawable.dialog_question)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								((Activity) mContext).finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

}
