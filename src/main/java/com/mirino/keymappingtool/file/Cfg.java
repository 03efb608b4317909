/*
 * Loads, repairs and saves one application's key-mapping file in INI form on external storage.
 * Construction picks the file to use: a working copy already in UserFiles, or else a mapping from
 * the InputMapper directory or the shared template, copied into UserFiles with normalised text. It
 * then opens an ini4j Wini editor on that file and looks for the shooting-mode marker. Callers
 * edit through getEditor() and call saveChanges(), which stores on a background thread, rewrites
 * the stored text into corrected form and asks the service to refresh its mapping. deleteFile()
 * polls until the file is gone and then notifies the service.
 */
package com.mirino.keymappingtool.file;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import com.mirino.keymappingtool.ServiceKeyMapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.ini4j.Config;
import org.ini4j.Wini;

/**
 * Class for Config File
 * 
 */
public class Cfg {

	/**
	 * Shared starting point, used only when no mapping exists for the package in either directory.
	 */
	public static final String TEMPLATE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "windows"
			+ File.separator
			+ "InputMapper"
			+ File.separator
			+ "TEMPLATE.cfg";
	/**
	 * Source mappings here are only read and copied into UserFiles, not edited in place.
	 */
	public static final String INPUT_MAPPER_DIRECTORY_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "windows"
			+ File.separator
			+ "InputMapper" + File.separator;
	/**
	 * Every branch of getFile ends with a file in this directory, so saves and deletes act on the
	 * working copy here.
	 */
	public static final String USER_FILES_DIRECTORY_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "windows"
			+ File.separator
			+ "InputMapper"
			+ File.separator + "UserFiles" + File.separator;
	/**
	 * The counter starts at 1 and retries continue while it stays below this, so a source that
	 * keeps failing is read 19 times before the code gives up.
	 */
	private static final int MAX_READ_ATTEMPTS = 20;
	private File mConfigfile;
	private Wini mConfigFileEditor;
	private boolean mIsShootingModeEnabled;
	private String mLocale;
	/**
	 * Shared by createConfigFileFromExistingMapping and afterSave, and set back to 1 after a read
	 * that needed retries.
	 */
	private int mReadAttempCount = 1;
	private ServiceKeyMapper mService;
	private CountDownTimer mCountDownTimer;
	private String mResolvedCfgPath;
	private String mPackageName;

	private static Cfg mKeyMappingConfig;

	public Cfg(String packageName, ServiceKeyMapper service) {
		mService = service;
		// Holds the file name, not the package: "com.example.game" becomes "com.example.game.cfg".
		mPackageName = packageName + ".cfg";
		if (mPackageName == null) {
			Log.i("BSTKeyMapper : 52.19 ", "No packagename given");
		} else {
			Log.i("BSTKeyMapper : 52.19 ", "TemplatePath : " + mPackageName);
			// Runs the whole lookup, copy and parse on the caller's thread before the constructor
			// returns.
			init();
		}
	}

	public Wini getEditor() {
		return mConfigFileEditor;
	}

	/**
	 * A zero-length file counts as unusable: it is removed and the lookup runs again.
	 */
	protected void init() {
		mConfigfile = getFile();
		// A file written by a successful createNewCfgFile holds at least "\r\n[Strings]\r\n", so a
		// lookup that ends in a fresh copy does not come back empty.
		if (mConfigfile.length() == 0) {
			mConfigfile.delete();
			init();
		} else {
			mConfigFileEditor = getConfigFileEditor();
			mIsShootingModeEnabled = checkForShootingModeSupport();
		}

	}

	public void getStatus() {

	}

	/**
	 * Lookup order is UserFiles full name, UserFiles name without ".cfg", InputMapper full name,
	 * InputMapper name without ".cfg", then the template. Only the last three create a new file.
	 */
	private File getFile() {

		File configfile = null;
		if (new File(USER_FILES_DIRECTORY_PATH + mPackageName).exists()) {
			configfile = new File(USER_FILES_DIRECTORY_PATH + mPackageName);
		} else if (new File(USER_FILES_DIRECTORY_PATH + getReducedPackageName())
				.exists()) {
			configfile = new File(USER_FILES_DIRECTORY_PATH
					+ getReducedPackageName());
		} else if (new File(INPUT_MAPPER_DIRECTORY_PATH + mPackageName).exists()) {
			configfile = createConfigFileFromExistingMapping(mPackageName);
		} else if (new File(INPUT_MAPPER_DIRECTORY_PATH
				+ getReducedPackageName()).exists()) {
			
			configfile = createConfigFileFromExistingMapping(getReducedPackageName());
		} else {
			configfile = createConfigFileFromTemplate();
		}

		return configfile;
	}

	/**
	 * Sections without entries are kept, options without values are not, and backslash escaping is
	 * off. Returns null when the file can't be read, and saveChanges then refuses to save.
	 */
	private Wini getConfigFileEditor() {
		Wini configfileEditor = null;
		try {
			configfileEditor = new Wini(mConfigfile);
			Config configFileConfig = new Config();
			configFileConfig.setEmptySection(true);
			configFileConfig.setEmptyOption(false);
			configFileConfig.setEscape(false);
			configfileEditor.setConfig(configFileConfig);
		} catch (IOException e) {
			Log.i("BSTKeyMapper : 52.19 ", "Cfg file could not be read correctly");
		}
		return configfileEditor;
	}

	/**
	 * Drops the last dot-separated token. For example, "com.example.game.cfg" gives the tokens
	 * com, example, game and cfg, and the loop joins the first three with dots into
	 * "com.example.game". A name with no dot gives "".
	 */
	private String getReducedPackageName() {
		String subString = "";
		StringTokenizer tokenizer = new StringTokenizer(mPackageName, ".");
		List<String> names = new ArrayList<String>();
		while (tokenizer.hasMoreTokens()) {
			names.add(tokenizer.nextToken());
		}
		for (int i = 0; i < names.size() - 1; i++) {
			subString = subString + names.get(i);
			if (i < names.size() - 2) {
				subString = subString + ".";
			}
		}

		return subString;
	}

	private File createConfigFileFromTemplate() {
		File templateFile = new File(TEMPLATE_PATH);
		FileReader tempFileReader;
		BufferedReader templateFileBuffer;
		String templateText = "";
		try {
			tempFileReader = new FileReader(templateFile);
			templateFileBuffer = new BufferedReader(tempFileReader);
			String line;
			try {
				while ((line = templateFileBuffer.readLine()) != null) {
					// Lines holding the "[?]" placeholder are left out of the copy.
					if (line.contains("[?]")) {
						Log.i("BSTKeyMapper : 52.19 ", "Found question mark");
					} else if (Pattern.matches("^\\[.*\\]$", line)) {
						// A whole-line section header gets a blank line before it, so "[Keys]"
						// adds "\n[Keys]\n".
						templateText = templateText + "\n" + line + "\n";
					} else {
						templateText = templateText + line + "\n";
					}
				}

				tempFileReader.close();
				templateFileBuffer.close();

			} catch (IOException e) {
				closeQuietly(templateFileBuffer);
				Log.d("BSTKeyMapper : 52.19 ", "Template File could not be read");
			}
		} catch (FileNotFoundException e) {
			Log.d("BSTKeyMapper : 52.19 ", "Template File not found");
		}

		// If the template is missing or unreadable, the text is empty, and the written file is
		// just "\r\n[Strings]\r\n".
		return createNewCfgFile(templateText);
	}

	private File createConfigFileFromExistingMapping(String packageName) {
		File templateFile = new File(INPUT_MAPPER_DIRECTORY_PATH + packageName);
		FileReader tempFileReader;
		File file;
		if (templateFile.isFile() && templateFile.exists()) {
			Log.d("BSTKeyMapper : 52.19 ", "Input mapper found");
		} else {
			Log.d("BSTKeyMapper : 52.19 ", "Input mapper not found");
		}
		try {
			BufferedReader templateFileBuffer;
			String templateText = "";
			tempFileReader = new FileReader(templateFile);

			templateFileBuffer = new BufferedReader(tempFileReader);
			String line;
			try {
				while ((line = templateFileBuffer.readLine()) != null) {
					// The marker line is still copied. The field is also set here, before init
					// re-reads the new file.
					if (line.contains("# ENABLE_SHOOTING_MODE")) {
						mIsShootingModeEnabled = true;
					}

					if (line.contains("[?]")) {
						Log.i("BSTKeyMapper : 52.19 ", "Found question mark");
					} else if (Pattern.matches("^\\[.*\\]$", line)) {
						templateText = templateText + "\n" + line + "\n";
					} else {
						templateText = templateText + line + "\n";
					}
				}

				Log.d("BSTKeyMapper : 52.19 ", "File contents : " + templateText);

				tempFileReader.close();
				templateFileBuffer.close();

			} catch (IOException e) {
				closeQuietly(templateFileBuffer);
				Log.i("BSTKeyMapper : 52.19 ", "Could not read file due to IO error");
				Log.i("BSTKeyMapper : 52.19 ", "Retrying file reading");
				// Each failed read recurses with a higher count. The call that succeeds returns
				// its file straight up the chain.
				mReadAttempCount++;
				if (mReadAttempCount < MAX_READ_ATTEMPTS) {
					Log.i("BSTKeyMapper : 52.19 ", "Retrying attempt no :"
							+ String.valueOf(mReadAttempCount - 1));
					return createConfigFileFromExistingMapping(packageName);
				} else {
					Log.i("BSTKeyMapper : 52.19 ", "File could not be read properly");
				}

			}

			// Also reached after the final permitted failure, in which case the text gathered by
			// this call is what gets written.
			Log.i("BSTKeyMapper : 52.19 ", "File read successfully on attempt no :"
					+ String.valueOf(mReadAttempCount));
			// Resets the count so the next reader, or afterSave, starts again at attempt 1.
			if (mReadAttempCount > 1) {
				resetReadAttempCount();
			}
			file = createNewCfgFile(templateText);
		} catch (FileNotFoundException e) {
			Log.i("BSTKeyMapper : 52.19 ", "File not found in InputMapper Directory");
			Log.i("BSTKeyMapper : 52.19 ",
					"Trying to create new file from TEMPLATE file");
			// If the source disappears between the existence check and the open, the template is
			// used instead.
			file = createConfigFileFromTemplate();
		}
		return file;

	}

	/**
	 * Returns true at the first line holding the marker, and false when it is absent or the file
	 * can't be opened or read. It only ever sets the field to true.
	 */
	public boolean checkForShootingModeSupport() {
		BufferedReader configfilebuffer;
		FileReader configfilereader;
		try {
			configfilereader = new FileReader(mConfigfile);
			configfilebuffer = new BufferedReader(configfilereader);
			String line;
			try {
				while ((line = configfilebuffer.readLine()) != null) {
					if (line.contains("# ENABLE_SHOOTING_MODE")) {
						mIsShootingModeEnabled = true;
						configfilebuffer.close();
						configfilereader.close();
						return true;
					}
				}
			} catch (IOException e) {
				Log.i("BSTKeyMapper : 52.19 ", "Could not read file due to IO error");
				return false;
			} finally {
				closeQuietly(configfilebuffer);
			}
		} catch (FileNotFoundException e) {
			Log.i("BSTKeyMapper : 52.19 ", "File not found in UserFiles Directory");
			return false;
		}

		return false;
	}

	private File createNewCfgFile(String content) {
		// Always written under the full ".cfg" name, even when the source used the shorter name,
		// so the next construction finds it through the first lookup branch. Returns null if any
		// step throws.
		File cfgFile = new File(USER_FILES_DIRECTORY_PATH + mPackageName);
		File configfile;
		try {

			// Creates the UserFiles directory on first use, since FileWriter does not create
			// parent directories.
			cfgFile.getParentFile().mkdirs();
			cfgFile.createNewFile();
			FileWriter configFile = new FileWriter(cfgFile);
			try {
				configFile.write(correctCfgFile(content));
			} finally {
				configFile.close();
			}
			configfile = cfgFile;
		} catch (IOException e) {
			Log.e("BSTKeyMapper : 52.19 ", "New File could not be created");
			configfile = null;
		}
		return configfile;
	}

	private void resetReadAttempCount() {
		mReadAttempCount = 1;
	}

	private void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
			Log.i("BSTKeyMapper : 52.19 ", "Could not close file");
		}
	}

	private String correctCfgFile(String fileContent) {
		// The replacements match anywhere in the text, case-sensitively, not only in section
		// names. For example, "[keys]" becomes "[Keys]".
		String corrected = fixReadLine(fileContent)
				.replaceAll("keys", "Keys")
				.replaceAll("guidance", "Guidance")
				.replaceAll("strings", "Strings").replaceAll("origin", "Origin")
				.replaceAll("opensensor", "OpenSensor")
				.replaceAll("gamepad", "GamePad");
		// Ends the text with a line break and adds an empty [Strings] section when none exists, so
		// the file always has one.
		corrected = corrected + "\r\n";
		if (!corrected.contains("[Strings]"))
			corrected = corrected + "[Strings]\r\n";
		return corrected;
	}

	private void afterSave() {
		FileReader tempFileReader;
		BufferedReader templateFileBuffer;
		/*
		 * Re-reads the saved file, drops lines containing '?' and rewrites it
		 * in corrected form; a failed read is retried up to
		 * MAX_READ_ATTEMPTS times.
		 */

		try {
			String fileContents = "";
			tempFileReader = new FileReader(mConfigfile);
			templateFileBuffer = new BufferedReader(tempFileReader);
			String line;
			try {

				while ((line = templateFileBuffer.readLine()) != null) {

					// Drops any line containing '?' at all, a wider test than the "[?]" check used
					// when copying.
					if (line.contains("?")) {
						Log.i("BSTKeyMapper : 52.19 ", "Found question mark");
					} else {
						fileContents = fileContents + line + "\n";
					}

				}

				tempFileReader.close();
				templateFileBuffer.close();

			} catch (IOException e) {
				closeQuietly(templateFileBuffer);
				Log.i("BSTKeyMapper : 52.19 ", "Could not read file due to IO error");
				Log.i("BSTKeyMapper : 52.19 ", "Retrying file reading");
				mReadAttempCount++;
				if (mReadAttempCount < MAX_READ_ATTEMPTS) {
					Log.i("BSTKeyMapper : 52.19 ", "Retrying attempt no :"
							+ String.valueOf(mReadAttempCount - 1));
					afterSave();
					return;
				} else {
					Log.i("BSTKeyMapper : 52.19 ", "File could not be read properly");
				}

			}

			Log.i("BSTKeyMapper : 52.19 ", "File read successfully on attempt no :"
					+ String.valueOf(mReadAttempCount));
			// Resets the shared counter after the retry chain, as the copy routine does.
			if (mReadAttempCount > 1) {
				resetReadAttempCount();
			}
			Log.i("BSTKeyMapper : 52.19 ", "File contents are : " + fileContents);
			Log.i("BSTKeyMapper : 52.19 ", "File contents after correction : "
					+ correctCfgFile(fileContents));
			try {
				// Replaces the file with the corrected text. Section headers do not get the extra
				// blank lines added when copying.
				FileWriter configFile = new FileWriter(mConfigfile);
				BufferedWriter bufferedWriter = new BufferedWriter(configFile);
				String finaltext = correctCfgFile(fileContents);
				bufferedWriter.write(finaltext);
				bufferedWriter.flush();
				bufferedWriter.close();
			} catch (IOException e) {
				Log.e("BSTKeyMapper : 52.19 ", "Changes could not be saved");
			}

		} catch (FileNotFoundException e) {
			Log.i("BSTKeyMapper : 52.19 ", "File not found in InputMapper Directory");
			Log.i("BSTKeyMapper : 52.19 ",
					"Trying to create new file from TEMPLATE file");
		}
	}

	private String fixReadLine(String fileContent) {
		// The regex \n matches a newline character. readLine strips line terminators, so the text
		// holds only the "\n" added between lines, and each becomes "\r\n".
		return fileContent.replaceAll("\\n", "\r\n");
	}

	public boolean isShootingModeEnabled() {
		return mIsShootingModeEnabled;
	}

	/**
	 * Returns at once. The outcome is reported only through onPostExecute.
	 */
	public void saveChanges() {
		FileSave save = new FileSave();
		save.execute();
	}

	private class FileSave extends AsyncTask<Void, Boolean, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// A null editor means the file could not be parsed, so there is nothing to store.
			if (mConfigFileEditor == null) {
				Log.i("BSTKeyMapper : 52.19 ", "Could not save changes");
				return false;
			}
			try {

				mConfigFileEditor.store();

			} catch (IOException e) {
				Log.i("BSTKeyMapper : 52.19 ", "Could not save changes");
				return false;
			}
			// Runs after store on the same background thread, so the rewrite sees the text just
			// stored.
			afterSave();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Log.i("BSTKeyMapper : 52.19 ", "File succesfully saved correctly");
				if (mService != null) {
					mService.refreshMapping();
				}

			}
		}

	}

	public void destroy() {

	}

	/**
	 * Polls with a 2000 ms timer that ticks every 1000 ms, deleting the file until it is confirmed
	 * gone, then sets the service's delete flag and calls handlePostDelete.
	 */
	public void deleteFile() {
		mCountDownTimer = null;
		mCountDownTimer = new CountDownTimer(2000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// A tick that finds the file gone cancels the timer, so onFinish does not also
				// notify the service.
				if (!mConfigfile.exists()) {
					Log.d("BSTKeyMapper : 52.19 ", "Deleted keymapping");
					cancel();
					ServiceKeyMapper.isDeleteAction = true;
					mService.handlePostDelete();
				} else {
					mConfigfile.delete();
				}
			}

			@Override
			public void onFinish() {
				// If the file still exists when the timer runs out, the same timer restarts, so
				// polling continues until the delete succeeds.
				if (mConfigfile.exists()) {
					mCountDownTimer.start();
				} else {
					cancel();
					ServiceKeyMapper.isDeleteAction = true;
					mService.handlePostDelete();
				}

			}
		};
		mCountDownTimer.start();
		
	}

}
