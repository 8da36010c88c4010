package com.talletia.feedback.exception.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.talletia.feedback.common.FeatureCheck;
import com.talletia.feedback.exception.sdk.payload.ExceptionPayload;
import com.talletia.feedback.exception.sdk.storage.ExceptionDatabase;
import com.talletia.feedback.exception.sdk.storage.ExceptionProvider;

/**
 * Process-wide crash handler. Uncaught exceptions are stored and the user is asked whether to
 * upload them. report() stores exceptions the app hands in, without any dialog.
 */
public class CrashReporter {
	
	/**
	 * 内部实例
	 */
	private static CrashReporter sInstance = new CrashReporter();
	/**
	 * 用于获取上下文
	 */
	Context mContext;
	/**
	 * 默认的UncaughtException处理类
	 */
	private static final Thread.UncaughtExceptionHandler sDefaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();
	private static String sTitle = "应用异常信息";
	
	/**
	 * Package-visible so ExceptionDialogThread can read the dialog texts.
	 */
	static String sInstanceMessage = "应用出现异常，是否上报?(建议wifi环境下上报)";
	static String sUploadButtonText = "上报异常";
	static String sCancelButtonText = "取消";

	/**
	 * 私有的构造函数
	 */
	private CrashReporter() {
		// default no op
	}

	/**
	 * 获取内部实例
	 * 
	 * @return {@link CrashReporter}
	 */
	protected static synchronized CrashReporter getInstance() {
		return sInstance;
	}

	/**
	 * 设置异常处理器
	 * 
	 * @param enable
	 *            是否设置为异常处理器
	 */
	protected void install(boolean enable, Context context) {
		// The context is kept even when disabling. goHome, the crash dialog and the progress
		// dialog all use it, so install must run before any crash is handled.
		mContext = context;
		// Passing false restores the handler that was the default when this class was loaded, not
		// whatever was set in between.
		if (enable) {
			// 禁用默认的应用异常处理类，全部交由SDK处理
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
		} else {
			// 还原默认的异常处理器
			Thread.setDefaultUncaughtExceptionHandler(sDefaultHandler);
		}
	}
	
	/**
	 * 内部异常处理类，对异常信息进行存储，并提示用户上报。 When an uncaught exception occurs, the system
	 * invokes an instance of this class.
	 */
	private class ExceptionHandler implements Thread.UncaughtExceptionHandler {
		/**
		 * Sole constructor.
		 */
		ExceptionHandler() {
			super();
		}

		/**
		 * This method is the technique for handling uncaught exceptions. The
		 * system calls it when the developer does not supply an uncaught
		 * exception handler for an executing channel.
		 * 
		 * @param thread
		 *            The channel that threw the exception.
		 * @param exception
		 *            The throwing exception.
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable exception) {
			// 保存异常栈信息
			StackTraceElement[] trace = exception.getStackTrace();
			StackTraceElement topFrame = trace.length > 0 ? trace[0]
					: new StackTraceElement("", "", null, -1);
			StringBuffer s = buildStackTrace(exception);
			// Example: "[java.lang.IllegalStateException: x]:Foo.java[42](run) {
			// Foo.run(Foo.java:42) Bar.go(Bar.java:7)}".
			String exMsg = String.format("[%s]:%s[%s](%s) {%s}",
					exception.toString(), topFrame.getFileName(),
					topFrame.getLineNumber(), topFrame.getMethodName(), s);
			
			// "1" marks an uncaught crash. report() uses "0" for exceptions handed in by the app.
			String crashData = new ExceptionPayload("1", exMsg).toJsonString();
			
			System.out.println("crash data="+crashData);
			// The record is stored before any dialog, so it stays stored whether the user uploads
			// or cancels.
			if (FeatureCheck.isAvailable("com.talletia.feedback")) {
				ExceptionProvider provider = new ExceptionProvider();
				provider.insert(crashData);
			} else {
				ExceptionDatabase database = new ExceptionDatabase();
				database.insert(crashData);
			}

			// 是否显示崩溃异常对话框
			if (!showCrashDialog(exception)) {
				// The previous default handler runs only when no dialog was started, which happens
				// only for a null exception. Otherwise the process ends through exitApp.
				if (sDefaultHandler != null) {
					sDefaultHandler.uncaughtException(thread, exception);
				}
			}

		}// End of: uncaughtException
	}// End of: private class ExceptionHandler


	protected void report(Throwable exception) {
		StackTraceElement[] trace = exception.getStackTrace();
		StackTraceElement topFrame = trace.length > 0 ? trace[0]
				: new StackTraceElement("", "", null, -1);
		StringBuffer s = buildStackTrace(exception);
		String exMsg = String.format("[%s]:%s[%s](%s) {%s}",
				exception.toString(), topFrame.getFileName(),
				topFrame.getLineNumber(), topFrame.getMethodName(), s);

		String crashData = new ExceptionPayload("0", exMsg).toJsonString();

		if (FeatureCheck.isAvailable("com.talletia.feedback")) {
			ExceptionProvider provider = new ExceptionProvider();
			provider.insert(crashData);
		} else {
			ExceptionDatabase database = new ExceptionDatabase();
			database.insert(crashData);
		}

	}

	/**
	 * 显示异常信息的对话框
	 * 
	 * @param exception
	 *            异常
	 * @return 是否显示
	 */
	private boolean showCrashDialog(final Throwable exception) {

		boolean displayed = false;
		if (exception == null) {
			return displayed;
		}

		// The dialog gets its own Looper thread, and this method returns right after starting it.
		displayed = true;
		Thread thread = new ExceptionDialogThread(this);
		thread.start();
		return displayed;
	}


	/**
	 * 停止应用
	 */
	final void exitApp() {
		// Home is launched before the kill so the user lands on the launcher. System.exit is
		// reached only if killProcess returns.
		goHome();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	/**
	 * 回到主界面
	 */
	final void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK is required when an activity is started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		mContext.startActivity(intent);
	}

	final void uploadWithProgress() {
		// The dialog is indeterminate and cannot be cancelled by the user. It stays up until the
		// upload callback runs.
		final ProgressDialog pd = ProgressDialog.show(mContext, null, "正在上报，请稍等...", true, false);
		SdkInitializer.setUploadCallback(new SendSuccessCallback(this, pd));
	}

	/**
	 * 创建异常栈信息
	 * 
	 * @param t
	 * @return 栈信息
	 */
	protected StringBuffer buildStackTrace(Throwable t) {
		StringBuffer trace = new StringBuffer();
		for (StackTraceElement element : t.getStackTrace()) {
			// Each frame is preceded by a space, so the result starts with " ". It is empty for an
			// empty trace.
			trace.append(" ");
			trace.append(element);
		}
		return trace;
	}
}
