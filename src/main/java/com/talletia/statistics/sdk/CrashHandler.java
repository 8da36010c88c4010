/*
 * Turns an uncaught exception into a one-line ExceptionPayload queued on PayloadSender before the
 * crash is passed on.
 */
package com.talletia.statistics.sdk;

import com.talletia.statistics.sdk.payload.ExceptionPayload;
import com.talletia.statistics.sdk.payload.PayloadSender;

class CrashHandler implements Thread.UncaughtExceptionHandler {

	final CrashManager owner;

	CrashHandler(CrashManager owner) {
		this.owner = owner;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		StackTraceElement[] trace = ex.getStackTrace();
		// An empty trace gets a placeholder frame with no file name and line -1, so the message
		// becomes, for example, "[java.lang.Error]:null[-1]()".
		StackTraceElement position = trace.length > 0 ? trace[0]
				: new StackTraceElement("", "", null, -1);

		String errorMessage = String.format("[%s]:%s[%s](%s)", ex.toString(),
				position.getFileName(), position.getLineNumber(),
				position.getMethodName());

		PayloadSender.getInstance().enqueue(
				new ExceptionPayload("1", errorMessage));

		// Hand the crash on to the handler that was installed before.
		CrashManager.defaultHandler.uncaughtException(thread, ex);
	}

}
