/*
 * Gets a game module ready to run in the Cocos2d-x engine and then starts it. A LaunchTask checks
 * the module first; when it returns code 0 and no zip is set, the agent takes a zip of the same
 * name from the app assets or downloads one into the external download folder, and then calls
 * launch again. update either downloads and patches before launching ("force") or starts the
 * current version while fetching the new one in the background ("silent"). Results reach the
 * engine as JSON events 1101 (launch error), 1102 (download progress) and 1104 (start), queued on
 * the GL thread, and ModuleAnalytics records download and start events.
 */
package com.lannoria.gamelib.cocos2dxplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.platform.IPlatformCallback;
import com.lannoria.platform.define.ZenErrorCode;
import com.melrevo.download.IDownloadListener;
import com.melrevo.download.ZGDownLoadUtils;
import com.melrevo.download.ZGDownloadInfo;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.plugin.IGameModule;
import org.cocos2dx.plugin.common.FileManager;
import org.cocos2dx.plugin.model.GameModule;
import org.cocos2dx.plugin.task.LaunchTask;
import org.cocos2dx.plugin.task.UpdateTask;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleAgent implements IGameModule {

	private final static String TAG = "ModuleAgent";

	/**
	 * Shared instance created lazily by getInstance; fields below, such as startTime, are
	 * therefore shared by every caller.
	 */
	private static ModuleAgent sInstance;
	private Handler handler;
	public final static int requestCode = 1;


	/**
	 * Synchronized so two threads calling this first at the same moment still get one instance.
	 */
	public synchronized static ModuleAgent getInstance() {
		if (sInstance == null) {
			sInstance = new ModuleAgent();
		}
		return sInstance;
	}

	/**
	 * 启动加载
	 * @param context
	 * @param module
	 * @param moduleClass
	 */
	@Override
	public void launch(final Context context, final GameModule module, final Class<?> moduleClass) {
		ZGLog.e("cowboy", "ModuleAgent --> launch(final Context context, final GameModule module, final Class<?> cls)");
		// LaunchTask runs asynchronously; all decisions are made in onPostExecute once its error
		// code is known.
		new LaunchTask(context, module) {
			@Override
			protected void onPostExecute(Integer errorCode) {
				super.onPostExecute(errorCode);
				// Code 0 with no zip means the module still has to be fetched. A true result from
				// checkAssetsFile means a bundled zip was copied and unpacked, so launch re-runs
				// the LaunchTask on the new files. A false result means a download has been
				// started, or an IOException ended the check.
				if (errorCode == 0 && module.getModuleZip() == null) {
					if(checkAssetsFile(context,module,moduleClass)){
						//如果检查到了assets资源  拷贝到SD卡
						launch(context,module,moduleClass);
					}
				} else if (errorCode != 0) {
					// A nonzero error code is stored in the module's version field, so the 1101
					// event carries it inside the Gson-serialized module.
					module.setModuleVersion(errorCode);
					ZGLog.i("OnEvent", "OnEvent 1101: " + new Gson().toJson(module).toString());
					PlatEX.sGameEngine.engineOnEvent(1101, new Gson().toJson(module).toString());
				}
			}
		}.execute();
	}

	/**
	 * 只检查更新
	 * @param context
	 * @param module
	 * @param callback
	 */
	public void check(final Context context, final GameModule module, final IPlatformCallback callback) {
		ZGLog.e("cowboy", "ModuleAgent --> check(final Context context, final GameModule module, final IPlatformCallback callback)");
		new LaunchTask(context, module) {
			@Override
			protected void onPostExecute(Integer errorCode) {
				super.onPostExecute(errorCode);
				// Callback mapping as written: code 0 with no zip calls onError with
				// UPDATE_GAME_FAILED, a nonzero code calls onFinished(null), and code 0 with a zip
				// already set calls neither.
				if (errorCode == 0 && module.getModuleZip() == null) {
					callback.onError(ZenErrorCode.UPDATE_GAME_FAILED, null);
				} else if (errorCode != 0) {
					callback.onFinished(null);
				}
			}
		}.execute();
	}

	/**
	 * Looks for a top-level asset whose name equals the last path segment of the download URL. It
	 * copies a match into the download folder, unpacks it with restore and returns true whatever
	 * restore returns. If no asset matches, or the asset list is empty, it starts a download
	 * through setStart and returns false.
	 */
	private boolean checkAssetsFile(Context context,GameModule module, Class<?> moduleClass){
		ZGLog.e("cowboy", "ModuleAgent --> checkAssetsFile(final Context context, final GameModule module, final Class<?> cls)");
		try {
			String [] files = context.getAssets().list("");
			boolean isContainFile = false;
			if(files != null && files.length > 0){
				for(int i = 0;i < files.length;i ++){
					// Example: for a download URL ending in "/pkg/lobby.zip", the substring after
					// the last '/' is "lobby.zip", and only an asset with exactly that name
					// matches.
					if(files[i].equals(module.getDownloadUrl().substring(module.getDownloadUrl().lastIndexOf("/") +1,module.getDownloadUrl().length()))) {
						isContainFile = true;
						// Example: game id 12, module "lobby" and version 3 give "12_lobby_3.zip".
						String fileName = String.format("%d_%s_%d.zip", module.getGameId(), module.getModuleName(), module.getModuleVersion());
						InputStream is = context.getAssets().open(files[i]);
						File target = new File(context.getExternalFilesDir(FileManager.TYPE_DOWNLOAD), fileName);
						FileUtils.copyToFile(is, target);
						module.setModuleZip(target);
						restore(module);
						return true;
					}
				}

				if(!isContainFile){
					setStart(context,module,moduleClass);
				}
			}else{
				setStart(context,module,moduleClass);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Downloads the module zip. Its completion re-enters launch, which closes the loop that
	 * checkAssetsFile opened.
	 */
	private void setStart(Context context,GameModule module, Class<?> moduleClass){
		ZGLog.e("cowboy", "ModuleAgent --> setStart(final Context context, final GameModule module, final Class<?> cls)");
		final String fileName = String.format("%d_%s_%d.zip", module.getGameId(), module.getModuleName(), module.getModuleVersion());
		final File target = new File(context.getExternalFilesDir(FileManager.TYPE_DOWNLOAD), fileName);
		// The zip path must be set before buildZGDownloadInfo, which reads its absolute path.
		module.setModuleZip(target);



		// With an empty URL nothing is downloaded and no event is sent, but the module keeps the
		// zip path set above.
		if (!TextUtils.isEmpty(module.getDownloadUrl())) {
			IDownloadListener listener = new IDownloadListener() {
				@Override
				public void onNotYetStart() {
					ZGLog.e("ModuleAgent", "onNotYetStart");
				}

				@Override
				public void onPending() {
					ZGLog.e("ModuleAgent", "onPending");
				}

				@Override
				public void onRunning(ZGDownloadInfo task) {
					ZGLog.e("ModuleAgent", task.getProgressText());

					// Progress is cast to int before it is sent to the engine as event 1102.
					onEventDownloadCallback(module, task.getState(), (int) task.getProgress());
				}

				@Override
				public void onPaused(ZGDownloadInfo task) {
					ZGLog.e("ModuleAgent", "onPaused " + task.getProgressText());
				}

				@Override
				public void onSuccessful(ZGDownloadInfo task) {
					ZGLog.e("ModuleAgent", "onSuccessful  " + task.getTargetPath());

					ModuleAnalytics.onDownloadSuccessful(context,module.getDownloadUrl(),module.getModuleName(),module.getModuleVersion()+"","dynamic");

					// The engine gets progress 100 before the zip path is replaced with the path
					// the downloader reports and the module is launched again.
					onEventDownloadCallback(module, task.getState(), 100);
					module.setModuleZip(new File(task.getTargetPath()));
					launch(context,module,moduleClass);
				}

				@Override
				public void onFailed(ZGDownloadInfo task, int errorCode, String errorMessage, Exception ex) {
					ZGLog.e("ModuleAgent", "onFailed " + errorMessage);

					// A failure is reported as progress 0 with the downloader's state; nothing
					// retries.
					onEventDownloadCallback(module, task.getState(), 0);
				}

				@Override
				public void onAdd(ZGDownloadInfo task) {
					ZGLog.e("ModuleAgent", "onAdd ");
				}

				@Override
				public void onRemove(ZGDownloadInfo task) {
					ZGLog.e("ModuleAgent", "onRemove ");
				}
			};

			try {
				ZGDownloadInfo zgDownloadInfo = buildZGDownloadInfo(context, module, fileName);
				ZGLog.e("ModulAgent", "ModulAgent --> notifyDownload:" + module.getDownloadUrl() + " |name:" + module.getModuleName() + " |modulezip:" + module.getModuleZip() + " |targetPath:" + zgDownloadInfo.getTargetFolder());
				ZGDownLoadUtils.startDownload(module.getDownloadUrl(), zgDownloadInfo.getFileName(), zgDownloadInfo.getTargetFolder(), listener);

				ModuleAnalytics.onDownloadStart(context,module.getDownloadUrl(),module.getModuleName(),module.getModuleVersion()+"","dynamic");
			} catch (Exception be) {

			}
		}
	}
	/**
	 * Precondition: the module's zip must already be set, since its absolute path becomes the
	 * target path.
	 */
	private ZGDownloadInfo buildZGDownloadInfo(Context context, GameModule module, String fileName){
		ZGDownloadInfo zgDownloadInfo = new ZGDownloadInfo();
		zgDownloadInfo.setUrl(module.getDownloadUrl());
		zgDownloadInfo.setFileName(fileName);
		zgDownloadInfo.setTargetPath(module.getModuleZip().getAbsolutePath());
		zgDownloadInfo.setTargetFolder(getTargetFloder(context));
		return zgDownloadInfo;
	}
	/**
	 * Returns null when the external files directory is not available.
	 */
	private String getTargetFloder(Context context){
		File target = context.getExternalFilesDir(FileManager.TYPE_DOWNLOAD);
		return null != target ? target.getAbsolutePath() : null;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void update(final Context context, final GameModule module, final GameModule updateModule, final Class<?> moduleClass) {
		ZGLog.e("cowboy", "ModuleAgent --> update(final Context context, final GameModule module, final GameModule updateModule,");

		// A null update means no new version, so the current module starts at once.
		if (updateModule == null) {
			startModule(context, module, moduleClass);
			return;
		}
		String fileName;
		// Both branches build the same name: the update's game id and version with the current
		// module's name, for example "12_lobby_4.zip".
		if (updateModule.isDeltaPatch()) {
			fileName = String.format("%d_%s_%d.zip", updateModule.getGameId(), module.getModuleName(), updateModule.getModuleVersion());
		} else {
			fileName = String.format("%d_%s_%d.zip", updateModule.getGameId(), module.getModuleName(), updateModule.getModuleVersion());
		}

		final File target = new File(context.getExternalFilesDir(FileManager.TYPE_DOWNLOAD), fileName);
		updateModule.setModuleZip(target);

		String updateType = updateModule.getUpdateType();
		// For "force", nothing starts until the download and UpdateTask have finished. Any other
		// value besides "silent" does nothing at all.
		if ("force".equals(updateType)) {
			if (!TextUtils.isEmpty(updateModule.getDownloadUrl())) {
				IDownloadListener listener = new IDownloadListener() {
					@Override
					public void onNotYetStart() {
						ZGLog.e("ModuleAgent", "onNotYetStart");
					}

					@Override
					public void onPending() {
						ZGLog.e("ModuleAgent", "onPending");
					}

					@Override
					public void onRunning(ZGDownloadInfo task) {
						ZGLog.e("ModuleAgent", task.getProgressText());

						// Progress events carry the current module, not updateModule, so the
						// engine sees them under the version already installed.
						onEventDownloadCallback(module, task.getState(), (int) task.getProgress());
					}

					@Override
					public void onPaused(ZGDownloadInfo task) {
						ZGLog.e("ModuleAgent", "onPaused  " + task.getProgressText());

						onEventDownloadCallback(module, task.getState(), (int) task.getProgress());
					}

					@Override
					public void onSuccessful(ZGDownloadInfo task) {
						ZGLog.e("ModuleAgent", "onSuccessful  " + task.getTargetPath());

						ModuleAnalytics.onDownloadSuccessful(context,updateModule.getDownloadUrl(),module.getModuleName(),module.getModuleVersion()+"","dynamic");

						onEventDownloadCallback(module, task.getState(), 100);
						updateModule.setModuleZip(new File(task.getTargetPath()));
						// UpdateTask is given the current version as its base. The updated module
						// launches only on SUCCEED; any other result ends here without an event.
						new UpdateTask(updateModule, module.getModuleVersion()) {
							@Override
							protected void onPostExecute(CheckGameStatus result) {
								super.onPostExecute(result);
								if (result == CheckGameStatus.SUCCEED) {
									launch(context,updateModule,moduleClass);
								}
							}
						}.execute();
					}

					@Override
					public void onFailed(ZGDownloadInfo task, int errorCode, String errorMessage, Exception ex) {
						ZGLog.e("ouyang","onFailed"+errorMessage);
						onEventDownloadCallback(module, task.getState(), 0);
					}

					@Override
					public void onAdd(ZGDownloadInfo task) {
						ZGLog.e("ModuleAgent", "onAdd");
					}

					@Override
					public void onRemove(ZGDownloadInfo task) {
						ZGLog.e("ModuleAgent", "onRemove");
					}
				};

				try {
					ZGDownloadInfo zgDownloadInfo = buildZGDownloadInfo(context, updateModule, fileName);
					ZGLog.e("ModulAgent", "ModulAgent --> notifyDownload:" + module.getDownloadUrl() + " |name:" + module.getModuleName() + " |modulezip:" + module.getModuleZip() + " |targetPath:" + zgDownloadInfo.getTargetFolder());
					ZGDownLoadUtils.startDownload(updateModule.getDownloadUrl(), zgDownloadInfo.getFileName(), zgDownloadInfo.getTargetFolder(), listener);

					ModuleAnalytics.onDownloadStart(context,updateModule.getDownloadUrl(),module.getModuleName(),module.getModuleVersion()+"","dynamic");
				} catch (Exception be) {

				}
			}
		} else if ("silent".equals(updateType)) {
			// For "silent", the current version starts first and the new one downloads in the
			// background. Its UpdateTask runs without a result handler, and failures send no
			// event.
			startModule(context, module, moduleClass);
			ZGDownloadInfo zgDownloadInfo = new ZGDownloadInfo();
			zgDownloadInfo.setUrl(updateModule.getDownloadUrl());
			zgDownloadInfo.setFileName(fileName);
			zgDownloadInfo.setTargetPath(updateModule.getModuleZip().getAbsolutePath());
			zgDownloadInfo.setTargetFolder(getTargetFloder(context));
			ZGLog.e("ModulAgent", "ModulAgent --> notifyDownload:" + module.getDownloadUrl() + " |name:" + module.getModuleName() + " |modulezip:" + module.getModuleZip() + " |targetPath:" + zgDownloadInfo.getTargetFolder());
			ZGDownLoadUtils.startDownload(updateModule.getDownloadUrl(), zgDownloadInfo.getFileName(), zgDownloadInfo.getTargetFolder(), new IDownloadListener() {
				@Override
				public void onNotYetStart() {

				}

				@Override
				public void onPending() {

				}

				@Override
				public void onRunning(ZGDownloadInfo task) {

				}

				@Override
				public void onPaused(ZGDownloadInfo task) {

				}

				@Override
				public void onSuccessful(ZGDownloadInfo task) {

					ModuleAnalytics.onDownloadSuccessful(context,updateModule.getDownloadUrl(),module.getModuleName(),module.getModuleVersion()+"","silent");

					new UpdateTask(updateModule, module.getModuleVersion()).execute();
				}

				@Override
				public void onFailed(ZGDownloadInfo task, int errorCode, String errorMessage, Exception ex) {

				}

				@Override
				public void onAdd(ZGDownloadInfo task) {

				}

				@Override
				public void onRemove(ZGDownloadInfo task) {

				}
			});
		}
	}

	/**
	 * Time in milliseconds of the last accepted startModule call; 0 means none yet.
	 */
	private long startTime = 0;

	public void startModule(final Context context, GameModule module, Class<?> moduleClass) {
		ZGLog.e("cowboy", "ModuleAgent --> startModule(Context context, GameModule module, Class<?> cls)");
		long currentTime = System.currentTimeMillis();
		// Calls less than 2000 ms apart are dropped. Example: a call at 10000 is accepted, 11500
		// is ignored and 12001 is accepted. startTime is updated even when no GL view exists, so
		// such a call still blocks the next 2 seconds.
		if(currentTime - startTime > 2000){
			startTime = currentTime;

			FileManager fileManager = FileManager.getInstance();
			// The library path depends on the version, but the assets path is shared across
			// versions of the module.
			File lib = fileManager.getLoadLib(module.getGameId(), module.getModuleName(), module.getModuleVersion());
			File assets = fileManager.getLoadAssets(module.getGameId(), module.getModuleName());

			final JSONObject object = new JSONObject();
			try {
				object.put("module", new Gson().toJson(module).toString());
				object.put("assetsPath", assets.getAbsoluteFile());
				object.put("libPath", lib.getAbsoluteFile());

				// Event 1104 and the start analytics happen only when a GL view exists. queueEvent
				// runs the engine call on the GL thread.
				if (PlatEX.glSurfaceView != null) {
					PlatEX.glSurfaceView.queueEvent(new Runnable() {
						@Override
						public void run() {
							ZGLog.i("OnEvent", "OnEvent 1104: " + object.toString());
							PlatEX.sGameEngine.engineOnEvent(1104, object.toString());
						}
					});
					ModuleAnalytics.onStartModuleGame(context, module.getModuleName(), module.getModuleVersion());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void preload(final Context context, final GameModule module) {
		ZGLog.e("cowboy", "ModuleAgent --> preload(final Context context, final GameModule module)");
		new LaunchTask(context, module)
		{
			@Override
			protected void onPostExecute(Integer errorCode)
			{
				super.onPostExecute(errorCode);
				// Same condition as in launch, but it downloads directly with no assets check.
				// When the download succeeds the zip is only unpacked, and nothing is launched.
				if (errorCode == 0 && module.getModuleZip() == null)
				{
					String fileName = String.format("%d_%s_%d.zip", module.getGameId(), module.getModuleName(), module.getModuleVersion());
					final File target = new File(context.getExternalFilesDir(FileManager.TYPE_DOWNLOAD), fileName);
					module.setModuleZip(target);
					ZGDownloadInfo zgDownloadInfo = new ZGDownloadInfo();
					zgDownloadInfo.setUrl(module.getDownloadUrl());
					zgDownloadInfo.setFileName(fileName);
					zgDownloadInfo.setTargetPath(module.getModuleZip().getAbsolutePath());
					zgDownloadInfo.setTargetFolder(getTargetFloder(context));

					ZGDownLoadUtils.startDownload(zgDownloadInfo.getUrl(), zgDownloadInfo.getFileName(), zgDownloadInfo.getTargetFolder(), new IDownloadListener() {
						@Override
						public void onNotYetStart() {

						}

						@Override
						public void onPending() {

						}

						@Override
						public void onRunning(ZGDownloadInfo task) {

						}

						@Override
						public void onPaused(ZGDownloadInfo task) {

						}

						@Override
						public void onSuccessful(ZGDownloadInfo task) {

							ModuleAnalytics.onDownloadSuccessful(context,module.getDownloadUrl(),module.getModuleName(),module.getModuleVersion()+"","silent");

							restore(module);
						}

						@Override
						public void onFailed(ZGDownloadInfo task, int errorCode, String errorMessage, Exception ex) {

						}

						@Override
						public void onAdd(ZGDownloadInfo task) {

						}

						@Override
						public void onRemove(ZGDownloadInfo task) {

						}
					});
				}
			}
		}.execute();
	}


	/**
	 * Unpacks the zip into the game directory, then copies the "game" native library
	 * (System.mapLibraryName gives "libgame.so" on Android) to the versioned load path. Only when
	 * both steps succeed are the zip and the unpacked library copy deleted and true returned.
	 * Otherwise the zip stays and false is returned.
	 */
	private boolean restore(GameModule module) {
		try {
			FileManager fileManager = FileManager.getInstance();
			File lib = new File(fileManager.getGameDir(module.getGameId(), module.getModuleName()), System.mapLibraryName("game"));
			if (FileUtils.unzipFolder(module.getModuleZip(), fileManager.getGameDir(module.getGameId(), module.getModuleName()))) {
				if (FileUtils.copyFile(lib, fileManager.getLoadLib(module.getGameId(), module.getModuleName(), module.getModuleVersion()))) {
					module.getModuleZip().delete();
					lib.delete();
					return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * The handler is only stored and returned here.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	//下载模块回调
	private void onEventDownloadCallback(final GameModule module, final int status, final int progress){
		//通知引擎，下载游戏包回调
		if(PlatEX.glSurfaceView != null){
			// The JSON is built when the queued Runnable runs, so it shows the module as it is at
			// that moment. With no GL view the event is dropped.
			PlatEX.glSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					JSONObject object = new JSONObject();
					try {
						object.put("module", new Gson().toJson(module));
						object.put("status",status);
						object.put("progress",progress);
						ZGLog.i("OnEvent", "OnEvent 1102: " + object.toString());
						PlatEX.sGameEngine.engineOnEvent(1102,object.toString());
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

}
